/*
 * Shows the date and amount of one receipt paid against a due, and lets the user delete it or go
 * back to the due's update form. A delete goes through Due.deleteDuePaid first. Only on success is
 * the receipt dropped from the creditor's in-memory data, the form cleared down to a message, the
 * creditor balance recomputed and the reports reduced by the receipt's amount. selectedDuePaid
 * indexes dueDO's receipt list.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.Creditor;
import com.telnetra.business.Due;
import com.telnetra.business.Reports;
import com.telnetra.dataobject.CreditorDO;
import com.telnetra.dataobject.DueDO;
import com.telnetra.dataobject.DuePaidDO;
import com.telnetra.util.Utility;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class DeleteReceiptForm extends Form implements CommandListener {

	private Command myBack = null; // returns to UpdateDueForm

	private Command confirm = null; // Delete Receipt

	private UpdateDueForm parentForm = null;

	private MIDlet parentMidlet = null;

	private CreditorDO creditorDO = null;

	private DueDO dueDO = null;

	private int selectedDuePaid = 0;

	private StringItem msgBox = null;

	/**
	 * Constructor 
	 */

	public DeleteReceiptForm(CreditorDO creditorDO, DueDO dueDO,
			UpdateDueForm parentForm, MIDlet parentMidlet, int selectedDuePaid) {
		super("Delete Receipt Form");

		this.myBack = new Command("Back", Command.BACK, 2);
		this.confirm = new Command("Delete", Command.SCREEN, 1);
		this.parentForm = parentForm;
		this.parentMidlet = parentMidlet;
		this.selectedDuePaid = selectedDuePaid;
		this.creditorDO = creditorDO;
		this.dueDO = dueDO;
		this.msgBox = new StringItem("", "");
		// msgBox is appended before the details, so status text appears at the top of the form.
		this.append(msgBox);
		addCommand(myBack);
		addCommand(confirm);
		this.setCommandListener(this);
		this.setTicker(new Ticker("Delete Receipt "
				+ " - Northwind Apps"));
		initializeForm();
	}

	/**
	 * Handles back and delete receipt commands.
	 */

	public void commandAction(Command c, Displayable d) {
		if (c == myBack) {
			// Asks the parent form to redraw its due before it becomes the current screen again.
			parentForm.displayDue();
			Display.getDisplay(parentMidlet).setCurrent(parentForm);
		} else if (c == confirm) {
			try {
				DuePaidDO dpdo = (DuePaidDO) dueDO.getDuePaidList().elementAt(
						selectedDuePaid);
				// On failure the receipt and the Delete command both stay, so the user can try
				// again.
				if (Due.deleteDuePaid(dpdo)) {
					removeCommand(confirm) ;
					creditorDO.deleteDuePaid(dueDO,dpdo) ;
					// All items, msgBox included, are removed from last to first; msgBox is then
					// re-added as the only item.
					for (int i = size() - 1; i >= 0; i--)
						delete(i);
					msgBox.setLabel("Receipt Deleted");
					append(msgBox);
					Creditor.updateCreditorBalance(creditorDO) ;
					Reports.getInstance().deleteReceipt(dpdo.getAmount());
				} else {
					msgBox.setLabel("Deletion Failed");
				}
			} catch (Exception e) {
				// Any exception, such as an index outside the receipt list, becomes the message
				// label instead of leaving the handler.
				msgBox.setLabel(e.getMessage());
			}

			try {
				// The success, failure and error paths all pause half a second, then move focus to
				// the message.
				Thread.sleep(500);
			} catch (Exception e) {
			}
			Display.getDisplay(parentMidlet).setCurrentItem(
					msgBox);
		}
	}

	/**
	 * Initialize the form.
	 */

	private void initializeForm() {
		// Reads the receipt by index; an index outside the list makes elementAt throw from the
		// constructor.
		DuePaidDO dpdo = (DuePaidDO) dueDO.getDuePaidList().elementAt(
				selectedDuePaid);
		append(new StringItem("Date: ", Utility.dateToString(dpdo.getDate()))) ;
		append(new StringItem("Amount : ","" + dpdo.getAmount()));
	}
}
