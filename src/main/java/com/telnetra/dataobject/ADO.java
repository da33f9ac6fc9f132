/*
 * Mutable holder of registration state: a register number, an auth code, a validity flag, days
 * left, version and signature text, two date strings and a pin, each read and written through a
 * plain getter and setter. A new instance starts not valid with 10 days left, empty date strings,
 * and the same version, signature and pin text as MidletConstants; no setter checks or converts
 * its input.
 */
package com.telnetra.dataobject;

public class ADO {

    private int registerNumber = 0;
    private int authCode = 0;
    private boolean isValid  =false;
    /**
     * Starts at 10 and changes only through setNoOfDaysLeft; nothing here counts it down.
     */
    private int noOfDaysLeft = 10;
    private String version = "1.0";
    private String signature = "Creditor Alert v1.0 - TelneTra";
    /**
     * Held as text and empty until set; nothing here parses or compares these dates.
     */
    private String dOfReg = "";
    private String dOfExp = "";
    private String pin = "0000";

    public String getDOfExp() {
        return dOfExp;
    }

    public void setDOfExp(String dOfExp) {
        this.dOfExp = dOfExp;
    }

    public String getDOfReg() {
        return dOfReg;
    }

    public String getPin() {
        return pin;
    }

    public void setDOfReg(String dOfReg) {
        this.dOfReg = dOfReg;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
	


	public int getAuthCode() {
		return authCode;
	}

	public int getNoOfDaysLeft() {
		return noOfDaysLeft;
	}

	public int getRegisterNumber() {
		return registerNumber;
	}

	public void setAuthCode(int authCode) {
		this.authCode = authCode;
	}

	public boolean isIsValid() {
		return isValid;
	}

	public void setIsValid(boolean isValid) {
		this.isValid = isValid;
	}

	public void setNoOfDaysLeft(int noOfDaysLeft) {
		this.noOfDaysLeft = noOfDaysLeft;
	}

	public void setRegisterNumber(int registerNumber) {
		this.registerNumber = registerNumber;
	}
}
