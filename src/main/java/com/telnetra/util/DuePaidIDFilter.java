/*
 * Keeps receipt records whose getDueId equals the given id, which selects all receipts of one due.
 * Candidates are decoded with Utility.getDuePaidDO, and one that fails to decode is left out.
 * closeFilter closes the streams from the latest matches call.
 */
package com.telnetra.util;

import com.telnetra.dataobject.DuePaidDO;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

public class DuePaidIDFilter implements RecordFilter
{
	private int id=-1;
	private ByteArrayInputStream inputStream=null;
	private DataInputStream dataInputStream=null;
	public DuePaidIDFilter(int id)
	{
		this.id=id;
	}

	public boolean matches(byte[] candidate)
	{
		DuePaidDO duePaidDO=null;
		try
		{
			inputStream=new ByteArrayInputStream(candidate);
			dataInputStream=new DataInputStream(inputStream);
			duePaidDO=Utility.getDuePaidDO(dataInputStream);
		}
		catch(Exception e)
		{
			return false;
		}
		if(id==duePaidDO.getDueId())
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
