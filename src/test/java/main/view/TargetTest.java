/*
 * Drives the target heart rate dialogs by firing commands and waiting for each expected screen.
 * The app is booted once for the whole class, so each test returns to PulseCanvas for the next
 * test to start from. One route uses a known maximum and the other uses age and gender.
 */
package main.view;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class TargetTest {

	@BeforeClass
	public static void startPulse() throws Exception {
		boot();
	}

	@Test
	public void targetFromKnownMaximum() throws Exception {
		fire("Target HR");
		Form question = (Form) waitFor(MaxRateForm.class);
		((ChoiceGroup) question.get(1)).setSelectedIndex(0, true);
		fire("OK");
		Form form = (Form) waitFor(MaxHeartRateForm.class);
		((TextField) form.get(0)).setString("1");
		fire("Show target HR");
		dismiss("Please enter a valid maximum heart rate.", MaxHeartRateForm.class);
		((TextField) form.get(0)).setString("190");
		fire("Show target HR");
		waitFor(ResultForm.class);
		// The bounds are 60, 70 and 80 percent of 190: 114, 133 and 152.
		assertEquals("Max HR: 190\n\nTarget HR\n\nWeight loss: 114-133\n\nImprove fitness: 133-152\n", text());
		fire("OK");
		waitFor(PulseCanvas.class);
	}

	/** Shows the target for age 30 and the given row of the gender group. */
	private static String targetAt30(int gender) throws Exception {
		fire("Target HR");
		waitFor(MaxRateForm.class);
		fire("OK");
		Form form = (Form) waitFor(AgeGenderForm.class);
		((TextField) form.get(0)).setString("30");
		((ChoiceGroup) form.get(1)).setSelectedIndex(gender, true);
		fire("Show target HR");
		waitFor(ResultForm.class);
		String result = text();
		fire("OK");
		waitFor(PulseCanvas.class);
		return result;
	}

	@Test
	public void targetFromAgeAndGender() throws Exception {
		fire("Target HR");
		waitFor(MaxRateForm.class);
		fire("OK");
		waitFor(AgeGenderForm.class);
		fire("Show target HR");
		dismiss("Please specify your age.", AgeGenderForm.class);
		fire("Back");
		waitFor(MaxRateForm.class);
		fire("Back");
		waitFor(PulseCanvas.class);
		// male: 209 - 0.7 x 30, female: 214 - 0.8 x 30
		assertTrue(targetAt30(1).startsWith("Max HR: 188\n"));
		// Row 0 gives 190 and row 1 gives 188, so by the formulas above row 0 is female and row 1
		// is male.
		assertTrue(targetAt30(0).startsWith("Max HR: 190\n"));
	}
}
