/*
 * Wraps one MIDP record store at a time: openDataSource closes whatever store is held, then opens
 * or creates the named one, and getRecordStore hands it out until closeDataStore releases it.
 * Callers can use either a shared, lazily created instance or a separate fresh instance.
 */
package com.telnetra.datastore;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class DataStore {

	private RecordStore myRecordStore = null;

	private static DataStore instance = null;

	private DataStore() {
	}

	public static DataStore getInstance() {
		if (instance == null) {
			instance = new DataStore();
		}

		return instance;
	}

	public static void deleteDataSource(String dsName) {
		String[] list = RecordStore.listRecordStores();
		// Names are compared ignoring case, the loop stops at the first match, and any failure
		// from the delete is ignored.
		for (int i = 0; list != null && i < list.length; i++) {
			if (list[i].toLowerCase().equals(dsName.toLowerCase())) {
				try {
					RecordStore.deleteRecordStore(dsName);
					break;
				} catch (Exception e) {
				}
			}
		}
	}

	public void openDataSource(String dsName) {

		closeDataStore();

		myRecordStore = null;

		try {
			// The true flag creates the store if it does not exist. On failure the field stays
			// null, which isRecordStoreOpen reports as false.
			myRecordStore = RecordStore.openRecordStore(dsName, true);

		} catch (RecordStoreException e) {
			myRecordStore = null;
		}
	}

	public boolean isRecordStoreOpen() {
		if (myRecordStore == null) {
			return false;
		}
		return true;
	}

	public RecordStore getRecordStore() {
		return myRecordStore;
	}

	public void closeDataStore() {
		if (myRecordStore != null) {
			try {
				myRecordStore.closeRecordStore();
			} catch (Exception e) {

			}
			myRecordStore = null;
		}
	}
	
	public static DataStore getNewInstance() {
		return new DataStore();
	}

}
