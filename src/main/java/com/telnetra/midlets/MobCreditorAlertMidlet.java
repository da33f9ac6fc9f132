/*
 * Builds and runs the application's main menu. fillList fills a Vector of three-string entries
 * (form class name, icon path, label) and an implicit List that shows the labels, choosing the
 * full, trial or expired menu from the registration state. Selecting a label finds its entry,
 * creates that class by name, passes this MIDlet to it, and shows it if it is a Form or List. On
 * start, registered users go to a renewal or PIN form instead of the menu. Child forms call
 * refresh to rebuild the menu or setDefault to return to it.
 */
package com.telnetra.midlets;

import com.telnetra.business.RegistrationManager;
import com.telnetra.midlets.forms.AForm;
import com.telnetra.midlets.forms.FormInterface;
import com.telnetra.midlets.forms.PinForm;
import com.telnetra.midlets.forms.RenewalForm;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Main MIDlet, shows the menu list and opens the selected form.
 */

public class MobCreditorAlertMidlet extends MIDlet implements
		CommandListener {

	/**
	 * Holds the entries in the same order as the list items, and commandAction matches a selection
	 * back to its entry by label.
	 */
	private Vector menuList_ = null;
	private Display display = null;
	private List list;
	private Command exit;
	private Alert alert;
	/**
	 * Created only when the copy is not registered, and stays null otherwise.
	 */
	private Command registerCommand = null;

	public MobCreditorAlertMidlet() {
		display = Display.getDisplay(this);
		exit = new Command("Exit", Command.EXIT, 1);
		// Passing true makes fillList call updateRegisterInfo when trials remain.
		fillList(true);
		list.addCommand(exit);
		list.setCommandListener(this);
	}

	public void setDefault() {
		display.setCurrent(list);
		System.gc();
	}

	protected void startApp() throws MIDletStateChangeException {
		if (RegistrationManager.getInstance().isRegistered()) {
			RenewalForm form = new RenewalForm(this);
			// Shows the renewal form only when its isRenewal flag is set, and the PIN form
			// otherwise.
			if (form.isRenewal) {
				display.setCurrent(form);
			} else {
				PinForm f = new PinForm(this);
		            display.setCurrent(f);
			}
		} else {
			display.setCurrent(list);
		}

	}

	public void destroyMe() {
		try {
			destroyApp(false);
		} catch (MIDletStateChangeException e) {
		}
		notifyDestroyed();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		// menuList_ is non-null here because fillList always leaves it set, both after
		// construction and after refresh.
		menuList_.removeAllElements();
		menuList_ = null;
		System.gc();
	}

	/**
	 * Empties and discards the list and entries so that fillList finds menuList_ null and reads
	 * the registration state again. Passing false skips the trial update unless the version check
	 * fails.
	 */
	public void refresh() {
		if (list != null) {
			for (int i = list.size() - 1; i >= 0; i--) {
				list.delete(i);
			}

			list.removeCommand(exit);
			list.removeCommand(registerCommand);
			list = null;
			menuList_.removeAllElements();
			menuList_ = null;
		}

		fillList(false);
		if (exit == null) {
			exit = new Command("Exit", Command.EXIT, 1);
		}
		list.addCommand(exit);
		list.setCommandListener(this);

		setDefault();
	}

	/* Detects which Screen's Command was Invoked and takes necessary action */
	public void commandAction(Command c, Displayable s) {
		
		if(c == List.SELECT_COMMAND){
			/*  List Screen Commands */
			String selectedStr = list.getString(list.getSelectedIndex());
			if (selectedStr != null && !selectedStr.equals("")) {
				String[] entry = null;
				try {
					// If no label matches, entry is left holding the last element. It stays null
					// only when the vector is empty.
					int len = menuList_.size();

					for (int i = 0; i < len; i++) {
						entry = (String[]) menuList_.elementAt(i);
						if (entry[2].toLowerCase().equals(selectedStr.toLowerCase())) {
							break;
						}
					}
					if (entry != null) {
						// The expired placeholder's class name is doNothing, so selecting it
						// leaves the menu showing.
						if (entry[0] != null
								&& !entry[0]
										.toLowerCase().equals(
												"donothing")) {
							// The class needs a public no-argument constructor and must implement
							// FormInterface for the cast to succeed.
							Object obj = Class.forName(entry[0]).newInstance();
							((FormInterface) obj).setMidlet(this);
							if (obj instanceof Form) {
								display.setCurrent((Form) obj);
								return;
							}
							if (obj instanceof List) {
								display.setCurrent((List) obj);
							}
							return;
						}
						return;
					}
				} catch (ClassNotFoundException ex) {
				} catch (InstantiationException ex) {
				} catch (IllegalAccessException ex) {
				}
				// Reached only when the class could not be loaded or instantiated, or when there
				// are no entries.
				alert = new Alert("Error Occoured");
				// The alert stays until the user dismisses it.
				alert.setTimeout(Alert.FOREVER);
				display.setCurrent(alert);
			}

		}else{
			if (c == exit) {
				try {
					destroyApp(false);
				} catch (MIDletStateChangeException ex) {
				}
				notifyDestroyed();
			} else if (c == registerCommand) {
				// The registration form's Back command returns here through refresh.
				AForm aForm = new AForm(this, list);
				display.setCurrent(aForm);
			}
		}

	}

	/* Creates a List and adds all the menus to the List */
	public void fillList(boolean checkLic) {
		list = new List("Menu:", List.IMPLICIT);
		list.setTicker(new Ticker(
				"Mobile Creditor Alert v"
						+ "1.0"
						+ " - Northwind Works."));
		boolean isExpired = false;
		// The registration checks run only when the entry vector is null, which both the
		// constructor and refresh ensure.
		if(menuList_ == null){
			menuList_ = new Vector();
			// A failed version check forces the trial update even when the caller passed false.
			if (!RegistrationManager.getInstance().checkVersion()) {
				checkLic = true;
			}

			if (!RegistrationManager.getInstance().isRegistered()) {
				registerCommand = new Command("Register", Command.SCREEN, 2);
				list.addCommand(registerCommand);
				if (RegistrationManager.getInstance().noOfTrialsLeft() > 0) {
					if (checkLic) {
						RegistrationManager.getInstance().updateRegisterInfo();
					}
					list.getTicker()
							.setString(
									RegistrationManager.getInstance().noOfTrialsLeft()
											+ " Trials Left for " + "Mobile Creditor Alert"
											+ " v" + "1.0"
											+ " Trial Version - Northwind Works");
				} else {
					// Only an unregistered copy with no trials left is marked expired, so
					// registered copies always get the full menu.
					isExpired = true;
				}
			}
		}
		if (!isExpired) {

				String[] manageCreditorsEntry = {"com.telnetra.midlets.forms.ManageCreditorForm","/images/manage_creditors.png","Manage Creditors"};
				menuList_.addElement(manageCreditorsEntry);

				String[] manageCreditsEntry = {"com.telnetra.midlets.forms.ListCreditorForm","/images/manage_credits.png","Manage Credits"};
				menuList_.addElement(manageCreditsEntry);

				String[] todaysSMSEntry = {"com.telnetra.midlets.forms.SendSMSForm","/images/sms_list.png","Todays SMS List"};
				menuList_.addElement(todaysSMSEntry);

				String[] reportsEntry = {"com.telnetra.midlets.forms.ReportsForm","/images/reports.png","Reports"};
				menuList_.addElement(reportsEntry);

				String[] settingsEntry = {"com.telnetra.midlets.forms.SettingsForm","/images/settings.png","Settings"};
				menuList_.addElement(settingsEntry);

		} else {
				String[] menuEntry = {"doNothing","/images/none.png","Expired, Register to use it.\nContact Northwind Works"};
				menuList_.addElement(menuEntry);
		}
			// this should be at end
			String[] aboutEntry = {"com.telnetra.midlets.forms.AboutForm","/images/about_mob.png","About Creditor Alert"};
			// Appended after either branch, so the About entry is also the last list item.
			menuList_.addElement(aboutEntry);

		int len = menuList_.size();
		for (int i = 0; i < len; i++) {
			String[] entry = (String[]) menuList_.elementAt(i);
			Image img = null;
			// A missing or unreadable icon becomes null and the label is still appended, which
			// keeps list indices aligned with menuList_.
			try {
				if (entry[1] != null) {
					img = Image.createImage(entry[1]);
				}
			} catch (Exception ex) {
				img = null;
			}
			list.append(entry[2], img);
		}

	}
}
