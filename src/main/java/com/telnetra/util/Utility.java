/*
 * Writes the app's data objects to DataOutputStream and reads them back from DataInputStream, one
 * field at a time, in a fixed order that each reader shares with its matching writer. Dates travel
 * inside these records as day/month/year strings made by dateToString and parsed back by
 * stringToDate. Every reader and writer catches its I/O exceptions and discards them, so a failed
 * read returns a partly filled object. SMS text is built from creditor, due and payment objects
 * plus the registration signature, and each sendSMS variant runs an SMSSender on a new thread and
 * blocks until that sender reports a result. gAC maps a five-digit number to another number digit
 * by digit.
 */
package com.telnetra.util;

import com.telnetra.business.RegistrationManager;
import com.telnetra.dataobject.ADO;
import com.telnetra.dataobject.CreditorDO;
import com.telnetra.dataobject.DueDO;
import com.telnetra.dataobject.DuePaidDO;
import com.telnetra.dataobject.ReportDO;
import com.telnetra.dataobject.SMSDO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class Utility {
	/**
	 * The field order must match writeCreditorDO exactly. If the stream fails partway, fields
	 * already read stay set and the rest keep the values a new CreditorDO starts with.
	 */
	public static CreditorDO getCreditorDO(DataInputStream dis)
	{
		CreditorDO dto = new CreditorDO();
		try
		{
			dto.setName(dis.readUTF());
			dto.setAddress(dis.readUTF());
			dto.setCity(dis.readUTF());
			dto.setMobile1(dis.readUTF());
			dto.setMobile2(dis.readUTF());
			dto.setId(dis.readInt());
			dto.setBalance(dis.readInt());
		}
		catch (IOException e)
		{
		}
		return dto;
	}
	/**
	 * Reads the layout written by writeCurrDate: the leading int and trailing boolean are read
	 * only to step past them, and the middle string is returned. If the read fails before that
	 * string, today's date from dateToString is returned instead.
	 */
	public static String getCurrDate(DataInputStream dis)
	{
		String ret = Utility.dateToString(new Date());
		try
		{
			dis.readInt();
			ret = dis.readUTF();
			dis.readBoolean();
		}
		catch (IOException e)
		{
			
		}
		return ret;
	}
	/**
	 * Reads three ints in the same order that writeReportDO writes them. Any Exception is caught,
	 * not only IOException.
	 */
	public static ReportDO getReportDO(DataInputStream dis)
	{
		ReportDO dto = new ReportDO();
		try
		{
			dto.setAmountGiven(dis.readInt());
			dto.setAmountReceived(dis.readInt());
			dto.setTotalCreditors(dis.readInt());
		}
		catch (Exception e)
		{
		}
		return dto;
	}
	/**
	 * Field order mirrors writeRegisterDO: four primitive fields first, then five UTF strings.
	 */
	public static ADO getRegisterDO(DataInputStream dis)
	{
		ADO dto = new ADO();
		try
		{
			dto.setRegisterNumber(dis.readInt());
			dto.setAuthCode(dis.readInt());
			dto.setIsValid(dis.readBoolean());
			dto.setNoOfDaysLeft(dis.readInt());
			dto.setSignature(dis.readUTF());
			dto.setVersion(dis.readUTF());
			dto.setDOfReg(dis.readUTF());
			dto.setDOfExp(dis.readUTF());
			dto.setPin(dis.readUTF());
		}
		catch (Exception e)
		{
		}
		return dto;
	}
	/**
	 * The flush after the last field pushes the whole record to the underlying stream before
	 * returning.
	 */
	public static void writeRegisterDO(DataOutputStream dos, ADO dto)
	{
		try
		{
			dos.writeInt(dto.getRegisterNumber());
			dos.writeInt(dto.getAuthCode());
			dos.writeBoolean(dto.isIsValid());
			dos.writeInt(dto.getNoOfDaysLeft());
			dos.writeUTF(dto.getSignature());
			dos.writeUTF(dto.getVersion());
			dos.writeUTF(dto.getDOfReg());
			dos.writeUTF(dto.getDOfExp());
			dos.writeUTF(dto.getPin());
			dos.flush();
		}
		catch (Exception e)
		{
		}
	}
	public static void writeReportDO(DataOutputStream dos, ReportDO dto)
	{
		try
		{
			dos.writeInt(dto.getAmountGiven());
			dos.writeInt(dto.getAmountReceived());
			dos.writeInt(dto.getTotalCreditors());
			dos.flush();
		}
		catch (Exception e)
		{
		}
	}
	/**
	 * The fixed 0 and false around the date string give the record the layout that getCurrDate
	 * steps over.
	 */
	public static void writeCurrDate(DataOutputStream dos, Date currDate)
	{
		String str = Utility.dateToString(currDate);
		try
		{
			dos.writeInt(0);
			dos.writeUTF(str);
			dos.writeBoolean(false);
			dos.flush();
		}
		catch (IOException e)
		{
		}
	}
	/**
	 * Field order mirrors writeSMSDO: id, name, sent flag, balance, mobile.
	 */
	public static SMSDO getSMSDO(DataInputStream dis)
	{
		SMSDO dto = new SMSDO();
		try
		{
			dto.setId(dis.readInt());
			dto.setCreditorName(dis.readUTF());
			dto.setSmsSent(dis.readBoolean());
			dto.setBalance(dis.readInt());
			dto.setMobile(dis.readUTF());			
		}
		catch (IOException e)
		{
		}
		return dto;
	}
	public static void writeSMSDO(DataOutputStream dos, SMSDO dto)
	{
		try
		{
			dos.writeInt(dto.getId());
			dos.writeUTF(dto.getCreditorName());
			dos.writeBoolean(dto.isSmsSent());
			dos.writeInt(dto.getBalance());
			dos.writeUTF(dto.getMobile());			
			dos.flush();
		}
		catch (IOException e)
		{
		}
	}
	public static void writeCreditorDO(DataOutputStream dos, CreditorDO dto)
	{
		try
		{
			dos.writeUTF(dto.getName());
			dos.writeUTF(dto.getAddress());
			dos.writeUTF(dto.getCity());
			dos.writeUTF(dto.getMobile1());
			dos.writeUTF(dto.getMobile2());
			dos.writeInt(dto.getId());
			dos.writeInt(dto.getBalance());
			dos.flush();
		}
		catch (IOException e)
		{
		}
	}
	/**
	 * Returns the stored int plus one. If the read fails, for example on an empty stream, id stays
	 * 0 and 1 is returned, so numbering starts at 1. writeNextId stores the value back.
	 */
	public static int getNextId(DataInputStream dis)
	{
		int id = 0;
		try
		{
			id = dis.readInt();
		}
		catch (IOException e)
		{
		}
		id++;
		return id;
	}
	/**
	 * Both dates pass through dateToString and stringToDate, so the time of day is not stored, and
	 * a date read back carries the current clock time.
	 */
	public static DueDO getDueDO(DataInputStream dis)
	{
		DueDO ddo = new DueDO();
		try
		{
			ddo.setDate(Utility.stringToDate(dis.readUTF()));
			ddo.setAmount(dis.readInt());
			ddo.setDueDate(Utility.stringToDate(dis.readUTF()));
			ddo.setDueId(dis.readInt());
			ddo.setCreditorId(dis.readInt());
		}
		catch (IOException e)
		{
		}
		return ddo;
		
	}
	public static void writeDueDO(DataOutputStream dos, DueDO ddo)
	{
		try
		{
			dos.writeUTF(Utility.dateToString(ddo.getDate()));
			dos.writeInt(ddo.getAmount());
			dos.writeUTF(Utility.dateToString(ddo.getDueDate()));
			dos.writeInt(ddo.getDueId());
			dos.writeInt(ddo.getCreditorId());
			dos.flush();
		}
		catch (IOException e)
		{
		}
	}
	/**
	 * Field order is date, amount, dueId, id, and getDuePaidDO reads it in that same order.
	 */
	public static void writeDuePaidDO(DataOutputStream dos, DuePaidDO dpdo)
	{
		try
		{
			dos.writeUTF(Utility.dateToString(dpdo.getDate()));
			dos.writeInt(dpdo.getAmount());
			dos.writeInt(dpdo.getDueId());
			dos.writeInt(dpdo.getId());
			dos.flush();
		}
		catch (IOException e)
		{
		}
	}
	public static DuePaidDO getDuePaidDO(DataInputStream dis)
	{
		DuePaidDO ddo = new DuePaidDO();
		try
		{
			ddo.setDate(Utility.stringToDate(dis.readUTF()));
			ddo.setAmount(dis.readInt());
			ddo.setDueId(dis.readInt());
			ddo.setId(dis.readInt());

		}
		catch (IOException e)
		{
		}
		return ddo;
		
	}
	
	public static void writeNextId(DataOutputStream dos, int id)
	{
		try
		{
			dos.writeInt(id);
			dos.flush();
		}
		catch (Exception ex)
		{
		}
	}
	/**
	 * Produces day/month/year with no zero padding and the month counted from 1. A null date is
	 * replaced by the current moment.
	 */
	public static String dateToString(Date dt1)
	{
		if (dt1 == null)
			dt1 = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt1);
		StringBuffer sb = new StringBuffer("");
		sb.append(cal.get(Calendar.DATE));
		sb.append("/");
		sb.append(cal.get(Calendar.MONTH)+1);
		sb.append("/");
		sb.append(cal.get(Calendar.YEAR));
		return sb.toString();
		
	}
	/**
	 * Expects the dateToString form. A null string, fewer than two slashes, or any parse failure
	 * yields the current date rather than an exception.
	 */
	public static Date stringToDate(String dateString)
	{
		Date date = new Date();
		if (dateString == null)
		{
			date = new Date();
			return date;
		}
		int firstSlash = dateString.indexOf("/");
		int secondSlash = dateString.indexOf("/", firstSlash+1);
		if (firstSlash == -1 || secondSlash == -1)
			return date;
		else
		{
			try
			{
				String date1 = dateString.substring(0,firstSlash);
				String mon = dateString.substring(firstSlash+1,secondSlash);
				String year = dateString.substring(secondSlash+1);
				int date2 = Integer.parseInt(date1);
				int mon1 = Integer.parseInt(mon);
				int year1 = Integer.parseInt(year);
				// Calendar.getInstance starts at the current moment and only year, month and day
				// are overwritten, so the result keeps the current time of day. A lenient Calendar
				// rolls an out-of-range day such as 31 in a 30-day month into the next month.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, year1);
				// Calendar months are zero-based, so a stored month of 4 becomes index 3.
				cal.set(Calendar.MONTH, mon1-1);
				cal.set(Calendar.DATE, date2);
				date = cal.getTime();
			}
			catch (Exception e)
			{
				return new Date();
			}
			return date;
		}
		
	}
	
	
	/**
	 * Blocks the calling thread, checking once a second until the sender moves msgSentTracker away
	 * from -1, then returns msgSent. There is no timeout, so the loop lasts as long as the tracker
	 * stays -1.
	 */
	public static boolean sendSMS(String mobileNumber, String msgContent, MIDlet mdlt, Form f)
	{
		SMSSender smsSender = new SMSSender(mobileNumber, msgContent);
		Thread smsSendingThread = new Thread(smsSender);
		smsSendingThread.start();
		
		// poll until the sender thread reports a result
		do {
			try
			{
				Thread.sleep(1000);
			}
			catch (Exception e)
			{
			}
		} while ( smsSender.msgSentTracker == -1 );
		return smsSender.msgSent;
	
	}
	/**
	 * Works the same way as the Form variant; only the parameter type differs.
	 */
	public static boolean sendSMS(String mobileNumber, String msgContent, MIDlet mdlt, List l)
	{
		SMSSender smsSender = new SMSSender(mobileNumber, msgContent);
		Thread smsSendingThread = new Thread(smsSender);
		smsSendingThread.start();
		
		do {
			try {
				Thread.sleep(1000);
			}
			catch ( Exception e ) {
			}
		} while ( smsSender.msgSentTracker == -1 );
		return smsSender.msgSent;
	
	}
	/**
	 * Sends the getSMSContent statement to the creditor's first mobile number, without a
	 * signature.
	 */
	public static boolean sendSMS(CreditorDO creditor)
	{
		SMSSender smsSender = new SMSSender(creditor.getMobile1(), Utility.getSMSContent(creditor));
		Thread smsSendingThread = new Thread(smsSender);
		smsSendingThread.start();
		
		do {
			try
			{
				Thread.sleep(1000);
			}
			catch (Exception e)
			{
			}
		} while ( smsSender.msgSentTracker == -1 );
		return smsSender.msgSent;
	
	}

	/**
	 * The signature is appended directly after the statement, with no separator line.
	 */
	public static String getAccountInfoSMSContent(CreditorDO creditor)
	{
		StringBuffer sb = new StringBuffer("");
		sb.append(Utility.getSMSContent(creditor));
		sb.append(RegistrationManager.getInstance().getSignature());
		return sb.toString();
	}
	public static String getCreditorAddSMSContent(CreditorDO creditor)
	{
		StringBuffer sb = new StringBuffer("");
		sb.append("Dear "+creditor.getName()+",");
		sb.append("\r\nYour Account Has Been Created with Amount of Rs. "+creditor.getBalance());
		// The dues list must be non-null and hold at least one DueDO, because elementAt(0) throws
		// on an empty Vector. Its first entry supplies both dates in the message.
		DueDO dueDO = (DueDO)creditor.getDuesList().elementAt(0);
		sb.append("/- On "+Utility.dateToString(dueDO.getDate()));
		sb.append("\r\nDueDate: "+Utility.dateToString(dueDO.getDueDate()));
		sb.append("\r\n--\r\n");
		sb.append(RegistrationManager.getInstance().getSignature());
		return sb.toString();
	}
	public static String getCreditAddedSMSContent(DueDO dueDO)
	{
		StringBuffer sb = new StringBuffer("");
		sb.append("Amount of Rs. "+dueDO.getAmount()+"/- has been Credited to your account on ");
		sb.append(Utility.dateToString(dueDO.getDate())+"\r\nYour DueDate is on: "+Utility.dateToString(dueDO.getDueDate()));
		sb.append("\r\n------\r\n");
		sb.append(RegistrationManager.getInstance().getSignature());
		return sb.toString();
	}
	public static String getPaymentReceivedSMSContent(DuePaidDO duePaidDO, CreditorDO creditor)
	{
		StringBuffer sb = new StringBuffer("");
		sb.append("Payment of Rs. "+duePaidDO.getAmount()+"/- has been debited to your account on ");
		sb.append(Utility.dateToString(duePaidDO.getDate())+"\r\nYour Outstanding Balance is: "+creditor.getBalance());
		sb.append("\r\n------\r\n");
		sb.append(RegistrationManager.getInstance().getSignature());
		return sb.toString();		
	}
	public static String getReminderSMSContent(SMSDO smsDO)
	{
		StringBuffer sb = new StringBuffer("");
		sb.append("Dear "+smsDO.getCreditorName()+",\n");
		sb.append("Your total outstanding balance is "+smsDO.getBalance()+"/-");
		sb.append("\r\nYour DueDate is near or expired. Please ignore if already paid.");
		sb.append("\r\n------\r\n");
		sb.append(RegistrationManager.getInstance().getSignature());
		return sb.toString();
	}
	public static String getSMSContent(CreditorDO creditor)
	{
		StringBuffer sb = new StringBuffer("");
		Vector duesList = creditor.getDuesList();
		if ( duesList != null) {
			int noOfDues = duesList.size();
			int slNo = 1;
			for ( int i = 0; i < noOfDues; i++ ) {
				DueDO dueDO = (DueDO)duesList.elementAt(i);
				// Only dues with a positive balance are listed, and slNo counts only listed dues,
				// so the numbers stay consecutive.
				if ( dueDO.getBalance() > 0 ) {
					sb.append("Sl No: "+slNo+"\r\n");
					sb.append("Date: "+Utility.dateToString(dueDO.getDate())+"\r\n");
					sb.append("DueDate: "+Utility.dateToString(dueDO.getDueDate())+"\r\n");
					sb.append("Due: Rs. "+dueDO.getAmount()+"/-\r\n");
					// Paid is derived from amount minus balance. For example, an amount of 500
					// with a balance of 200 prints Paid 300 and To Pay 200, and a due with nothing
					// paid skips the Paid line.
					int paid = dueDO.getAmount() - dueDO.getBalance();
					if ( paid != 0 ) {
						sb.append("Paid: Rs. " +paid+"/-\r\n");
					}
					sb.append("--------\r\n");
					sb.append("To Pay: Rs. " + dueDO.getBalance()+"/-\r\n");
					sb.append("--------\n");
					slNo++;
				}	
			}
		}
		// The total header is inserted only when at least one due was listed. A creditor with a
		// null list or no outstanding dues gets an empty string.
		if ( ! sb.toString().equals("") ) {
			sb.insert(0, "Total Balance: Rs. "+creditor.getBalance()+"/-\r\n--------\r\n");
		}
		return sb.toString();
	}
	
	/**
	 * Returns -1 unless rNo is a positive five-digit number. Otherwise each digit, taken from the
	 * right, is multiplied by 994, and the digits of that product are summed again and again until
	 * one digit remains. Worked for 12345: 5 gives 4970, then 20, then 2; 4 gives 3976, then 25,
	 * then 7; 3 gives 2982, then 21, then 3; 2 gives 1988, then 26, then 8; 1 gives 994, then 22,
	 * then 4. The result is 27384.
	 */
	public static int gAC(int rNo)
	{
		if (rNo <= 0)
			return -1;
		StringBuffer rNBuffer = new StringBuffer("");
		rNBuffer.append(rNo);
		if (rNBuffer.toString().length() != 5)
			return -1;
	
		Hashtable ht = new Hashtable();
		ht.put("0","9");
		ht.put("1","7");
		ht.put("2","4");
		ht.put("3","8");
		ht.put("4","1");
		ht.put("5","2");
		ht.put("6","5");
		ht.put("7","9");
		ht.put("8","6");
		ht.put("9","3");
	
		StringBuffer sb = new StringBuffer("");
		// Walking from the last character to the first puts the output digits in the reverse order
		// of the input digits.
		for (int i=rNBuffer.length()-1; i>=0; i--) {		
		
			int mN = Integer.parseInt(new StringBuffer().append(rNBuffer.charAt(i)).append("").toString());
			int k =mN*994;
			String s = k+"";
			s = new String(k +"");
			int totNo = 0;
			for (int j=0; j<s.length();j++)
			{
				int l = Integer.parseInt(new StringBuffer().append(s.charAt(j)).append("").toString());
				totNo = totNo + l;
			}
			s =  totNo+"";
			s = new String(totNo +"");
			// reduce to a single digit by repeated digit sums
			while(s.length() > 1)
			{
				totNo = 0;
				for (int j=0; j<s.length();j++)
				{
					int l = Integer.parseInt(new StringBuffer().append(s.charAt(j)).append("").toString());
					totNo = totNo + l;
				}
				s =  totNo+"";
				s = new String(totNo +"");
			}
			sb.append(s);
		}
		// A zero final digit in rNo puts "0" first in the buffer, and parseInt drops it. For
		// example, 10000 gives a number with fewer than five digits.
		return Integer.parseInt(sb.toString());
	}
}
