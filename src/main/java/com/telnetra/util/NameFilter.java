/*
 * Keeps creditor records whose name starts with the search text, ignoring case. The search text is
 * trimmed once in the constructor, and an empty text lets any record that decodes pass.
 * closeFilter closes the streams from the latest matches call.
 */
package com.telnetra.util;

import com.telnetra.dataobject.CreditorDO;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

public class NameFilter implements RecordFilter
{

	//Search criteria...
	private String searchCriteria=null;
	private ByteArrayInputStream inputStream=null;
	private DataInputStream dataInputStream=null;
	
	public NameFilter(String searchCriteria)
	{
		// A null search becomes the empty string, which matches every record that decodes.
		if(searchCriteria==null)
			this.searchCriteria="";
		else
			this.searchCriteria=searchCriteria.trim();
	}

	public boolean matches(byte[] candidate)
	{
		CreditorDO creditorDO=null;
		String name=null;
		try
		{
			inputStream=new ByteArrayInputStream(candidate);
			dataInputStream=new DataInputStream(inputStream);
			creditorDO=Utility.getCreditorDO(dataInputStream);
			// A record with a null name throws here and is left out, even when the search text is
			// empty, because decoding runs before the empty check.
			name=creditorDO.getName().toLowerCase();
		}
		catch(Exception e)
		{
			return false;
		}
		//When no name search to be done, always return true
		if(searchCriteria.equals(""))
			return true;
		else if(name!=null && name.startsWith(searchCriteria.toLowerCase()))
			return true;
		else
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
