/*
 * Edits one due of a creditor, chosen by selectedDue as an index into the creditor's dues list,
 * and lists the receipts paid against it. The constructor builds the fields and calls displayDue,
 * which fills them from the due and adds the receipt group and the Edit and Delete Receipt
 * commands only when receipts exist. Save validates into a new DueDO and rejects an unchanged due
 * or an amount below what has been paid. Otherwise it updates through Due, then the in-memory
 * creditor, the creditor balance and the Reports totals. The receipt commands open a form on the
 * selected receipt, and Back redisplays the credits list at the same due.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.Creditor;
import com.telnetra.business.Due;
import com.telnetra.business.Reports;
import com.telnetra.dataobject.CreditorDO;
import com.telnetra.dataobject.DueDO;
import com.telnetra.dataobject.DuePaidDO;
import com.telnetra.util.Utility;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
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

public class UpdateDueForm extends Form implements CommandListener
{
	private CreditorDO     creditorDO          = null;
	private CreditsList    creditsList         = null;
	private MIDlet         parentMidlet          = null;
	/**
	 * Index into creditorDO.getDuesList(); every handler reads the due again at this index instead
	 * of keeping the object.
	 */
	private int            selectedDue           = 0;
	private StringItem     msgBox                = null;
	private DateField      dateField             = null;
	private TextField      amountField           = null;
	private DateField      dueDateField          = null;
	private ChoiceGroup    duesPaidList        = null;
	/**
	 * The form index of the receipt group once appended, or -1 before that; it stops displayDue
	 * from appending the group twice on repeated calls.
	 */
	private int            duesPaidListIndex = -1;
	
	private Command        myBack              = null;
	private Command        confirm             = null;
	private Command        updateReceipt       = null;
	private Command        deleteReceipt       = null;
	
	public UpdateDueForm(CreditorDO creditor,CreditsList creditsList,MIDlet midlet,int selectedDue)
	{
		super("Update Due");
		
		this.creditorDO = creditor;
		this.creditsList = creditsList;
		this.parentMidlet = midlet;
		this.selectedDue  = selectedDue;
		
		this.myBack       = new Command("Back",Command.BACK,2);
		this.confirm      = new Command("Save",Command.SCREEN,1);
		
		this.msgBox       = new StringItem("","");
		this.dateField    = new DateField("* Date: ", DateField.DATE);
		// NUMERIC input limited to six characters.
		this.amountField  = new TextField("* Amount: ", "", 6, TextField.NUMERIC);		
        this.dueDateField = new DateField("* DueDate: ", DateField.DATE);	
        this.duesPaidList = new ChoiceGroup("Dues Paid",ChoiceGroup.EXCLUSIVE);
        duesPaidList.setFitPolicy(ChoiceGroup.TEXT_WRAP_ON);
        
        this.append(msgBox);
		this.append(dateField);
		this.append(amountField);
		this.append(dueDateField);
		
		this.addCommand(myBack);
		this.addCommand(confirm);
		
		this.setCommandListener(this);	
		
		
		//code to show choice group if exists
		//code to update the current choice group if exists a receipt
		
		displayDue();
	}
	
	public void commandAction(Command command,Displayable d)
	{
		if(command == myBack)
		{
			// Rebuilds the credits list with the same due selected before showing it.
			this.creditsList.displayCreditsList(selectedDue);
			Display.getDisplay(parentMidlet).setCurrent(this.creditsList);
		}
		else if(command == confirm)
		{
			DueDO newDue = null;
 			
 			try
 			{
 				newDue = validate();
 			}
 			catch(Exception e)
 			{
 				msgBox.setLabel(e.getMessage());
				
				// On a validation error only the message changes, and focus is not moved to it.
				return;
 			}
			
			msgBox.setLabel("");
			
			DueDO currDue = (DueDO)creditorDO.getDuesList().elementAt(selectedDue);
			
			if(currDue.checkEqual(newDue))
			{
				msgBox.setLabel("No Changes Made.");
				
				try
				{
					Thread.sleep(500);
				}
				catch(Exception ex){}
						
				Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
				
				return;
				
			}
			else if(currDue.getBalancePaid() > newDue.getAmount())
			{
				msgBox.setLabel("Invalid Amount. Deficit with amount paid");
				
				try
				{
					Thread.sleep(500);
				}
				catch(Exception ex){}
			
				Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
			
				return;
				
			}
			
			// These are read before the update calls, so Reports receives the amounts as they
			// stood when Save was pressed.
			int oldAmount = currDue.getAmount();
			int newAmount = newDue.getAmount();
			
			if(Due.updateDue(currDue,newDue))
			{
				msgBox.setLabel("Updated");
				
				// Only after Due.updateDue succeeds are the in-memory due, the creditor balance
				// and the report totals changed; on failure none of them are.
				this.creditorDO.updateDue(selectedDue,newDue);
				
				Creditor.updateCreditorBalance(creditorDO);
				
				Reports.getInstance().updateCredit(oldAmount,newAmount);
			}
			else
			{
				msgBox.setLabel("Updation Failed");
			}
			
			try
			{
				Thread.sleep(1000);
			}
			catch(Exception e){}
			
			Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
		}
		else if(command == updateReceipt)
		{
			DueDO currDue = (DueDO)creditorDO.getDuesList().elementAt(selectedDue);
			// The selected receipt index is passed along with this form as the parent, together
			// with the due it belongs to.
			UpdateReceiptForm urf = new UpdateReceiptForm(creditorDO,currDue,this,parentMidlet,duesPaidList.getSelectedIndex());
			Display.getDisplay(parentMidlet).setCurrent(urf);
			
		}
		else if(command == deleteReceipt)
		{
			DueDO currDue = (DueDO)creditorDO.getDuesList().elementAt(selectedDue);
			
			DeleteReceiptForm drf = new DeleteReceiptForm(creditorDO,currDue,this,parentMidlet,duesPaidList.getSelectedIndex());
		
			Display.getDisplay(parentMidlet).setCurrent(drf);
		}
	}
	
	public void displayDue()
	{
		// The receipt commands are removed first and added back below only if the due still has
		// receipts.
		this.removeCommand(updateReceipt);
		
		this.removeCommand(deleteReceipt);

		DueDO currDue = (DueDO)creditorDO.getDuesList().elementAt(selectedDue);
		
		this.setTitle("Due taken on "+Utility.dateToString(currDue.getDate())+" by "+creditorDO.getName());
		
		this.setTicker(new Ticker("Due taken on "+Utility.dateToString(currDue.getDate())+" by "+creditorDO.getName()));
		
		amountField.setString(currDue.getAmount()+"");
		
		dateField.setDate(currDue.getDate());
		
		dueDateField.setDate(currDue.getDueDate());
		
		int count = duesPaidList.size();
			
		// Deleting from the last index down keeps the indices still to be deleted valid; the group
		// is cleared before it is refilled.
		for(int i=count-1;i>=0;i--)
		{
			duesPaidList.delete(i);
		}
		
		Vector dpl = currDue.getDuePaidList();
				
		if(dpl!=null)
		{
			count = dpl.size();
			
			if(count>0)
			{
				if(duesPaidListIndex  == -1)
				{
					duesPaidListIndex = this.append(duesPaidList);
				}
						
				for(int i=0;i<count;i++)
				{
					DuePaidDO dp = (DuePaidDO)dpl.elementAt(i);
					
					duesPaidList.append(dp.toString(),null);
				}
				
				if(updateReceipt == null)
				{
					updateReceipt = new Command("Edit Receipt",Command.SCREEN,2);
				}
				
				this.addCommand(updateReceipt);
				
				if(deleteReceipt == null)
				{
					deleteReceipt = new Command("Delete Receipt",Command.SCREEN,2);
				}
				
				this.addCommand(deleteReceipt);
			}
		}
	}
	
	/**
	 * Builds a DueDO in which Date, Amount and DueDate are all required, Amount must parse as an
	 * int, and DueDate may not fall before Date. Errors are collected in that order, so an empty
	 * amount with a due date one day before the date gives "Enter Required Fields Amount, Invalid
	 * DueDate".
	 */
	private DueDO validate()
	{
		DueDO currDue = new DueDO();
		
		StringBuffer requiredFields = new StringBuffer("");
		
		String separator = "";
		
		Date date = dateField.getDate();
		
		if(date == null)
		{
			requiredFields.append(separator+"Date");
			separator = ", ";
		}
		else
		{
			currDue.setDate(date);
		}
		
		date = null;
		
		String amount = amountField.getString();
		
		if(amount == null || amount.trim().equals(""))
		{
			requiredFields.append(separator+"Amount");
			separator = ", ";
		}
		else
		{
			try
			{
				currDue.setAmount(Integer.parseInt(amount));
			}
			catch(Exception e)
			{
				requiredFields.append(separator+"Amount");
				separator = ", ";
			}
		}
		
		amount = null;
		
		date = dueDateField.getDate();
			
		if(date == null)
		{	
			requiredFields.append(separator+"DueDate");
			separator = ", ";
		}
		else if(currDue.getDate() != null && date.getTime() < currDue.getDate().getTime())	
		{
			requiredFields.append(separator+"Invalid DueDate");
			separator = ", ";
		}
		else
		{
			currDue.setDueDate(date);
		}
		
		if(!requiredFields.toString().equals(""))
		{
			throw new RuntimeException("Enter Required Fields "+requiredFields.toString());
		}
		
		// The new due carries the id of the creditor being edited.
		currDue.setCreditorId(creditorDO.getId());
		
		return currDue;
	}
}
