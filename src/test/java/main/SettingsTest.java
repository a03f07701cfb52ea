/*
 * Tests the settings form and the info screens on one booted Pulse. Each test begins and ends on
 * PulseCanvas. The first test changes the shared Settings and leaves them changed, so a later test
 * that relied on the defaults would depend on the order in which tests run.
 */
package main;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import main.model.Settings;
import main.model.Storage;
import main.view.InstructionsForm;
import main.view.PulseCanvas;
import main.view.SettingsForm;

public class SettingsTest {

	@BeforeClass
	public static void startPulse() throws Exception {
		boot();
	}

	/** The selected rows of the settings form: accuracy, precision, input. */
	private static String selected(Form form) {
		// Joins the three selected indices into one string. For example, rows 2, 1 and 1 give
		// "211".
		return "" + ((ChoiceGroup) form.get(0)).getSelectedIndex() + ((ChoiceGroup) form.get(1)).getSelectedIndex()
				+ ((ChoiceGroup) form.get(2)).getSelectedIndex();
	}

	@Test
	public void settingsAreSavedShownAndStored() throws Exception {
		fire("Settings");
		Form form = (Form) waitFor(SettingsForm.class);
		// A fresh phone has the first row chosen in all three groups.
		assertEquals("000", selected(form));
		((ChoiceGroup) form.get(0)).setSelectedIndex(2, true);
		((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
		((ChoiceGroup) form.get(2)).setSelectedIndex(1, true);
		fire("Save");
		waitFor(PulseCanvas.class);
		Settings settings = Settings.getInstance();
		// Accuracy row 2 is expected to mean a count of 20 beats, precision row 1 one decimal, and
		// input row 1 first-and-last timing.
		assertEquals(20, settings.getCount());
		assertTrue(settings.isOneDecimal());
		assertFalse(settings.isEveryBeat());

		fire("Settings");
		assertEquals("211", selected((Form) waitFor(SettingsForm.class)));
		fire("Back");
		waitFor(PulseCanvas.class);

		// Saving, then changing the values in memory, then loading shows that load overwrites the
		// singleton with what was stored.
		Storage.getInstance().save();
		settings.setCount(5);
		settings.setOneDecimal(false);
		settings.setEveryBeat(true);
		Storage.getInstance().load();
		assertEquals(20, settings.getCount());
		assertTrue(settings.isOneDecimal());
		assertFalse(settings.isEveryBeat());
	}

	@Test
	public void instructionsAndAboutOpenAndGoBack() throws Exception {
		fire("Instructions");
		waitFor(InstructionsForm.class);
		assertEquals("Instructions", current().getTitle());
		assertTrue(text().startsWith("Press # each time you feel a heartbeat"));
		fire("Back");
		waitFor(PulseCanvas.class);
		fire("About");
		assertTrue(text().endsWith("\u00a9 Pulse"));
		fire("OK");
		waitFor(PulseCanvas.class);
	}
}
