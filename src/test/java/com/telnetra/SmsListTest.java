/*
 * Builds creditors whose dues fall at different days, then checks Todays SMS List: Get List keeps
 * only creditors with a balance whose due is past or close, Send texts just the ticked rows, and
 * the sent marks come back when the list is rebuilt the same day. tickOnly clears every row but
 * one, so each send reaches a single creditor.
 */
package com.telnetra;

import static com.telnetra.Shop.*;
import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 17: today's reminders, and the marks of what was sent, kept for the day. */
public class SmsListTest {
	private static void tickOnly(String name) {
		// One flag per row, all false but the named one.
		boolean[] flags = new boolean[((List) current()).size()];
		flags[row(name)] = true;
		tick(flags);
	}

	@Test
	public void sendsTheTickedRemindersAndRemembersThem() throws Exception {
		start();
		addCreditor("OLD DEBT", "9800000051", 700, -30, -16);
		addCreditor("BALA", "9800000052", 200, 0, 3);
		addCreditor("RAVI KUMAR", "9800000053", 300, -10, 0);
		addCreditor("ANITA", "9800000054", 400, 0, 13);
		addCreditor("PAID UP", "9800000055", 100, -10, -2);
		// a due whose creditor's record is gone is left out
		addCreditor("GONE", "9800000056", 500, -10, 0);
		RecordStore creditors = RecordStore.openRecordStore("CREDITSTORE", false);
		// Removes the creditor record just added, leaving its due in the due store.
		creditors.deleteRecord(creditors.getNextRecordID() - 1);
		receipt("PAID UP", 100);
		open("Todays SMS List");
		// Before Get List the list holds a single prompt row.
		assertTrue(text(), text().endsWith("\n[ ] Select Get List\n<Get List><Back>"));
		press("Get List");
		String list = text();
		assertTrue(list, list.startsWith("List for date: " + today(0) + "\n"));
		// Three of six remain: ANITA is due too far off, PAID UP owes nothing, and GONE has no
		// creditor.
		assertEquals(3, ((List) current()).size());
		assertTrue(list, list.contains(". OLD DEBT\nSMS NOT SENT") && list.contains(". BALA\nSMS NOT SENT")
				&& list.contains(". RAVI KUMAR\nSMS NOT SENT"));
		assertFalse(list, list.contains("[ ]"));

		tickOnly("OLD DEBT");
		sms();
		press("Send");
		assertTrue(text(), text().contains(". OLD DEBT\nSMS SENT") && text().contains(". BALA\nSMS NOT SENT"));
		String sent = sms();
		assertTrue(sent, sent.contains("SMS to sms://9800000051:\nDear OLD DEBT,\nYour total outstanding balance is 700/-"
				+ "\r\nYour DueDate is near or expired. Please ignore if already paid.\r\n------\r\nCreditor Alert v1.0 - TelneTra"));
		// BALA was not ticked, so no text went to its mobile.
		assertFalse(sent, sent.contains("9800000052"));

		tickOnly("BALA");
		press("Send");
		assertTrue(text(), text().contains(". BALA\nSMS SENT"));
		assertTrue(sms().contains("SMS to sms://9800000052:\nDear BALA,"));

		press("Back");
		open("Todays SMS List");
		press("Get List");
		list = text();
		assertTrue(list, list.contains("[ ] " + (row("OLD DEBT") + 1) + ". OLD DEBT\nSMS SENT"));
		assertTrue(list, list.contains("[ ] " + (row("BALA") + 1) + ". BALA\nSMS SENT"));
		// On the rebuilt list the sent rows come back unticked and the unsent one ticked.
		assertTrue(list, list.contains("[x] " + (row("RAVI KUMAR") + 1) + ". RAVI KUMAR\nSMS NOT SENT"));
	}
}
