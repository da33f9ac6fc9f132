/*
 * Keeps creditor records whose getId equals the given id. Each candidate is decoded with
 * Utility.getCreditorDO, and one that fails to decode is left out. closeFilter closes the streams
 * kept from the latest matches call.
 */
package com.telnetra.util;

import com.telnetra.dataobject.CreditorDO;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

public class IDFilter implements RecordFilter
{
	private int id=-1;
	private ByteArrayInputStream inputStream=null;
	private DataInputStream dataInputStream=null;
	public IDFilter(int id)
	{
		this.id=id;
	}

	public boolean matches(byte[] candidate)
	{
		CreditorDO creditorDO=null;
		try
		{
			inputStream=new ByteArrayInputStream(candidate);
			dataInputStream=new DataInputStream(inputStream);
			creditorDO=Utility.getCreditorDO(dataInputStream);
		}
		catch(Exception e)
		{
			return false;
		}
		// An exact match on the creditor id decides the result.
		if(id==creditorDO.getId())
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
