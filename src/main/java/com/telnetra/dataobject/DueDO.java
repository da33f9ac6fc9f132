/*
 * Models one amount given out, with its out and due dates, the creditor id it belongs to, and a
 * list of DuePaidDO payments against it. The outstanding balance is never stored: getBalance
 * computes amount minus the sum of payment amounts on each call, which lets CreditorDO measure the
 * effect of an update or delete by reading it before and after. The payment list is null whenever
 * it has no entries, both before the first addDuePaid and after delete removes the last one.
 */
package com.telnetra.dataobject;

import com.telnetra.util.Utility;

import java.util.Date;
import java.util.Vector;

public class DueDO {
	private int dueId = 0; // To identify due 
	private Date date = null; // due out date
	private int amount = 0; // due amount
	private Date dueDate = null; // due in date
	private Vector duePaidList = null; // Stores all paid transactions
	
	private int creditorId=0; //To identify Due of particular creditor
    public int getAmount() {
        return amount;
    }
    
    public Date getDate() {
        return date;
    }
    
    public Date getDueDate() {
        return dueDate;
    }
    
    
    
    public void setAmount(int amount) {
        this.amount = amount;
    }
    
    public void setDate(Date date) {
        this.date = date;
    }
    
    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }
    
    public int getDueId() {
		return dueId;
	}

	public void setDueId(int dueId) {
		this.dueId = dueId;
	}

	public void addDuePaid(DuePaidDO dpdo){
        if(duePaidList ==null){
            duePaidList = new Vector();
        }
        duePaidList.addElement(dpdo);
    }

    
	
	public Vector getDuePaidList() {
		return duePaidList;
	}

	
	
	
    public int getCreditorId() {
		return creditorId;
	}

	public void setCreditorId(int creditorId) {
		this.creditorId = creditorId;
	}


    
	/**
	 * Amount 1000 with payments of 300 and 200 gives 500; with no payments it is the full amount,
	 * and nothing stops it going below zero when payments exceed the amount.
	 */
	public int getBalance(){
        int val = amount;
        if(duePaidList!=null){
            val -= getBalancePaid();
        }
        return val;
    }
	
	/**
	 * Returns {amount, total paid} for this one due.
	 */
	public int[] getDueDetails(){
        int[] res={0,0};
        
            res[0] = amount;
            res[1] = getBalancePaid();
        
        return res;
    }
    
    public int getBalancePaid(){
        int paid = 0;
        if(duePaidList!=null){
            int len = duePaidList.size();
            for(int i=0;i<len;i++){
                DuePaidDO ddo = (DuePaidDO)duePaidList.elementAt(i);
                paid += ddo.getAmount();
            }
        }
        return paid;
    }


	/**
	 * Shows the formatted out date and the outstanding balance, not the original amount.
	 */
	public String toString() {
		StringBuffer sbf = new StringBuffer("");
		sbf.append(Utility.dateToString(date));
		sbf.append(", Rs."+getBalance()+"/-");		
		return sbf.toString();
	}

	
	/**
	 * Dates count as equal when Utility.dateToString gives equal text for them; dueId, creditorId
	 * and payments are ignored.
	 */
	public boolean checkEqual(DueDO ddo){
		boolean equals = true;
		
		if(equals){
			if(amount!=ddo.amount){
				equals = false;
			}				
		}
		if(equals){
			String date1 = Utility.dateToString(date);
			String date2 = Utility.dateToString(ddo.date);
			if(!date1.equals(date2)){
				equals = false;
			}
		}
		if(equals){
			String date1 = Utility.dateToString(dueDate);
			String date2 = Utility.dateToString(ddo.dueDate);
			if(!date1.equals(date2)){
				equals = false;
			}
		}
		return equals;
	}

	/**
	 * Finds the payment by id and copies in the new date and amount; with no list or no match
	 * nothing changes.
	 */
	public void update(DuePaidDO duePaid) {
        if(duePaidList!=null){
            int len = duePaidList.size();
            for(int i=0;i<len;i++){
                DuePaidDO dpdo =(DuePaidDO)duePaidList.elementAt(i);
                if(dpdo.getId() == duePaid.getId()	){	                
                	dpdo.setDate(duePaid.getDate());
                	dpdo.setAmount(duePaid.getAmount());
                	break;
                }
            }
        } 
	}
	
	/**
	 * Removes only the first payment whose id matches.
	 */
	public void delete(DuePaidDO duePaid){
        if(duePaidList!=null){
            int len = duePaidList.size();
            for(int i=0;i<len;i++){
                DuePaidDO dpdo =(DuePaidDO)duePaidList.elementAt(i);
                if(dpdo.getId() == duePaid.getId()	){
                	duePaidList.removeElementAt(i);
                	if(duePaidList.size()==0){
                		// an empty list is kept as null
                		duePaidList=null;
                	}
                	break;
                }
            }
        } 
	}
	
    
}
