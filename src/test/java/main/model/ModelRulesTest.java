/*
 * Unit tests for BPM counting, intensity, heart-rate zones and sorting of result entries, all of
 * which read the shared Settings singleton.
 */
package main.model;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class ModelRulesTest {

	/**
	 * Puts the singleton back to every-beat, whole-number mode with no entries, so each test
	 * starts alike.
	 */
	@After
	public void defaultSettings() {
		Settings.getInstance().setEveryBeat(true);
		Settings.getInstance().setOneDecimal(false);
		Settings.getInstance().getEntries().removeAllElements();
	}

	private static BpmCounter tapped(long[] taps) {
		BpmCounter counter = new BpmCounter();
		for (int i = 0; i < taps.length; i++)
			counter.onTap(taps[i]);
		return counter;
	}

	@Test
	public void bpmFromEveryBeatOrFirstAndLast() {
		// every beat: the average of the four intervals
		assertEquals("60", tapped(new long[] { 0, 900, 2000, 3100, 4000 }).getBpm());
		Settings.getInstance().setOneDecimal(true);
		// 60000 / 700 = 85.714…, shown with one decimal as "85.7".
		assertEquals("85.7", tapped(new long[] { 0, 700, 1400, 2100, 2800 }).getBpm());
		// first and last: the 1st and the 5th beat are four beats apart
		Settings.getInstance().setEveryBeat(false);
		// One decimal is still set from above, so 4000 ms over four beats gives "60.0".
		assertEquals("60.0", tapped(new long[] { 0, 4000 }).getBpm());
	}

	@Test
	public void intensityStepsWithTheBpm() {
		// Gaps of 150, 300 and 450 ms give 400, 200 and about 133 BPM, which fall in intensity 5,
		// 4 and 2.
		assertEquals(5, tapped(new long[] { 0, 150, 300, 450, 600 }).getIntensity());
		assertEquals(4, tapped(new long[] { 0, 300, 600, 900, 1200 }).getIntensity());
		assertEquals(2, tapped(new long[] { 0, 450, 900, 1350, 1800 }).getIntensity());
	}

	@Test
	public void heartRateZones() {
		HeartRateZones female = new HeartRateZones();
		female.setAge(30);
		assertEquals("190", female.getMaxHeartRate());
		// a new gender counts again: 209 - 0.7 x 30
		female.setFemale(false);
		// The same age gives a lower maximum once the gender is male.
		assertEquals("188", female.getMaxHeartRate());
		// no age nor maximum yet
		assertEquals("0-0", new HeartRateZones().getWeightLossRange());
		// 209 - 0.7 x 25 = 191.5, decimals dropped
		HeartRateZones male = new HeartRateZones();
		male.setAge(25);
		male.setFemale(false);
		assertEquals("191", male.getMaxHeartRate());
		assertEquals("114-133", male.getWeightLossRange());
		assertEquals("133-152", male.getFitnessRange());
	}

	private static String names() {
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < Settings.getInstance().getEntries().size(); i++)
			names.append(((InfoItem) Settings.getInstance().getEntries().elementAt(i)).name);
		return names.toString();
	}

	@Test
	public void sortByNameDateOrBpm() {
		Settings settings = Settings.getInstance();
		settings.addEntry("L", "b", "300", "72");
		settings.addEntry("L", "a", "", "100");
		settings.addEntry("L", "c", "100", "9");
		// Sort key 1 orders by name.
		settings.sortEntries(1);
		assertEquals("abc", names());
		// an entry without a date keeps its place
		settings.sortEntries(2);
		assertEquals("acb", names());
		// shorter BPM first: 9, 72, 100
		settings.sortEntries(3);
		assertEquals("cba", names());
		// Key 0 leaves the current order as it is.
		settings.sortEntries(0);
		assertEquals("cba", names());
	}
}
