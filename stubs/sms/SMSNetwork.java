/*
 * Stand-in for the phone's SMS network, written for this project's runs and tests; no part of
 * the MIDlet suite. MicroEmulator loads it with "--impl sms.SMSNetwork" and it serves "sms://"
 * connections. A text message that is sent is delivered to standard output, the stand-in's
 * outbox: a line "SMS to <address>:" followed by the text. Nothing comes in.
 */
package sms;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

public class SMSNetwork implements ImplementationInitialization {

	public void registerImplementation(Map parameters) {
		ImplFactory.registerGCF("sms", new ConnectorAdapter() {
			public Connection open(String name, int mode, boolean timeouts) {
				return new SMSConnection(name);
			}
		});
	}

	public void notifyMIDletStart() {
	}

	public void notifyMIDletDestroyed() {
	}

	/** What the stand-in delivers: one message on standard output. */
	static synchronized void deliver(String address, String text) {
		System.out.println("SMS to " + address + ":");
		System.out.println(text);
		System.out.flush();
	}

	static class SMSConnection implements MessageConnection {
		private final String name;

		SMSConnection(String name) {
			this.name = name;
		}

		public Message newMessage(String type) {
			// "sms://:port" is a server connection: its messages get their address later
			return newMessage(type, name.startsWith("sms://:") ? null : name);
		}

		public Message newMessage(String type, String address) {
			if (!TEXT_MESSAGE.equals(type)) {
				throw new IllegalArgumentException("only text messages are carried: " + type);
			}
			TextSMS message = new TextSMS();
			message.setAddress(address);
			return message;
		}

		public void send(Message message) throws IOException {
			if (message == null || message.getAddress() == null) {
				throw new IllegalArgumentException("no address");
			}
			deliver(message.getAddress(), ((TextMessage) message).getPayloadText());
		}

		public int numberOfSegments(Message message) {
			return 1;
		}

		public Message receive() throws IOException {
			throw new IOException("the stand-in carries no incoming messages");
		}

		public void setMessageListener(MessageListener listener) {
		}

		public void close() {
		}
	}

	static class TextSMS implements TextMessage {
		private String address;
		private String text;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
