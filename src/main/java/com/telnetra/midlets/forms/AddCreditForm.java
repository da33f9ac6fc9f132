/*
 * Records a credit against one creditor. validate turns the date, amount and due date fields into
 * a DueDO, or throws a message naming the bad fields, and the Add command stores the result
 * through Due.addDue. After a successful store, the creditor's dues and balance and the credit
 * report are updated, the fields are reset, and an SMS is attempted to the creditor's first mobile
 * number. Back redisplays the creditor's details on the parent form.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.Creditor;
import com.telnetra.business.Due;
import com.telnetra.business.Reports;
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
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

/**
 * AddCreditForm shows a Form to the user for adding Credit(Due) to the selected creditor
 */
public class AddCreditForm extends Form implements CommandListener {

	private Command myBack = null;

	private Command addCredit = null;

	private CreditorDO creditorDO = null;

	private CreditorDetailForm parentForm = null;

	private MIDlet parentMidlet = null;

	private DateField dateField = null;

	private TextField amountField = null;

	private DateField dueDateField = null;
	
	private StringItem msgBox = null;


	
	public AddCreditForm(CreditorDO creditorDO,
			CreditorDetailForm parentForm, MIDlet parentMidlet) {
		super("Add Credit Form");
		// A null creditor is replaced by an empty one, so the ticker and later getters have an
		// object to read.
		if (creditorDO == null) {
			creditorDO = new CreditorDO();
		}
		this.creditorDO = creditorDO;
		this.parentForm = parentForm;
		this.parentMidlet = parentMidlet;

		dateField = new DateField("* Date: ", DateField.DATE);

		// Allows up to six digits, so the largest amount is 999999.
		amountField = new TextField("* Amount: ", "", 6, TextField.NUMERIC);

		dueDateField = new DateField("* DueDate: ", DateField.DATE);

		msgBox = new StringItem("","");

		dateField.setDate(new Date(System.currentTimeMillis()));
		
		myBack = new Command("Back", Command.BACK, 2);

		addCredit = new Command("Add", Command.SCREEN, 1);

		append(msgBox);
		append(dateField);
		append(amountField);
		append(dueDateField);

		addCommand(myBack);
		addCommand(addCredit);

		setCommandListener(this);
		setTicker(new Ticker("Add Credit for " + creditorDO.getName()
				+ " - Northwind Works"));
	}

	/* Detects which Screen's Command was Invoked and takes necessary action */
	public void commandAction(Command c, Displayable s) {
		if (c == myBack) {
			// The parent redraws the creditor, including any dues added here, before it is shown
			// again.
			parentForm.displayCreditorDetails(creditorDO);
			Display.getDisplay(parentMidlet).setCurrent(parentForm);
		} else if (c == addCredit) {

			try {
				msgBox.setLabel("");
				DueDO dueDO = validate();
				// The command is removed while storing and added back at the end of the try: the
				// original command on failure, or the new Add More command on success.
				removeCommand(addCredit);
				if (Due.addDue(dueDO)) {
					msgBox.setLabel("Credit Added Successfully");
					creditorDO.addDue(dueDO);
					// The due is added to the in-memory creditor first, so the balance update can
					// take it into account.
					Creditor.updateCreditorBalance(creditorDO);
					Reports.getInstance().addCredit(dueDO.getAmount());

					dateField.setDate(new Date());

					dueDateField.setDate(null);

					amountField.setString("");

					// A failed SMS does not undo the stored credit or the balance update.
					try {
						Utility.sendSMS(creditorDO.getMobile1(),
								Utility.getCreditAddedSMSContent(dueDO),
								parentMidlet, this);
					} catch (Exception pEx) {
					}
					
					removeCommand(addCredit);
					addCredit = null;
					// commandAction compares against this field, so Add More runs the same add
					// path.
					addCredit = new Command("Add More", Command.SCREEN, 1);
					Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
				} else {
					msgBox.setLabel("Adding Credit Falied.");
					try{
						Thread.sleep(500);
					}catch (Exception ex) {
					}
					Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
				}
				
				addCommand(addCredit);

			} catch (Exception ex) {
				// The message lists the bad fields. A validation failure throws before
				// removeCommand, so Add stays on the form.
				msgBox.setLabel(ex.getMessage());
				try{
					Thread.sleep(500);
				}catch (Exception ex2) {
				}
				Display.getDisplay(parentMidlet).setCurrentItem(msgBox);

			}
		}
	}

	private DueDO validate() {
		DueDO dueDO = new DueDO();

		// Field names are appended with a comma separator after the first one. For example, an
		// empty amount and no due date give Enter Required Fields Amount, DueDate.
		StringBuffer str = new StringBuffer("");
		String concatStr = "";

		Date date = dateField.getDate();
		if (date == null) {
			str.append(concatStr + "Date");
			concatStr = ", ";
		} else {
			dueDO.setDate(date);
		}

		String amountStr = amountField.getString();
		if ((amountStr == null) || (amountStr.trim().equals(""))) {
			str.append(concatStr + "Amount");
			concatStr = ", ";
		} else {
			try {
				// Text that does not parse is reported under Amount, the same as an empty field.
				dueDO.setAmount(Integer.parseInt(amountStr));
			} catch (Exception ex) {
				str.append(concatStr + "Amount");
				concatStr = ", ";
			}
		}

		Date dueDate = dueDateField.getDate();
		if (dueDate == null) {
			str.append(concatStr + "DueDate");
			concatStr = ", ";
		} else {
			// The due date must be strictly later than the date, so a due date on the same day is
			// rejected. A missing date is already reported above.
			if (dueDO.getDate() == null || dueDate.getTime() > dueDO.getDate().getTime()) {
				dueDO.setDueDate(dueDate);
			} else {
				str.append(concatStr + "Invalid DueDate");
				concatStr = ", ";
			}
		}

		if (!str.toString().equals("")) {
			throw new RuntimeException("Enter Required Fields " + str.toString());
		} else {
			// The creditor id is set only when every field passed validation.
			dueDO.setCreditorId(creditorDO.getId());
		}
		return dueDO;
	}

}
