/*
 * Checks the BPM measurement on the pulse screen: every-beat timing, first-and-last timing,
 * one-decimal output, and the Abort and Reset commands. Real taps go through the phone helper with
 * real delays, so the BPM is checked against a range rather than an exact value. After each test,
 * the shared settings are restored and the canvas is reset.
 */
package main.view;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import main.model.Settings;

public class PulseTest {

	private static PulseCanvas pulse;

	@BeforeClass
	public static void startPulse() throws Exception {
		pulse = boot();
	}

	@After
	public void everyBeatWholeNumbers() {
		Settings.getInstance().setEveryBeat(true);
		Settings.getInstance().setOneDecimal(false);
		pulse.reset();
	}

	/** Five taps 250 ms apart: 240 beats a minute, or a little less. */
	private static void assertAboutFourBeatsASecond() {
		// Parsing as a double first accepts one-decimal text such as "85.7".
		int bpm = (int) Double.parseDouble(pulse.bpmText);
		// Sleeps can only lengthen the gaps, so 240 is the upper limit, and the lower limit of 150
		// allows for a slow event thread.
		assertTrue(pulse.bpmText, bpm > 150 && bpm <= 240);
		assertTrue(pulse.calculated);
		assertTrue(commands().contains("Save"));
		assertTrue(commands().contains("Reset"));
	}

	@Test
	public void everyBeatGivesThePulse() throws Exception {
		tap(5);
		assertAboutFourBeatsASecond();
		// the screen keeps the BPM as the tempo when it paints it
		pulse.serviceRepaints();
		assertEquals(pulse.bpmText, Settings.getInstance().getTempo());
	}

	@Test
	public void firstAndLastBeatGiveThePulse() throws Exception {
		Settings.getInstance().setEveryBeat(false);
		// Resetting after the switch starts the measurement again in first-and-last mode.
		pulse.reset();
		press(Canvas.KEY_POUND);
		// the 1st and the 5th beat are four beats apart
		Thread.sleep(1000);
		press(Canvas.KEY_POUND);
		assertAboutFourBeatsASecond();
	}

	@Test
	public void oneDecimalPulseEndsTheMeasurement() throws Exception {
		Settings.getInstance().setOneDecimal(true);
		tap(5);
		assertTrue(pulse.bpmText, pulse.bpmText.matches("\\d+\\.\\d"));
		assertAboutFourBeatsASecond();
	}

	@Test
	public void resetAndAbortBringThePromptBack() throws Exception {
		tap(1);
		assertTrue(commands().contains("Abort"));
		assertFalse(commands().contains("Results"));
		fire("Abort");
		// After an abort, the prompt and a target of five beats are expected back.
		assertTrue(pulse.useBpmWording);
		assertEquals(5, pulse.targetBeats);
		assertTrue(commands().contains("Results"));
		assertFalse(commands().contains("Abort"));
		tap(5);
		fire("Reset");
		// Reset is expected to clear the result to "0" and remove Save, since there is nothing to
		// save.
		assertFalse(pulse.calculated);
		assertEquals("0", pulse.bpmText);
		assertTrue(commands().contains("Results"));
		assertFalse(commands().contains("Save"));
	}
}
