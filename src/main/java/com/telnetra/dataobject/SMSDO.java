package com.telnetra.dataobject;

/**
 * One row of the day's SMS list: a creditor to remind and whether the reminder went out.
 */
public class SMSDO {
	private int id = 0; // creditor id
	private String creditorName = null;
	private boolean smsSent = false;
	private int balance = 0;
	private String mobile = null;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCreditorName() {
		return creditorName;
	}

	public void setCreditorName(String creditorName) {
		this.creditorName = creditorName;
	}

	public boolean isSmsSent() {
		return smsSent;
	}

	public void setSmsSent(boolean smsSent) {
		this.smsSent = smsSent;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
