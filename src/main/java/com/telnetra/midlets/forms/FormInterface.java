package com.telnetra.midlets.forms;

import javax.microedition.midlet.MIDlet;

/**
 * Forms that need the running MIDlet before they can show anything or switch screens.
 */
public interface FormInterface {
	/**
	 * Method to set the reference to the midlet in use.
	 */
	public void setMidlet(MIDlet m);
}
