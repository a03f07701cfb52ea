/*
 * Checks the demo limits: five minutes of use in one run brings up the limit form, and a start
 * after three runs opens the limits screen with an Activate path.
 */
package com.demo;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import com.landaria.IdleTask;

public class TrialTest {

	@Test
	public void fiveMinutesARunAndThreeRuns() throws Exception {
		boot();
		// the idle timer runs every 200 ms: 1500 runs are 5 minutes of use
		IdleTask idle = new IdleTask();
		for (int i = 0; i < 1500; i++)
			idle.run();
		waitFor(MaxMinutesForm.class);
		assertEquals(Arrays.asList("Activate", "Exit"), commands());
		fire("Exit");
		// Runs two and three are just boots that exit, so the start that follows is the fourth.
		for (int run = 2; run <= 3; run++) {
			boot();
			fire("Exit");
		}
		start();
		waitFor(LimitsForm.class);
		assertEquals("Demo version", current().getTitle());
		fire("Activate");
		waitFor(KeyEntryForm.class);
		assertTrue(commands().contains("Exit"));
	}
}
