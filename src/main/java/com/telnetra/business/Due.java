/*
 * Loads, adds, rewrites and deletes a creditor's dues and the payments made against them, each
 * stored as a serialized record in one of two MIDP record stores, plus two counter stores that
 * hand out new due and payment ids. Each method opens its store through DataStore, finds records
 * with a RecordEnumeration (usually filtered on a creditor, due or payment id), encodes or decodes
 * them through Utility where it reads or writes them, and closes the store before returning. The
 * static dataStore field holds whichever store the running method opened and is nulled at the end,
 * so all calls share it. Exceptions are caught and ignored, so callers learn of failures only
 * through the boolean results or a CreditorDO left partly filled.
 */
package com.telnetra.business;

import com.telnetra.constants.MidletConstants;
import com.telnetra.dataobject.CreditorDO;
import com.telnetra.dataobject.DueDO;
import com.telnetra.dataobject.DuePaidDO;
import com.telnetra.datastore.DataStore;
import com.telnetra.util.DueFilter;
import com.telnetra.util.DueIDFilter;
import com.telnetra.util.DuePaidFilter;
import com.telnetra.util.DuePaidIDFilter;
import com.telnetra.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Due {
    /**
     * Holds the store opened by the running method; each method assigns a new DataStore here and
     * sets it back to null after closing, and getOnlyDues does this too when getDueDetails calls
     * it.
     */
    private static DataStore dataStore = null;

    /**
     * Private, so the class is used only through its static methods.
     */
    private Due() {

    }

    /**
     * Fills cdo with its dues and, for each due, the payments recorded against it. The balance is
     * zeroed, getOnlyDues loads the dues, then the payment store is opened and each payment is
     * passed to cdo.addDuePaid together with its due. A null cdo does nothing.
     */
    public static void getDueDetails(CreditorDO cdo) {
        if (cdo != null) {
            cdo.setBalance(0);
            getOnlyDues(cdo);
            // getOnlyDues has already closed and nulled dataStore, so a new instance is needed for
            // the payment store.
            dataStore = DataStore.getNewInstance();
            dataStore.openDataSource(MidletConstants.CREDITOR_DUE_PAID_STORE);

            if (dataStore.isRecordStoreOpen()) {
                RecordStore recordStore = dataStore.getRecordStore();
                try {
                    Enumeration enumeration = cdo.getDuesList().elements();
                    while (enumeration.hasMoreElements()) {
                        DueDO ddo = (DueDO) enumeration.nextElement();
                        DuePaidIDFilter filter = new DuePaidIDFilter(ddo.getDueId());
                        // Each payment record is copied into this 300-byte buffer; a record longer
                        // than that makes getRecord throw, and the per-record catch skips it.
                        byte[] buffer = new byte[300];
                        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                        DataInputStream dais = new DataInputStream(bais);
                        RecordEnumeration re = recordStore.enumerateRecords(filter, null, false);
                        if (re.hasNextElement()) {
                            try {
                                while (re.hasNextElement()) {
                                    try {
                                        // Failures are caught per record, so one unreadable record
                                        // does not stop the remaining ones from loading.
                                        // Rewinds the stream to offset 0 first, so each record,
                                        // copied over the same buffer, is decoded from its start
                                        // even when the one before failed.
                                        bais.reset();
                                        recordStore.getRecord(re.nextRecordId(), buffer, 0);
                                        DuePaidDO dpdo = Utility.getDuePaidDO(dais);
                                        cdo.addDuePaid(dpdo, ddo);
                                    } catch (Exception ex) {
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                        // New streams are made for every due and closed once its payments have
                        // been read.
                        try {
                            dais.close();
                            bais.close();
                        } catch (Exception ex) {
                        }
                    }
                } catch (Exception ex) {
                }
            }
            // Runs whether or not the payment store opened.
            dataStore.closeDataStore();
            dataStore = null;
        }
    }

    /**
     * Loads every due record that DueIDFilter matches for cdo's id, decodes each with
     * Utility.getDueDO and hands it to cdo.addDue. Records that fail to read or decode are
     * skipped, and a null cdo returns at once.
     */
    public static void getOnlyDues(CreditorDO cdo) {
        if (cdo == null) return;
        dataStore = DataStore.getNewInstance();
        dataStore.openDataSource(MidletConstants.CREDITOR_DUE_STORE);

        if (dataStore.isRecordStoreOpen()) {
            RecordStore recordStore = dataStore.getRecordStore();
            try {
                DueIDFilter filter = new DueIDFilter(cdo.getId());
                // A due record must fit in 300 bytes; a longer one throws in getRecord and is
                // skipped.
                byte[] buffer = new byte[300];
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                DataInputStream dais = new DataInputStream(bais);
                RecordEnumeration re = recordStore.enumerateRecords(filter, null, false);
                if (re.hasNextElement()) {
                    try {
                        while (re.hasNextElement()) {
                            try {
                                // Rewinds first, so each record decodes from the start of the
                                // buffer even when the one before failed.
                                bais.reset();
                                recordStore.getRecord(re.nextRecordId(), buffer, 0);
                                DueDO ddo = Utility.getDueDO(dais);
                                cdo.addDue(ddo);
                            } catch (Exception ex) {
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
                try {
                    dais.close();
                    bais.close();
                } catch (Exception ex) {
                }
            } catch (Exception ex) {
            }
        }
        if (dataStore != null) {
            dataStore.closeDataStore();
        }
        dataStore = null;
    }

    // Deletes every due of the given creditor together with its paid records
    public static boolean deleteDues(int creditorId) {
        // Becomes true once the due store is open and enumerated, even if individual deletions
        // fail; it stays false only when the store cannot be opened.
        boolean status = false;
        dataStore = DataStore.getNewInstance();
        dataStore.openDataSource(MidletConstants.CREDITOR_DUE_STORE);
        if (dataStore.isRecordStoreOpen()) {
            RecordStore recordStore = dataStore.getRecordStore();
            try {
                DueIDFilter filter = new DueIDFilter(creditorId);
                byte[] buffer = new byte[300];
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                DataInputStream dais = new DataInputStream(bais);
                RecordEnumeration re = recordStore.enumerateRecords(filter, null, false);
                if (re.hasNextElement()) {
                    try {
                        while (re.hasNextElement()) {
                            int ddo_r_id;
                            try {
                                // The record id is kept so the due itself can be deleted after its
                                // payments are gone.
                                ddo_r_id = re.nextRecordId();
                                bais.reset();
                                recordStore.getRecord(ddo_r_id, buffer, 0);
                                // The due is decoded only for its due id, which is the key for its
                                // payment records.
                                DueDO ddo = Utility.getDueDO(dais);

                                // Delete the paid records of this due as well
                                DataStore paidStore = DataStore.getNewInstance();
                                // A second DataStore is opened for the payment store while the due
                                // store stays open in dataStore.
                                paidStore.openDataSource(MidletConstants.CREDITOR_DUE_PAID_STORE);
                                DuePaidIDFilter paidFilter = new DuePaidIDFilter(ddo.getDueId());
                                RecordStore paidRecordStore = paidStore.getRecordStore();
                                RecordEnumeration paidRE = paidRecordStore.enumerateRecords(paidFilter, null,
                                        false);
                                if (paidRE.hasNextElement()) {
                                    try {
                                        while (paidRE.hasNextElement()) {
                                            try {
                                                paidRecordStore.deleteRecord(paidRE.nextRecordId());
                                            } catch (Exception ex) {
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                                // If anything in the payment pass above throws outside its inner
                                // catches, control jumps to the per-due catch and this due record
                                // is not deleted, so a due is removed only after its payment pass
                                // completes.
                                paidStore.closeDataStore();
                                paidStore = null;

                                // finally delete the Dues record
                                recordStore.deleteRecord(ddo_r_id);
                            } catch (Exception ex) {
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
                status = true;
                try {
                    dais.close();
                    bais.close();
                } catch (Exception ex) {
                }
            } catch (Exception ex) {
            }
        }
        dataStore.closeDataStore();
        dataStore = null;
        return status;
    }

    /**
     * Overwrites every DUESPAIDSTORE record matched by dpdo's id with the contents of
     * replacementDpdo. Returns true if at least one record was rewritten. Returns false when nothing
     * matches, the store cannot be opened, or dpdo or replacementDpdo is null, because the
     * resulting exception is caught.
     */
    public static boolean updateDuePaid(DuePaidDO dpdo, DuePaidDO replacementDpdo) {
        boolean status = false;

        dataStore = DataStore.getNewInstance();
        dataStore.openDataSource(MidletConstants.CREDITOR_DUE_PAID_STORE);

        if (dataStore.isRecordStoreOpen()) {
            RecordStore recordStore = dataStore.getRecordStore();
            try {
                DuePaidFilter filter = new DuePaidFilter(dpdo.getId());
                byte buffer[] = new byte[300];
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                DataInputStream dais = new DataInputStream(bais);
                RecordEnumeration re = recordStore.enumerateRecords(filter, null, false);

                if (re.hasNextElement()) {
                    try {
                        // The replacement takes the original's due id and id, so it stays linked
                        // to the same due. Any ids already set on replacementDpdo are overwritten.
                        // This happens only when a match exists.
                        replacementDpdo.setDueId(dpdo.getDueId());
                        replacementDpdo.setId(dpdo.getId());
                        while (re.hasNextElement()) {
                            int id;
                            try {
                                id = re.nextRecordId();
                                bais.reset();
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                DataOutputStream daos = new DataOutputStream(baos);
                                // The replacement is serialized again for each matching record,
                                // into a fresh stream; setRecord then replaces the stored bytes
                                // with exactly ba.length bytes.
                                Utility.writeDuePaidDO(daos, replacementDpdo);
                                byte[] ba = baos.toByteArray();
                                recordStore.setRecord(id, ba, 0, ba.length);
                                baos.reset();
                                baos.close();
                                daos.close();
                                // Set only after setRecord succeeds, so one rewritten record is
                                // enough to return true.
                                status = true;
                            } catch (Exception ex) {
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
                try {
                    dais.close();
                    bais.close();
                } catch (Exception ex) {
                }
            } catch (Exception ex) {
            }
        }
        dataStore.closeDataStore();
        dataStore = null;
        return status;
    }

    /**
     * Deletes every payment record that DuePaidFilter matches for dpdo's id. Returns true if at
     * least one deletion succeeded; returns false if none matched, the store did not open, or dpdo
     * is null, because the lookup then throws inside the try and is caught.
     */
    public static boolean deleteDuePaid(DuePaidDO dpdo) {
        boolean status = false;

        dataStore = DataStore.getNewInstance();
        dataStore.openDataSource(MidletConstants.CREDITOR_DUE_PAID_STORE);

        if (dataStore.isRecordStoreOpen()) {
            RecordStore recordStore = dataStore.getRecordStore();
            try {
                DuePaidFilter filter = new DuePaidFilter(dpdo.getId());
                byte buffer[] = new byte[300];
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                DataInputStream dais = new DataInputStream(bais);
                RecordEnumeration re = recordStore.enumerateRecords(filter, null, false);

                if (re.hasNextElement()) {
                    try {
                        while (re.hasNextElement()) {
                            try {
                                recordStore.deleteRecord(re.nextRecordId());
                                status = true;
                            } catch (Exception ex) {
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
                try {
                    dais.close();
                    bais.close();
                } catch (Exception ex) {
                }
            } catch (Exception ex) {
            }
        }
        dataStore.closeDataStore();
        dataStore = null;

        return status;
    }

    /**
     * Replaces every due record that DueFilter matches for ddo's due id with replacementDdo.
     * Before writing, replacementDdo is given ddo's creditor id and due id, so it stays under the
     * same creditor with the same key. Returns true if any record was rewritten; returns false
     * when none match, the store is not open, or either argument is null, because the resulting
     * exception is caught.
     */
    public static boolean updateDue(DueDO ddo, DueDO replacementDdo) {
        boolean status = false;

        dataStore = DataStore.getNewInstance();
        dataStore.openDataSource(MidletConstants.CREDITOR_DUE_STORE);
        if (dataStore.isRecordStoreOpen()) {
            RecordStore recordStore = dataStore.getRecordStore();
            try {
                DueFilter filter = new DueFilter(ddo.getDueId());
                byte[] buffer = new byte[300];
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                DataInputStream dais = new DataInputStream(bais);
                RecordEnumeration re = recordStore.enumerateRecords(filter, null, false);

                if (re.hasNextElement()) {
                    try {
                        replacementDdo.setCreditorId(ddo.getCreditorId());
                        replacementDdo.setDueId(ddo.getDueId());
                        while (re.hasNextElement()) {
                            int ddo_r_id = -1;
                            try {
                                ddo_r_id = re.nextRecordId();
                                bais.reset();
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                DataOutputStream dos = new DataOutputStream(baos);
                                Utility.writeDueDO(dos, replacementDdo);
                                byte[] b = baos.toByteArray();
                                recordStore.setRecord(ddo_r_id, b, 0, b.length);
                                baos.reset();
                                baos.close();
                                dos.close();
                                // Reached only when setRecord did not throw.
                                status = true;
                            } catch (Exception ex) {
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
                try {
                    dais.close();
                    bais.close();
                } catch (Exception ex) {
                }
            } catch (Exception ex) {
            }
        }
        dataStore.closeDataStore();
        dataStore = null;

        return status;
    }

    /**
     * Deletes each due record that DueFilter matches for ddo's due id, first removing the payment
     * records keyed by that due id. Returns true if at least one due record was deleted. A null
     * ddo throws inside the try, and the method returns false.
     */
    public static boolean deleteDue(DueDO ddo) {
        boolean status = false;
        dataStore = DataStore.getNewInstance();
        dataStore.openDataSource(MidletConstants.CREDITOR_DUE_STORE);
        if (dataStore.isRecordStoreOpen()) {
            RecordStore recordStore = dataStore.getRecordStore();
            try {
                DueFilter filter = new DueFilter(ddo.getDueId());
                byte[] buffer = new byte[300];
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                DataInputStream dais = new DataInputStream(bais);
                RecordEnumeration re = recordStore.enumerateRecords(filter, null, false);
                if (re.hasNextElement()) {
                    try {
                        while (re.hasNextElement()) {
                            int ddo_r_id;
                            try {
                                ddo_r_id = re.nextRecordId();
                                bais.reset();

                                // Delete the Dues Paid Record also before
                                // deleting the
                                // Due Amount Record.

                                DataStore paidStore = DataStore.getNewInstance();
                                paidStore.openDataSource(MidletConstants.CREDITOR_DUE_PAID_STORE);
                                // Payments are found by the argument's due id; the due record's
                                // bytes are never read in this method.
                                DuePaidIDFilter paidFilter = new DuePaidIDFilter(ddo.getDueId());
                                RecordStore paidRecordStore = paidStore.getRecordStore();
                                RecordEnumeration paidRE = paidRecordStore.enumerateRecords(paidFilter, null,
                                        false);
                                if (paidRE.hasNextElement()) {
                                    try {
                                        while (paidRE.hasNextElement()) {
                                            try {
                                                paidRecordStore.deleteRecord(paidRE.nextRecordId());
                                            } catch (Exception ex) {
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                                paidStore.closeDataStore();
                                paidStore = null;

                                // finally delete the Dues record
                                recordStore.deleteRecord(ddo_r_id);
                                // Set only when both the payment pass and the due deletion
                                // finished without throwing.
                                status = true;
                            } catch (Exception ex) {
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
                try {
                    dais.close();
                    bais.close();
                } catch (Exception ex) {
                }
            } catch (Exception ex) {
            }
        }
        dataStore.closeDataStore();
        dataStore = null;

        return status;
    }

    /**
     * Gives ddo the next due id from the counter store, appends ddo to the due store, then writes
     * the counter back. Returns true only if the due record was added; returns false at once for a
     * null ddo.
     */
    public static boolean addDue(DueDO ddo) {
        if (ddo == null) {
            return false;
        }

        boolean status = false;
        // Stays 1 when the counter store cannot be opened, holds no record, or its record fails to
        // read.
        int newDueID = 1;
        dataStore = DataStore.getInstance();
        dataStore.openDataSource(MidletConstants.DUE_ID_STORE);
        if (dataStore.isRecordStoreOpen()) {
            RecordStore recordStore = dataStore.getRecordStore();
            // The counter record must fit in 10 bytes; a longer one throws in getRecord and
            // newDueID stays 1.
            byte buffer[] = new byte[10];
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            DataInputStream dais = new DataInputStream(bais);

            try {
                RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
                if (re.hasNextElement()) {
                    try {
                        recordStore.getRecord(re.nextRecordId(), buffer, 0);
                        newDueID = Utility.getNextId(dais);
                    } catch (Exception ex) {
                    }
                } else {
                    newDueID = 1;
                }
            } catch (RecordStoreNotOpenException e) {
            }
            try {
                dais.close();
                bais.close();
            } catch (Exception ex) {
            }
        }
        if (dataStore != null) {
            dataStore.closeDataStore();
        }
        dataStore = null;

        // Set before serializing so the stored record carries the id; ddo keeps it for the caller.
        ddo.setDueId(newDueID);

        // now record the new Due
        dataStore = DataStore.getInstance();
        dataStore.openDataSource(MidletConstants.CREDITOR_DUE_STORE);
        if (dataStore.isRecordStoreOpen()) {
            RecordStore recordStore = dataStore.getRecordStore();
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                Utility.writeDueDO(dos, ddo);
                byte[] b = baos.toByteArray();
                recordStore.addRecord(b, 0, b.length);
                status = true;
                baos.reset();
                baos.close();
                dos.close();
            } catch (Exception ex) {
            }
        }
        if (dataStore != null) {
            dataStore.closeDataStore();
        }
        dataStore = null;

        // Re-open the due id store and record the new id
        dataStore = DataStore.getInstance();
        // The counter is written back whether or not the due record was added, with the bytes
        // Utility.writeNextId produces from newDueID.
        dataStore.openDataSource(MidletConstants.DUE_ID_STORE);
        if (dataStore.isRecordStoreOpen()) {
            RecordStore recordStore = dataStore.getRecordStore();
            byte buffer[] = new byte[10];
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            DataInputStream dais = new DataInputStream(bais);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            Utility.writeNextId(dos, newDueID);
            byte[] b = null;
            b = baos.toByteArray();
            try {
                RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
                // Overwrites the first counter record when one exists; otherwise adds one, so
                // after the first call there is a record for the next read.
                if (re.hasNextElement()) {
                    try {
                        recordStore.setRecord(re.nextRecordId(), b, 0, b.length);
                    } catch (Exception ex) {
                    }
                } else {
                    try {
                        recordStore.addRecord(b, 0, b.length);
                    } catch (RecordStoreException e) {
                    }
                }
                baos.reset();
                try {
                    baos.close();
                    dos.close();
                } catch (IOException e) {
                }
            } catch (RecordStoreNotOpenException e) {
            }
            try {
                dais.close();
                bais.close();
            } catch (Exception ex) {
            }
        }
        if (dataStore != null) {
            dataStore.closeDataStore();
        }
        dataStore = null;

        return status;
    }

    /**
     * Same three steps as addDue, applied to a payment: take an id from the payment counter store
     * (1 when none can be read), set it on dpdo, append dpdo to the payment store, then write the
     * counter back. Returns true only if the payment record was added; returns false at once for a
     * null dpdo.
     */
    public static boolean addDuePaid(DuePaidDO dpdo) {
        if (dpdo == null) {
            return false;
        }

        boolean status = false;
        int newDueID = 1;
        dataStore = DataStore.getInstance();
        dataStore.openDataSource(MidletConstants.DUEPAID_ID_STORE);
        if (dataStore.isRecordStoreOpen()) {
            RecordStore recordStore = dataStore.getRecordStore();
            byte buffer[] = new byte[10];
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            DataInputStream dais = new DataInputStream(bais);

            try {
                RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
                if (re.hasNextElement()) {
                    try {
                        recordStore.getRecord(re.nextRecordId(), buffer, 0);
                        newDueID = Utility.getNextId(dais);
                    } catch (Exception ex) {
                    }
                } else {
                    newDueID = 1;
                }
            } catch (RecordStoreNotOpenException e) {
            }
            try {
                dais.close();
                bais.close();
            } catch (Exception ex) {
            }
        }
        if (dataStore != null) {
            dataStore.closeDataStore();
        }
        dataStore = null;

        // Only the payment's own id is assigned here; dpdo's due id is stored exactly as the
        // caller set it.
        dpdo.setId(newDueID);

        // now record the new paid amount
        dataStore = DataStore.getInstance();
        dataStore.openDataSource(MidletConstants.CREDITOR_DUE_PAID_STORE);
        if (dataStore.isRecordStoreOpen()) {
            RecordStore recordStore = dataStore.getRecordStore();
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                Utility.writeDuePaidDO(dos, dpdo);
                byte[] b = baos.toByteArray();
                recordStore.addRecord(b, 0, b.length);
                status = true;
                baos.reset();
                baos.close();
                dos.close();
            } catch (Exception ex) {
            }
        }
        if (dataStore != null) {
            dataStore.closeDataStore();
        }
        dataStore = null;

        // Re-open the due paid id store and record the new id
        dataStore = DataStore.getInstance();
        dataStore.openDataSource(MidletConstants.DUEPAID_ID_STORE);
        if (dataStore.isRecordStoreOpen()) {
            RecordStore recordStore = dataStore.getRecordStore();
            byte buffer[] = new byte[10];
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            DataInputStream dais = new DataInputStream(bais);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            Utility.writeNextId(dos, newDueID);
            byte[] b = null;
            b = baos.toByteArray();
            try {
                RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
                // Overwrites the first counter record if there is one, otherwise creates it; this
                // runs even when the payment record was not added.
                if (re.hasNextElement()) {
                    try {
                        recordStore.setRecord(re.nextRecordId(), b, 0, b.length);
                    } catch (Exception ex) {
                    }
                } else {
                    try {
                        recordStore.addRecord(b, 0, b.length);
                    } catch (RecordStoreException e) {
                    }
                }
                baos.reset();
                try {
                    baos.close();
                    dos.close();
                } catch (IOException e) {
                }
            } catch (RecordStoreNotOpenException e) {
            }
            try {
                dais.close();
                bais.close();
            } catch (Exception ex) {
            }
        }
        if (dataStore != null) {
            dataStore.closeDataStore();
        }
        dataStore = null;

        return status;

    }

}
