/*
 * Edits one stored receipt of a due, the entry at index selectedDuePaid in the due's paid list,
 * and saves the change. The constructor builds the date and amount fields and fills them from the
 * stored receipt. Save runs validate, checks the new amount against the balance as it was before
 * the old receipt, and rejects input that changes nothing. It then writes the receipt through
 * Due.updateDuePaid and updates the creditor object, the creditor balance and Reports. Back
 * refreshes the parent UpdateDueForm and shows it; every other outcome is written into msgBox at
 * the top of the form.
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

public class UpdateReceiptForm extends Form implements CommandListener{

	private Command myBack = null;
	private Command confirm = null;
	private UpdateDueForm parentForm=null;
	private MIDlet parentMidlet = null;
	private DueDO dueDO=null;
	private DateField dateField=null;
	private TextField amountField = null;
	/**
	 * Index into dueDO's paid list; it must be in range, or filling the fields during construction
	 * throws.
	 */
	private int selectedDuePaid=0;
	private StringItem msgBox=null;
	private CreditorDO creditorDO=null;
	public UpdateReceiptForm(CreditorDO creditorDO,DueDO dueDO,UpdateDueForm parentForm,MIDlet parentMidlet,int selectedDuePaid)
	{
		super("Update Receipt Form");
		myBack = new Command("Back",Command.BACK,2);
		confirm = new Command("Save",Command.SCREEN,1);
		this.parentForm=parentForm;
		this.parentMidlet=parentMidlet;
		this.selectedDuePaid=selectedDuePaid;
		dateField=new DateField("* Receipt Date: ",DateField.DATE);
		// Numeric input limited to 6 characters, so any whole number typed fits in an int.
		amountField=new TextField("* Amount: ","",6,TextField.NUMERIC);
		this.dueDO=dueDO;
		this.creditorDO=creditorDO;
		msgBox=new StringItem("","");
		append(msgBox);
		addCommand(myBack);
		addCommand(confirm);
		append(dateField);
		append(amountField);
		setCommandListener(this);
		setTicker(new Ticker("Update Receipt  - TelneTra Technologies"));
		// Must run after the fields are created, because it writes straight into them.
		initializeForm();
	}

	
	public void commandAction(Command command, Displayable displayable)
	{
		if(command == myBack)
		{
			// The parent is redrawn before it is shown so it reflects any receipt saved here.
			parentForm.displayDue();
			Display.getDisplay(parentMidlet).setCurrent(parentForm);
		}
		else if(command == confirm)
		{
			try
			{
				DuePaidDO duePaidDO=validate();
				DuePaidDO oldDuePaidDO=(DuePaidDO)dueDO.getDuePaidList().elementAt(selectedDuePaid);
				// Balance with the old receipt undone: a balance of 200 with an old receipt of 300
				// allows up to 500, so 600 is rejected.
				int oldBalance=dueDO.getBalance()+oldDuePaidDO.getAmount();
				if(duePaidDO.getAmount()>oldBalance)
				{
					msgBox.setLabel("Excess Amount Entered.");
					//Dont proceed if recieved amount more than balance.
					try
					{
						// A short pause before the display scrolls to the message item.
						Thread.sleep(500);
					}
					catch(Exception  e){}
					Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
					return;
				}
				// Dates are compared through Utility.dateToString, so two dates that format to the
				// same string count as unchanged.
				if(duePaidDO.getAmount()==oldDuePaidDO.getAmount() && Utility.dateToString(duePaidDO.getDate()).equals(Utility.dateToString(oldDuePaidDO.getDate())))
				{
					msgBox.setLabel("No Changes Made");
					try
					{
						Thread.sleep(500);
					}
					catch(Exception  e){}
					Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
					return;
				}
				// The ids are copied from the old receipt so the update targets the same stored
				// record.
				duePaidDO.setDueId(oldDuePaidDO.getDueId());
				duePaidDO.setId(oldDuePaidDO.getId());
				// Both amounts are kept for Reports, which is given the old and the new value.
				int oldDuePaidAmount=oldDuePaidDO.getAmount();
				int newDuePaidAmount=duePaidDO.getAmount();
				
				if(Due.updateDuePaid(oldDuePaidDO,duePaidDO))
				{
					msgBox.setLabel("Receipt Updated");
					// The in-memory creditor and the balance change only after the stored update
					// succeeds.
					creditorDO.updateDuePaid(dueDO,duePaidDO);
					Creditor.updateCreditorBalance(creditorDO);
					Reports.getInstance().updateReceipt(oldDuePaidAmount,newDuePaidAmount);
				}
				else
					msgBox.setLabel("Updation Failed");
			}
			catch(Exception e)
			{
				// Validation failures arrive here, for example "Enter Valid Fields Date, Amount".
				msgBox.setLabel(e.getMessage());
			}
			try
			{
				Thread.sleep(500);
			}
			catch(Exception  e){}
			Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
		}
	}

	private void initializeForm()
	{
		// Fills both fields from the receipt being edited.
		DuePaidDO duePaidDO=(DuePaidDO)dueDO.getDuePaidList().elementAt(selectedDuePaid);
		amountField.setString(duePaidDO.getAmount()+"");
		dateField.setDate(duePaidDO.getDate());
	}
	
	//Check for validations and returns DuePaidDO object if valid input...
	private DuePaidDO  validate()
	{
		// Names of bad fields are gathered in buffer, with spacer adding ", " only from the second
		// name onward.
		DuePaidDO duePaidDO=new DuePaidDO();
		StringBuffer buffer=new StringBuffer("");
		String spacer="";
		Date date=dateField.getDate();
		if(date==null)
		{
			buffer.append(spacer+"Date");
			spacer=", ";
		}	
		else
		{
			// A receipt dated before the day the due was taken is rejected.
			if(date.getTime() < dueDO.getDate().getTime() )
			{
				buffer.append(spacer+"Invalid Date");
				spacer=", ";
			}
			else
				duePaidDO.setDate(date);
		}
		
		String amount=amountField.getString();
		if(amount==null || amount.trim().equals(""))
		{
			buffer.append(spacer+"Amount");
			spacer=", ";
		}
		else
		{
			try
			{
				// A text that does not parse, such as a lone minus sign, is reported as Amount.
				duePaidDO.setAmount(Integer.parseInt(amount));
			}
			catch(Exception  e)
			{
				buffer.append(spacer+"Amount");
				spacer=", ";
			}
		}
		
		// Any collected error makes validate throw, so a returned object always has both its date
		// and its amount set.
		if(!buffer.toString().equals(""))
			throw new RuntimeException("Enter Valid Fields " + buffer.toString());
		
		return duePaidDO;
	}
	
}
