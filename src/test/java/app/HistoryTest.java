/*
 * Checks the History list of saved results through the real menus. Each calculation saves a row,
 * and Details shows that row's fields in a form. Delete and Delete All remove rows. A separately
 * named HistoryStore is also filled directly to check that only the ten newest records are kept.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Test;

public class HistoryTest extends MidletHarness {

	@After
	public void backToMainMenu() throws Exception {
		// Leaves the History list for the main menu, so the shared MIDlet starts the next test
		// where the helpers expect it.
		if (display().getCurrent() instanceof List) {
			command("Back");
		}
	}

	/** Calculates a result for name, which saves it, and goes back to the main menu. */
	private static void calculate(String name) throws InterruptedException {
		enterInputs(name, Labels.MALE, "70", "5", "9");
		press(SELECT);
		waitFor(BmiCanvas.class);
		press(BACK);
		waitFor(BmiScreen.class);
		press(BACK);
	}

	private static List openHistory() throws InterruptedException {
		selectRow(2);
		press(SELECT);
		return (List) waitFor(List.class);
	}

	private static int rowOf(List list, String name) {
		for (int i = 0; i < list.size(); i++) {
			// A row ends with five spaces and the saved name. A result of -1 means that no row has
			// that name.
			if (list.getString(i).endsWith("     " + name)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void historyListsResultsAndShowsDetails() throws Exception {
		calculate("Sam");
		List list = openHistory();
		int row = rowOf(list, "Sam");
		assertTrue(row >= 0);
		list.setSelectedIndex(row, true);

		command("Details");
		String details = ((StringItem) ((Form) waitFor(Form.class)).get(0)).getText();
		assertTrue(details, details.indexOf("Name : Sam\n") >= 0);
		assertTrue(details, details.indexOf("BMI : 22.78\n") >= 0);
		assertTrue(details, details.indexOf("Status : Normal\n") >= 0);
		assertTrue(details, details.indexOf("Weight : 70\n") >= 0);
		assertTrue(details, details.indexOf("Ideal Weight : 70\n") >= 0);

		command("Back");
		waitFor(List.class);
		command("Back");
		assertSame(screen(), waitFor(BmiScreen.class));
		assertEquals(1, screen().screenState);
	}

	@Test
	public void deleteRemovesTheSelectedResult() throws Exception {
		calculate("Kim");
		calculate("Lee");
		List list = openHistory();
		list.setSelectedIndex(rowOf(list, "Kim"), true);
		command("Delete");
		// The list is fetched again from the display after Delete, and no row may still end with
		// the deleted name.
		list = (List) display().getCurrent();
		assertEquals(-1, rowOf(list, "Kim"));
		assertTrue(rowOf(list, "Lee") >= 0);
	}

	@Test
	public void afterDeleteAllNewResultsAreSavedAgain() throws Exception {
		calculate("Old");
		openHistory();
		command("Delete All");
		List list = (List) display().getCurrent();
		// After Delete All, only a placeholder row is shown. The count of 1 after the next
		// calculation shows that the new result replaced the placeholder and that Old is gone.
		assertEquals(1, list.size());
		assertEquals("[NO DATA]", list.getString(0));
		command("Back");

		calculate("New");
		list = openHistory();
		assertEquals(1, list.size());
		assertTrue(rowOf(list, "New") >= 0);
	}

	private static String savedNames(HistoryStore store) {
		// loadRecords fills the screen's historyLabels, newest first as the asserts show. Each
		// name is the text after a label's last space.
		store.loadRecords();
		String names = "";
		for (int i = 0; i < screen().historyLabels.length; i++) {
			names += screen().historyLabels[i].substring(screen().historyLabels[i].lastIndexOf(' ') + 1) + ",";
		}
		return names;
	}

	private static void save(HistoryStore store, int from, int to) {
		for (int i = from; i <= to; i++) {
			store.saveRecord("1-1-2026", "s" + i, "22.0", Labels.NORMAL, "70", "70");
		}
	}

	@Test
	public void storeKeepsTheTenNewestResultsAlsoAfterADelete() throws Exception {
		HistoryStore store = new HistoryStore(screen(), "ten_newest");
		save(store, 1, 11);
		// Eleven saves leave ten records, because s1, the oldest, is dropped.
		assertEquals("s11,s10,s9,s8,s7,s6,s5,s4,s3,s2,", savedNames(store));

		// The record is found by its fields joined with ~ in saveRecord's argument order. Once s5
		// is deleted, nine records remain. Three more saves make twelve, so the two oldest, s2 and
		// s3, drop and s4 stays.
		store.recordStore.deleteRecord(store.findRecordId("1-1-2026~s5~22.0~" + Labels.NORMAL + "~70~70"));
		save(store, 12, 14);
		assertEquals("s14,s13,s12,s11,s10,s9,s8,s7,s6,s4,", savedNames(store));
	}
}
