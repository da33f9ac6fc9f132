/*
 * Works the Manage Credit list of one creditor's dues and the due and receipt forms opened from
 * it. secondDue adds a second due so the list has two rows, which is when Delete is offered. The
 * tests check the list's total, that a due cannot drop below what has been paid, that a receipt
 * cannot exceed its due, and that each change shows up in the creditor's balance.
 */
package com.telnetra;

import static com.telnetra.Shop.*;
import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 13 to 16: a creditor's dues under Manage Credit, and the receipts of a due. */
public class CreditsListTest {
	/** Adds a second due of 300 to the creditor and opens the credits list. */
	private static void secondDue(String name) {
		// The Date field is left at its default, so this due is listed as taken today.
		details(name);
		press("Add Credit");
		type("Amount", "300");
		date("DueDate", new Integer(8));
		press("Add");
		// Back leaves the success screen for the details screen, where Manage Credit lives.
		press("Back");
		press("Manage Credit");
	}

	@Test
	public void creditsListViewsAndDeletesDuesButNotTheLast() {
		start();
		addCreditor("HARI", "9800000041", 500, -1, 4);
		secondDue("HARI");
		String list = text();
		// 500 plus 300 gives 800.
		assertTrue(list, list.startsWith("Total Credit Amount Rs. 800/-\n"));
		assertTrue(list, list.contains("." + today(-1) + ", Rs.500/-\n") && list.contains("." + today(0) + ", Rs.300/-\n"));
		assertTrue(list, list.contains("<Delete>"));
		highlight(row("Rs.300/-"));
		press("View");
		// The due view shows a balance of 300 since nothing is paid on it.
		assertTrue(text(), text().contains("Balance: Rs. 300/-\nTaken: " + today(0) + "\nDueDate: " + today(8) + "\nDueAmount: 300/-\n"));
		press("Back");
		highlight(row("Rs.300/-"));
		press("Delete");
		press("Confirm Delete");
		assertTrue(text(), text().contains("Due Deleted"));
		press("Back");
		assertTrue(text(), text().startsWith("Total Credit Amount Rs. 500/-\n"));
		assertFalse(text(), text().contains("Rs.300/-"));
		// With one due left Delete is gone, so the last due cannot be removed here.
		assertFalse(text(), text().contains("<Delete>"));
		open("Manage Creditors");
		assertTrue(text(), text().contains(". HARI\nBALANCE: Rs. 500/-"));
	}

	@Test
	public void updateDueKeepsItAbovePaid() {
		start();
		addCreditor("IQBAL", "9800000042", 500, -1, 4);
		receipt("IQBAL", 200);
		details("IQBAL");
		press("Manage Credit");
		// The only due is row 0; selecting it opens it for update.
		select(0);
		press("Save");
		assertTrue(text(), text().contains("No Changes Made."));
		// 150 is below the 200 already paid.
		type("Amount", "150");
		press("Save");
		assertTrue(text(), text().contains("Invalid Amount. Deficit with amount paid"));
		// 800 is accepted; the list then shows 800 less 200 paid, 600, while details show the full
		// 800.
		type("Amount", "800");
		date("DueDate", new Integer(6));
		date("* Date", null);
		press("Save");
		assertTrue(text(), text().contains("Enter Required Fields Date\n"));
		// Putting back the original taken date keeps the list row matching today(-1).
		date("* Date", new Integer(-1));
		press("Save");
		assertTrue(text(), text().contains("Updated"));
		press("Back");
		assertTrue(text(), text().contains("." + today(-1) + ", Rs.600/-"));
		details("IQBAL");
		assertTrue(text(), text().contains("DueDate: " + today(6) + "\nDueAmount: Rs.800/-"));
		open("Manage Creditors");
		assertTrue(text(), text().contains(". IQBAL\nBALANCE: Rs. 600/-"));
	}

	@Test
	public void editReceiptStaysWithinTheDue() {
		start();
		addCreditor("JOSEPH", "9800000043", 500, -1, 4);
		receipt("JOSEPH", 200);
		details("JOSEPH");
		press("Manage Credit");
		select(0);
		// The due form lists its receipts as a choice group with the first one chosen.
		assertTrue(text(), text().contains("Dues Paid\n(o) " + today(0) + ", Rs.200/-"));
		press("Edit Receipt");
		press("Save");
		assertTrue(text(), text().contains("No Changes Made"));
		// 600 is more than the 500 due.
		type("Amount", "600");
		press("Save");
		assertTrue(text(), text().contains("Excess Amount Entered."));
		// 350 fits, leaving a balance of 500 less 350, 150.
		type("Amount", "350");
		press("Save");
		assertTrue(text(), text().contains("Receipt Updated"));
		press("Back");
		assertTrue(text(), text().contains("Dues Paid\n(o) " + today(0) + ", Rs.350/-"));
		open("Manage Creditors");
		assertTrue(text(), text().contains(". JOSEPH\nBALANCE: Rs. 150/-"));
	}

	@Test
	public void deleteReceiptRaisesTheBalanceAgain() {
		start();
		addCreditor("KANNAN", "9800000044", 500, -1, 4);
		receipt("KANNAN", 200);
		details("KANNAN");
		press("Manage Credit");
		select(0);
		press("Delete Receipt");
		// The confirm screen shows the receipt's date and amount before deleting.
		assertTrue(text(), text().contains("Date: " + today(0) + "\nAmount : 200\n"));
		press("Delete");
		assertTrue(text(), text().contains("Receipt Deleted"));
		press("Back");
		// With no receipts left, Edit Receipt is not offered.
		assertFalse(text(), text().contains("Edit Receipt"));
		details("KANNAN");
		assertTrue(text(), text().contains("<<<<<No Receipts>>>>>"));
		open("Manage Creditors");
		assertTrue(text(), text().contains(". KANNAN\nBALANCE: Rs. 500/-"));
	}
}
