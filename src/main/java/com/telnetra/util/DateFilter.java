/*
 * Keeps creditor records that have at least one due whose due date formats to the same string as
 * the search date. Each candidate is decoded with Utility.getCreditorDO, and Due.getOnlyDues then
 * loads that creditor's dues. closeFilter closes the streams left by the latest matches call.
 */
package com.telnetra.util;

import com.telnetra.business.Due;
import com.telnetra.dataobject.CreditorDO;
import com.telnetra.dataobject.DueDO;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;
import java.util.Vector;

import javax.microedition.rms.RecordFilter;

public class DateFilter implements RecordFilter
{

	//Search criteria...
	private Date searchCriteria=null;
	/**
	 * Each matches call replaces these, so closeFilter reaches only the streams of the most recent
	 * candidate.
	 */
	private ByteArrayInputStream inputStream=null;
	private DataInputStream dataInputStream=null;
	
	public DateFilter(Date searchCriteria)
	{
		this.searchCriteria=searchCriteria;
	}

	public boolean matches(byte[] candidate)
	{
		// With no date given, every record matches.
		if(searchCriteria==null)
			return true;
		CreditorDO creditorDO=null;
		try
		{
			inputStream=new ByteArrayInputStream(candidate);
			dataInputStream=new DataInputStream(inputStream);
			creditorDO=Utility.getCreditorDO(dataInputStream);
			//Load only dues not duepaids
			Due.getOnlyDues(creditorDO);
		}
		catch(Exception e)
		{
			// A record that cannot be decoded, or whose dues cannot be loaded, is left out instead
			// of stopping the enumeration.
			return false;
		}
		Vector list=creditorDO.getDuesList();
		// Creditors with no dues never match.
		if(list==null)
			return false;
		int size=list.size();
		if(size==0)
			return false;
		
		String searchDate=Utility.dateToString(searchCriteria);
		for(int i=0;i<size;i++)
		{
			DueDO dueDO=(DueDO)list.elementAt(i);
			String date=Utility.dateToString(dueDO.getDueDate());
			if(searchDate.equals(date))
				return true;
		}
		return false;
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
