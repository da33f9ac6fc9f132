/*
 * Shows registration details and, only when RegistrationManager reports the app as registered,
 * lets the user change the signature and the PIN. Save fills blank fields with defaults, checks
 * the PIN length, stops when nothing changed and otherwise passes both values to
 * RegistrationManager. Results appear in msgBox, which then gets focus through the stored MIDlet,
 * so setMidlet must be called before Back or Save.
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

public class SettingsForm extends Form implements CommandListener,FormInterface
{
	private Command myBack   = null;
	private Command set      = null;
	private MIDlet  parentMidlet = null;
	private StringItem msgBox    = null;
	private TextField  signature = null;
	private TextField  pin       = null;
	
	public SettingsForm()
	{
		super("Settings Form");
		
		myBack = new Command("Back",Command.BACK,1);
		set    = new Command("Save",Command.SCREEN,2);


	    // The signature field's maximum size equals the length of the default signature text, so a
	    // custom signature can be no longer than that.
	    int width = "Creditor Alert v1.0 - Acme Inc".length();	    
	    
	    msgBox = new StringItem("","");
	    signature = new TextField("Signature: ",RegistrationManager.getInstance().getSignature(),width,TextField.ANY);
	    // NUMERIC with PASSWORD masks the digits, and the field holds at most five characters.
	    pin  = new TextField("New Pin: ",RegistrationManager.getInstance().getPin()+"",5,TextField.NUMERIC|TextField.PASSWORD);
	    
	    
		this.append(msgBox);
		
		this.append(new StringItem("Registeration Number: ",RegistrationManager.getInstance().getRegisterationNumber()+""));
		
		this.addCommand(myBack);
		
		// Unregistered users get neither Save nor the editable fields, so the Save branch of
		// commandAction only runs when registered.
		if(RegistrationManager.getInstance().isRegistered())
		{
			this.append(new StringItem("Registered Date: ",RegistrationManager.getInstance().getRegDate()+""));
		    this.append(new StringItem("Expiry Date: ",RegistrationManager.getInstance().getExpDate()+""));
		    
		    this.addCommand(set);
		    this.append(signature);
		    this.append(pin);
		}
		
		
		this.setTicker(new Ticker("Settings - Acme Inc"));

		this.setCommandListener(this);
		
	}

	public void commandAction(Command c,Displayable d)
	{
		if(c == myBack)
		{
			if(parentMidlet instanceof MobCreditorAlertMidlet)
			{
				((MobCreditorAlertMidlet)parentMidlet).setDefault();
			}
		}
		else if(c == set)
		{
			msgBox.setLabel("");
			
			String signatureString = signature.getString();
			
			// A blank signature reverts to the default text and is written back to the field, so
			// the user sees what will be saved.
			if(signatureString == null || signatureString.trim().length()==0)
			{
				signatureString = "Creditor Alert v1.0 - Acme Inc";
				
				signature.setString(signatureString);
			}
			
			String pinString = pin.getString();
			
			// A blank PIN keeps the current one, so Save can change only the signature.
			if(pinString == null || pinString.trim().length()==0)
			{
				pinString = RegistrationManager.getInstance().getPin();
				
				pin.setString(pinString);
			}
			else
			{
				int length = pinString.length();
				
				// Any PIN whose length differs from the required length blocks the whole save,
				// including a changed signature.
				if(length!=MidletConstants.MAX_PIN_CODE_LENGTH)
				{
					msgBox.setLabel("Pin number invalid");
					
					try
					{
						Thread.sleep(1000);
					}
					catch(Exception e){}

					Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
					
					return;
					
				}
			}
			
			// Saving happens only when at least one value differs; for example, a blank PIN
			// together with an unchanged signature ends here.
			if(RegistrationManager.getInstance().getSignature().equals(signatureString) && RegistrationManager.getInstance().getPin().equals(pinString))
			{
				msgBox.setLabel("No Change.");
				return;
			}
			
			RegistrationManager.getInstance().setNewSignature(signatureString);
			RegistrationManager.getInstance().setNewPin(pinString);

			msgBox.setLabel("Changes Saved.");
			
			try
			{
				Thread.sleep(1000);
			}
			catch(Exception e){}
			

			Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
		}
	}
	
	public void setMidlet(MIDlet midlet)
	{
		this.parentMidlet = midlet;
	}
}
