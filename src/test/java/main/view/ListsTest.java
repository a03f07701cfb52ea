/*
 * Drives the results lists through the UI: saving a measurement, adding, editing, sorting and
 * deleting entries, and adding, renaming and deleting lists. Pulse is booted once and its
 * PulseCanvas is kept in a static field. After each test, onlyMyResultsAgain removes all lists but
 * the first, clears every entry, resets the counter and shows the pulse screen again, so each test
 * starts from one list and no results.
 */
package main.view;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import main.model.InfoItem;
import main.model.ResultList;
import main.model.Settings;

public class ListsTest {

	private static PulseCanvas pulse;

	@BeforeClass
	public static void startPulse() throws Exception {
		pulse = boot();
	}

	@After
	public void onlyMyResultsAgain() throws Exception {
		// The list removed each time is the last one, so the first list ("My results") is always
		// kept.
		Vector lists = Settings.getInstance().getResults();
		while (lists.size() > 1)
			Settings.getInstance().removeResult(((ResultList) lists.lastElement()).name);
		Settings.getInstance().getEntries().removeAllElements();
		pulse.reset();
		// show() brings PulseCanvas back even if a test failed on another screen.
		pulse.show();
		waitFor(PulseCanvas.class);
	}

	/** Adds a list to the model, with a name field and, if asked, a date field. */
	private static void addList(String name, boolean date) {
		// Adds the list straight to the model, bypassing the add-list form, so tests can set up a
		// list in one step.
		ResultList list = new ResultList();
		list.name = name;
		list.hasName = true;
		list.hasDate = date;
		Settings.getInstance().getResults().addElement(list);
	}

	private static void select(int row) {
		((List) current()).setSelectedIndex(row, true);
	}

	private static String bpms() {
		StringBuilder bpms = new StringBuilder();
		for (Object entry : Settings.getInstance().getEntries())
			bpms.append(((InfoItem) entry).bpm).append(' ');
		return bpms.toString().trim();
	}

	@Test
	public void saveMeasurement() throws Exception {
		// Five taps complete a measurement, after which bpmText holds the value that the saved row
		// must show.
		tap(5);
		String bpm = pulse.bpmText;
		fire("Save");
		Form save = (Form) waitFor(SaveEntryForm.class);
		// "My results" has a date and no name
		assertEquals(2, save.size());
		assertTrue(save.get(1) instanceof DateField);
		fire("Save");
		waitFor(ResultsList.class);
		// The saved row is expected to read like "[66] 01-02-2024 09:30": the BPM in brackets,
		// then the date and time.
		assertTrue(text(), text().matches("\\[" + bpm + "\\] \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d\n"));
		fire("Home");
		waitFor(PulseCanvas.class);

		// With two lists, Save first asks which list to use, and row 1 is "Runs".
		addList("Runs", false);
		tap(5);
		bpm = pulse.bpmText;
		fire("Save");
		waitFor(SelectListScreen.class);
		select(1);
		fire("Select");
		save = (Form) waitFor(SaveEntryForm.class);
		assertEquals(2, save.size());
		// "Runs" has a name and no date, so field 1 is a text field.
		assertTrue(save.get(1) instanceof TextField);
		fire("Save");
		// An empty name is refused for a list that has a name field.
		dismiss("Please enter a name.", SaveEntryForm.class);
		((TextField) save.get(1)).setString("Morning");
		fire("Save");
		waitFor(ResultsList.class);
		assertEquals("Runs", current().getTitle());
		assertEquals("[" + bpm + "] Morning\n", text());
		// The new entry is tagged with the list's name.
		assertEquals("Runs", ((InfoItem) Settings.getInstance().getEntries().lastElement()).list);
	}

	@Test
	public void resultsListAddEditDeleteSort() throws Exception {
		addList("Runs", true);
		// The date is passed as a millisecond string, as when addEntry is called directly.
		Settings.getInstance().addEntry("Runs", "b", "2000", "72");
		Settings.getInstance().addEntry("Runs", "a", "3000", "100");
		fire("Results");
		waitFor(SelectListScreen.class);
		select(1);
		fire("Select");
		waitFor(ResultsList.class);
		fire("Add entry");
		((TextBox) waitFor(BpmInputBox.class)).setString("9");
		fire("OK");
		Form save = (Form) waitFor(SaveEntryForm.class);
		((TextField) save.get(1)).setString("c");
		((DateField) save.get(2)).setDate(new java.util.Date(1000));
		fire("Save");
		waitFor(ResultsList.class);
		// A new entry is added at the end, whatever its date.
		assertEquals("[72] b\n[100] a\n[9] c\n", text());

		select(0);
		fire("Edit");
		Form edit = (Form) waitFor(EditEntryForm.class);
		// The edit form's first line shows the BPM, which cannot be changed.
		assertEquals("BPM: 72", text().split("\n")[0]);
		((TextField) edit.get(1)).setString("bb");
		fire("Update");
		waitFor(ResultsList.class);
		assertEquals("[72] bb\n[100] a\n[9] c\n", text());

		// Pairs of a sort label and the rows expected after sorting by it, one pair for each row
		// of the sort list.
		String[] orders = { "Name", "[100] a\n[72] bb\n[9] c\n", "Date", "[9] c\n[72] bb\n[100] a\n", "BPM",
				"[9] c\n[72] bb\n[100] a\n" };
		for (int i = 0; i < orders.length; i += 2) {
			fire("Sort");
			List sort = (List) waitFor(SortOptionsList.class);
			// i steps by two, so i / 2 is the sort-list row for each pair.
			sort.setSelectedIndex(i / 2, true);
			assertEquals(orders[i], sort.getString(i / 2));
			fire("Sort");
			waitFor(ResultsList.class);
			assertEquals(orders[i + 1], text());
		}

		select(1);
		fire("Delete");
		// After the BPM sort, row 1 is "[72] bb", and deleting it removes that entry from the
		// model as well as from the list.
		assertEquals("[9] c\n[100] a\n", text());
		assertEquals("9 100", bpms());
	}

	@Test
	public void deletingRowsOneAfterAnother() throws Exception {
		Settings.getInstance().addEntry("My results", "", "1000", "60");
		Settings.getInstance().addEntry("My results", "", "2000", "61");
		Settings.getInstance().addEntry("My results", "", "3000", "62");
		fire("Results");
		waitFor(ResultsList.class);
		select(0);
		// Deleting row 0 twice checks that the list and the model stay in step after each delete,
		// so the edit form then opens the remaining entry.
		fire("Delete");
		select(0);
		fire("Delete");
		assertEquals("62", bpms());
		assertTrue(text().startsWith("[62] "));
		select(0);
		fire("Edit");
		waitFor(EditEntryForm.class);
		assertEquals("BPM: 62", text().split("\n")[0]);
	}

	@Test
	public void manageLists() throws Exception {
		fire("Manage lists");
		waitFor(ManageListScreen.class);
		fire("Add new list");
		Form add = (Form) waitFor(AddListForm.class);
		((TextField) add.get(0)).setString("My results");
		((ChoiceGroup) add.get(1)).setSelectedIndex(0, true);
		fire("Save");
		// A list name already in use is refused.
		dismiss("A list with this name already exists.", AddListForm.class);
		((TextField) add.get(0)).setString("Walks");
		((ChoiceGroup) add.get(1)).setSelectedIndex(0, false);
		fire("Save");
		// A list with no fields selected is refused.
		dismiss("Please choose at least one field.", AddListForm.class);
		((ChoiceGroup) add.get(1)).setSelectedIndex(0, true);
		fire("Save");
		waitFor(ManageListScreen.class);
		assertEquals("My results\nWalks\n", text());

		// An entry in "Walks" checks that renaming the list also renames its entries.
		Settings.getInstance().addEntry("Walks", "w", "", "70");
		select(1);
		fire("Rename list");
		Form rename = (Form) waitFor(EditNameForm.class);
		((TextField) rename.get(0)).setString("My results");
		fire("Save");
		dismiss("This name is already taken.", EditNameForm.class);
		((TextField) rename.get(0)).setString("Hikes");
		fire("Save");
		waitFor(ManageListScreen.class);
		assertEquals("My results\nHikes\n", text());
		assertEquals("Hikes", ((InfoItem) Settings.getInstance().getEntries().elementAt(0)).list);

		select(1);
		fire("Delete");
		waitFor(ConfirmForm.class);
		fire("No");
		waitFor(ManageListScreen.class);
		select(1);
		fire("Delete");
		waitFor(ConfirmForm.class);
		// Confirming the delete removes the list together with its entries, so no BPM values are
		// left.
		fire("Yes");
		waitFor(ManageListScreen.class);
		assertEquals("My results\n", text());
		assertEquals("", bpms());
		fire("Back");
		waitFor(PulseCanvas.class);
	}
}
