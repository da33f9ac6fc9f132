/*
 * Paged, selectable list of creditors, with each row showing a running number, the name and the
 * balance. A constructor fixes the criterion: a name, a due date or none. setParent stores the
 * MIDlet and parent form and loads the first page, and the previous and next commands move through
 * pages. Each page comes from Creditor.getCreditorsList as a Hashtable of rows and paging values.
 * Choosing a row opens a CreditorDetailForm for it and empties this list, and update() rebuilds
 * the current page.
 */
package com.telnetra.midlets.forms;

import com.telnetra.business.Creditor;
import com.telnetra.business.Due;
import com.telnetra.dataobject.CreditorDO;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class ListCreditors extends List implements CommandListener {
	private MIDlet midlet = null;

	private Form parentForm = null; // ListCreditorForm that opened this list

	private Command myBack = null;

	private Command getDetail = null;

	private Command prevTenRecords = null;

	private Command nextTenRecords = null;

	private Vector currCreditors = null;

	private int page = 0;

	/**
	 * Row to reselect after a rebuild. reset() records it, and displayCreditors restores it when
	 * it still fits.
	 */
	private int selectedIndex = -1;

	private String searchName = null;

	private Date searchDate = null;

	public ListCreditors(String searchName) {
		super("List Creditors: ", Choice.IMPLICIT);
		init();
		// The criterion is set after init(), which loads no data; the first load happens in
		// setParent.
		this.searchName = searchName;
	}

	public ListCreditors(Date date) {
		super("List Creditors: ", Choice.IMPLICIT);
		init();
		this.searchDate = date;
	}

	public ListCreditors() {
		super("List Creditors: ", Choice.IMPLICIT);
		init();
	}

	private void init() {
		this.myBack = new Command("Back", Command.BACK, 2);
		this.getDetail = new Command("Detail", Command.SCREEN, 1);
		addCommand(this.getDetail);
		addCommand(myBack);
		setCommandListener(this);
		setFitPolicy(Choice.TEXT_WRAP_ON);
		setTicker(new Ticker("Manage Creditors - Northwind Apps"));
	}

	/**
	 * Reloads the page last reported by the query, for example after reset() emptied the list when
	 * a detail form opened.
	 */
	public void update() {
		displayCreditors(this.page);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == myBack) {
			// Back switches screens only when the parent is a ListCreditorForm.
			if (parentForm instanceof ListCreditorForm)
				Display.getDisplay(midlet).setCurrent(parentForm);
		} else if (c == prevTenRecords) {
			// Moving back stops at page 0. Moving forward has no upper bound here, and
			// displayCreditors takes the page number from the query result instead.
			page--;
			if (page < 0)
				page = 0;
			displayCreditors(page);
		} else if (c == nextTenRecords) {
			page++;
			if (page < 0)
				page = 0;
			displayCreditors(page);
		} else if (c == List.SELECT_COMMAND) {
			int index = this.getSelectedIndex();
			// When no creditors were found currCreditors stays null, so the placeholder row opens
			// nothing.
			if (index != -1 && currCreditors != null) {
				if (index < currCreditors.size()) {
					this.selectedIndex = index;
					CreditorDetailForm cdform = new CreditorDetailForm(
							"Creditor Detail Form", midlet, this);
					CreditorDO cdo = (CreditorDO) currCreditors
							.elementAt(index);
					// Dues are loaded into the creditor before the detail form receives it.
					Due.getDueDetails(cdo);
					cdform.setCreditor(cdo);
					Display.getDisplay(midlet).setCurrent(cdform);
					// The list is emptied after the screen switch; selectedIndex is kept so a
					// later rebuild can reselect the row.
					reset();
				}
			}
		} else if (c == this.getDetail) {

			int index = this.getSelectedIndex();
			if (index != -1 && currCreditors != null) {
				if (index < currCreditors.size()) {
					this.selectedIndex = index;
					CreditorDetailForm cdform = new CreditorDetailForm(
							"Creditor Detail Form", midlet, this);
					CreditorDO cdo = (CreditorDO) currCreditors
							.elementAt(index);
					Due.getDueDetails(cdo);
					cdform.setCreditor(cdo);
					Display.getDisplay(midlet).setCurrent(cdform);
					reset();
				}
			}
		}
	}

	public void setParent(MIDlet m, ListCreditorForm f) {
		this.midlet = m;
		this.parentForm = f;
		// This is the first load; until it runs the list is empty.
		displayCreditors(page);
	}

	/**
	 * Given the page number displays the contents of the page.
	 * 
	 * @param page
	 *            Page number
	 */
	private void displayCreditors(int page) {

		Hashtable table = null;
		// A date criterion wins over a name. Without a date, the name is passed, and it is null
		// for the view-all list.
		if (searchDate != null) {
			table = Creditor.getCreditorsList(page, searchDate);
		} else
			table = Creditor.getCreditorsList(page, searchName);

		StringBuffer buff = new StringBuffer("");
		// Clearing first also removes the paging commands and records the current selection.
		this.reset();
		Vector list = (Vector) table.get("CreditorsList");
		if (list != null && list.size() != 0) {
			int size = list.size();
			if (size > 0) {
				boolean nextPage = ((Boolean) table.get("HasNextPage"))
						.booleanValue();
				boolean prevPage = ((Boolean) table.get("HasPrevPage"))
						.booleanValue();
				int startIndex = ((Integer) table.get("StartIndex")).intValue();
				int endIndex = ((Integer) table.get("EndIndex")).intValue();
				// The page is overwritten with the page the query says it returned, so previous
				// and next continue from there.
				this.page = ((Integer) table.get("CurrPage")).intValue();
				int totalCreditors = ((Integer) table.get("TotalCreditors"))
						.intValue();
				setTitle("Creditors from " + (startIndex + 1) + " - "
						+ endIndex + " TOTAL: " + totalCreditors);
				currCreditors = list;
				size = currCreditors.size();
				// Numbering continues across pages: with a StartIndex of 10 the rows read 11., 12.
				// and so on, and the title starts at 11. Elements that are not CreditorDO are
				// skipped without using a number, and a row that throws is skipped as well.
				int c = startIndex + 1;
				for (int i = 0; i < size; i++) {
					try {
						buff = new StringBuffer("");
						Object creditor = list.elementAt(i);
						if (creditor instanceof CreditorDO) {
							CreditorDO cdo = (CreditorDO) creditor;
							buff.append("" + c + ". " + cdo.getName());
							buff.append("\nBALANCE: ");
							buff.append("Rs. " + cdo.getBalance() + "/-");
							this.append(buff.toString(), null);
							c++;
						}
					} catch (Exception ex) {
					}
				}
				try {
					// Paging commands are built once, when first needed, and then added or removed
					// for each page according to the HasPrevPage and HasNextPage flags.
					if (prevPage) {
						if (this.prevTenRecords == null)
							prevTenRecords = new Command("Previous Page",
									Command.SCREEN, 1);
						addCommand(prevTenRecords);
					} else
						removeCommand(prevTenRecords);
					if (nextPage) {
						if (this.nextTenRecords == null)
							nextTenRecords = new Command("Next Page",
									Command.SCREEN, 1);
						addCommand(nextTenRecords);
					} else
						removeCommand(nextTenRecords);
				} catch (Exception e) {
				}
			}
		} else {
			// No rows: currCreditors stays null and a single placeholder row is shown.
			this.setTitle("List Creditors");
			this.append("No Credidors Found", null);
		}
		// reset() always runs before this and turns -1 into 0, so this only guards against an
		// index past the end of the new page.
		if (this.selectedIndex < this.size()) {

			this.setSelectedIndex(selectedIndex, true);
		}
		// Requests garbage collection after the old rows and vector have been dropped.
		System.gc();
	}

	/**
	 * Remove the previous page and its commands.
	 */

	private void reset() {
		removeCommand(prevTenRecords);
		removeCommand(nextTenRecords);
		if (currCreditors != null) {
			currCreditors.removeAllElements();
			currCreditors = null;
		}
		// Keeps the current selection, or 0 when nothing is selected, before the rows are deleted.
		// An already emptied list keeps the selection remembered before.
		if (this.size() > 0)
			selectedIndex = this.getSelectedIndex();
		if(selectedIndex == -1)
			selectedIndex = 0 ;
		for (int i = this.size() - 1; i >= 0; --i) {
			this.delete(i);
		}
	}
}
