/*
 * Records a payment against one outstanding due of a creditor. initializeForm rebuilds the form
 * from the creditor's dues: only dues with a positive balance go into an exclusive choice list,
 * mirrored by currDuesList so that a choice index selects the matching DueDO, and the amount is
 * prefilled with that due's balance. Confirm runs validate, saves the payment through
 * Due.addDuePaid, applies it to the creditor, the creditor's stored balance and the receipt
 * report, rebuilds the form so settled dues drop out, and sends an SMS to the creditor's first
 * mobile number. Back returns to the creditor detail form, showing the same creditor object with
 * any payments applied.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.Creditor;
import com.telnetra.business.Due;
import com.telnetra.business.Reports;
import com.telnetra.dataobject.CreditorDO;
import com.telnetra.dataobject.DueDO;
import com.telnetra.dataobject.DuePaidDO;
import com.telnetra.util.Utility;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class ReceiptForm extends Form implements CommandListener,ItemStateListener{
	private Command myBack = null;
	private Command confirm = null;
	private CreditorDetailForm parentForm = null;
	private MIDlet parentMidlet = null;
	private CreditorDO creditorDO = null;
	private ChoiceGroup duesList = null;
	private DateField dateField = null;
	private TextField amountField = null;
	/**
	 * Dues shown in duesList, in the same order, so the two share indexes.
	 */
	private Vector currDuesList = null;
	private StringItem msgBox = null;
	
	public ReceiptForm(CreditorDO cdo,CreditorDetailForm parent,MIDlet midlet){
		super("Receipt Form");
		myBack =  new Command("Back",Command.BACK,2);
		parentForm = parent;
		parentMidlet = midlet;
		if(cdo == null)
			cdo = new CreditorDO();
		creditorDO = cdo;
		addCommand(myBack);
		setCommandListener(this);
		setItemStateListener(this);
		setTicker(new Ticker("Receipt for "+cdo.getName()+" - Acme Apps"));
		initializeForm();
	}

	public void commandAction(Command com, Displayable dis) {
		if(com == myBack){
			parentForm.displayCreditorDetails(this.creditorDO);
			Display.getDisplay(parentMidlet).setCurrent(parentForm);
		}else if(com == confirm){
			try {
				msgBox.setLabel("");
				DuePaidDO dpdo = validate();
				int index = duesList.getSelectedIndex();
				DueDO dueDO = null;
				if(index != -1){
					dueDO = (DueDO)currDuesList.elementAt(index);
					// Confirm is withdrawn before saving. initializeForm adds it back only if some
					// due still has a balance; a failed save adds it back for another try.
					removeCommand(confirm);
					if(Due.addDuePaid(dpdo)){
						// The creditor is updated in memory only after the payment is saved; its
						// new balance is then persisted and the amount added to the receipt report
						// before the form is rebuilt from the changed dues.
						creditorDO.addDuePaid(dpdo, dueDO);
						Creditor.updateCreditorBalance(creditorDO);
						Reports.getInstance().addReceipt(dpdo.getAmount());
						initializeForm();
						msgBox.setLabel("Receipt Added");
						// Failures from the SMS and the pause are ignored, so the receipt still
						// counts as added when no message goes out.
						try{
							Utility.sendSMS(creditorDO.getMobile1(),
									Utility.getPaymentReceivedSMSContent(dpdo,creditorDO),
									parentMidlet,this);
							Thread.sleep(500);
						}catch(Exception ex){
							
						}
						Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
					}else{
						msgBox.setLabel("Adding Receipt Falied.");
						addCommand(confirm);
						try {
							Thread.sleep(500);
						} catch (Exception e) {}
						Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
					}
				}
			} catch (Exception e) {
				msgBox.setLabel(e.getMessage());
				try {
					Thread.sleep(500);
				} catch (Exception ex) {}
				Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
			}
		}
	}
	
	/**
	 * resetForm leaves only msgBox, so the status line is always the first item and survives each
	 * rebuild.
	 */
	private void initializeForm(){
		resetForm();
		if(creditorDO != null){
			if(currDuesList == null)
				currDuesList  =  new Vector();
			else
				currDuesList.removeAllElements();
			// Choice entries are deleted from the end so the remaining indexes stay valid during
			// the loop.
			if(duesList != null){
				for(int i=duesList.size()-1; i>=0;i--){
					duesList.delete(i);
				}
			}
			Vector dues = creditorDO.getDuesList();
			if(dues != null){
				int size = dues.size();
				boolean hasDues = false;
				for(int i=0;i<size;i++){
					DueDO dueDO = (DueDO)dues.elementAt(i);
					if(dueDO.getBalance() > 0){
						if(duesList == null)
							duesList = new ChoiceGroup("Select From List",ChoiceGroup.EXCLUSIVE);
						duesList.append(dueDO.toString(),null);
						currDuesList.addElement(dueDO);
						hasDues = true;
					}
				}
				if(hasDues){
					// Selecting the first listed due keeps the selection in line with the amount
					// prefilled just below.
					duesList.setSelectedIndex(0, true);
					append(duesList);
					if(dateField == null)
						dateField = new DateField("* Date: ",DateField.DATE);
					if(amountField == null)
						amountField =  new TextField("* Amount: ","",6,TextField.NUMERIC);
					dateField.setDate(new Date());
					amountField.setString(((DueDO)currDuesList.elementAt(0)).getBalance()+"");
					append(dateField);
					append(amountField);
					if(confirm == null)
						confirm = new Command("Confirm",Command.SCREEN,1);
					addCommand(confirm);
				}else{
					append("\nNo Dues Left");
				}
			}
		}
	}

	/**
	 * Choosing another due replaces the amount with that due's full balance; e.g. selecting a due
	 * with balance 1500 sets the field to "1500".
	 */
	public void itemStateChanged(Item item) {
		if(item == duesList){
			if(amountField == null)
				amountField =  new TextField("* Amount: ","",6,TextField.NUMERIC);
			amountField.setString(((DueDO)currDuesList.elementAt(duesList.getSelectedIndex())).getBalance()+"");
		}
	}
	
	private void resetForm(){
		removeCommand(confirm);
		for(int i=size()-1; i>=0;i--){
			delete(i);
		}
		
		if(msgBox == null)
			msgBox =  new StringItem("","");
		append(msgBox);
	}
	
	/**
	 * Checks every field and collects all failures, separated by commas, before throwing; e.g. a
	 * date before the due's date and an amount above its balance give "Enter Valid Fields Invalid
	 * Date, Exceeded Amount".
	 */
	private DuePaidDO validate(){
		DuePaidDO dpdo = new DuePaidDO();
		StringBuffer buffer = new StringBuffer("");
		String separator = "";
	
		DueDO ddo = null;
		int index = duesList.getSelectedIndex();
		if(index == -1){
			buffer.append(separator+"Due");
			separator =", ";
		}else{
			ddo = (DueDO)currDuesList.elementAt(index);
			dpdo.setDueId(ddo.getDueId());
		}
		
		Date date = dateField.getDate();
		if(date == null){
			buffer.append(separator+"Date");
			separator =", ";
		}else if(date.getTime() < ddo.getDate().getTime()){
			buffer.append(separator+"Invalid Date");
			separator =", ";
		}else{
			dpdo.setDate(date);
		}
		
		
		date = null;
		
		String amount = amountField.getString();
		if(amount == null || amount.trim().equals("")){
			buffer.append(separator+"Amount");
			separator =", ";
		}else{
			try{
				// Non-numeric text, or a number too large for int, lands in the catch and is
				// reported as Amount.
				dpdo.setAmount(Integer.parseInt(amount));
				if(dpdo.getAmount() > ddo.getBalance()){
					buffer.append(separator+"Exceeded Amount");
					separator =", ";
				}
			}catch(Exception ex){
				buffer.append(separator+"Amount");
				separator =", ";
			}
		}
		amount = null;
		
		
		if(!buffer.toString().equals("")){
			throw new RuntimeException("Enter Valid Fields "+buffer.toString());
		}
		return dpdo;
	}

}
