/*
 * Drives a creditor's details screen through the Shop and Phone helpers: each test starts the
 * MIDlet, creates a creditor with addCreditor, opens it with details, then presses commands and
 * checks the rendered text() and the captured sms() output. A credit raises the balance, a receipt
 * lowers it against the due it is paid on, and the Manage Creditors list is checked to show the
 * same figure.
 */
package com.telnetra;

import static com.telnetra.Shop.*;
import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import java.io.IOException;

import javax.microedition.io.Connection;

import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

import sms.SMSNetwork;

/** Jobs 9 to 12: a creditor's details, and adding a credit, a receipt and account info from them. */
public class CreditTest {
	@Test
	public void detailsShowFieldsBalanceAndDues() {
		start();
		// Dates are day offsets from today: taken two days ago and due in five, hence today(-2)
		// and today(5) below.
		addCreditor("SURESH", "9800000031", 600, -2, 5);
		details("SURESH");
		String details = text();
		assertTrue(details, details.contains("Name: SURESH\nAddress: 4 BAZAAR STREET\nCity: MADURAI\nMobile1: 9800000031\n"
				+ "Balance: Rs. 600/-\n"));
		// With one due and no receipts, the due amount equals the opening balance of 600.
		assertTrue(details, details.contains("1. Due: Rs.600/-\nTaken: " + today(-2) + "\nDueDate: " + today(5)
				+ "\nDueAmount: Rs.600/-\n"));
		assertTrue(details, details.contains("<<<<<No Receipts>>>>>"));
		// Command labels are appended last and in order by text(), so endsWith checks both which
		// commands appear and their order.
		assertTrue(details, details.endsWith("<Add Credit><Manage Credit><Receipt><Send Account Info><Ok>"));
	}

	@Test
	public void addCreditRaisesTheBalanceAndTexts() {
		start();
		addCreditor("NAVEEN", "9800000032", 600, 0, 5);
		details("NAVEEN");
		press("Add Credit");
		// Pressing Add on the untouched form lists the empty required fields instead of saving.
		press("Add");
		assertTrue(text(), text().contains("Enter Required Fields Amount, DueDate"));
		type("Amount", "250");
		date("DueDate", new Integer(-1));
		press("Add");
		// A due date of yesterday is refused once an amount is given.
		assertTrue(text(), text().contains("Enter Required Fields Invalid DueDate"));
		date("* Date", null);
		press("Add");
		// The trailing newline keeps this from matching the "DueDate" message.
		assertTrue(text(), text().contains("Enter Required Fields Date\n"));
		date("* Date", new Integer(0));
		date("DueDate", new Integer(7));
		// Drains earlier output so the next sms() holds only this credit's notice.
		sms();
		press("Add");
		assertTrue(text(), text().contains("Credit Added Successfully"));
		assertTrue(text(), text().endsWith("<Add More><Back>"));
		assertTrue(sms().contains("SMS to sms://9800000032:\nAmount of Rs. 250/- has been Credited to your account on "
				+ today(0) + "\r\nYour DueDate is on: " + today(7)));
		press("Back");
		// 600 opening plus the 250 credit gives 850.
		assertTrue(text(), text().contains("Balance: Rs. 850/-"));
		assertTrue(text(), text().contains("Due: Rs.250/-\nTaken: " + today(0) + "\nDueDate: " + today(7)));
		open("Manage Creditors");
		assertTrue(text(), text().contains(". NAVEEN\nBALANCE: Rs. 850/-"));
	}

	@Test
	public void receiptIsCheckedAgainstTheDueAndLowersTheBalance() {
		start();
		addCreditor("PRIYA", "9800000033", 600, -3, 5);
		details("PRIYA");
		press("Receipt");
		// The receipt form preselects the only open due and fills in what is still owed on it.
		assertTrue(text(), text().contains("Select From List\n(o) " + today(-3) + ", Rs.600/-\n* Date: " + today(0)
				+ "\n* Amount: 600\n"));
		// 700 is more than the 600 outstanding, so it is refused.
		type("Amount", "700");
		press("Confirm");
		assertTrue(text(), text().contains("Enter Valid Fields Exceeded Amount"));
		type("Amount", "200");
		// A receipt dated before the due was taken (-4 against -3) is refused.
		date("* Date", new Integer(-4));
		press("Confirm");
		assertTrue(text(), text().contains("Enter Valid Fields Invalid Date"));
		date("* Date", new Integer(0));
		sms();
		press("Confirm");
		assertTrue(text(), text().contains("Receipt Added"));
		assertTrue(sms().contains("SMS to sms://9800000033:\nPayment of Rs. 200/- has been debited to your account on "
				+ today(0) + "\r\nYour Outstanding Balance is: 400"));
		// After paying 200 the form offers the remaining 400 on the same due.
		assertTrue(text(), text().contains("* Amount: 400\n"));
		// Paying the 400 settles the due, so there is none left to pick.
		press("Confirm");
		assertTrue(text(), text().contains("\nNo Dues Left"));
		press("Back");
		assertTrue(text(), text().contains("Balance: Rs. 0/-"));
		// With a zero balance the Receipt command is no longer offered.
		assertFalse(text(), text().contains("<Receipt>"));
		open("Manage Creditors");
		assertTrue(text(), text().contains(". PRIYA\nBALANCE: Rs. 0/-"));
	}

	@Test
	public void sendAccountInfoTextsTheOpenDues() {
		start();
		addCreditor("FARHAN", "9800000034", 900, -1, 5);
		// Paying 300 of 900 makes the account info show Paid Rs. 300 and To Pay Rs. 600.
		receipt("FARHAN", 300);
		details("FARHAN");
		sms();
		press("Send Account Info");
		assertTrue(text(), text().startsWith("SMS Sent\n"));
		assertTrue(sms().contains("SMS to sms://9800000034:\nTotal Balance: Rs. 600/-\r\n--------\r\nSl No: 1\r\nDate: " + today(-1)
				+ "\r\nDueDate: " + today(5) + "\r\nDue: Rs. 900/-\r\nPaid: Rs. 300/-\r\n--------\r\nTo Pay: Rs. 600/-\r\n"
				+ "--------\nCreditor Alert v1.0 - TelneTra"));
		details("FARHAN");
		// a network that takes no message, for this one send
		ImplFactory.registerGCF("sms", new ConnectorAdapter() {
			public Connection open(String name, int mode, boolean timeouts) throws IOException {
				throw new IOException("no network");
			}
		});
		try {
			press("Send Account Info");
		} finally {
			// Runs even if press throws, re-registering the SMSNetwork implementation so later
			// tests can send again.
			new SMSNetwork().registerImplementation(null);
		}
		// The failed send is reported on screen rather than thrown out of press.
		assertTrue(text(), text().startsWith("SMS Not Sent\n"));
	}
}
