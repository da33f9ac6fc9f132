/*
 * Shows one creditor's contact data, balance and every due with its receipts as StringItems, and
 * opens forms for adding a credit, recording a receipt, managing credits, or sending the account
 * info by SMS. Before opening a child form it clears all items and the per-creditor commands
 * through resetCreditorDetails, so displayCreditorDetails has to be called again to rebuild the
 * screen, as CreditsList does on Back. Receipt is offered only while the balance is positive. Ok
 * returns to the parent only when the parent is a ListCreditors, which is refreshed first.
 */
package com.telnetra.midlets.forms;

import com.telnetra.dataobject.CreditorDO;
import com.telnetra.dataobject.DueDO;
import com.telnetra.dataobject.DuePaidDO;
import com.telnetra.util.Utility;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class CreditorDetailForm extends Form implements CommandListener{
	
	// Commands
	private Command myBack = null;
	private Command addCredit = null;
	private Command manageCredit = null;
	/**
	 * Receipt and sendMessage are added on each display and removed on each reset; the other
	 * commands stay on the form for its whole life.
	 */
	private Command receipt = null;
	private Command sendMessage = null;
	
	private MIDlet parentMidlet = null; 
	private List parentForm = null;

	// Data
	private CreditorDO creditorDO = null;
	
	public CreditorDetailForm(String title,
			MIDlet parentMidlet,
			List parentForm){
		
		super(title);
		this.parentMidlet = parentMidlet;
		this.parentForm = parentForm;
		
//		Create Commands
		myBack = new Command("Ok", Command.BACK, 2);
		addCredit = new Command("Add Credit", Command.SCREEN, 1);
		manageCredit = new Command("Manage Credit", Command.SCREEN, 1);
		receipt = new Command("Receipt", Command.SCREEN, 1);
		sendMessage = new Command("Send Account Info", Command.SCREEN, 1);
		
//		Add commands to the screen
		addCommand(myBack);
		addCommand(addCredit);
		addCommand(manageCredit);
		setTicker(new Ticker("Creditor Details"));
		setCommandListener(this);
	}
	
	/**
	 * A null creditor is ignored, so whatever is on screen stays there.
	 */
	void setCreditor(CreditorDO creditorDO){
		if(creditorDO == null){
			return;
		}
		
		displayCreditorDetails(creditorDO);
	}
	
	public void displayCreditorDetails(CreditorDO creditorDO){
		
		// Clearing first keeps repeated calls from stacking duplicate items, and it drops Receipt
		// so that Receipt is decided again from the current balance.
		resetCreditorDetails();
		
		// Receipt is offered only when something is owed; a balance of 0 shows no Receipt command.
		if(creditorDO.getBalance() > 0){
			addCommand(receipt);
		}
		addCommand(sendMessage);
		
		if(creditorDO != null){
			getTicker().setString("Credit Details for " +
					creditorDO.getName());
			this.creditorDO = creditorDO;
			
			// Add all the details to the form
			// For the dueList add an item seperator
			append(new StringItem("ID: ", creditorDO.getId() + ""));
			append(new StringItem("Name: ", creditorDO.getName()));
			append(new StringItem("Address: ", creditorDO.getAddress()));
			append(new StringItem("City: ", creditorDO.getCity()));
			append(new StringItem("Mobile1: ", creditorDO.getMobile1()));
			if(creditorDO.getMobile2() != null &&
					creditorDO.getMobile2().trim().length() != 0){
				append(new StringItem("Mobile2: ", creditorDO.getMobile2()));
			}
			append(new StringItem("Balance: ",
					"Rs. " + creditorDO.getBalance() + "/-"));
			
			// Each due adds a separator, a summary item numbered from 1, one item per receipt (the
			// first one carrying the header), and a closing item.
			Vector dueList = creditorDO.getDuesList();
			if(dueList != null){
				int size = dueList.size();
				for(int i=0; i<size; i++){
					DueDO due = (DueDO)dueList.elementAt(i);
					append(new StringItem("--------------------", ""));
					StringBuffer detailsBuffer = new StringBuffer("");
					detailsBuffer.append("Due: Rs." + due.getBalance() + "/-" + "\n");
					detailsBuffer.append("Taken: " + Utility.dateToString(due.getDate()) + "\n");
					detailsBuffer.append("DueDate: " +
							Utility.dateToString(due.getDueDate()) + "\n");
					detailsBuffer.append("DueAmount: Rs." + due.getAmount() + "/-" + "\n");
					append(new StringItem((i+1) + 
							". " + detailsBuffer.toString(), " "));
					// The buffer is emptied so it can be reused for this due's receipts.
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
								append(new StringItem(detailsBuffer.toString(), ""));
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
					// After receipts the buffer has already been emptied, so this adds a blank
					// item; with no receipts it holds the "No Receipts" notice.
					append(new StringItem(detailsBuffer.toString(), " "));
				}
			}
		}
		else{
			append(new StringItem("Invalid CreditorID", " "));
		}
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c == myBack){
			if(parentForm instanceof ListCreditors){
				((ListCreditors)parentForm).update();
				Display.getDisplay(parentMidlet).setCurrent(parentForm);
			}
		}
		else if(c == addCredit){
			// Items are cleared before leaving; the child form gets this form so it can return
			// here and redisplay the creditor.
			resetCreditorDetails();			
			AddCreditForm addCreditForm = new AddCreditForm(creditorDO, this, parentMidlet);
			Display.getDisplay(parentMidlet).setCurrent(addCreditForm);
		}
		else if(c == receipt){
			resetCreditorDetails();
			ReceiptForm receiptForm =
				new ReceiptForm(creditorDO, this, parentMidlet);
			Display.getDisplay(parentMidlet).setCurrent(receiptForm);		
		}
		else if(c == sendMessage){
			sendAccountDetails();
		}
		else if(c == manageCredit){
			resetCreditorDetails();
			CreditsList creditsList = new CreditsList(creditorDO, this, parentMidlet);
			Display.getDisplay(parentMidlet).setCurrent(creditsList);
		}
	}
	
	/**
	 * Items are deleted from last to first so the remaining indexes stay valid while the form
	 * shrinks; removing a command that is not on the form has no effect in MIDP.
	 */
	private void resetCreditorDetails(){
		
		this.removeCommand(receipt);
		this.removeCommand(sendMessage);
		
		for(int i=size()-1; i>=0; i--){
			delete(i);
		}
	}
	
	/**
	 * Sends the text only to Mobile1 of the creditor last displayed, and shows the result in an
	 * Alert that stays until dismissed before returning to this form.
	 */
	private void sendAccountDetails(){
		
		String number = creditorDO.getMobile1();
		String sms = Utility.getAccountInfoSMSContent(creditorDO);
		if(Utility.sendSMS(number, sms, parentMidlet, this)){
			Alert alert = new Alert("SMS Sent",
					"Account Info Sent Through SMS",
					null, AlertType.WARNING);
			alert.setTimeout(Alert.FOREVER);
			Display.getDisplay(parentMidlet).setCurrent(alert, this);
		}else{
			Alert alert = new Alert("SMS Not Sent",
					"Account Info Not Sent Through SMS",
					null, AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);
			Display.getDisplay(parentMidlet).setCurrent(alert, this);
		}
	}
}
