/*
 * Checks the menu a trial start shows and what Register, Settings, About and Exit lead to.
 * trialsLeft reads the count from the ticker, so two starts in a row can show that each uses one
 * trial. After Back from each screen the whole menu is compared with MENU, checking that it comes
 * back with all its rows and commands.
 */
package com.telnetra;

import static com.telnetra.Shop.*;
import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import com.telnetra.business.RegistrationManager;

import org.junit.Test;

/** Jobs 1, 3, 19, 20 and 21: the menu of a trial start and what it leads to besides the shop. */
public class StartTest {
	private static final String MENU = "Manage Creditors\nManage Credits\nTodays SMS List\nReports\nSettings\n"
			+ "About Creditor Alert\n<Exit><Register>";

	private static int trialsLeft() {
		// text() puts the title on the first line and the ticker on the second.
		String ticker = text().split("\n")[1];
		assertTrue(ticker, ticker.endsWith(" Trials Left for Mobile Creditor Alert v1.0 Trial Version - Northwind Works"));
		// The count is the number before the first space of the ticker.
		return Integer.parseInt(ticker.substring(0, ticker.indexOf(' ')));
	}

	@Test
	public void eachStartUsesOneTrial() {
		start();
		assertTrue(text(), text().endsWith(MENU));
		int left = trialsLeft();
		// A second start constructs the MIDlet again, as a new launch does.
		start();
		assertEquals(left - 1, trialsLeft());
	}

	@Test
	public void registerRefusesWrongCodesAndBackRebuildsTheMenu() {
		start();
		press("Register");
		assertTrue(text(), text().contains("Registeration Number: " + RegistrationManager.getInstance().getRegisterationNumber()));
		// blank, short, and 0, which no registration number has for its code
		String[] wrongCodes = { "", "123", "00000" };
		for (int i = 0; i < wrongCodes.length; i++) {
			type("Authorization Code", wrongCodes[i]);
			press("Register");
			assertTrue(text(), text().contains("Invalid Authorization Code."));
		}
		press("Back");
		assertTrue(text(), text().endsWith(MENU));
		// Called for its assertion: the ticker is back on the rebuilt menu.
		trialsLeft();
	}

	@Test
	public void settingsShowTheRegistrationNumberAlone() {
		start();
		open("Settings");
		String settings = text();
		assertTrue(settings, settings.contains("Registeration Number: " + RegistrationManager.getInstance().getRegisterationNumber()));
		// Settings shows only the registration number, with no Signature field.
		assertFalse(settings, settings.contains("Signature"));
		assertTrue(settings, settings.endsWith("\n<Back>"));
		press("Back");
		assertTrue(text(), text().endsWith(MENU));
	}

	@Test
	public void aboutSaysTrial() {
		start();
		open("About Creditor Alert");
		assertTrue(text(), text().contains("This product is trial version"));
		press("Back");
		assertTrue(text(), text().endsWith(MENU));
	}

	@Test
	public void exitEndsTheMidlet() {
		start();
		press("Exit");
		// Once the MIDlet ends, the emulator's launcher screen is shown.
		assertTrue(text(), text().startsWith("Launcher\n"));
	}
}
