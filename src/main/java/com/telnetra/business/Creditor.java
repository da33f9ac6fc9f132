/*
 * Stores creditors, their dues and a daily SMS reminder list in record stores reached through
 * DataStore, encoding and decoding every record with the Utility read and write methods. Each
 * method opens one named store, does its work, closes it, and then may open the next store. The
 * static dataStore field holds the current handle, and every method except updateCreditorBalance
 * routes through it. Adding a creditor reads an id counter, writes the creditor, writes the
 * counter back, and then runs the same cycle with a separate counter for each due. Errors are
 * caught and dropped, so callers learn of failure only through a false or null result, an empty
 * list or an unchanged store.
 */
package com.telnetra.business;

import com.telnetra.constants.MidletConstants;
import com.telnetra.dataobject.CreditorDO;
import com.telnetra.dataobject.DueDO;
import com.telnetra.dataobject.SMSDO;
import com.telnetra.datastore.DataStore;
import com.telnetra.util.DateFilter;
import com.telnetra.util.IDFilter;
import com.telnetra.util.NameFilter;
import com.telnetra.util.SMSFilter;
import com.telnetra.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * This class provides access to creditor specific data store and encapsulates
 * all business related to creditor
 */
public class Creditor {

	/**
	 * Reference to singleton DataStore object
	 */
	private static DataStore dataStore = null;

	/**
	 * The constructor is private, so the class is used only through its static methods.
	 */
	private Creditor() {	
	}

	/**
	 * Delete the specified creditor from the Creditor data store
	 * 
	 * @param cdo Reference to CreditorDO object
	 */
	public static boolean deleteCreditor(CreditorDO cdo) {
		// A null creditor returns false without opening any store.
		if (cdo == null) {
			return false;
		}

		boolean isSuccess = false;
		dataStore = DataStore.getInstance();
		dataStore.openDataSource(MidletConstants.CREDITOR_STORE);

		if (dataStore.isRecordStoreOpen()) {
			RecordStore rs = dataStore.getRecordStore();
			try {
				IDFilter filter = new IDFilter(cdo.getId());
				byte[] data = new byte[300];
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);

				// IDFilter selects records by creditor id; only the first match is deleted, even
				// if more records carry the same id.
				RecordEnumeration re = rs.enumerateRecords(filter, null, false);
				if (re.hasNextElement()) {
					try {
						int id = re.nextRecordId();
						rs.deleteRecord(id);
						// Now delete all dues related to this cred
						Due.deleteDues(cdo.getId());
						isSuccess = true;
					} catch (Exception ex) {
					}
				}

				try {
					dis.close();
					bais.close();
				} catch (Exception ex) {
				}
			} catch (Exception e) {
			}
		}

		if (dataStore != null) {
			dataStore.closeDataStore();
		}

		// Clearing the shared field means the next method starts from a fresh
		// DataStore.getInstance() call.
		dataStore = null;
		return isSuccess;
	}

	/**
	 * Gets the CreditorDO object for the supplied id
	 * 
	 * @param id Id of the creditor
	 * @return Reference to CreditorDO class containing details of the creditor
	 */
	public static CreditorDO getCreditorDO(int id) {
		// Stays null when the store does not open, no record has the id, or the read fails.
		CreditorDO cdo = null;
		dataStore = DataStore.getInstance();
		dataStore.openDataSource(MidletConstants.CREDITOR_STORE);
		if (dataStore.isRecordStoreOpen()) {
			RecordStore rs = dataStore.getRecordStore();
			try {
				IDFilter filter = new IDFilter(id);
				// bais and dis wrap this same array, so each getRecord call into it is read back
				// through dis. RMS throws if a record is larger than the 300-byte buffer; that
				// exception is caught, and null is returned.
				byte[] data = new byte[300];
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);

				RecordEnumeration re = rs.enumerateRecords(filter, null, false);
				if (re.hasNextElement()) {
					try {
						rs.getRecord(re.nextRecordId(), data, 0);
						cdo = Utility.getCreditorDO(dis);
						// Rewinds the stream to offset 0.
						bais.reset();
					} catch (Exception e) {
					}
				}

				try {
					dis.close();
					bais.close();
				} catch (Exception ex) {
				}
			} catch (Exception e) {
			}
		}

		if (dataStore != null) {
			dataStore.closeDataStore();
		}

		return cdo;
	}
	
	/**
	 * Updates the creditor's balance
	 * 
	 * @param cdo Reference to CreditorDO class containing details of the creditor
	 */
	public static void updateCreditorBalance(CreditorDO cdo) {
		// A null creditor leaves the store untouched.
		if (cdo == null) {
			return;
		}
		
		// Uses a separate DataStore from getNewInstance rather than the shared field, so the
		// shared dataStore handle is left as it was.
		DataStore newDataStore = DataStore.getNewInstance();
		newDataStore.openDataSource(MidletConstants.CREDITOR_STORE);
		if (newDataStore.isRecordStoreOpen()) {
			RecordStore rs = newDataStore.getRecordStore();
			try {
				IDFilter filter = new IDFilter(cdo.getId());
				byte[] data = new byte[300];
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);

				RecordEnumeration re = rs.enumerateRecords(filter, null, false);
				if (re.hasNextElement()) {
					try {
						int id = re.nextRecordId();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						DataOutputStream dos = new DataOutputStream(baos);
						// The whole CreditorDO is serialized and replaces the stored record, so
						// every field in cdo is written, not only the balance.
						Utility.writeCreditorDO(dos, cdo);
						data = baos.toByteArray();
						rs.setRecord(id, data, 0, data.length);
						
						baos.reset();
						baos.close();
						dos.close();
					} catch (Exception e) {
					}
				}
				
				// Releases the enumeration before the store is closed.
				re.destroy();
				try {
					dis.close();
					bais.close();
				} catch (Exception ex) {
				}
			} catch (Exception e) {
			}
		}

		if (newDataStore != null) {
			newDataStore.closeDataStore();
		}		
		
		cdo = null;
		System.gc();
	}

	/**
	 * Updates the already added creditor
	 * 
	 * @param oldCDO Reference to old CreditorDO
	 * @param newCDO Reference to new CreditorDO
	 */
	public static boolean updateCreditor(CreditorDO oldCDO, CreditorDO newCDO) {
		// Both objects are required; oldCDO supplies the identity of the record to replace.
		if (oldCDO == null || newCDO == null) {
			return false;
		}
		
		boolean isSuccess = false;
		// Copying id and balance from the old object keeps an edit from changing either one.
		// newCDO itself is modified by these two calls.
		newCDO.setId(oldCDO.getId());
		newCDO.setBalance(oldCDO.getBalance());
		
		dataStore = DataStore.getInstance();
		dataStore.openDataSource(MidletConstants.CREDITOR_STORE);
		if (dataStore.isRecordStoreOpen()) {
			RecordStore rs = dataStore.getRecordStore();
			try {
				// The record is found by the old id, which newCDO now also carries, so the
				// rewritten record keeps the same id.
				IDFilter filter = new IDFilter(oldCDO.getId());
				byte[] data = new byte[300];
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);

				RecordEnumeration re = rs.enumerateRecords(filter, null, false);
				if (re.hasNextElement()) {
					try {
						int id = re.nextRecordId();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						DataOutputStream dos = new DataOutputStream(baos);
						Utility.writeCreditorDO(dos, newCDO);
						data = baos.toByteArray();
						rs.setRecord(id, data, 0, data.length);
						
						baos.reset();
						baos.close();
						dos.close();
						
						isSuccess = true;
					} catch (Exception e) {
					}
				}
				
				try {
					dis.close();
					bais.close();
				} catch (Exception ex) {
				}
			} catch (Exception e) {
			}
		}

		if (dataStore != null) {
			dataStore.closeDataStore();
		}

		dataStore = null;
		
		return isSuccess;
	}
	
	/**
	 * Add the supplied creditor to the Creditor data store
	 * 
	 * @param cdo Reference to CreditorDO class containing new creditor details
	 */
	public static boolean addCreditor(CreditorDO cdo) {
		if (cdo == null) {
			return false;
		}
		
		boolean isSuccess = false;
		// Defaults to 1 when the id store is empty or cannot be read.
		int id = 1;
		
		dataStore = DataStore.getInstance();
		// ID_STORE holds a single counter record; only its first enumerated record is read.
		dataStore.openDataSource(MidletConstants.ID_STORE);
		if (dataStore.isRecordStoreOpen()) {
			RecordStore rs = dataStore.getRecordStore();
			byte[] data = new byte[10];
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			
			try {
				RecordEnumeration re = rs.enumerateRecords(null, null, false);
				if (re.hasNextElement()) {
					try {
						rs.getRecord(re.nextRecordId(), data, 0);
						// The value read here becomes the creditor's id, and the same value is
						// later passed to writeNextId. How the counter advances between creditors
						// is therefore decided by getNextId and writeNextId.
						id = Utility.getNextId(dis);
					} catch (Exception e) {
					}
				} else {
					id = 1;
				}
			} catch (RecordStoreNotOpenException e1) {
			}
			
			try {
				dis.close();
				bais.close();
			} catch (Exception ex) {
			}
		}
		
		if (dataStore != null) {
			dataStore.closeDataStore();
		}
		
		dataStore = null;
		// The id must be set before serialization so that the stored record carries it.
		cdo.setId(id);
		dataStore = DataStore.getInstance();
		dataStore.openDataSource(MidletConstants.CREDITOR_STORE);
		if (dataStore.isRecordStoreOpen()) {
			RecordStore rs = dataStore.getRecordStore();
			try {				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);		
				Utility.writeCreditorDO(dos, cdo);
				byte[] data = baos.toByteArray();
				// isSuccess depends only on this write. The later counter and due writes do not
				// change the return value.
				rs.addRecord(data, 0, data.length);
				
				baos.reset();
				baos.close();
				dos.close();
				isSuccess = true;
			} catch (Exception e) {
			}
		}
		
		if (dataStore != null) {
			dataStore.closeDataStore();
		}
		
		dataStore = null;
		dataStore = DataStore.getInstance();
		dataStore.openDataSource(MidletConstants.ID_STORE);
		if (dataStore.isRecordStoreOpen()) {
			RecordStore rs = dataStore.getRecordStore();
			byte[] data = new byte[10];
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// The counter is serialized before the store is enumerated, so the same bytes serve
			// both branches below.
			Utility.writeNextId(dos, id);
			
			data = null;
			data = baos.toByteArray();
			
			try {
				RecordEnumeration re = rs.enumerateRecords(null, null, false);
				// The first counter record is overwritten if one exists; otherwise one is added.
				// This keeps the store at one counter record.
				if (re.hasNextElement()) {
					try {
						rs.setRecord(re.nextRecordId(), data, 0, data.length);
					} catch (Exception e) {
					}
				} else {
					try {
						rs.addRecord(data, 0, data.length);
					} catch (RecordStoreException e) {	
					}
				}
				
				baos.reset();
				try {
					baos.close();
					dos.close();
				} catch (IOException e1) {
				}
			} catch (RecordStoreNotOpenException e1) {

			}
			
			try {
				dis.close();
				bais.close();
			} catch (Exception ex) {
			}
		}
		
		if (dataStore != null) {
			dataStore.closeDataStore();
		}
		
		dataStore = null;
		// Each due gets its own id from DUE_ID_STORE through the same read, assign and write-back
		// cycle used for the creditor id.
		Vector list = cdo.getDuesList();
		if (list != null && list.size() > 0) {
			int size = list.size();
			DueDO ddo;
			Object obj;
			for (int i = 0; i < size; i++) {
				ddo = null;
				obj = list.elementAt(i);
				if (obj instanceof DueDO) {
					ddo = (DueDO) obj;
				}
				
				// Reset for each due, so an unreadable counter gives 1 again rather than the
				// previous due's id.
				id = 1;
				dataStore = DataStore.getInstance();
				dataStore.openDataSource(MidletConstants.DUE_ID_STORE);
				if (dataStore.isRecordStoreOpen()) {
					RecordStore rs = dataStore.getRecordStore();
					byte[] data = new byte[10];
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					DataInputStream dis = new DataInputStream(bais);
					
					try {
						RecordEnumeration re = rs.enumerateRecords(null, null, false);
						if (re.hasNextElement()) {
							try {
								rs.getRecord(re.nextRecordId(), data, 0);
								id = Utility.getNextId(dis);
							} catch (Exception e) {
							}
						} else {
							id = 1;
						}
					} catch (RecordStoreNotOpenException e1) {
					}
					
					try {
						dis.close();
						bais.close();
					} catch (Exception ex) {
					}
				}
				
				if (dataStore != null) {
					dataStore.closeDataStore();
				}
				
				dataStore = null;
				ddo.setDueId(id);
				// Links the due to the creditor by the id assigned above. getSMSList follows this
				// link back to the creditor.
				ddo.setCreditorId(cdo.getId());
				dataStore = DataStore.getInstance();
				dataStore.openDataSource(MidletConstants.CREDITOR_DUE_STORE);
				if (dataStore.isRecordStoreOpen()) {
					RecordStore rs = dataStore.getRecordStore();
					try {				
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						DataOutputStream dos = new DataOutputStream(baos);		
						Utility.writeDueDO(dos, ddo);
						byte[] data = baos.toByteArray();
						rs.addRecord(data, 0, data.length);
						
						baos.reset();
						baos.close();
						dos.close();
					} catch (Exception e) {
					}
				}
				
				if (dataStore != null) {
					dataStore.closeDataStore();
				}
				
				dataStore = null;
				dataStore = DataStore.getInstance();
				dataStore.openDataSource(MidletConstants.DUE_ID_STORE);
				if (dataStore.isRecordStoreOpen()) {
					RecordStore rs = dataStore.getRecordStore();
					byte[] data = new byte[10];
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					DataInputStream dis = new DataInputStream(bais);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					Utility.writeNextId(dos, id);
					
					data = null;
					data = baos.toByteArray();
					
					try {
						RecordEnumeration re = rs.enumerateRecords(null, null, false);
						if (re.hasNextElement()) {
							try {
								rs.setRecord(re.nextRecordId(), data, 0, data.length);
							} catch (Exception e) {
							}
						} else {
							try {
								rs.addRecord(data, 0, data.length);
							} catch (RecordStoreException e) {	
							}
						}
						
						baos.reset();
						try {
							baos.close();
							dos.close();
						} catch (IOException e1) {
						}
					} catch (RecordStoreNotOpenException e1) {

					}
					
					try {
						dis.close();
						bais.close();
					} catch (Exception ex) {
					}
				}
				
				if (dataStore != null) {
					dataStore.closeDataStore();
				}
				
				dataStore = null;
			}	
		}
		
		return isSuccess;
	}

	/**
	 * Gets the SMS List for the specified date
	 * 
	 * @param date Date for which the SMS List is to be fetched
	 * @return Vector object containing SMS List
	 */
	public static Vector getSMSList(Date date) {
		// Always returns a Vector, which is empty when date is null or no creditor qualifies.
		Vector smsList = new Vector();

		if (date != null) {
			Vector dbSMSList = null;
			dataStore = DataStore.getInstance();
			// The SMS store, as written by writeSMSList, holds the list date in record 1 and one
			// SMSDO per record after it.
			dataStore.openDataSource(MidletConstants.SMSSENDER_STORE);

			if (dataStore.isRecordStoreOpen()) {
				RecordStore rs = dataStore.getRecordStore();
				try {
					if (rs.getNumRecords() > 0) {
						byte[] data = new byte[300];
						ByteArrayInputStream bais = new ByteArrayInputStream(data);
						DataInputStream dis = new DataInputStream(bais);
						RecordEnumeration re = rs.enumerateRecords(null, null, false);
						
						int numberOfRecords = re.numRecords();
						if (numberOfRecords > 0) {
							try {
								// Reads records by fixed ids 1 to n. writeSMSList deletes the
								// store before adding, so its records start again from id 1.
								rs.getRecord(1, data, 0);
							} catch (Exception ex) {
							}

							String dt = Utility.getCurrDate(dis);
							bais.reset();

							// Saved sent flags are used only when the stored list date equals the
							// requested date. Otherwise dbSMSList stays null, and every entry
							// below starts as not sent.
							if (dt.equals(Utility.dateToString(date))) {
								if (dbSMSList == null) {
									dbSMSList = new Vector();
								}

								// Starts at 2 because record 1 is the date; a record that fails to
								// read or decode is skipped.
								for (int i = 2; i <= numberOfRecords; i++) {
									try {
										rs.getRecord(i, data, 0);
										SMSDO sdo = Utility.getSMSDO(dis);
										bais.reset();
										dbSMSList.addElement(sdo);
									} catch (Exception e) {
									}
								}
							}
						}

						try {
							dis.close();
							bais.close();
						} catch (Exception ex) {
						}
					}
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
				}
			}

			if (dataStore != null) {
				dataStore.closeDataStore();
			}

			dataStore = null;
			// Keys are creditor ids as strings, so a creditor with several matching dues appears
			// once.
			Hashtable creditorIds = new Hashtable();
			dataStore = DataStore.getInstance();
			dataStore.openDataSource(MidletConstants.CREDITOR_DUE_STORE);

			if (dataStore.isRecordStoreOpen()) {
				RecordStore rs = dataStore.getRecordStore();
				try {
					if (rs.getNumRecords() > 0) {
						// SMSFilter(date) decides which dues count for this date.
						SMSFilter filter = new SMSFilter(date);
						byte[] data = new byte[300];
						ByteArrayInputStream bais = new ByteArrayInputStream(data);
						DataInputStream dis = new DataInputStream(bais);
						RecordEnumeration re = rs.enumerateRecords(filter, null, false);
						if (re.hasNextElement()) {
							DueDO ddo;
							do {
								try {
									// Reset before each read so that dis starts at offset 0 of the
									// reused buffer.
									bais.reset();
									rs.getRecord(re.nextRecordId(), data, 0);
									ddo = Utility.getDueDO(dis);
									creditorIds.put(ddo.getCreditorId() + "", "");
								} catch (Exception e) {
								}
							} while (re.hasNextElement());
						}
						
						re.destroy();
						try {
							dis.close();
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
			if (creditorIds.size() > 0) {
				int creditorId;
				CreditorDO creditorDO;
				SMSDO sdo;
				Enumeration e;
				SMSDO sdoIterate;
				boolean found;
				for (Enumeration keys = creditorIds.keys(); keys.hasMoreElements();) {
					creditorId = -1;
					try {
						// Keys are parsed back to int; -1 marks a key that failed to parse, and
						// that key is skipped.
						creditorId = Integer.parseInt(keys.nextElement().toString());
					} catch (Exception ex) {
					}

					if (creditorId != -1) {
						// Opens and closes the creditor store once per creditor through the shared
						// field, which was cleared just above.
						creditorDO = getCreditorDO(creditorId);
						
						// Creditors with nothing owing, or whose record can't be read, get no
						// SMS entry.
						if (creditorDO == null || creditorDO.getBalance() <= 0) {
							continue;
						}
						
						sdo = new SMSDO();
						sdo.setId(creditorDO.getId());
						sdo.setBalance(creditorDO.getBalance());
						sdo.setCreditorName(creditorDO.getName());
						sdo.setMobile(creditorDO.getMobile1());
						sdo.setSmsSent(false);

						// Carries over the sent flag from the stored entry with the same creditor
						// id. For example, a stored entry for id 7 marked sent makes the new entry
						// for id 7 sent. The list order follows the Hashtable key enumeration, not
						// the creditor id.
						if (dbSMSList != null) {
							found = false;
							e = dbSMSList.elements();
							while (!found && e.hasMoreElements()) {
								sdoIterate = (SMSDO) e.nextElement();
								if (sdo.getId() == sdoIterate.getId()) {
									sdo.setSmsSent(sdoIterate.isSmsSent());
									found = true;
								}
							}
						}

						smsList.addElement(sdo);
					}
				}
			}
			
			date = null;
			dbSMSList = null;
		}
		
		
		System.gc();
		return smsList;
	}

	/**
	 * Gets today's SMS List
	 * 
	 * @return Vector object containing today's SMS List
	 */
	public static Vector getTodaysSMSList() {
		return getSMSList(new Date());
	}

	/**
	 * Writes SMS List to a datastore
	 * 
	 * @param list Vector object containing SMS List that is to be written to datastore
	 * @param date Date for which the SMS List has to written
	 */
	public static void writeSMSList(Vector list, Date date) {
		// The whole store is dropped first, so the earlier date and entries are gone before
		// anything new is written.
		DataStore.deleteDataSource(MidletConstants.SMSSENDER_STORE);
		dataStore = null;
		dataStore = DataStore.getInstance();
		dataStore.openDataSource(MidletConstants.SMSSENDER_STORE);

		if (dataStore.isRecordStoreOpen()) {
			RecordStore rs = dataStore.getRecordStore();
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				// Record 1 holds the list date, which getSMSList compares against the requested
				// date.
				Utility.writeCurrDate(dos, date);
				byte[] data = baos.toByteArray();
				rs.addRecord(data, 0, data.length);
				baos.reset();

				SMSDO sdo;
				// A null list throws here inside the try, leaving only the date record. An element
				// that is not an SMSDO stops the loop at that element.
				int size = list.size();
				for (int i = 0; i < size; i++) {
					sdo = null;
					sdo = (SMSDO) list.elementAt(i);
					Utility.writeSMSDO(dos, sdo);
					data = baos.toByteArray();
					rs.addRecord(data, 0, data.length);
					// Resetting after each write makes each record hold exactly one SMSDO.
					baos.reset();
					sdo = null;
				}

				baos.close();
				dos.close();
			} catch (Exception e) {
			}
		}

		if (dataStore != null) {
			dataStore.closeDataStore();
		}

		dataStore = null;
	}

	/**
	 * Returns a list of creditors filtered by the search text.
	 * 
	 * @param pageNumber
	 *            Page Number that is to be displayed
	 * @param filterText
	 *            Search keyword
	 * @return Hashtable object with list of creditors
	 */
	public static Hashtable getCreditorsList(int pageNumber, String filterText) {
		// Matches creditors by search text through NameFilter.
		return getCreditorsList(pageNumber, new NameFilter(filterText));
	}
	
	/**
	 * Returns a list of creditors filtered by the search date.
	 * 
	 * @param pageNumber
	 *            Page Number that is to be displayed
	 * @param filterDate
	 *            Search date
	 * @return Hashtable object with list of creditors
	 */
	public static Hashtable getCreditorsList(int pageNumber, Date filterDate) {
		// Matches creditors by date through DateFilter.
		return getCreditorsList(pageNumber, new DateFilter(filterDate));
	}

	/**
	 * Page numbers are zero-based. The result maps TotalCreditors, CurrPage, HasNextPage,
	 * HasPrevPage, StartIndex, EndIndex and CreditorsList, and CurrPage can differ from the page
	 * requested.
	 */
	private static Hashtable getCreditorsList(int pageNumber, RecordFilter filter) {
		Hashtable data = new Hashtable();
		boolean nextPage = true;
		boolean prevPage = true;
		int minIndex = 0;
		int maxIndex = 0;
		int totalCreds = 0;
		Vector creditorList = new Vector();
		dataStore = DataStore.getInstance();
		dataStore.openDataSource(MidletConstants.CREDITOR_STORE);
		if (dataStore.isRecordStoreOpen()) {
			RecordStore rs = dataStore.getRecordStore();
			try {
				// Starts as the count of all records and is replaced by the filtered count only
				// when at least one record matches. With no matches, TotalCreditors is the
				// unfiltered count, the list is empty and both page flags stay true.
				totalCreds = rs.getNumRecords();
				if (totalCreds > 0) {
					byte[] mainData = new byte[300];
					ByteArrayInputStream mainBais = new ByteArrayInputStream(mainData);
					DataInputStream mainDis = new DataInputStream(mainBais);
					RecordEnumeration re = rs.enumerateRecords(filter, null, false);
					
					if (re.hasNextElement()) {
						totalCreds = re.numRecords();
						if (totalCreds > 0) {
							boolean done = false;
							do {
								// Pages hold ten creditors. A requested page that starts past the
								// end becomes the first page. One that starts exactly at the end
								// makes the loop step pageNumber back until the page is not empty.
								// For example, 20 matches and page 2 give minIndex 20 and maxIndex
								// 20, so the page becomes 1 with indices 10 to 20.
								minIndex = pageNumber * MidletConstants.MAX_RECORDS_PER_PAGE;
								if (minIndex > totalCreds) {
									minIndex = 0;
									pageNumber = 0;
								}

								if (minIndex == 0) {
									prevPage = false;
								}

								maxIndex = minIndex + MidletConstants.MAX_RECORDS_PER_PAGE;
								// For example, 25 matches and page 2 give minIndex 20 and maxIndex
								// 30, which is clamped to 25, so HasNextPage becomes false and the
								// page holds 5 creditors.
								if (maxIndex >= totalCreds) {
									maxIndex = totalCreds;
									nextPage = false;
								}

								if (minIndex >= maxIndex) {
									pageNumber--;
								}
							} while (minIndex >= maxIndex);
							done = false;
							int i = 0;
							// Without a comparator RMS leaves the enumeration order unspecified,
							// so which creditors fall on a page follows that order.
							while (!done && re.hasNextElement()) {
								try {
									// Records before the page start are stepped over without being
									// decoded.
									if (i < minIndex) {
										re.nextRecord();
										i++;
									} else if (i >= minIndex) {
										do {
											rs.getRecord(re.nextRecordId(), mainData, 0);
											CreditorDO creditorDO = Utility.getCreditorDO(mainDis);
											mainBais.reset();
											creditorList.addElement(creditorDO);
										} while (++i < maxIndex && re.hasNextElement());
										done = true;
									}
								} catch (Exception ex) {
								}
							}
							
							re.destroy();
						}
					}

					try {
						mainDis.close();
						mainBais.close();
					} catch (Exception ex) {
					}
				}
			} catch (RecordStoreNotOpenException ex) {
			}
		}

		if (dataStore != null) {
			dataStore.closeDataStore();
		}

		dataStore = null;
		// Page 1 of 25 matches would report StartIndex 10, EndIndex 20, and both HasPrevPage and
		// HasNextPage true.
		data.put("TotalCreditors", new Integer(totalCreds));
		data.put("CurrPage", new Integer(pageNumber));
		data.put("HasNextPage", new Boolean(nextPage));
		data.put("HasPrevPage", new Boolean(prevPage));
		data.put("StartIndex", new Integer(minIndex));
		data.put("EndIndex", new Integer(maxIndex));
		data.put("CreditorsList", creditorList);
		System.gc();
		return data;
	}
}
