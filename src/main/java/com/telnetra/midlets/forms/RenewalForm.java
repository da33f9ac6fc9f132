/*
 * Checks the stored expiry date at construction and, depending on how near it is, shows a warning
 * with Renew plus either Continue or Exit. Renew reveals a generated registration number and an
 * authorization code field, then turns into Save, which passes both numbers to
 * RegistrationManager.renew. Commands are told apart by label because each state change replaces
 * the Command objects. When expiry is more than thirty days away, no command or message is added
 * and isRenewal is set to false.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.RegistrationManager;
import com.telnetra.midlets.MobCreditorAlertMidlet;
import com.telnetra.util.Utility;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class RenewalForm extends Form implements CommandListener{
	private Command myOk = null;
	private Command renewNow = null;
	private TextField pinField = null;
	private StringItem msgBox = null;
	private MIDlet midlet = null;
	/**
	 * Stays true whenever the form has a warning to show; becomes false only when expiry is more
	 * than thirty days away.
	 */
	public boolean isRenewal = true;
	private TextField authCode = null;
	private StringItem registerNo = null;
	
	public RenewalForm(MIDlet midlet){
		super("Renewal Form");
		myOk =  new Command("Continue",Command.BACK,2);
		msgBox =  new StringItem("","");
		append(msgBox);
		this.midlet = midlet;
		setTicker(new Ticker("Renewal Mobile Creditor Alert v1.0 - Acme Apps"));
		setCommandListener(this);
		String expDateStr = RegistrationManager.getInstance().getExpDate();
		// Today goes through the same string conversion as the stored expiry, so both dates are
		// built from that format before they are compared.
		Date today = Utility.stringToDate(Utility.dateToString(new java.util.Date()));
		Date  expDate = Utility.stringToDate(expDateStr);
		if(today.getTime() == expDate.getTime()){
			renewNow =  new Command("Renew",Command.SCREEN,1);
			addCommand(renewNow);
			addCommand(myOk);
			msgBox.setLabel("Your product will expire today"+"\n"+"Please renew it.");
			try{Thread.sleep(1000);}catch(Exception ex){}
			Display.getDisplay(midlet).setCurrentItem(msgBox);
		}else if(today.getTime() > expDate.getTime()){
			msgBox.setLabel("Your product has been expired."+"\n"+"Please renew it.");
			renewNow =  new Command("Renew",Command.SCREEN,1);
			addCommand(renewNow);
			removeCommand(myOk);
			myOk =  new Command("Exit",Command.BACK,2);
			addCommand(myOk);
			Display.getDisplay(midlet).setCurrentItem(msgBox);
		}else{
			// Moves the date back thirty days; the L makes the product a long, because
			// 2,592,000,000 ms is above the int maximum. Today on or after that point then means
			// expiry is at most thirty days ahead.
			expDate.setTime(expDate.getTime()-(30*24*60*60*1000L));
			if(today.getTime() >= expDate.getTime()){
				msgBox.setLabel("Your product will expire on "+expDateStr+"\n"+"Please renew it.");
				renewNow =  new Command("Renew",Command.SCREEN,1);
				addCommand(renewNow);
				addCommand(myOk);
				Display.getDisplay(midlet).setCurrentItem(msgBox);
			}else{
				isRenewal = false;
			}
		}
	}

	public void commandAction(Command com, Displayable dis) {
		msgBox.setLabel("");
		if(com == myOk){
			if(com.getLabel().equals("Continue")){
				Display.getDisplay(midlet).setCurrent(new PinForm(midlet));
			}else if(com.getLabel().equals("Exit")){
				if(	midlet instanceof MobCreditorAlertMidlet)
					((MobCreditorAlertMidlet)midlet).destroyMe();
			}
		}else if(com == renewNow){
			if(com.getLabel().equals("Renew")){
				msgBox.setLabel("");
				// Created only if absent, so the generated number stays fixed for this form; it is
				// later parsed back from the item's text.
				if(registerNo == null)
					registerNo = new StringItem("Registeration Number: ",RegistrationManager.generateANumber()+"");
				if(authCode == null)
					authCode =  new TextField("Authorization Code: ","",5,TextField.NUMERIC);
				append(registerNo);
				append(authCode);
				removeCommand(renewNow);
				renewNow = null;
				renewNow =  new Command("Save",Command.SCREEN,1);
				addCommand(renewNow);
			}else if(com.getLabel().equals("Save")){
				if(registerNo != null
						&& authCode != null){
					String authStr = authCode.getString();
					// Only a code of exactly five characters after trimming is accepted.
					if(authStr == null || authStr.trim().length()==0 || authStr.trim().length() != 5){
						msgBox.setLabel("Enter Authorization Code.");
						try{Thread.sleep(1000);}catch(Exception ex){}
						Display.getDisplay(midlet).setCurrentItem(msgBox);
						return;
					}
					String registerNoStr = registerNo.getText();
					try{
						// A parse failure and a false result from renew both fall through to the
						// invalid-code message below.
						int regNum = Integer.parseInt(registerNoStr);
						int authNum = Integer.parseInt(authStr);
						if(RegistrationManager.getInstance().renew(regNum, authNum)){
							// On success every item is removed and msgBox re-added alone, and a
							// fresh Continue replaces the other commands, so the next press opens
							// the PIN form.
							for(int i=size()-1; i>=0;i--){
								delete(i);
							}
							append(msgBox);
							msgBox.setLabel("Successfully Renewed");
							removeCommand(renewNow);
							removeCommand(myOk);
							myOk =  new Command("Continue",Command.BACK,2);
							addCommand(myOk);
							Display.getDisplay(midlet).setCurrentItem(msgBox);
							return;
						}
					}catch(Exception ex){}
					msgBox.setLabel("Invalid Authorization Code");
					try{Thread.sleep(1000);}catch(Exception ex){}
					Display.getDisplay(midlet).setCurrentItem(msgBox);
				}				
			}
		}
	}

}
