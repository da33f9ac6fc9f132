package com.telnetra;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.assertTrue;

import com.telnetra.midlets.MobCreditorAlertMidlet;
import com.telnetra.util.Utility;

import org.microemu.MIDletBridge;

/**
 * Test helper: the shop's everyday steps, worked through the MIDlet's screens; each one ends on
 * the screen it leads to.
 */
class Shop {
	/** Back to the menu, as every Back that leaves a first-level screen does. */
	static void menu() {
		((MobCreditorAlertMidlet) MIDletBridge.getCurrentMIDlet()).setDefault();
	}

	static void open(String menuRow) {
		menu();
		select(row(menuRow));
	}

	/** Adds a creditor whose first due was taken dateDays and falls due dueDays from today. */
	static void addCreditor(String name, String mobile, int amount, int dateDays, int dueDays) {
		open("Manage Creditors");
		press("Add");
		type("Name", name);
		type("Address", "4 Bazaar Street");
		type("City", "Madurai");
		type("Mobile1", mobile);
		date("* Date", new Integer(dateDays));
		type("Amount", "" + amount);
		date("DueDate", new Integer(dueDays));
		press("Add");
		assertTrue(text(), text().contains("Creditor Added Successfully"));
	}

	/** Finds the creditor by name under Manage Credits and opens its details. */
	static void details(String name) {
		open("Manage Credits");
		type("Search By Name", name);
		press("Search By Name");
		select(row(name + "\n"));
	}

	/** Records a receipt against the creditor's first open due. */
	static void receipt(String name, int amount) {
		details(name);
		press("Receipt");
		type("Amount", "" + amount);
		press("Confirm");
		assertTrue(text(), text().contains("Receipt Added"));
	}

	static String today(int days) {
		return Utility.dateToString(day(days));
	}
}
