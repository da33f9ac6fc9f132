/*
 * Builds a read-only summary screen from the Reports singleton showing total creditors and the
 * amounts given, received and receivable, each written as "Rs. n/-". The values are read once in
 * the constructor, so later changes appear only on a newly built form. Back returns to the
 * midlet's default screen through the MIDlet stored by setMidlet.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.Reports;
import com.telnetra.midlets.MobCreditorAlertMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class ReportsForm extends Form implements CommandListener,FormInterface
{
	private Command myBack   = null;
	private MIDlet  parentMidlet = null;
	public ReportsForm ()
	{
		super("Reports Form");
		
		myBack = new Command("Back",Command.BACK,1);
		
		addCommand(myBack);
		
		setTicker(new Ticker("Reports - Acme Inc"));

		Reports report = Reports.getInstance();
		
		this.append(new StringItem("Summary Report"," "));
		this.append(new StringItem("Total Creditors: ",report.getTotalCreditors()+""));
		this.append(new StringItem("Given: ","Rs. "+report.getAmountGiven()+"/-"));
		this.append(new StringItem("Recieved: ","Rs. "+report.getAmountReceived()+"/-"));
		this.append(new StringItem("Receivable: ","Rs. "+report.getBalance()+"/-"));
		
		report = null;
		
		Runtime.getRuntime().gc();

		this.setCommandListener(this);
		
	}
	public void commandAction(Command c, Displayable d)
	{
		if(c == myBack)
		{
			// If setMidlet was never called, or was given some other MIDlet type, Back does
			// nothing.
			if(parentMidlet instanceof MobCreditorAlertMidlet)
			{
				((MobCreditorAlertMidlet)parentMidlet).setDefault();
			}
		}
	}
	
	public void setMidlet(MIDlet midlet)
	{
		this.parentMidlet = midlet;
	}

}
