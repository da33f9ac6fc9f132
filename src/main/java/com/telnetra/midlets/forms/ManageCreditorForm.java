/*
 * Shows one page of creditors as a selectable list, each row giving the serial number, name and
 * balance, and routes the list's commands to paging, adding, editing and deleting. setMidlet
 * stores the MIDlet and loads the current page. Every later load goes through displayCreditors,
 * which first clears the rows and the selection commands via reset and then rebuilds them from the
 * map returned by Creditor.getCreditorsList. currCreditors holds the page on screen in the same
 * order as the rows, and commandAction uses the selected row index to pick the creditor handed to
 * the update or delete form.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.Creditor;
import com.telnetra.dataobject.CreditorDO;
import com.telnetra.midlets.MobCreditorAlertMidlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class ManageCreditorForm extends List implements CommandListener,FormInterface{
	private MIDlet midlet = null;
	private Command myBack = null;
	private Command myAddCreditor = null;
	private Command myUpdateCreditor = null;
	private Command myDeleteCreditor = null;
	private Command prevTenRecords = null;
	private Command nextTenRecords = null;
	/**
	 * Creditors of the page on screen; null after reset until a non-empty page is loaded.
	 */
	private Vector currCreditors = null;
	/**
	 * Current page number, overwritten by the CurrPage value each non-empty load returns; it is
	 * the value update() reloads.
	 */
	private int page = 0;
	
	public ManageCreditorForm(){
		super("Manage Creditors: ",List.IMPLICIT);
		myAddCreditor =  new Command("Add",Command.SCREEN,1);
		myUpdateCreditor = new Command("Modify",Command.SCREEN,1);
		myDeleteCreditor = new Command("Delete",Command.SCREEN,1);
		myBack =  new Command("Back",Command.BACK,2);
		addCommand(myAddCreditor);
		addCommand(myUpdateCreditor);
		addCommand(myDeleteCreditor);
		addCommand(myBack);
		setCommandListener(this);
		setFitPolicy(List.TEXT_WRAP_ON);
		setTicker(new Ticker("Manage Creditors - Acme Apps"));
	}
	
	/**
	 * Redisplays the stored page, so changes made since the last load appear.
	 */
	public void update() {
		displayCreditors(page);
	}
	
	public void displayCreditors(int pageNum){
		reset();
		Hashtable creditorsList = Creditor.getCreditorsList(pageNum,"");
		Vector creditors =  (Vector)creditorsList.get("CreditorsList");
		if(creditors !=null && creditors.size()!=0){
			if(creditors.size()>0){
				boolean hasNextPage = ((Boolean)creditorsList.get("HasNextPage")).booleanValue();
				boolean hasPrevPage = ((Boolean)creditorsList.get("HasPrevPage")).booleanValue();
				// StartIndex is zero-based, so a page is titled and numbered from one past it;
				// e.g. StartIndex 10, EndIndex 20 and TotalCreditors 25 give "Creditors from 11 -
				// 20 TOTAL: 25" and rows numbered from 11.
				int startIndex = ((Integer)creditorsList.get("StartIndex")).intValue();
				int endIndex = ((Integer)creditorsList.get("EndIndex")).intValue();
				page =  ((Integer)creditorsList.get("CurrPage")).intValue();
				int totalCreditors = ((Integer)creditorsList.get("TotalCreditors")).intValue();
				setTitle("Creditors from "+(startIndex+1)+" - "+(endIndex)+" TOTAL: "+totalCreditors);
				currCreditors = creditors;
				int size = currCreditors.size();
				int serial = startIndex+1;
				for (int i = 0; i < size; i++) {
					try {
						String creditorMessage = null;
						Object obj = creditors.elementAt(i);
						if(obj instanceof CreditorDO){
							CreditorDO cdo = (CreditorDO)obj;
							StringBuffer buffer = new StringBuffer("");
							buffer.append((serial)+". "+cdo.getName());
							buffer.append("\nBALANCE: ");
							buffer.append("Rs. "+cdo.getBalance()+"/-");
							creditorMessage = buffer.toString();
							append(creditorMessage, null);
							serial++;
						}
					} catch (Exception e) {}
				}
				// Reset removed all four list commands, so each load re-adds Previous and Next
				// only when the map says that page exists, and re-adds Modify and Delete because a
				// non-empty page has rows to act on.
				try{
					if(hasPrevPage){
						if(prevTenRecords == null)
							prevTenRecords = new Command("Previous Page",Command.SCREEN,1);
						addCommand(prevTenRecords);
					}else{
						removeCommand(prevTenRecords);
					}
					if(hasNextPage){
						if(nextTenRecords == null)
							nextTenRecords = new Command("Next Page",Command.SCREEN,1);
						addCommand(nextTenRecords);
					}else{
						removeCommand(nextTenRecords);
					}
					addCommand(myUpdateCreditor);
					addCommand(myDeleteCreditor);
				}catch (Exception ex){}
			}
		}else{
			// Modify and Delete stay removed here and currCreditors stays null, so the placeholder
			// row can only raise SELECT_COMMAND, whose branch checks for null.
			setTitle("Manage Creditors");
			append("No Credidors Found",null);
		}
	}
	
	
	public void commandAction(Command com, Displayable dis) {
		if(com == myBack){
			if(	midlet instanceof MobCreditorAlertMidlet)
				((MobCreditorAlertMidlet)midlet).setDefault();
		}else if(com == myAddCreditor){
			Display.getDisplay(midlet).setCurrent(new AddCreditorForm("Add Creditor Form",midlet,this));
		}else if(com == prevTenRecords){
			// Moves one page back, clamped at zero: from page 0 the decrement gives -1 and the
			// next line puts it back to 0.
			page--;
			if(page < 0)
				page = 0;
			displayCreditors(page);
		}else if(com == nextTenRecords){
			page++;
			if(page < 0)
				page = 0;
			displayCreditors(page);
		}else if(com == myDeleteCreditor){
			// The row index matches the index in currCreditors because the rows were appended in
			// the same loop order.
			int selectedIndex = getSelectedIndex();
			if(selectedIndex != -1 && selectedIndex  < currCreditors.size()){
				DeleteCreditorForm deleteCreditorForm = new DeleteCreditorForm(midlet,this);
				deleteCreditorForm.displayCreditorDetails((CreditorDO)currCreditors.elementAt(selectedIndex));
				Display.getDisplay(midlet).setCurrent(deleteCreditorForm);
			}
		}else if(com == myUpdateCreditor){
			int selectedIndex = getSelectedIndex();
			if(selectedIndex != -1 && selectedIndex  < currCreditors.size()){
				UpdateCreditorForm updateCreditorForm = new UpdateCreditorForm(midlet,this);
				updateCreditorForm.displayCreditorDetails((CreditorDO)currCreditors.elementAt(selectedIndex));
				Display.getDisplay(midlet).setCurrent(updateCreditorForm);
			}
		}else if(com == List.SELECT_COMMAND){
			int selectedIndex = getSelectedIndex();
			if(selectedIndex != -1
					&& currCreditors != null
					&& selectedIndex  < currCreditors.size()){
				UpdateCreditorForm updateCreditorForm = new UpdateCreditorForm(midlet,this);
				updateCreditorForm.displayCreditorDetails((CreditorDO)currCreditors.elementAt(selectedIndex));
				Display.getDisplay(midlet).setCurrent(updateCreditorForm);
			}
		}
		
	}

	/**
	 * Must run before any command that opens another screen, since those commands need the MIDlet
	 * for Display.getDisplay; it also performs the first load.
	 */
	public void setMidlet(MIDlet midlet) {
		this.midlet = midlet;
		displayCreditors(page);
	}
	
	/**
	 * Clears the rows, the selection commands and the cached page before each load; deleting rows
	 * from the end keeps the remaining indexes valid during the loop.
	 */
	private void reset(){
		removeCommand(myUpdateCreditor);
		removeCommand(myDeleteCreditor);
		removeCommand(prevTenRecords);
		removeCommand(nextTenRecords);
		for (int i = size()-1; i >= 0; i--) {
			 delete(i);
		}
		if(currCreditors != null)
			currCreditors.removeAllElements();
		currCreditors = null;
		System.gc();
	}

}
