package main;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.landaria.SlideCanvas;

import main.view.PulseCanvas;

public class StartTest {

	@Test
	public void splashThenTrialSlidesThenPulseScreen() throws Exception {
		start();
		waitFor(SlideCanvas.class);
		assertTrue(printed().contains("Motorola backlight on"));
		waitFor(PulseCanvas.class);
		assertTrue(commands().contains("Activate"));
		assertTrue(commands().contains("Target HR"));
	}
}
