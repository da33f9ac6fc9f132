/*
 * Shows a creditor's full details, dues and receipts for confirmation, and deletes the creditor
 * through Creditor.deleteCreditor when confirmed. displayCreditorDetails loads the dues through
 * Due.getDueDetails and re-adds Confirm Delete, which its reset step removes. After a successful
 * delete the form shows only a message and an "Ok" back command, and Reports is given the removed
 * dues; a failed delete restores both commands. Back refreshes a ManageCreditorForm parent.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.Creditor;
import com.telnetra.business.Due;
import com.telnetra.business.Reports;
import com.telnetra.dataobject.CreditorDO;
import com.telnetra.dataobject.DueDO;
import com.telnetra.dataobject.DuePaidDO;
import com.telnetra.util.Utility;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class DeleteCreditorForm extends Form implements CommandListener{
	
	//	Commands
	private Command myBack = null;
	/**
	 * Re-added each time a creditor is displayed and removed by resetCreditorDetails.
	 */
	private Command confirmDelete = null;
	
	private MIDlet parentMidlet = null;
	private List parentForm = null;
	
	private CreditorDO creditorDO = null;
	
	public DeleteCreditorForm(MIDlet parentMidlet, List parentForm){
		
		super("Delete Creditor Form");
		this.parentMidlet = parentMidlet;
		this.parentForm = parentForm;
		
//		Create Commands
		myBack = new Command("Back", Command.BACK, 2);
		confirmDelete = new Command("Confirm Delete", Command.SCREEN, 1);
		
//		Add commands to the screen
		this.addCommand(myBack);
		this.addCommand(confirmDelete);
		this.setTicker(new Ticker("Delete Creditor"));
		this.setCommandListener(this);
		
	}

	/**
	 * A null creditor leaves the form cleared, with no Confirm Delete command and an "Invalid
	 * Creditor" notice.
	 */
	public void displayCreditorDetails(CreditorDO creditorDO){
		resetCreditorDetails();
		
		if(creditorDO != null){
			addCommand(confirmDelete);
			this.getTicker().setString("Credit Details for " +
					creditorDO.getName() + " to be deleted");
			// Runs before the dues list is read below, and before the confirm step passes
			// creditorDO.getDueDetails() to Reports.
			Due.getDueDetails(creditorDO);
			this.creditorDO = creditorDO;
			
			// Add all the details to the form
			// For the dueList add an item seperator
			this.append(new StringItem("ID: ", creditorDO.getId() + ""));
			this.append(new StringItem("Name: ", creditorDO.getName()));
			this.append(new StringItem("Address: ", creditorDO.getAddress()));
			this.append(new StringItem("City: ", creditorDO.getCity()));
			this.append(new StringItem("Mobile1: ", creditorDO.getMobile1()));
			if(creditorDO.getMobile2() != null &&
					creditorDO.getMobile2().trim().length() != 0){
				this.append(new StringItem("Mobile2: ", creditorDO.getMobile2()));
			}
			this.append(new StringItem("Balance: ",
					"Rs. " + creditorDO.getBalance() + "/-"));
			
			// Uses the same layout as the detail screen: a separator, a numbered summary, one item
			// per receipt, then a closing item.
			Vector dueList = creditorDO.getDuesList();
			if(dueList != null){
				int size = dueList.size();
				for(int i=0; i<size; i++){
					DueDO due = (DueDO)dueList.elementAt(i);
					this.append(new StringItem("--------------------", ""));
					StringBuffer detailsBuffer = new StringBuffer("");
					detailsBuffer.append("Due: Rs." + due.getBalance() + "/-" + "\n");
					detailsBuffer.append("Taken: " + Utility.dateToString(due.getDate()) + "\n");
					detailsBuffer.append("DueDate: " +
							Utility.dateToString(due.getDueDate()) + "\n");
					detailsBuffer.append("DueAmount: Rs." + due.getAmount() + "/-" + "\n");
					this.append(new StringItem((i+1) + 
							". " + detailsBuffer.toString(), " "));
					detailsBuffer.delete(0, detailsBuffer.length());
					
					Vector duePaidList = due.getDuePaidList();
					if(duePaidList != null){
						int paidSize = duePaidList.size();
						if(paidSize > 0){
							detailsBuffer.append("<<<Receipt Details>>>>" + "\n");
							for(int j=0; j<paidSize; j++){
								if(j != 0){
									detailsBuffer.append("------------" + "\n");
								}
								DuePaidDO duePaid = (DuePaidDO)duePaidList.elementAt(j);
								detailsBuffer.append("Receipt :" + (j+1) + "\n");
								detailsBuffer.append("Date: " + Utility.dateToString(duePaid.getDate()) + "\n");
								detailsBuffer.append("Amount: Rs." + duePaid.getAmount() + "/-" + "\n");
								this.append(new StringItem(detailsBuffer.toString(), ""));
								detailsBuffer.delete(0, detailsBuffer.length());
							}
						}
						else{
							detailsBuffer.append("<<<<<No Receipts>>>>>" + "\n");
						}
					}
					else{
						detailsBuffer.append("<<<<<No Receipts>>>>>" + "\n");
					}
					// Once receipts have been listed the buffer is empty, so this adds a blank
					// item; otherwise it holds the "No Receipts" notice.
					this.append(new StringItem(detailsBuffer.toString(), " "));
				}
			}
		}
		else{
			this.append(new StringItem("Invalid Creditor", " "));
		}
	}
	
	public void commandAction(Command c, Displayable d) {
		
		if(c == myBack){
			if(parentForm instanceof ManageCreditorForm){
				((ManageCreditorForm)parentForm).update();
			}
			Display.getDisplay(parentMidlet).setCurrent(parentForm);
		}
		else if(c == confirmDelete){
			// Both commands are removed before deleting, so confirm cannot be issued again during
			// the operation. A failed delete gives them back.
			removeCommand(confirmDelete);
			removeCommand(myBack);
			
			if(Creditor.deleteCreditor(creditorDO)){
				// Reports is updated only after a successful delete, and it receives the dues
				// loaded during display.
				Reports.getInstance().creditorDeleted(creditorDO.getDueDetails());
				resetCreditorDetails();
				this.append(new StringItem("Creditor Deleted", " "));
				removeCommand(myBack);
				myBack = null;
				// The replacement "Ok" command is stored in myBack, so the identity check in
				// commandAction still sends it back to the parent. Clearing creditorDO afterwards
				// drops the reference to the deleted creditor.
				myBack = new Command("Ok", Command.BACK, 1);
				addCommand(myBack);
				creditorDO = null;
			}
			else{
				this.append(new StringItem("Failed Deleting", " "));
				addCommand(myBack);
				addCommand(confirmDelete);
			}
		}
	}
	
	/**
	 * Only the confirm command is removed; Back stays so the user can always leave.
	 */
	private void resetCreditorDetails(){
		
		this.removeCommand(confirmDelete);
		int i=size()-1;
		for(; i>=0; i--){
			delete(i);
		}
	}
}
