/*
 * About screen that shows a logo and a licence status text. The menu creates it by reflection
 * through the no-argument constructor and then calls setMidlet, which stores the MIDlet for the
 * Back command and appends the status text.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.RegistrationManager;
import com.telnetra.midlets.MobCreditorAlertMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

/**
 * AboutForm shows About information
 */
public class AboutForm extends Form implements CommandListener,
		FormInterface {

	private Command myBack = null;

	private MIDlet midlet = null;

	public AboutForm() {
		super("About " + "Mobile Creditor Alert");
		myBack = new Command("Back", Command.BACK, 1);
		addCommand(myBack);

		setTicker(new Ticker("About " + "Mobile Creditor Alert" + " v"
				+ "1.0" + " - Northwind Works"));
		// If the logo image is missing or unreadable, it is skipped and the form shows only the
		// text.
		try {
			Image img = Image.createImage("/images/logo.png");
			append(img);
		} catch (Exception e) {
		}
		setCommandListener(this);
	}

	/* Detects which Screen's Command was Invoked and takes necessary action */
	public void commandAction(Command c, Displayable d) {
		if (c == myBack) {
			// Back returns to the existing menu through setDefault without rebuilding it.
			if (midlet instanceof MobCreditorAlertMidlet) {
				((MobCreditorAlertMidlet) midlet).setDefault();
			}
		}
	}

	public void setMidlet(MIDlet m) {
		midlet = m;
		// The registration state is read when setMidlet runs, and each call appends one more
		// status item.
		String status = "Mobile Creditor Alert v"
				+ "1.0"
				+ "\n\n"
				+ "This product is "
				+ (RegistrationManager.getInstance().isRegistered() ? "licensed"
						: "trial")
				+ " version\n\nPart of Northwind Works Inc.\n(c) 2009-2010.  All rights reserved.\n"
				+ "Warning: This computer program is \n"
				+ "protected by copyright law and \n"
				+ "international treaties. Unauthorized \n"
				+ "reproduction or distribution of \n"
				+ "this program,or any portion of it, \n"
				+ "May result in severe civil and \n"
				+ "criminal penalities.\n";
		append(new StringItem(status, " "));
		
	}

}
