/*
 * Adds eleven creditors so the list needs two pages of ten, then pages forward and back, checking
 * each page's range header, its row count, numbering that carries on across pages, and that
 * Previous Page and Next Page appear only where there is a page to go to.
 */
package com.telnetra;

import static com.telnetra.Shop.*;
import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import com.telnetra.midlets.forms.ManageCreditorForm;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** Job 4: creditors ten a page, with Next Page and Previous Page. */
public class ManageCreditorsTest {
	@Test
	public void listsTenAPage() {
		start();
		open("Manage Creditors");
		assertTrue(text(), text().contains("\nNo Credidors Found\n<Add><Back>"));
		for (int i = 1; i <= 11; i++) {
			// Mobiles run from 9800000111 to 9800000121, one per creditor.
			addCreditor("CREDITOR " + i, "98000001" + (10 + i), 100 * i, 0, 10);
		}
		open("Manage Creditors");
		assertTrue(text(), text().startsWith("Creditors from 1 - 10 TOTAL: 11\n"));
		assertEquals(10, ((List) current()).size());
		assertTrue(text(), text().contains("\n10. CREDITOR "));
		assertFalse(text(), text().contains("<Previous Page>"));
		press("Next Page");
		assertTrue(text(), text().startsWith("Creditors from 11 - 11 TOTAL: 11\n"));
		assertEquals(1, ((List) current()).size());
		assertTrue(text(), text().contains("\n11. CREDITOR "));
		assertFalse(text(), text().contains("<Next Page>"));
		press("Previous Page");
		assertTrue(text(), text().startsWith("Creditors from 1 - 10 TOTAL: 11\n"));
		// a page past the end shows the first page, and Next Page goes on from it
		((ManageCreditorForm) current()).displayCreditors(3);
		assertTrue(text(), text().startsWith("Creditors from 1 - 10 TOTAL: 11\n"));
		press("Next Page");
		assertTrue(text(), text().startsWith("Creditors from 11 - 11 TOTAL: 11\n"));
	}
}
