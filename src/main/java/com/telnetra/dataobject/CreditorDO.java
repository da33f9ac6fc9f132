/*
 * Holds one creditor's contact details, a list of DueDO entries, and a running balance kept in
 * step with that list. Text setters cut input to the MidletConstants limits, and name, address and
 * city are stored upper-case. The balance is never recomputed from the list: each due or payment
 * method changes it by the difference its own change makes, so dues and payments must go through
 * these methods to keep it right, while setBalance and setDuesList replace one side without
 * touching the other.
 */
package com.telnetra.dataobject;

import com.telnetra.constants.MidletConstants;

import java.util.Vector;

public class CreditorDO {
	private int id= 0;
	private String name=null;
	private String address=null;
	private String city=null;
	private String mobile1=null;	
	private String mobile2=null;
    /**
     * Stays null until the first addDue, so getDuesList can return null.
     */
    private Vector duesList=null;
    /**
     * Adjusted by deltas only; for example addDue of 500 followed by addDuePaid of 200 leaves 300.
     */
    private int balance=0;// total balance to pay 
	
    
	public CreditorDO() {
			
		}
	
	public void setName(String name) {
		// Truncation runs before upper-casing, so the stored name is at most 20 characters.
		if(name!=null && name.length()>MidletConstants.MAX_NAME_LENGTH){
			name = name.substring(0,MidletConstants.MAX_NAME_LENGTH);
		}
		this.name = name.toUpperCase();
	}

	public void setMobile2(String mobile2) {
		// Mobile numbers are cut to 13 characters but keep their case, and null is stored as null.
		if(mobile2!=null && mobile2.length()>MidletConstants.MAX_MOBILE){
			mobile2 = mobile2.substring(0,MidletConstants.MAX_MOBILE);
		}
		this.mobile2 = mobile2;
	}

	public void setMobile1(String mobile1) {
		if(mobile1!=null && mobile1.length()>MidletConstants.MAX_MOBILE){
			mobile1 = mobile1.substring(0,MidletConstants.MAX_MOBILE);
		}
		this.mobile1 = mobile1;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCity(String city) {
		if(city!=null && city.length()>MidletConstants.MAX_CITY_LENGTH){
			city = city.substring(0,MidletConstants.MAX_CITY_LENGTH);
		}
		this.city = city.toUpperCase();
	}

	public void setAddress(String address) {
		if(address!=null && address.length()>MidletConstants.MAX_ADD_LENGTH){
			address = address.substring(0,MidletConstants.MAX_ADD_LENGTH);
		}
		this.address = address.toUpperCase();
	}

	public String getName() {
		return name;
	}

	public String getMobile2() {
		return mobile2;
	}

	public String getMobile1() {
		return mobile1;
	}

	public int getId() {
		return id;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}	
	
    /**
     * Balance grows by the due's full amount, even if that DueDO already carries payments.
     */
    public void addDue(DueDO ddo){
        if(duesList==null){
            duesList = new Vector();									  
        }
        duesList.addElement(ddo);
        balance += ddo.getAmount();
    }

    
    /**
     * The index must address an existing element or elementAt throws; the stored object keeps its
     * payments and only its amount and dates are replaced.
     */
    public void updateDue(int index,DueDO ddo){
    	if(duesList!=null){
			DueDO d = (DueDO) duesList.elementAt(index);
			int oldBalance = d.getBalance();
			d.setAmount(ddo.getAmount());
			d.setDate(ddo.getDate());
			d.setDueDate(ddo.getDueDate());
			// This is a delta, not a balance: a due of 500 with 200 paid (300 left) updated to 800
			// now has 600 left, so the creditor balance rises by 300.
			int newBalance = d.getBalance() - oldBalance;
			balance += newBalance;
    	}				
    }
    
    /**
     * Matches by due id and removes only the first match, subtracting the outstanding balance
     * reported by the argument; with no match nothing changes.
     */
    public void deleteDue(DueDO ddo){
        if(duesList!=null){
            int len = duesList.size();
            for(int i=0;i<len;i++){
                DueDO due =(DueDO)duesList.elementAt(i);
                if(due.getDueId() == ddo.getDueId()	){	
                	int valToReduce = ddo.getBalance();
                	balance -=valToReduce;                	 
                	duesList.removeElementAt(i);
                	break;
                }
            }
        }    	
    }
    
    /**
     * The due is not looked up in duesList, so the payment is attached to whichever DueDO is
     * passed while the creditor balance drops by the payment amount.
     */
    public void addDuePaid(DuePaidDO dpdo,DueDO ddo){
        ddo.addDuePaid(dpdo);
        balance -= dpdo.getAmount();
    }
    
    /**
     * Returns {total amount given, total paid}; dues of 500 and 300 with 200 paid give {800, 200},
     * and a null list gives {0, 0}.
     */
    public int[] getDueDetails(){
        int[] res={0,0};
        if(duesList!=null){
            int len = duesList.size();
            for(int i=0;i<len;i++){
                DueDO due =(DueDO)duesList.elementAt(i);
                res[0] += due.getAmount();
                res[1] += due.getBalancePaid();
            }
        }
        return res;
    }
    
  
    public Vector getDuesList() {
        return duesList;
    }
    
    public String toString() {
    	StringBuffer sbf = new StringBuffer("");    	
    	sbf.append("Creditor DO: ["+"Id: "+id+", ");
    	sbf.append("Name: "+name+", Address: "+address+", City: "+city);
    	sbf.append(" Mobile1: "+mobile1+", Mobile2: "+mobile2+", Balance: "+balance+"]");
    	return sbf.toString();
	}

	public int getBalance() {
		return balance;		
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}
	
	
	/**
	 * Name, address and city match ignoring case, mobile1 must match exactly, and mobile2 matches
	 * when both are null or both hold equal text; id, balance and dues are not compared.
	 */
	public boolean checkEqual(CreditorDO cdo){
		boolean equals = true;
		if(!name.toLowerCase().equals(cdo.name.toLowerCase())){
			equals = false;
		}
		if(equals && !address.toLowerCase().equals(cdo.address.toLowerCase())){
			equals = false;
		}
		if(equals && !city.toLowerCase().equals(cdo.city.toLowerCase())){
			 equals = false;
		 }
		if(equals && !mobile1.equals(cdo.mobile1)){
			equals = false;
		}
		if(equals){
			if(mobile2!=null && cdo.mobile2!=null){
				if ( !mobile2.equals(cdo.mobile2)){
					equals=false;
				}
			}else if (mobile2!=null ||cdo.mobile2!=null){
				equals = false;
			}
		}
		return equals;
	}

	/**
	 * Finds the stored due by id, lets it update the payment, and adds the change in that due's
	 * balance: a payment edited from 200 to 150 raises the balance by 50.
	 */
	public void updateDuePaid(DueDO due , DuePaidDO duePaid) {
        if(duesList!=null){
            int len = duesList.size();
            for(int i=0;i<len;i++){
                DueDO dueDO =(DueDO)duesList.elementAt(i);
                if(dueDO.getDueId() == due.getDueId()	){	
                	int oldBalance = dueDO.getBalance();
                	dueDO.update(duePaid);
                	int diff = dueDO.getBalance() - oldBalance;
                	balance  += diff;	
                	break;
                }
            }
        }    								
	}

	/**
	 * Same lookup as updateDuePaid; removing a 200 payment raises that due's balance, and so the
	 * creditor balance, by 200.
	 */
	public void deleteDuePaid(DueDO due, DuePaidDO duePaid) {
        if(duesList!=null){
            int len = duesList.size();
            for(int i=0;i<len;i++){
                DueDO dueDO =(DueDO)duesList.elementAt(i);
                if(dueDO.getDueId() == due.getDueId()	){	
                	int oldBalance = dueDO.getBalance();
                	dueDO.delete(duePaid);
                	int diff = dueDO.getBalance() - oldBalance;
                	balance  += diff;	
                	break;
                }
            }
        }    								
	}

	/**
	 * Replaces the list without recomputing balance.
	 */
	public void setDuesList(Vector duesList) {
		this.duesList = duesList;
	}

}
