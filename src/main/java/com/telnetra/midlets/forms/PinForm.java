/*
 * Gates entry behind a numeric PIN and offers a recovery path that shows the stored PIN after the
 * registration's authorization code is entered. The form has two modes that share one text field
 * and two command fields: PIN entry ("Ok", "Forgot Pin") and recovery ("Back", "Retrieve Pin"). A
 * MIDP Command's label cannot be changed, so switching modes removes each command and adds a new
 * one. commandAction tells the modes apart by the label of the command that fired. A correct PIN
 * hands control to the MIDlet's setDefault.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.RegistrationManager;
import com.telnetra.constants.MidletConstants;
import com.telnetra.midlets.MobCreditorAlertMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class PinForm extends Form implements CommandListener{
	private Command myOk = null;
	private Command forgotPin = null;
	private TextField pinField = null;
	private StringItem msgBox = null;
	private MIDlet midlet = null;
	
	public PinForm(MIDlet midlet){
		super("Pin Form");
		// Ok has BACK type, and the same field later holds the recovery mode's Back command, so
		// the label decides which action runs.
		myOk =  new Command("Ok",Command.BACK,2);
		forgotPin =  new Command("Forgot Pin",Command.SCREEN,1);
		pinField = new TextField("Enter Pin: ","",MidletConstants.MAX_PIN_CODE_LENGTH,TextField.NUMERIC|TextField.PASSWORD);
		msgBox =  new StringItem("","");
		append(msgBox);
		append(pinField);
		addCommand(myOk);
		addCommand(forgotPin);
		this.midlet = midlet;
		setTicker(new Ticker("Enter Pin Mobile Creditor Alert v1.0 - Acme Apps"));
		setCommandListener(this);
	}

	public void commandAction(Command com, Displayable dis) {
		msgBox.setLabel("");
		if(com == myOk){
			// Back in recovery mode restores entry mode: the field label, numeric password
			// constraints, the PIN length limit and the Ok and Forgot Pin commands.
			if(com.getLabel().equals("Back")){
				removeCommand(myOk);
				myOk =  new Command("Ok",Command.BACK,2);
				addCommand(myOk);
				pinField.setLabel("Enter Pin: ");
				pinField.setConstraints(TextField.NUMERIC|TextField.PASSWORD);
				pinField.setMaxSize(MidletConstants.MAX_PIN_CODE_LENGTH);
				pinField.setString("");
				
				removeCommand(forgotPin);
				forgotPin =  new Command("Forgot Pin",Command.SCREEN,1);
				addCommand(forgotPin);
				return;
			}
			
			msgBox.setLabel("");
			String givenPin = pinField.getString();
			if(givenPin == null || givenPin.trim().length()==0){
				pinField.setString("");
				msgBox.setLabel("Enter Pin and Press OK.");
				try {
					Thread.sleep(1000);
				} catch (Exception e) {}
				Display.getDisplay(midlet).setCurrentItem(msgBox);
			}else if(givenPin.trim().length() != MidletConstants.MAX_PIN_CODE_LENGTH){
				msgBox.setLabel("Enter Valid Pin and Press OK.");
				try {
					Thread.sleep(1000);
				} catch (Exception e) {}
				Display.getDisplay(midlet).setCurrentItem(msgBox);
			}else if(RegistrationManager.getInstance().getPin().equals(givenPin)){
				if(midlet instanceof MobCreditorAlertMidlet)
					((MobCreditorAlertMidlet)midlet).setDefault();
			}else{
				msgBox.setLabel("Enter Valid Pin and Press OK.");
				pinField.setString("");
				try {
					Thread.sleep(1000);
				} catch (Exception e) {}
				Display.getDisplay(midlet).setCurrentItem(msgBox);
			}
		}else if(com == forgotPin){
			if(com.getLabel().equals("Forgot Pin")){
				// Shows the registration number and reuses pinField as a visible numeric field of
				// up to five digits for the authorization code.
				msgBox.setLabel("Registeration Number: "+RegistrationManager.getInstance().getRegisterationNumber());
				pinField.setLabel("Authorization Code: ");
				pinField.setConstraints(TextField.NUMERIC);
				pinField.setMaxSize(5);
				pinField.setString("");
				
				removeCommand(forgotPin);
				forgotPin =  new Command("Retrieve Pin",Command.SCREEN,1);
				addCommand(forgotPin);
				
				removeCommand(myOk);
				myOk =  new Command("Back",Command.BACK,2);
				addCommand(myOk);
				Display.getDisplay(midlet).setCurrentItem(msgBox);
			}else if(com.getLabel().equals("Retrieve Pin")){
				String authString = pinField.getString();
				if(authString == null || authString.trim().length()==0 || authString.trim().length()!=5){
					pinField.setString("");
					msgBox.setLabel("Enter valid authorization code.");
					try {
						Thread.sleep(1000);
					} catch (Exception e) {}
					Display.getDisplay(midlet).setCurrentItem(msgBox);
				}else if(!authString.trim().equals(RegistrationManager.getInstance().getAuthCode()+"")){
					pinField.setString("");
					msgBox.setLabel("Enter valid authorization code.");
					try {
						Thread.sleep(1000);
					} catch (Exception e) {}
					Display.getDisplay(midlet).setCurrentItem(msgBox);
				}else{
					// On a match the field returns to PIN constraints and Forgot Pin is restored,
					// but the BACK command keeps its "Back" label, so pressing it next runs the
					// restore branch rather than a PIN check.
					msgBox.setLabel("Your pin is: "+RegistrationManager.getInstance().getPin());
					pinField.setLabel("Enter Pin: ");
					pinField.setConstraints(TextField.NUMERIC|TextField.PASSWORD);
					pinField.setMaxSize(MidletConstants.MAX_PIN_CODE_LENGTH);
					
					
					removeCommand(forgotPin);
					forgotPin =  new Command("Forgot Pin",Command.SCREEN,1);
					addCommand(forgotPin);
					Display.getDisplay(midlet).setCurrentItem(msgBox);
				}
			}
		}
	}

}
