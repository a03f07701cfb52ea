/*
 * Checks a first start: the trial slides appear with their parsed texts, and then the pulse screen
 * appears with the trial's Activate command.
 */
package main;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import com.landaria.SlideCanvas;

import main.view.PulseCanvas;

public class StartTest {

	@Test
	public void trialSlidesThenPulseScreen() throws Exception {
		start();
		SlideCanvas slides = (SlideCanvas) waitFor(SlideCanvas.class);
		// Starting writes a backlight message to standard output, which the phone helper records.
		assertTrue(printed().contains("Motorola backlight on"));
		// slides.txt: each slide ends with #, ## is a literal #
		assertEquals(Arrays.asList("Welcome to Pulse\\nTrial version", "Tap # with each heartbeat.", "Activate to remove limits."),
				slides.getSlideTexts());
		waitFor(PulseCanvas.class);
		// Once the pulse screen is shown, the slide canvas is expected to report that it has
		// finished.
		assertTrue(slides.isDone());
		assertTrue(commands().contains("Activate"));
		assertTrue(commands().contains("Target HR"));
	}
}
