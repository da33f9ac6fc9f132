/*
 * Works the Manage Creditors add, modify and delete forms, checking the messages each shows for
 * missing or invalid fields. Names and cities typed in mixed case come back upper-cased in the
 * list, the form and the SMS. The delete test also opens the record stores directly, to count what
 * a delete removes and to remove a record behind the screen's back.
 */
package com.telnetra;

import static com.telnetra.Shop.*;
import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Jobs 5, 6 and 7: adding, modifying and deleting a creditor under Manage Creditors. */
public class CreditorFormsTest {
	@Test
	public void addCreditorStoresItAndTextsMobile1() {
		start();
		open("Manage Creditors");
		press("Add");
		type("Name", "Ravi Kumar");
		type("Address", "12 Temple Road");
		type("City", "Salem");
		type("Mobile1", "9800000002");
		type("Amount", "500");
		date("DueDate", new Integer(10));
		sms();
		press("Add");
		assertTrue(text(), text().contains("Creditor Added Successfully"));
		assertTrue(text(), text().endsWith("<Add New><Back>"));
		// The name typed as "Ravi Kumar" appears upper-cased in the text.
		assertTrue(sms().contains("SMS to sms://9800000002:\nDear RAVI KUMAR,\r\nYour Account Has Been Created with Amount of Rs. 500/- On "
				+ today(0) + "\r\nDueDate: " + today(10)));
		press("Back");
		assertTrue(text(), text().contains(". RAVI KUMAR\nBALANCE: Rs. 500/-"));
	}

	@Test
	public void addCreditorListsWhatIsMissing() {
		start();
		open("Manage Creditors");
		press("Add");
		press("Add");
		// With nothing filled in, all six required fields are named in form order.
		assertTrue(text(), text().contains("Enter Required Fields Name, Address, City, Mobile1, Amount, DueDate"));
		type("Name", "Lata");
		type("Address", "2 Mill Lane");
		type("City", "Erode");
		type("Mobile1", "9800000003");
		type("Amount", "300");
		// A due date of today is refused, so the creditor is never saved, which the Back below
		// confirms.
		date("DueDate", new Integer(0));
		press("Add");
		assertTrue(text(), text().contains("Enter Required Fields Invalid DueDate"));
		press("Back");
		assertFalse(text(), text().contains("LATA"));
	}

	@Test
	public void modifyCreditorSavesTheNewFields() {
		start();
		addCreditor("MEENA", "9800000004", 400, 0, 5);
		open("Manage Creditors");
		// Selecting a row opens the modify form; saving it untouched changes nothing.
		select(row("MEENA"));
		press("Save");
		assertTrue(text(), text().contains("No Changes Made."));
		type("Name", "");
		// A lone space counts as missing, just as an empty field does.
		type("City", " ");
		press("Save");
		assertTrue(text(), text().contains("Enter Required Fields Name, City"));
		type("Name", "Meena Devi");
		type("City", "Trichy");
		press("Save");
		assertTrue(text(), text().contains("Creditor Updated"));
		press("Back");
		select(row("MEENA DEVI"));
		// The new city is stored upper-cased.
		assertTrue(text(), text().contains("* City: TRICHY"));
	}

	@Test
	public void deleteCreditorRemovesItsDuesAndReceipts() throws Exception {
		start();
		addCreditor("GOPAL", "9800000005", 700, 0, 5);
		receipt("GOPAL", 200);
		// Counts are taken once the due and receipt exist, so the checks below show exactly one of
		// each removed.
		int dues = RecordStore.openRecordStore("DUESTORE", false).getNumRecords();
		int receipts = RecordStore.openRecordStore("DUESPAIDSTORE", false).getNumRecords();
		open("Manage Creditors");
		// highlight only moves the selection; Delete acts on the highlighted row without opening
		// it.
		highlight(row("GOPAL"));
		press("Delete");
		String shown = text();
		assertTrue(shown, shown.contains("Name: GOPAL\n"));
		// The preview balance is 700 less the 200 receipt.
		assertTrue(shown, shown.contains("Balance: Rs. 500/-\n"));
		assertTrue(shown, shown.contains("DueAmount: Rs.700/-\n"));
		assertTrue(shown, shown.contains("Receipt :1\nDate: " + today(0) + "\nAmount: Rs.200/-\n"));
		press("Confirm Delete");
		assertTrue(text(), text().contains("Creditor Deleted"));
		assertEquals(dues - 1, RecordStore.openRecordStore("DUESTORE", false).getNumRecords());
		assertEquals(receipts - 1, RecordStore.openRecordStore("DUESPAIDSTORE", false).getNumRecords());
		press("Ok");
		// Ok goes back to the creditor list.
		assertTrue(current() instanceof List);
		assertFalse(text(), text().contains("GOPAL"));

		// the creditor is gone from the store before the delete is confirmed
		addCreditor("RANI", "9800000006", 300, 0, 5);
		open("Manage Creditors");
		highlight(row("RANI"));
		press("Delete");
		RecordStore creditors = RecordStore.openRecordStore("CREDITSTORE", false);
		// The next record ID less one is the record added last, the creditor just highlighted.
		creditors.deleteRecord(creditors.getNextRecordID() - 1);
		press("Confirm Delete");
		assertTrue(text(), text().contains("Failed Deleting"));
		// A failed delete keeps the confirm screen and its commands, so it can be retried or left.
		assertTrue(text(), text().endsWith("<Confirm Delete><Back>"));
	}
}
