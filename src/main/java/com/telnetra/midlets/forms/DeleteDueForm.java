/*
 * Shows one due of a creditor, with its amounts, dates and any receipts, and lets the user delete
 * it. The constructor lays out the message item and the due details, and commandAction either
 * returns to the credits list or deletes the due. A deletion first goes through Due.deleteDue.
 * Only when that returns true are the creditor's in-memory dues, its balance and the report totals
 * updated. selectedDue indexes creditorDO's dues list and must be valid when the form is built.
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
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class DeleteDueForm extends Form implements CommandListener{

	private CreditorDO creditorDO = null ;
	private CreditsList creditsList = null ;
	private MIDlet parentMidlet = null ;
	/**
	 * Index into creditorDO.getDuesList(). It is set to 0 after a successful delete, so Back then
	 * refreshes the credits list at index 0.
	 */
	private int selectedDue = 0 ;
	private StringItem msgBox = null ;

	private Command myBack = null ;
	private Command confirm = null ;

	public DeleteDueForm(CreditorDO creditorDO,CreditsList creditsList, MIDlet parentMidlet , int selectedDue){

		super("Delete Dues");

		this.creditorDO = creditorDO ;
		this.creditsList = creditsList ;
		this.parentMidlet = parentMidlet ;
		this.selectedDue = selectedDue ;

		this.myBack  = new Command("Back",Command.BACK,2);
		this.confirm = new Command("Confirm Delete",Command.SCREEN,1);

		this.msgBox  = new StringItem("","");

		// msgBox is appended before the due details, so status text appears at the top of the
		// form.
		append(msgBox);
		addCommand(myBack);
		addCommand(confirm);
		setCommandListener(this);
		displayDue() ;

	}

	public void commandAction(Command c, Displayable disp){
		if(c == myBack){
			// Refreshes the credits list at selectedDue before making it the current screen.
			creditsList.displayCreditsList(selectedDue);
			Display.getDisplay(parentMidlet).setCurrent(creditsList);
		}
		else
		if(c == confirm){
			// The due is read before anything is removed, because its details are still needed for
			// the report update after it leaves the creditor's list.
			DueDO ddo = (DueDO) creditorDO.getDuesList().elementAt(selectedDue);
			// Confirm is taken away during the attempt and added back only when the delete fails.
			removeCommand(confirm);
			if(Due.deleteDue(ddo)){
				// Clearing the form also removes msgBox, so it is appended again after its label
				// is set.
				resetDueDetails();
				msgBox.setLabel("Due Deleted");
				append(msgBox);
				// The stored delete succeeded, so the in-memory creditor is brought in line, then
				// its balance is recomputed and the report totals are reduced by this due.
				creditorDO.deleteDue(ddo);
				Creditor.updateCreditorBalance(creditorDO);
				Reports.getInstance().deleteCredit(ddo.getDueDetails());
				selectedDue = 0 ;
				Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
			}
			else{
				msgBox.setLabel("Delete Failed");
				addCommand(confirm);
				try {
					// Pauses half a second before focus moves to the failure message.
					Thread.sleep(500);
				} catch (Exception e) {
				}
				Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
			}
		}
	}

    private void displayDue(){

    	// Reads the due at selectedDue and appends its fields below msgBox; an index outside the
    	// dues list makes elementAt throw from the constructor.
    	DueDO ddo = (DueDO) creditorDO.getDuesList().elementAt(selectedDue);
    	setTitle("Due taken on "+Utility.dateToString(ddo.getDate())+" by "+creditorDO.getName());
    	this.setTicker(new Ticker("Due taken on "+Utility.dateToString(ddo.getDate())+" by "+creditorDO.getName()));
    	append(new StringItem("Due: ","Rs."+ddo.getBalance()+"/-"));
    	append(new StringItem("Taken: ",Utility.dateToString(ddo.getDate())));
    	append(new StringItem("DueDate: ", Utility.dateToString(ddo.getDueDate())));
    	append(new StringItem("DueAmount: ", "Rs."+ddo.getAmount()+"/-")) ;

    	// Receipts are joined into one text block. A null list and an empty list both give the No
    	// Receipts line. For example, two receipts give Receipt :1 with its date and amount, a
    	// dashed separator, then Receipt :2.
    	Vector duePaidList = ddo.getDuePaidList() ;
    	StringBuffer buffer = new StringBuffer("") ;
    	if(duePaidList != null){
    		int size = duePaidList.size() ;
    		if(size > 0){

    			buffer.append("\n<<<Receipt Details>>>>\n") ;
    			for(int i=0 ; i<size ; i++){
    				if(i != 0){
    					buffer.append("------------\n") ;
    				}
    				DuePaidDO dpdo = (DuePaidDO) duePaidList.elementAt(i);
        			buffer.append("Receipt :"+(i+1)+"\n") ;
        			buffer.append("Date: "+Utility.dateToString(dpdo.getDate())+"\n")  ;
        			buffer.append("Amount: Rs."+dpdo.getAmount()+"/-\n") ;
    	    	}
    		}
    		else{
    			buffer.append("<<<<<No Receipts>>>>>\n") ;
    		}
    	}else{
			buffer.append("<<<<<No Receipts>>>>>\n") ;
		}

    	// The whole receipt text is used as the item label, with a single space as its value.
    	append(new StringItem(buffer.toString()," ")) ;
    }

    private void resetDueDetails(){
    	removeCommand(confirm) ;
    	// Items are deleted from the last index down, so each remaining index stays valid while
    	// the form shrinks.
    	for(int i=size()-1 ; i>=0 ; i--){
    		delete(i) ;
    	}
    }

}
