/*
 * Checks that exiting stores the results, the measure count and the licence key, and that the next
 * start reads them back.
 */
package main;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import main.model.InfoItem;
import main.model.Settings;

public class ExitTest {

	/**
	 * Reads the key from the MIDlet that is running now, so calls before and after a restart
	 * compare two separate starts.
	 */
	private static String key() {
		return ((Pulse) MIDletBridge.getCurrentMIDlet()).getLicense().getKey();
	}

	@Test
	public void exitSavesDataAndLicenceForTheNextStart() throws Exception {
		boot();
		String key = key();
		Settings.getInstance().addEntry("My results", "", "1000", "66");
		Settings.getInstance().setCount(10);
		fire("Exit");

		// forget what is in memory: the new start must read it back
		Settings.getInstance().getEntries().removeAllElements();
		// Changing the count to a different value in memory proves that the 10 asserted below
		// comes from storage.
		Settings.getInstance().setCount(5);
		boot();
		assertEquals(10, Settings.getInstance().getCount());
		assertEquals("66", ((InfoItem) Settings.getInstance().getEntries().elementAt(0)).bpm);
		assertEquals(key, key());
	}
}
