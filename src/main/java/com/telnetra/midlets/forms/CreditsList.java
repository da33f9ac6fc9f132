/*
 * Lists a creditor's dues as an implicit List numbered from 1, shows the total balance in the
 * title and ticker, and opens view, update or delete forms for the selected due. Before switching
 * to a child form it empties the list, so the child is expected to rebuild it by calling
 * displayCreditsList. Choosing an item directly opens the update form, just as Update does. Back
 * redraws the parent detail form before showing it.
 */
package com.telnetra.midlets.forms;

import com.telnetra.dataobject.CreditorDO;
import com.telnetra.dataobject.DueDO;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class CreditsList extends List implements CommandListener{
	
//	Commands
	private Command myBack = null;
	private Command update = null;
	private Command delete = null;
	private Command view = null;
	
	private CreditorDetailForm parentForm = null;
	private MIDlet parentMidlet = null;
	
//	Data
	private CreditorDO creditorDO = null;
	
	public CreditsList(CreditorDO creditorDO,
			CreditorDetailForm parentForm,
			MIDlet parentMidlet){
		
		// In IMPLICIT mode, choosing an item fires List.SELECT_COMMAND, which commandAction treats
		// like Update.
		super("Credits List",List.IMPLICIT);
		this.creditorDO = creditorDO;
		this.parentForm = parentForm;
		this.parentMidlet = parentMidlet;
		
		// Create Commands
		myBack = new Command("Back", Command.BACK, 2);
		view = new Command("View", Command.SCREEN, 1);
		update = new Command("Update", Command.SCREEN, 1);
		delete = new Command("Delete", Command.SCREEN, 1);
		
		// Add Commands to the list; delete is added only when there is more than one credit
		this.addCommand(view);
		this.addCommand(update);
		this.addCommand(myBack);
		this.setCommandListener(this);
		setFitPolicy(List.TEXT_WRAP_ON);
		// The first fill selects the first due.
		displayCreditsList(0);
	}

	public void commandAction(Command c, Displayable d) {
		
		if(c == myBack){
			parentForm.displayCreditorDetails(creditorDO);
			Display.getDisplay(parentMidlet).setCurrent(parentForm);
		}
		else if(c == view){	
			// The selected index is read before reset empties the list; after reset an empty list
			// would report -1.
			ViewDueForm viewDueForm =
				new ViewDueForm(this.creditorDO,
						this, parentMidlet, getSelectedIndex());
			reset();
			Display.getDisplay(parentMidlet).setCurrent(viewDueForm);
		}
		else if(c == List.SELECT_COMMAND){
			UpdateDueForm updateDueForm = 
				new UpdateDueForm(this.creditorDO,
						this, parentMidlet, getSelectedIndex());
			reset();
			Display.getDisplay(parentMidlet).setCurrent(updateDueForm);
		}
		else if(c == delete){
			// At least two dues are required, so the account can never lose its last credit.
			if(size() > 1){
				DeleteDueForm deleteForm = new DeleteDueForm(this.creditorDO, this,
						parentMidlet, getSelectedIndex());
				reset();
				Display.getDisplay(parentMidlet).setCurrent(deleteForm);
			}
			else{
				Alert alert = new Alert("Error", "Can't Delete, Atleast one credit should be present in the account",
						null, AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				Display.getDisplay(parentMidlet).setCurrent(alert, this);
			}
		}
		else if(c == update){
			UpdateDueForm updateDueForm = 
				new UpdateDueForm(this.creditorDO,
						this, parentMidlet, getSelectedIndex());
			reset();
			Display.getDisplay(parentMidlet).setCurrent(updateDueForm);
		}
	}
	
	/**
	 * selectedIndex must be valid for the rebuilt list. With null or no dues the list stays empty,
	 * the total is 0 and Delete is left untouched. For example, dues with balances 300 and 200
	 * give "Total Credit Amount Rs. 500/-" and Delete is added.
	 */
	public void displayCreditsList(int selectedIndex){
		Vector duesList = creditorDO.getDuesList();
		int totBalance = 0;
		if(duesList != null && duesList.size() > 0){
			int size = duesList.size();
			for(int i=0; i<size; i++){
				DueDO due = (DueDO)duesList.elementAt(i);
				append((i+1) + "." + due.toString(), null);
				totBalance += due.getBalance();
			}
			
			setSelectedIndex(selectedIndex, true);
			if(duesList.size() == 1){
				removeCommand(delete);
			}
			else{
				addCommand(delete);
			}
		}
		setTitle("Total Credit Amount Rs. " + totBalance + "/-");
		setTicker(new Ticker("Total Credit Amount Rs. " +
				totBalance + "/-" + " of " +
				creditorDO.getName()));
	}
	
	/**
	 * Delete is removed so that the next displayCreditsList can decide again from the number of
	 * dues.
	 */
	private void reset(){
		
		removeCommand(this.delete);
		int i=size()-1;
		for(; i>=0; i--){
			delete(i);
		}
	}
}
