package com.telnetra;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 2: ten trial starts, then the menu holds only the expired row and About. */
public class TrialTest {
	@Test
	public void trialsRunOut() {
		int starts = 0;
		do {
			start();
			starts++;
		} while (text().contains("Trials Left") && starts < 12);
		assertEquals(11, starts);
		String expired = text();
		assertTrue(expired, expired.endsWith("\nExpired, Register to use it.\nContact Northwind Works\nAbout Creditor Alert\n<Exit><Register>"));
		select(0);
		assertEquals(expired, text());
		start();
		assertEquals(expired, text());
	}
}
