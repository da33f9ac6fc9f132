/*
 * Read-only screen for one due of a creditor, the entry at index selectedDue in the creditor's
 * dues list. The constructor calls displayDue once; it sets the title and ticker and appends the
 * balance, the dates, the amount and a text summary of the receipts. Back asks CreditsList to
 * redraw with the same selection and then shows it.
 */
package com.telnetra.midlets.forms;

import com.telnetra.dataobject.CreditorDO;
import com.telnetra.dataobject.DueDO;
import com.telnetra.dataobject.DuePaidDO;
import com.telnetra.util.Utility;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

/**
 * Class displays a specified due.
 *
 */
public class ViewDueForm extends Form implements CommandListener
{
	private CreditorDO creditorDO=null;
	private CreditsList creditsList=null;
	private MIDlet parentMidlet=null;
	/**
	 * Index into the creditor's dues list; it is read while the form is being built, so it must be
	 * in range.
	 */
	private int selectedDue=0;
	private Command myBack=null;
	public ViewDueForm(CreditorDO creditorDO,CreditsList creditsList,MIDlet parentMidlet,int selectedDue)
	{
		super("View Dues");
		this.creditorDO=creditorDO;
		this.creditsList=creditsList;
		this.parentMidlet=parentMidlet;
		this.selectedDue=selectedDue;
		myBack=new Command("Back",Command.BACK,2);
		addCommand(myBack);
		setCommandListener(this);
		displayDue();
	}

	public void commandAction(Command command,Displayable displayable)
	{
		if(command==myBack)
		{
			// Passing selectedDue back lets the list keep the same entry selected.
			creditsList.displayCreditsList(selectedDue);
			Display.getDisplay(parentMidlet).setCurrent(creditsList);
		}
	}
	
	/**
	 * Appends items to the form, so calling it again would add a second copy of the items.
	 */
	private void displayDue()
	{
		DueDO dueDO=(DueDO)creditorDO.getDuesList().elementAt(selectedDue);
		setTitle("Due taken on " + Utility.dateToString(dueDO.getDate())+ " by " + creditorDO.getName());
		setTicker(new Ticker("Due taken on " + Utility.dateToString(dueDO.getDate())+ " by " + creditorDO.getName()));
		append(new StringItem("Balance: " ,"Rs. " + dueDO.getBalance() +"/-"));
		append(new StringItem("Taken: " ,Utility.dateToString(dueDO.getDate())));
		append(new StringItem("DueDate: " ,Utility.dateToString(dueDO.getDueDate())));
		append(new StringItem("DueAmount: " ,dueDO.getAmount()+"/-"));
		Vector duePaidList=dueDO.getDuePaidList();
		StringBuffer buffer=new StringBuffer("");
		// A null list and an empty list both produce the same "No Receipts" text.
		if(duePaidList!=null)
		{
			int size=duePaidList.size();
			if(size>0)
			{
				buffer.append("\n<<<Receipt Details>>>>\n");
				for(int i=0;i<size;i++)
				{
					// Separators go only between receipts, so three receipts get two separator
					// lines.
					if(i!=0)
						buffer.append("------------\n");
					DuePaidDO duePaidDO=(DuePaidDO)duePaidList.elementAt(i);
					buffer.append("Receipt :" + (i+1) + "\n");
					buffer.append("Date: " + Utility.dateToString(duePaidDO.getDate()) +"\n");
					buffer.append("Amount: " + "Rs."+ duePaidDO.getAmount() + "/-\n");
				}
			}
			else
			{
				buffer.append("<<<<<No Receipts>>>>>\n");
			}
		}
		else
		{
			buffer.append("<<<<<No Receipts>>>>>\n");
		}
		// The whole summary is shown as the label of one item whose text is empty.
		append(new StringItem(buffer.toString(),""));
	}
}
