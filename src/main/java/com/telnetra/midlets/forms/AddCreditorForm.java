/*
 * Collects a new creditor's contact details and first credit on a form, turns them into a
 * CreditorDO holding one DueDO, and saves it through Creditor.addCreditor. After a successful save
 * it sends an SMS to the first mobile number, records the balance with Reports, clears the fields
 * for the next entry and relabels the add command "Add New". A failed save or invalid input leaves
 * the fields as they are and shows a message in the top StringItem. Back refreshes a
 * ManageCreditorForm parent before returning to the parent list.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.Creditor;
import com.telnetra.business.Reports;
import com.telnetra.constants.MidletConstants;
import com.telnetra.dataobject.CreditorDO;
import com.telnetra.dataobject.DueDO;
import com.telnetra.util.Utility;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class AddCreditorForm extends Form implements CommandListener{
	
//	Commands
	private Command myBack = null;
	/**
	 * After a successful save this is replaced by an "Add New" command, and commandAction compares
	 * commands by identity, so this field must always refer to the add command currently on the
	 * form.
	 */
	private Command addCreditor = null;
	
	private MIDlet parentMidlet = null;
	/**
	 * Screen shown on Back; it is refreshed first only when it is a ManageCreditorForm.
	 */
	private List parentList = null;
	
//	Data Items
	private StringItem msgBox = null;
	private TextField nameTextField = null;
	private TextField addressTextField = null;
	private TextField cityTextField = null;
	private TextField mobile1TextField = null;
	private TextField mobile2TextField = null;
	
	private DateField dateField = null;
	private TextField amountField = null;
	private DateField dueDateField = null;
	
	public AddCreditorForm(String title,
			MIDlet parentMidlet,
			List parentList){
		super(title);
		
		this.parentMidlet = parentMidlet;
		this.parentList = parentList;
		
//		Initialize Commands
		addCreditor = new Command("Add", Command.SCREEN, 1);
		myBack = new Command("Back", Command.BACK, 2);
		
//		Initialize Items
		msgBox = new StringItem("", "");
		nameTextField = new TextField("* Name: ", "",
				MidletConstants.MAX_NAME_LENGTH, TextField.ANY); 
		addressTextField = new TextField("* Address: ", "", 
				MidletConstants.MAX_ADD_LENGTH, TextField.ANY); 
		cityTextField = new TextField("* City: ", "",
				MidletConstants.MAX_CITY_LENGTH, TextField.ANY); 
		mobile1TextField = new TextField("* Mobile1: ",
				"", MidletConstants.MAX_MOBILE, TextField.PHONENUMBER);
		mobile2TextField = new TextField("Mobile2: ",
				"", MidletConstants.MAX_MOBILE, TextField.PHONENUMBER);
		dateField = new DateField("* Date: ", DateField.DATE);
		// Numeric input of at most six characters keeps the amount within 999999 in magnitude,
		// well inside the int range that Integer.parseInt in validate needs.
		amountField = new TextField("* Amount: ", "", 6, TextField.NUMERIC);
		dueDateField = new DateField("* DueDate: ", DateField.DATE);
		
		// The taken date defaults to today, while the due date starts empty, so the user must pick
		// a due date that validate accepts.
		dateField.setDate(new Date(System.currentTimeMillis()));
		
//		Add the items to the form	
		append(msgBox);
		append(nameTextField);
		append(addressTextField);
		append(cityTextField);
		append(mobile1TextField);
		append(mobile2TextField);
		append(dateField);
		append(amountField);
		append(dueDateField);
		
//		Add commands to the form
		addCommand(addCreditor);
		addCommand(myBack);
		
//		set other properties
		setTicker(new Ticker("Add New Creditor - Northwind Apps"));
		setCommandListener(this);
	}
	
	public void commandAction(Command command, Displayable displayable) {
		
		if(command == myBack){
			if(parentList instanceof ManageCreditorForm){
				((ManageCreditorForm)parentList).update();
			}
			Display.getDisplay(parentMidlet).setCurrent(parentList);
		}
		else if (command == addCreditor){
			try{
				// validate throws a RuntimeException that lists every missing field, and
				// Integer.parseInt can throw on bad input; both are caught below and their message
				// becomes the msgBox label, before any command is removed.
				CreditorDO addCreditor = validate();
				// Removing the add command while the save runs keeps a second press from adding
				// the same creditor twice; it is added back afterwards, either unchanged after a
				// failure or as the new "Add New" command after a success.
				removeCommand(this.addCreditor);
				
				if(Creditor.addCreditor(addCreditor)){
					try {
						// If sending the SMS throws, the error is swallowed and the success label
						// is skipped, but the creditor is still counted in Reports and the form is
						// still cleared.
						Utility.sendSMS(addCreditor.getMobile1(),
								Utility.getCreditorAddSMSContent(addCreditor), parentMidlet, this);
						msgBox.setLabel("Creditor Added Successfully");
						Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
					}
					catch(Exception e){
						
					}
					// The balance comes from the single due, which was set from the amount field.
					Reports.getInstance().creditorAdded(addCreditor.getBalance());
					
					this.nameTextField.setString("");
			    	this.addressTextField.setString("");
			    	this.cityTextField.setString("");
			    	this.mobile1TextField.setString("");
			    	this.mobile2TextField.setString("");
			    	this.dateField.setDate(new Date(System.currentTimeMillis()));
			    	this.amountField.setString("");
			    	// A null due date makes validate report DueDate again until the user picks a
			    	// new one.
			    	this.dueDateField.setDate(null);
			    	this.addCreditor = new Command("Add New", Command.SCREEN, 1);
				}
				else{
					msgBox.setLabel("Error Adding Creditor");
					Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
				}
				addCommand(this.addCreditor);
			}
			catch(Exception e){
				msgBox.setLabel(e.getMessage());
			}
		}
	}
	
	/**
	 * Checks the fields in form order and appends the name of each missing one; the separator is
	 * empty for the first and ", " after it. For example, an empty Name and City give "Enter
	 * Required Fields Name, City". Mobile2 is optional and is stored as "" when left blank.
	 */
	private CreditorDO validate(){
		
		CreditorDO creditor = new CreditorDO();
		StringBuffer errorMsg = new StringBuffer("");
		String separator = "";
		
		String temp = this.nameTextField.getString();
		if(temp == null || temp.trim().equals("")){
			errorMsg.append(separator + "Name");
			separator = ", ";
		}
		else{
			creditor.setName(temp);
		}
		temp = null;
		
		temp = this.addressTextField.getString();
		if(temp == null || temp.trim().equals("")){
			errorMsg.append(separator + "Address");
			separator = ", ";
		}
		else{
			creditor.setAddress(temp);
		}
		temp = null;
		
		temp = this.cityTextField.getString();
		if(temp == null || temp.trim().equals("")){
			errorMsg.append(separator + "City");
			separator = ", ";
		}
		else{
			creditor.setCity(temp);
		}
		temp = null;
		
		temp = this.mobile1TextField.getString();
		if(temp == null || temp.trim().equals("")){
			errorMsg.append(separator + "Mobile1");
			separator = ", ";
		}
		else{
			creditor.setMobile1(temp);
		}
		temp = null;
		
		temp = this.mobile2TextField.getString();
		if(temp == null || temp.trim().equals("")){
			temp = "";
		}
		creditor.setMobile2(temp);
		temp = null;
		
		// The due holds the taken date, the amount and the due date, and it is attached to the
		// creditor only when every check passes.
		DueDO due = new DueDO();
		Date date = this.dateField.getDate();
		if(date == null){	
			errorMsg.append(separator + "Date");
			separator = ", ";
		}
		else{
			due.setDate(date);
		}
		
		temp = this.amountField.getString();
		if(temp == null || temp.trim().equals("")){
			errorMsg.append(separator + "Amount");
			separator = ", ";
		}
		else{
			due.setAmount(Integer.parseInt(temp));
		}
		temp = null;
		
		date = this.dueDateField.getDate();
		if(date == null){
			errorMsg.append(separator + "DueDate");
			separator = ", ";
		}
		else if(due.getDate() == null || date.getTime() > due.getDate().getTime()){
			// a missing Date is already reported above
			due.setDueDate(date);
		}
		else{
			// The due date must be strictly later than the taken date, so choosing the same date
			// for both fails the > comparison and is reported here.
			errorMsg.append(separator + "Invalid DueDate");
			separator = ", ";
		}
		date = null;
		
		// Any missing or invalid field stops the method before addDue, so a partly filled creditor
		// is never returned.
		if(!errorMsg.toString().equals("")){
			throw new RuntimeException("Enter Required Fields " + errorMsg.toString());
		}
		
		creditor.addDue(due);
		return creditor;
	}
	
}
