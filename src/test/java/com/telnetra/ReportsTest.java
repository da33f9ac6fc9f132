package com.telnetra;

import static com.telnetra.Shop.*;
import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 18: the Reports totals, and how each kind of change moves them. */
public class ReportsTest {
	private static void assertReports(int creditors, int given, int received) {
		open("Reports");
		String reports = text();
		assertTrue(reports, reports.contains("Summary Report \nTotal Creditors: " + creditors + "\nGiven: Rs. " + given
				+ "/-\nRecieved: Rs. " + received + "/-\nReceivable: Rs. " + (given - received) + "/-\n"));
		press("Back");
	}

	/** Opens the creditor's due taken that many days from today in the credits list for update. */
	private static void updateDue(String name, int days) {
		details(name);
		press("Manage Credit");
		select(row("." + today(days) + ", "));
	}

	@Test
	public void totalsFollowEveryChange() {
		start();
		assertReports(0, 0, 0);
		addCreditor("KAVYA", "9800000061", 1000, -1, 5);
		assertReports(1, 1000, 0);

		details("KAVYA");
		press("Add Credit");
		type("Amount", "500");
		date("DueDate", new Integer(9));
		press("Add");
		assertReports(1, 1500, 0);

		// the newer due is the first open one
		receipt("KAVYA", 300);
		assertReports(1, 1500, 300);

		updateDue("KAVYA", -1);
		type("Amount", "900");
		press("Save");
		assertReports(1, 1400, 300);

		updateDue("KAVYA", 0);
		press("Edit Receipt");
		type("Amount", "200");
		press("Save");
		assertReports(1, 1400, 200);

		updateDue("KAVYA", 0);
		press("Delete Receipt");
		press("Delete");
		assertReports(1, 1400, 0);

		details("KAVYA");
		press("Manage Credit");
		highlight(row("." + today(0) + ", "));
		press("Delete");
		press("Confirm Delete");
		assertReports(1, 900, 0);

		receipt("KAVYA", 100);
		assertReports(1, 900, 100);
		open("Manage Creditors");
		highlight(row("KAVYA"));
		press("Delete");
		press("Confirm Delete");
		assertReports(0, 0, 0);
	}
}
