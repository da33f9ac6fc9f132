/*
 * Checks the Manage Credits search screen: an empty store shows only a message and Back, and with
 * three creditors it shows their count and three search commands. Name search trims and ignores
 * case, so " rA" finds the two names starting with RA. Date search matches the due date itself,
 * finding the two due in five days but not the one due in nine.
 */
package com.telnetra;

import static com.telnetra.Shop.*;
import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 8: Manage Credits finds creditors by name prefix or due date, or lists them all. */
public class FindCreditorsTest {
	@Test
	public void findsByNameAndByDueDate() {
		start();
		open("Manage Credits");
		assertTrue(text(), text().endsWith("No Creditors Found\n<Back>"));
		addCreditor("RAVI KUMAR", "9800000021", 100, 0, 5);
		addCreditor("RAJA", "9800000022", 200, 0, 9);
		addCreditor("ANITA", "9800000023", 300, 0, 5);
		open("Manage Credits");
		assertTrue(text(), text().contains("Total No. Of Creditors: 3"));
		assertTrue(text(), text().endsWith("<View All><Search By Name><Search By Date><Back>"));

		press("Search By Name");
		// Searching with the field blank asks for text instead of searching.
		assertTrue(text(), text().contains("Enter some text in name field."));
		type("Search By Name", " rA");
		press("Search By Name");
		String found = text();
		assertTrue(found, found.startsWith("Creditors from 1 - 2 TOTAL: 2\n"));
		assertTrue(found, found.contains("RAVI KUMAR") && found.contains("RAJA") && !found.contains("ANITA"));

		// Back returns to the search screen, where the date search is made.
		press("Back");
		press("Search By Date");
		assertTrue(text(), text().contains("Enter some date to search."));
		date("Search By Due Date", new Integer(5));
		press("Search By Date");
		found = text();
		assertTrue(found, found.startsWith("Creditors from 1 - 2 TOTAL: 2\n"));
		assertTrue(found, found.contains("RAVI KUMAR") && found.contains("ANITA") && !found.contains("RAJA"));

		press("Back");
		press("View All");
		assertTrue(text(), text().startsWith("Creditors from 1 - 3 TOTAL: 3\n"));
	}
}
