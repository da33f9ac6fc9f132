package com.telnetra.business;

import com.telnetra.dataobject.ADO;
import com.telnetra.datastore.DataStore;
import com.telnetra.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;
import java.util.Random;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RegistrationManager {
	
	private ADO registerDO = null;
	
	private static RegistrationManager instance = null;

	private RegistrationManager (){

		DataStore dataStore = DataStore.getInstance();
		
		//Initialize Record Store here
		
		dataStore.openDataSource ("REGISTERSTORE");
		
		if (dataStore.isRecordStoreOpen ()){
			
			RecordStore recordStore = dataStore.getRecordStore ();
			
			try {
				
				int recordCount = recordStore.getNumRecords ();
			
				if (recordCount > 0){
					//read
					byte [] byteArray = new byte [300];
					ByteArrayInputStream bais = new ByteArrayInputStream (byteArray);
					DataInputStream dis = new DataInputStream (bais);

					RecordEnumeration recordEnum = null;
					recordEnum = recordStore.enumerateRecords (null, null, false);

					if (recordEnum.hasNextElement ()){
						try {
							int recordId = recordEnum.nextRecordId ();
							recordStore.getRecord (recordId, byteArray, 0);
							registerDO = Utility.getRegisterDO (dis);
							bais.reset ();
						} catch (Exception rse){
						}//Catch record store get error here
					}
					
					try {
						dis.close ();
						bais.close ();
					} catch (Exception e) {
						//We don't wont it stop from here.
					}
					
				}//end of if
				else {
					
					//insert default registration here.
					try {
						
						ByteArrayOutputStream baos = new ByteArrayOutputStream ();
						DataOutputStream dos = new DataOutputStream (baos);
						
						registerDO = new ADO ();
						registerDO.setRegisterNumber (generateANumber ()); 
						registerDO.setIsValid (false);
						registerDO.setNoOfDaysLeft (10);//Default days left are 10.
						
						Utility.writeRegisterDO (dos, registerDO);
						
						byte [] byteArray = baos.toByteArray ();
						
						recordStore.addRecord (byteArray, 0, byteArray.length);
						
						baos.reset ();
						baos.close ();
						dos.close ();
						
					} catch (Exception e) {
						//Catch IO exception here
					}
				}//end of else
			} catch (RecordStoreNotOpenException e) {
				//catch Data store not open exception here.
			}
		}//end of if
		if (dataStore != null){
			dataStore.closeDataStore ();
		}
		dataStore = null;
	}//end of constructor
	
	public static RegistrationManager getInstance (){
		
		if (instance == null){
			instance = new RegistrationManager ();
		}
		return instance;
	}
	
	public String getRegDate (){
		
		if (registerDO != null)
			return registerDO.getDOfReg ();
		else 
			return "";
	}
	
	public String getExpDate (){
		if (registerDO != null)
			return registerDO.getDOfExp ();
		else
			return "";
	}
	
	public boolean isRegistered (){
		return registerDO.isIsValid ();
	}
	
	public int noOfTrialsLeft(){
		
		if (registerDO.isIsValid ()){
			return -1;
		}else {
			
			return registerDO.getNoOfDaysLeft ();
		}
	}
	
	public String getPin (){
		if (registerDO != null)
			return registerDO.getPin ();
		else 
			return "";
	}
	
	public int getAuthCode (){
		if (registerDO != null)
			return registerDO.getAuthCode ();
		else
			return -1;
	}
	
	public int getRegisterationNumber () {
		
		if (registerDO != null)
			return registerDO.getRegisterNumber ();
		else
			return -1;
	}
	
	public String getSignature (){
		if (registerDO != null)
			return registerDO.getSignature ();
		else
			return  "UnRegistered Creditor Alert";
	}
	
	public boolean checkVersion (){
		
		if ("1.0".equals (registerDO.getVersion ())){
			return true;
		} else {
			//new version: reset registration to an unregistered trial.
			registerDO.setVersion ("1.0");
			registerDO.setNoOfDaysLeft (10);
			registerDO.setIsValid (false);
			registerDO.setRegisterNumber (generateANumber ());
			registerDO.setAuthCode (0);
			return false;
		}
	}
	
	public boolean renew (int renNo, int renAC){
		
		if (registerDO != null){
						
			registerDO.setRegisterNumber (renNo);
						
			if (Utility.gAC (registerDO.getRegisterNumber ()) == renAC){
				
				//then it can be registered.
				registerDO.setAuthCode (renAC);
				registerDO.setIsValid (true);
				registerDO.setDOfReg (registerDO.getDOfExp ());
				
				//expiry is 365 days after the previous expiry.
				Date date = Utility.stringToDate (registerDO.getDOfExp ());
				date.setTime (date.getTime () + 31536000000L);
				
				registerDO.setDOfExp (Utility.dateToString (date));
				
				registerDO.setNoOfDaysLeft (1);//setting no of days left to be 1 as it will be down coundted to 0 immediately.

				updateRegisterInfo ();

				return true;
			}//end of if
		}//end of if
				
		return false;
	}
	
	public boolean register (int aC, String sig){
		
		if (registerDO != null){
			
			if (Utility.gAC (registerDO.getRegisterNumber ()) == aC){
				
				if (sig != null && sig.trim ().length () > 0)
					registerDO.setSignature (sig);

				registerDO.setDOfReg (Utility.dateToString (new Date ()));
				
				//expiry is 365 days after registration.
				Date date = Utility.stringToDate (registerDO.getDOfReg ());
				date.setTime (date.getTime () + 31536000000L);
				
				registerDO.setDOfExp (Utility.dateToString(date));
				registerDO.setAuthCode (aC);
				registerDO.setIsValid (true);
				
				registerDO.setNoOfDaysLeft (1);//setting no of days left to be 1 as it will be down coundted to 0 immediately.
				
				updateRegisterInfo ();
				
				return true;
			}
		}
		
		return false;
	}
	
	public boolean setNewSignature (String newSign){
		if (registerDO != null && registerDO.isIsValid ()){
			if (!newSign.equals (registerDO.getSignature ())){
				registerDO.setSignature (newSign);
				writeRegisterDO ();
			}
			return true;
		}
		return false;
	}
	
	public boolean setNewPin (String pin){
		if (registerDO != null && registerDO.isIsValid ()){
			if (!pin.equals (registerDO.getPin ())){
				registerDO.setPin (pin);
				writeRegisterDO ();
			}
			return true;
		}
		return false;
	}
	
	private void writeRegisterDO (){

		if (registerDO != null){

			DataStore dataStore = DataStore.getInstance();
						
			dataStore.openDataSource ("REGISTERSTORE");
			
			if (dataStore.isRecordStoreOpen ()){
				
				RecordStore recordStore = dataStore.getRecordStore ();
				
				try {					
					if (recordStore.getNumRecords () > 0){
						byte [] byteArray = new byte [300];
						ByteArrayInputStream bais = new ByteArrayInputStream (byteArray);
						DataInputStream dis = new DataInputStream (bais);
						
						RecordEnumeration recordEnum = null;
						recordEnum = recordStore.enumerateRecords(null, null, false);
						
						if (recordEnum.hasNextElement ()){
							//update the record 
							try {
								
								int recordID = recordEnum.nextRecordId ();
								
								ByteArrayOutputStream baos = new ByteArrayOutputStream (); 
								DataOutputStream dos = new DataOutputStream (baos);
								
								Utility.writeRegisterDO (dos, registerDO);
								byte [] byteBuffer = baos.toByteArray ();
								recordStore.setRecord (recordID, byteBuffer, 0, byteBuffer.length);
								
								baos.reset ();
								baos.close ();
								dos.close ();
								
							} catch (Exception rse){
							}
						}//end of if

						try {
							dis.close ();
							bais.close ();
						} catch (Exception e) {
							//We don't wont it stop from here.
						}
						
					}//end of if
					
				} catch (RecordStoreNotOpenException e) {
					//catch Data store not open exception here.
				}
			}//end of if
			
			if(dataStore != null){
				dataStore.closeDataStore ();
			}//end of if
			dataStore = null;
		}//end of if
	}
	
	public void updateRegisterInfo (){
		
		if (registerDO != null && registerDO.getNoOfDaysLeft () > 0) {
			
			//decrement the no of daysleft count before writting the object.
			registerDO.setNoOfDaysLeft (registerDO.getNoOfDaysLeft () - 1);
			//update database.
			writeRegisterDO ();
		}
	}
	
	public static int generateANumber () {
		
		Random rand = new Random(System.currentTimeMillis ());

		StringBuffer sb = new StringBuffer ("");
		do{
			int readVal = rand.nextInt ();
			if (readVal > 0){
				
				int numAslong = readVal % 10;
				
				if (numAslong != 0 && !sb.toString ().endsWith (numAslong + "")){
					sb.append (numAslong);
				}
			}//end of if
		}while (sb.toString ().length () != 5);

		return Integer.parseInt (sb.toString ());
	}
	
}//end of class
