/*
 * Keeps running totals in one ReportDO, held by a singleton that is created on first use and
 * mirrored to the first record of the reports record store. The totals are the creditor count, the
 * amount given, the amount received and the balance. The constructor loads that record, or stores
 * a new default ReportDO when the store is empty. Each mutator changes the in-memory object and
 * then calls writeReportDO, so every change is written back to the store right away.
 */
package com.telnetra.business;

import com.telnetra.constants.MidletConstants;
import com.telnetra.dataobject.ReportDO;
import com.telnetra.datastore.DataStore;
import com.telnetra.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Reports {

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static Reports instance = null;
    /**
     * Stays null when the reports store cannot be opened or its first record fails to read or
     * decode.
     */
    private ReportDO reportDO = null;

    /**
     * Reads the first record of the reports store into reportDO. When the store has no records, a
     * default ReportDO is created and added, which gives later writeReportDO calls a record to
     * overwrite.
     */
    private Reports() {
        DataStore dataStore = DataStore.getNewInstance();
        dataStore.openDataSource(MidletConstants.REPORTS_STORE);
        if (dataStore.isRecordStoreOpen()) {
            RecordStore rs = dataStore.getRecordStore();
            try {
                if (rs.getNumRecords() > 0) {
                    // The stored report must fit in 300 bytes; a longer record throws in
                    // getRecord, and reportDO stays null.
                    byte buff[] = new byte[300];
                    ByteArrayInputStream bais = new ByteArrayInputStream(buff);
                    DataInputStream dais = new DataInputStream(bais);
                    RecordEnumeration re = rs.enumerateRecords(null, null, false);
                    if (re.hasNextElement()) {
                        try {
                            rs.getRecord(re.nextRecordId(), buff, 0);
                            reportDO = Utility.getReportDO(dais);
                            bais.reset();
                        } catch (Exception ex) {
                        }
                    }
                    re.destroy();
                    try {
                        dais.close();
                        bais.close();
                    } catch (Exception ex) {
                    }
                } else { // new one
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream dos = new DataOutputStream(baos);
                        reportDO = new ReportDO();
                        Utility.writeReportDO(dos, reportDO);
                        byte[] b = baos.toByteArray();
                        rs.addRecord(b, 0, b.length);
                        baos.reset();
                        baos.close();
                        dos.close();
                    } catch (Exception ex) {
                    }
                }
            } catch (RecordStoreNotOpenException e) {
            }
        }
        if (dataStore != null) {
            dataStore.closeDataStore();
        }
        dataStore = null;
        System.gc();
    }

    public static Reports getInstance() {
        if (instance == null) {
            instance = new Reports();
        }
        return instance;
    }

    public int getTotalCreditors() {
        return reportDO.getTotalCreditors();
    }

    public int getAmountReceived() {
        return reportDO.getAmountReceived();
    }

    public int getAmountGiven() {
        return reportDO.getAmountGiven();
    }

    public int getBalance() {
        return reportDO.getBalance();
    }

    public void addCredit(int amount) {
        this.reportDO.addAmountGiven(amount);
        writeReportDO();
    }

    // dueDetails[0] is the amount given, dueDetails[1] the amount received
    public void deleteCredit(int[] dueDetails) {
        // dueDetails must have at least two entries.
        this.reportDO.subtractAmountGiven(dueDetails[0]);
        this.reportDO.subtractAmountReceived(dueDetails[1]);
        writeReportDO();
    }

    /**
     * Both changes are made in memory first, so only their combined result is written, in one
     * call.
     */
    public void updateCredit(int oldAmount, int newAmount) {
        this.reportDO.subtractAmountGiven(oldAmount);
        this.reportDO.addAmountGiven(newAmount);
        writeReportDO();
    }

    public void addReceipt(int amount) {
        this.reportDO.addAmountReceived(amount);
        writeReportDO();
    }

    public void updateReceipt(int oldAmount, int newAmount) {
        this.reportDO.subtractAmountReceived(oldAmount);
        this.reportDO.addAmountReceived(newAmount);
        writeReportDO();
    }

    public void deleteReceipt(int amount) {
        this.reportDO.subtractAmountReceived(amount);
        writeReportDO();
    }

    public void creditorAdded(int amount) {
        this.reportDO.creditorAdded();
        this.reportDO.addAmountGiven(amount);
        writeReportDO();
    }

    /**
     * Reverses a creditor's totals: dueDetails[0] comes off amount given and dueDetails[1] off
     * amount received, so dueDetails needs at least two entries. Then one creditor fewer is counted.
     */
    public void creditorDeleted(int[] dueDetails) {
        this.reportDO.subtractAmountGiven(dueDetails[0]);
        this.reportDO.subtractAmountReceived(dueDetails[1]);
        this.reportDO.creditorDeleted();
        writeReportDO();
    }

    /**
     * Overwrites the first record of the reports store with the serialized reportDO. Nothing is
     * written when reportDO is null, the store cannot be opened, or the store is empty, so updates
     * persist only after the constructor has added a record.
     */
    private void writeReportDO() {
        if (this.reportDO != null) {
            DataStore dataStore = DataStore.getNewInstance();
            dataStore.openDataSource(MidletConstants.REPORTS_STORE);
            if (dataStore.isRecordStoreOpen()) {
                RecordStore rs = dataStore.getRecordStore();
                try {
                    if (rs.getNumRecords() > 0) {
                        byte buff[] = new byte[300];
                        ByteArrayInputStream bais = new ByteArrayInputStream(buff);
                        DataInputStream dais = new DataInputStream(bais);
                        RecordEnumeration re = rs.enumerateRecords(null, null, false);
                        if (re.hasNextElement()) {
                            try {
                                int r_id = re.nextRecordId();
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                DataOutputStream dos = new DataOutputStream(baos);
                                Utility.writeReportDO(dos, reportDO);
                                byte[] b = baos.toByteArray();
                                rs.setRecord(r_id, b, 0, b.length);
                                baos.reset();
                                baos.close();
                                dos.close();
                            } catch (Exception ex) {
                            }
                        }
                        re.destroy();
                        try {
                            dais.close();
                            bais.close();
                        } catch (Exception ex) {
                        }
                    }
                } catch (RecordStoreNotOpenException e) {
                }
            }
            if (dataStore != null) {
                dataStore.closeDataStore();
            }
            dataStore = null;
            System.gc();
        }
    }
}
