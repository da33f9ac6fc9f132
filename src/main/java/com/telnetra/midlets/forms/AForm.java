/*
 * Registration screen. It shows the registration number from RegistrationManager, takes a
 * five-digit authorization code and a signature, and passes both to RegistrationManager.register.
 * On success the inputs and the Register command are removed, and Back is replaced by an Ok
 * command. Like Back, Ok returns to the menu through the MIDlet's refresh.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.RegistrationManager;
import com.telnetra.midlets.MobCreditorAlertMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

/**
 * AForm - Registration Form
 */
public class AForm extends Form implements CommandListener {

	private Command myBack = null;
	
	private Command register = null;
	
	private MIDlet parentMidlet = null;
	
	private List parentList = null;
	
	private StringItem msgBox = null;
	
	private TextField authCode = null;
	
	private TextField signature = null;
	
	/**
	 * Indices returned by append, kept so the items can be deleted after a successful
	 * registration.
	 */
	private int itemIndex1 = 0;
	
	private int itemIndex2 = 0;
	
	private int itemIndex3 = 0;
	
	public AForm(MIDlet midlet,List list) {
		super("Registeration Form");
		parentMidlet = midlet;
		parentList = list;
		myBack = new Command("Back", Command.BACK, 1);
		register = new Command("Register", Command.SCREEN, 2);
		msgBox = new StringItem("","");
		authCode = new TextField("Authorization Code: ","",5,TextField.NUMERIC);
		// The maximum size equals the default text's length, so the default fills the field
		// exactly.
		signature = new TextField("Signature: ","Creditor Alert v1.0 - Northwind","Creditor Alert v1.0 - Northwind".length(),TextField.ANY);
		append(msgBox);
		itemIndex1 = append(new StringItem("Registeration Number: ",RegistrationManager.getInstance().getRegisterationNumber()+""));
		itemIndex2 = append(authCode);
		itemIndex3 = append(signature);
		addCommand(myBack);
		addCommand(register);
		setTicker(new Ticker("Registeration - Northwind Works"));
		setCommandListener(this);
	}

	/* Detects which Screen's Command was Invoked and takes necessary action */
	public void commandAction(Command c, Displayable s) {
		if (c == myBack) {
			// Refresh rebuilds the menu so that a changed registration state shows up. A MIDlet of
			// any other type gets no response.
			if (parentMidlet instanceof MobCreditorAlertMidlet) {
				((MobCreditorAlertMidlet) parentMidlet).refresh();
			}
		} else if(c == register){
         	msgBox.setLabel("");
         	int  code = validate();
         	if(code == -1){
         		 msgBox.setLabel("Invalid Authorization Code.");
         		 authCode.setString("");
         		 Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
         		 return;
         	}
         	String signatureStr = signature.getString();
         	// A blank or whitespace-only signature falls back to the default text.
         	if(signatureStr == null || signatureStr.trim().length() == 0){
         		signatureStr =  "Creditor Alert v1.0 - Northwind";
         	}
         	if(RegistrationManager.getInstance().register(code,signatureStr)){
         		 msgBox.setLabel("Registration Success");
         		 removeCommand(register);
         		 // Items are deleted from the highest index down, because deleting an earlier item
         		 // would shift the indices of the later ones.
         		 delete(itemIndex3);
         		 delete(itemIndex2);
         		 delete(itemIndex1);
         		 removeCommand(myBack);
         		 // The new command goes into myBack, so commandAction's Back branch also handles
         		 // Ok.
         		 myBack = null;
         		 myBack = new Command("Ok", Command.SCREEN, 2);
         		 addCommand(myBack);
         		 Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
         	}else{
         		  msgBox.setLabel("Invalid Authorization Code.");
         		  authCode.setString("");
         		  Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
         	}
		}
		
		
	}
	
	private int validate(){
		String authCodeStr  = authCode.getString();
		
		// Exactly five characters are required. For example, 01234 passes and parses to 1234,
		// while 1234 returns -1.
		if((authCodeStr == null) || (authCodeStr.trim().equals("")) || (authCodeStr.length() != 5)){
			return -1;
		}
		int code  = -1;
		try{
			code = Integer.parseInt(authCodeStr);
		}catch (Exception ex) {
			code = -1;
        }
		return code;
	}

}
