/*
 * Sends one text SMS to the stored address when run, normally on its own thread. It opens a
 * write-only message connection on port 50001 and sends the message as the payload. Callers can
 * poll msgSentTracker, which goes from -1 to 0 once run finishes, whether or not the send worked,
 * and then read msgSent.
 */
package com.telnetra.util;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

class SMSSender implements Runnable
{
	String address=null;
	String message="";
	/**
	 * Volatile so that a thread polling it sees the change made by the sending thread.
	 */
	public volatile int  msgSentTracker=-1;
	/**
	 * Starts true and becomes false only when opening, building or sending the message throws.
	 */
	public volatile boolean msgSent=true;
	
	public SMSSender(String address,String message)
	{
		this.address=address;
		this.message=message;
	}

	
	public void run()
	{
		MessageConnection smsConnection = null;
		try
		{
			smsConnection = (MessageConnection)Connector.open("sms://:50001", Connector.WRITE);
			TextMessage textMessage = (TextMessage) (smsConnection.newMessage(MessageConnection.TEXT_MESSAGE));
			textMessage.setPayloadText(message);
			textMessage.setAddress("sms://" + address);
			smsConnection.send(textMessage);
			smsConnection.close();
		}
		catch(Exception e)
		{
			// Closing again here covers a failure that happens after the connection was opened.
			msgSent=false;
			try
			{
				if(smsConnection != null)
					smsConnection.close();
			}
			catch(Exception ex)
			{
			}
		}
		// Set after msgSent, so a poller that sees 0 reads the final value of msgSent.
		msgSentTracker=0;
	}
}
