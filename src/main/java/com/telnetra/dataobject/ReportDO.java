/*
 * Running report totals: creditor count, amount given and amount received, with the balance
 * derived as given minus received. The add methods raise totals without limit, while the subtract
 * methods and creditorDeleted clamp at zero instead of going negative.
 */
package com.telnetra.dataobject;

public class ReportDO {
	int totalCreditors = 0;
	int amountGiven = 0;
	int amountReceived = 0;

	public int getAmountGiven() {
		return amountGiven;
	}

	public int getAmountReceived() {
		return amountReceived;
	}

	public int getTotalCreditors() {
		return totalCreditors;
	}

	public void setAmountGiven(int amountGiven) {
		this.amountGiven = amountGiven;
	}

	public void setAmountReceived(int amountReceived) {
		this.amountReceived = amountReceived;
	}

	public void setTotalCreditors(int totalCreditors) {
		this.totalCreditors = totalCreditors;
	}

	/**
	 * Computed on each call, for example 1000 given and 400 received gives 600.
	 */
	public int getBalance() {
		return amountGiven - amountReceived;
	}

	public void addAmountGiven(int delta) {
		amountGiven += delta;
	}

	/**
	 * Clamps at zero: 100 given minus 150 leaves 0, not -50.
	 */
	public void subtractAmountGiven(int delta) {
		amountGiven -= delta;
		if (amountGiven < 0) {
			amountGiven = 0;
		}
	}

	public void addAmountReceived(int delta) {
		amountReceived += delta;
	}

	/**
	 * Clamps at zero in the same way as subtractAmountGiven.
	 */
	public void subtractAmountReceived(int delta) {
		amountReceived -= delta;
		if (amountReceived < 0) {
			amountReceived = 0;
		}
	}

	public void creditorAdded() {
		totalCreditors += 1;
	}
	
	/**
	 * The count never drops below zero, even when called with no creditors recorded.
	 */
	public void creditorDeleted() {
		totalCreditors -= 1;
		if(totalCreditors<0){
			totalCreditors = 0;
		}		
	}

}
