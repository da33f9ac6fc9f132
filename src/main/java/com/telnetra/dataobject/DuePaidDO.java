package com.telnetra.dataobject;

import com.telnetra.util.Utility;

import java.util.Date;

/**
 * One receipt (a payment made against a due).
 */
public class DuePaidDO {
	private int id = 0; // To identify receipt
	private int dueId = 0; // Due this receipt is paid against
	private Date date = null; // paid on
	private int amount = 0; // paid amount

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDueId() {
		return dueId;
	}

	public void setDueId(int dueId) {
		this.dueId = dueId;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String toString() {
		StringBuffer sbf = new StringBuffer("");
		sbf.append(Utility.dateToString(date));
		sbf.append(", Rs."+amount+"/-");
		return sbf.toString();
	}
}
