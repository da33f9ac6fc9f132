/*
 * Shows today's reminder SMS list as a multiple-choice list and sends the entries the user ticks.
 * One soft key, held in sendSMS, changes role: it starts as "Get List", and displayList swaps in a
 * "Send" command once entries exist, so commandAction tells the two apart by label. displayList
 * loads the list from Creditor once per form and records its date. The send path updates each
 * ticked entry's sent flag and row text, then writes the whole list back for that date, and Back
 * returns to the midlet's default screen.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.Creditor;
import com.telnetra.dataobject.SMSDO;
import com.telnetra.midlets.MobCreditorAlertMidlet;
import com.telnetra.util.Utility;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class SendSMSForm  extends List implements CommandListener,FormInterface
{
	private MIDlet 			midlet = null;
	private Command 		myBack = null;
	private Command 		sendSMS = null;
	private Vector 			smsList = null;
	private Date            currDate = null;
	private StringItem      msgBox = null;
	
	public SendSMSForm ()
	{
		// MULTIPLE lets several rows be ticked at once, and after loading, row i always matches
		// smsList element i.
		super("Todays SMS List: ",Choice.MULTIPLE);
		myBack = new Command("Back",Command.BACK,2);
		sendSMS = new Command("Get List",Command.SCREEN,1);
		
		this.append("Select Get List",null);
		
		this.addCommand(sendSMS);
		this.addCommand(myBack);
		this.setTicker(new Ticker("Todays SMS List - Acme Inc"));
		this.setFitPolicy(Choice.TEXT_WRAP_ON);
		this.setCommandListener(this);
	}
	
	public void setMidlet(MIDlet midlet)
	{
		this.midlet = midlet;
	}
	
	private void displayList(Date currDate)
	{
		// The command is removed before loading, so it cannot be pressed again while the list is
		// being fetched.
		this.removeCommand(sendSMS);
		this.set(0,"Loading List..\nPlease Wait..",null);
		
		this.currDate = currDate;
		
		// The list is fetched only on the first call; later calls reuse it, so a new date changes
		// the title but not the contents.
		if(this.smsList == null)
		{
			smsList = Creditor.getSMSList(currDate);
		}
		
		int count = this.size();
		
		// Deleting from the last index down keeps the indices that are still to be deleted valid.
		for(int i=count-1;i>=0;i--)
		{
			this.delete(i);
		}
		
		if(smsList!=null && smsList.size() > 0)
		{
			this.setTitle("List for date: " + Utility.dateToString(currDate));
			
			count = smsList.size();
			
			boolean[] states = new boolean[count];
			
			for(int i=0;i<count;i++)
			{
				SMSDO smsDO = (SMSDO)smsList.elementAt(i);
				String elements = (""+(i+1));
				StringBuffer text = new StringBuffer("");
				text.append(smsDO.getCreditorName());
				text.append("\nSMS ");
				text.append(smsDO.isSmsSent()?"SENT":"NOT SENT");
				elements += (". "+text);
				
				this.append(elements,null);
				
				// Only unsent entries start ticked, so an immediate Send retries just those; with
				// three entries where the second is already sent, the flags are {true, false,
				// true}.
				states[i] = !smsDO.isSmsSent();
			}
			
			sendSMS = null;
			// A new Command labelled "Send" replaces "Get List", and commandAction dispatches on
			// that label.
			sendSMS = new Command("Send",Command.SCREEN,1);
			this.addCommand(sendSMS);
			this.setSelectedFlags(states);
		}
		else
		{
			// With no entries, no send command is added back after the removal above, so only Back
			// remains.
			this.append("No SMS to be \nSent today",null);
		}
	}
	
	public void commandAction(Command command, Displayable displayable)
	{
		if(command == myBack)
		{
			if(midlet instanceof MobCreditorAlertMidlet)
			{
				((MobCreditorAlertMidlet)midlet).setDefault();
			}
		}
		else if(command == sendSMS)
		{
			String label = sendSMS.getLabel();
			
			if(label.equals("Get List"))
			{
				displayList(new Date());
			}
			else if(label.equals("Send"))
			{
				if(smsList !=null && smsList.size() > 0)
				{
					this.setTitle("Sending SMS");

					this.removeCommand(this.sendSMS);
					
				 	// The flags array is sized from the list's rows, which here are built
				 	// one-to-one from smsList.
				 	boolean[] flags = new boolean[this.size()];
				 	
				 	this.getSelectedFlags(flags);
				 	
				 	if(flags!=null && this.size() > 0)
				 	{
				 		for(int i=0;i<flags.length;i++)
				 		{
				 			if(flags[i])
				 			{
				 				SMSDO smsDO = (SMSDO)smsList.elementAt(i);
				 				
				 				this.setTitle("Sending SMS to "+smsDO.getCreditorName());
				 				
				 				// The send runs inside this handler, and its result is stored on
				 				// the entry and shown in the entry's row.
				 				boolean sentStatus = Utility.sendSMS(smsDO.getMobile(),Utility.getReminderSMSContent(smsDO),midlet,this);
				 				smsDO.setSmsSent(sentStatus);
				 				
				 				String elements = (""+(i+1));
								StringBuffer text = new StringBuffer("");
								text.append(smsDO.getCreditorName());
								text.append("\nSMS ");
								text.append(smsDO.isSmsSent()?"SENT":"NOT SENT");
							
								this.set(i,(elements+". "+text),null);
								
								// A failed send stays ticked so the next Send retries it, and a
								// successful one is unticked.
								this.setSelectedIndex(i,!sentStatus);
				 			}
				 		}
				 	}
				 	
				 	this.setTitle("List for date: " + Utility.dateToString(currDate));
				 	// The sent flags are saved under the date the list was loaded for.
				 	Creditor.writeSMSList(smsList,currDate);
				 	
				 	this.addCommand(this.sendSMS);
				}
			}
		}
	}
}
