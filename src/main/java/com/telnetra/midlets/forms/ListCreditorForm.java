/*
 * Search screen for creditors: the user types a name or picks a due date, or asks for all, and
 * each choice opens a new ListCreditors list on top of this form. The constructor adds only Back.
 * setMidlet, called through FormInterface, stores the MIDlet and adds the search and view-all
 * commands only when Reports counts at least one creditor. commandAction needs that MIDlet to be
 * set, since every screen change goes through Display.getDisplay(midlet).
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.Reports;
import com.telnetra.constants.MidletConstants;
import com.telnetra.midlets.MobCreditorAlertMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class ListCreditorForm extends Form implements CommandListener,FormInterface{

	private MIDlet midlet = null ;
	private Command myBack = null ;
	private Command searchByName = null ;
	private Command searchByDate = null ;
	private Command viewAll      = null ;

	private StringItem msgBox    = null ;
	private DateField searchDateField = null ;
	private TextField searchNameTextField = null ;
	
	public ListCreditorForm(){
		super("Creditors List") ;
		this.myBack = new Command("Back",Command.BACK,2) ;
		this.searchByName = new Command("Search By Name",Command.SCREEN,1) ;
		this.searchByDate = new Command("Search By Date",Command.SCREEN,1) ;
		this.viewAll      = new Command("View All",Command.SCREEN,1) ;
		
		searchNameTextField = new TextField("Search By Name","",MidletConstants.MAX_NAME_LENGTH,TextField.ANY) ;
		searchDateField = new DateField("Search By Due Date",DateField.DATE) ;
		// Starts with the no-creditors text; setMidlet replaces it with the total when there are
		// creditors.
		msgBox = new StringItem("No Creditors Found","") ;
		
		append(searchNameTextField) ;
		append(searchDateField) ;
		append(msgBox) ;
		
		addCommand(myBack) ;
		
		setCommandListener(this) ;
		setTicker(new Ticker("List Creditors - Northwind Apps")) ;
	}
	
	public void setMidlet(MIDlet m){
		this.midlet = m ;
		// With a total of 0 the form keeps only Back and the default message, and no search
		// commands are added.
		int totalCreditors = Reports.getInstance().getTotalCreditors() ;
		if(totalCreditors > 0 ){
			addCommand(this.viewAll) ;
			addCommand(this.searchByName) ;
			addCommand(this.searchByDate) ;
			msgBox.setLabel("Total No. Of Creditors: "+totalCreditors) ;
			Display.getDisplay(midlet).setCurrentItem(msgBox) ;
		}
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c == myBack){
			// Back does nothing unless the MIDlet is a MobCreditorAlertMidlet, in which case its
			// setDefault is called.
			if(midlet instanceof MobCreditorAlertMidlet){
				((MobCreditorAlertMidlet) midlet).setDefault();
			}
		}else
		if(c == searchByName){
			// A name made only of spaces counts as empty. The user is told, and after a
			// half-second pause focus moves to the name field without opening a list.
			if(searchNameTextField.getString().trim().length() == 0){
				msgBox.setLabel("Enter some text in name field.");
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}				
				Display.getDisplay(midlet).setCurrentItem(searchNameTextField);
				return ;
			}
			msgBox.setLabel("");
			// The trimmed name is the search key, and setParent loads the first page of results
			// before the list is shown.
			ListCreditors lc = new ListCreditors(searchNameTextField.getString().trim());
			lc.setParent(this.midlet,this) ;
			Display.getDisplay(midlet).setCurrent(lc) ;
		}else
		if(c == searchByDate){
			// A DateField holds null until a date is set, so no date means no search.
			if(this.searchDateField.getDate() == null){
				msgBox.setLabel("Enter some date to search.");
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}				
				Display.getDisplay(midlet).setCurrentItem(this.searchDateField);
				return ;
			}
			msgBox.setLabel("");
			ListCreditors lc = new ListCreditors(searchDateField.getDate());
			lc.setParent(this.midlet,this) ;
			Display.getDisplay(midlet).setCurrent(lc) ;
		}else
		if(c == viewAll){
			// The no-argument list carries neither a name nor a date criterion.
			ListCreditors lc = new ListCreditors() ;
			lc.setParent(this.midlet,this) ;
			Display.getDisplay(midlet).setCurrent(lc) ;
		}
	}
}
