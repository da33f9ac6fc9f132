/*
 * Picks due records that call for a reminder on the search date. A record matches when the date is
 * the due date itself, exactly three days before it, or any time after the due date. The
 * constructor normalizes the search date by formatting it with Utility.dateToString and parsing it
 * back. A null search date matches everything, and a record that fails to decode is left out.
 */
package com.telnetra.util;

import com.telnetra.dataobject.DueDO;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordFilter;

public class SMSFilter implements RecordFilter
{
	private Date searchCriteria=null;
	private ByteArrayInputStream inputStream=null;
	private DataInputStream dataInputStream=null;
	
	public SMSFilter(Date searchCriteria)
	{
		// Round-tripping through the string form keeps only what Utility.dateToString writes out.
		this.searchCriteria=Utility.stringToDate(Utility.dateToString(searchCriteria));
	}

	public boolean matches(byte[] candidate)
	{
		if(searchCriteria==null)
			return true;
		DueDO dueDO=null;
		try
		{
			inputStream=new ByteArrayInputStream(candidate);
			dataInputStream=new DataInputStream(inputStream);
			dueDO=Utility.getDueDO(dataInputStream);
			String dueDateString=Utility.dateToString(dueDO.getDueDate());
			
			//Compare with due date - 3 days. . .
			String  dueMinusThreeDays=dueDateString;
			try{
			Calendar calendar=Calendar.getInstance();
			try{
			// 3*24*60*60*1000 is 259,200,000 ms, which fits in an int; a due date on the 10th
			// gives the 7th.
			Date dueMinusThreeDaysDate=(new Date((dueDO.getDueDate().getTime()-(3*24*60*60*1000))));
			calendar.setTime(dueMinusThreeDaysDate);}
			catch(Exception e){}
			// If the subtraction throws, the calendar still holds the current time from
			// getInstance, so today's date string is used.
			dueMinusThreeDays=Utility.dateToString(calendar.getTime());
			}
			catch(Exception e){}
			
			String criteriaString=Utility.dateToString(searchCriteria);
			// For a due date on the 10th, search dates on the 7th and the 10th match, the 8th does
			// not, and any search time later than the due time matches.
			if(	criteriaString.equals(dueDateString) ||
				searchCriteria.getTime()>dueDO.getDueDate().getTime() ||
				dueMinusThreeDays.equals(criteriaString))
				return true;
			else
				return false;
		}
		catch(Exception e)
		{
			return false;
		}
	}


	public void closeFilter()
	{
		try
		{
			if(dataInputStream!=null)
				dataInputStream.close();
		}
		catch(Exception e){}
		try
		{
			if(inputStream!=null)
				inputStream.close();
		}
		catch(Exception e){}
	}
}
