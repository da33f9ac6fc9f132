/*
 * Edits the contact details of one creditor chosen from a parent List. displayCreditorDetails must
 * first be given the creditor, because Save compares against that stored object and updates it.
 * Save runs validate, which gathers the fields into a new CreditorDO or throws naming the missing
 * required fields; identical values end early. Otherwise Creditor.updateCreditor persists the
 * change, and on success the stored object is updated in place. Back refreshes a
 * ManageCreditorForm parent before showing it again.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.Creditor;
import com.telnetra.constants.MidletConstants;
import com.telnetra.dataobject.CreditorDO;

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

public class UpdateCreditorForm extends Form implements CommandListener
{
	private Command        myBack         = null;
	private Command        confirmUpdate     = null;
	private MIDlet         parentMidlet      = null;
	private List           parentForm        = null;
	/**
	 * Holds the caller's object, not a copy, so a successful save changes the creditor the caller
	 * holds too.
	 */
	private CreditorDO     creditorDO      = null;
	private StringItem     msgBox            = null;
	private TextField      nameTextField     = null;
	private TextField      addressTextField  = null;
	private TextField      cityTextField     = null;
	private TextField      mobile1TextField  = null;
	private TextField      mobile2TextField  = null;
	
	
	public UpdateCreditorForm(MIDlet midlet, List parentForm)
	{
		super("Update Creditor Form");
		
		parentMidlet = midlet;
		this.parentForm = parentForm;
		myBack         = new Command("Back",Command.BACK,2);
		confirmUpdate     = new Command("Save",Command.SCREEN,1);
		
		// A leading "*" marks a required field.
		nameTextField     = new TextField("* Name: ", "", MidletConstants.MAX_NAME_LENGTH, TextField.ANY);
		addressTextField  = new TextField("* Address: ", "", MidletConstants.MAX_ADD_LENGTH, TextField.ANY);
		cityTextField     = new TextField("* City: ", "", MidletConstants.MAX_CITY_LENGTH, TextField.ANY);
		mobile1TextField  = new TextField("* Mobile1: ", "", MidletConstants.MAX_MOBILE, TextField.PHONENUMBER);
		mobile2TextField  = new TextField("Mobile2: ", "", MidletConstants.MAX_MOBILE, TextField.PHONENUMBER);		
        msgBox            = new StringItem("","");
        
        // Save is added here and again by displayCreditorDetails; in LCDUI, adding a command the
        // screen already has does nothing.
        this.addCommand(myBack);
		this.addCommand(confirmUpdate);
		
		this.append(msgBox);
		this.append(nameTextField);
		this.append(addressTextField);
		this.append(cityTextField);
		this.append(mobile1TextField);
		this.append(mobile2TextField); 
		
		
		this.setTicker(new Ticker("Update Creditor - Acme Inc"));
		
		this.setCommandListener(this);
	}
	
	/**
	 * Fills the fields from the creditor and keeps it as the object that Save updates. Each call
	 * with null appends one more error item and takes Save away.
	 */
	public void displayCreditorDetails(CreditorDO creditor)
	{
		
		if(creditor!=null)
		{
            msgBox.setLabel("");
			
			this.getTicker().setString("Credit Details for "+creditor.getName()+" to be updated");
			
			creditorDO = creditor;
			
			nameTextField.setString(creditorDO.getName());
	        addressTextField.setString(creditorDO.getAddress());
	        cityTextField.setString(creditorDO.getCity());
	        mobile1TextField.setString(creditorDO.getMobile1());
	        mobile2TextField.setString(creditorDO.getMobile2());
			
	        this.addCommand(confirmUpdate);
		}
		else
		{
			this.append(new StringItem("Invalid CreditorID","Invalid CreditorID"));
			this.removeCommand(confirmUpdate);
		}
	}
	
	public void commandAction(Command command,Displayable d)
	{
		if(command == myBack)
		{	
			// Only a ManageCreditorForm parent is refreshed before being shown; any other List is
			// shown as it stands.
			if(parentForm instanceof ManageCreditorForm)
			{
				((ManageCreditorForm)parentForm).update();
			}
			
			Display.getDisplay(parentMidlet).setCurrent(parentForm);
		}
		else if(command == confirmUpdate)
		{
			CreditorDO cr = null;
			
			try
			{
				cr = validate();
			}
			catch(Exception e)
			{
				// The message comes from validate, for example "Enter Required Fields Name, City".
				msgBox.setLabel(e.getMessage());
				
				try
				{
					Thread.sleep(500);
				}
				catch(Exception ex){}

				
				Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
				
				return;
			}
			
			msgBox.setLabel("");
			
			// This relies on displayCreditorDetails having stored a creditor; checkEqual compares
			// it with the values just entered.
			if(creditorDO.checkEqual(cr))
			{
				msgBox.setLabel("No Changes Made.");
				
				try
				{
					Thread.sleep(500);
				}
				catch(Exception ex){}
				
				Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
				
				return;
				
			}
			
			// Save is withdrawn while the update runs; it returns through displayCreditorDetails
			// on success or directly on failure.
			removeCommand(confirmUpdate);
			
			// creditorDO still holds the old values here, because they are copied over only after
			// the update succeeds.
			if(Creditor.updateCreditor(creditorDO,cr))
			{
				creditorDO.setName(cr.getName());
				creditorDO.setAddress(cr.getAddress());
				creditorDO.setCity(cr.getCity());
				creditorDO.setMobile1(cr.getMobile1());
				creditorDO.setMobile2(cr.getMobile2());
				// This refills the fields and ticker from the saved values and clears msgBox, so
				// the status text is set after it.
				displayCreditorDetails(creditorDO);
				msgBox.setLabel("Creditor Updated");
			}
			else
			{
				msgBox.setLabel("Error while updating Creditor");
				
				addCommand(confirmUpdate);
			}
			
			try
			{
				Thread.sleep(500);
			}
			catch(Exception ex){}

			Display.getDisplay(parentMidlet).setCurrentItem(msgBox);
			
		}
	}
	
	/**
	 * Builds a CreditorDO from the fields, where Name, Address, City and Mobile1 are required and
	 * Mobile2 is optional. Missing names are joined with ", " in field order, so an empty name and
	 * city give "Enter Required Fields Name, City". Only the blank check trims; stored values keep
	 * their spaces.
	 */
	private CreditorDO validate()
	{
		CreditorDO cr = new CreditorDO();
		StringBuffer requiredFields = new StringBuffer("");
		String separator = "";
		
		String name = nameTextField.getString();
		
		if(name == null || name.trim().equals(""))
		{
			requiredFields.append(separator+"Name");
			separator = ", ";
		}
		else
		{
			cr.setName(name);
		}
		
		name = null;
		
		String address = addressTextField.getString();
		
		if(address == null || address.trim().equals(""))
		{
			requiredFields.append(separator+"Address");
			separator = ", ";
		}
		else
		{
			cr.setAddress(address);
		}
		
		address = null;
		
		String city = cityTextField.getString();
		
		if(city == null || city.trim().equals(""))
		{
			requiredFields.append(separator+"City");
			separator = ", ";
		}
		else
		{
			cr.setCity(city);
		}
		
		city = null;
		
		String mobile1 = mobile1TextField.getString();
		
		if(mobile1 == null || mobile1.trim().equals(""))
		{
			requiredFields.append(separator+"Mobile1");
			
			separator = ", ";
		}
		else
		{
			cr.setMobile1(mobile1);
		}
		
		mobile1 = null;
		
		String mobile2 = mobile2TextField.getString();
		
		if(mobile2 == null || mobile2.trim().equals(""))
		{
			// A blank Mobile2 is stored as an empty string rather than null.
			mobile2 = "";
		}
		
		cr.setMobile2(mobile2);
		
		mobile2 = null;
		
		if(!requiredFields.toString().equals(""))
		{
			throw new RuntimeException("Enter Required Fields "+requiredFields.toString());
		}
		
		return cr;
	}
	
}
