package com.demo;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.evlanix.LicenseStore;

import main.view.PulseCanvas;

/**
 * One Pulse is booted for the whole class, so each test leaves it on a screen from which
 * "Activate" can be fired again.
 */
public class ActivationTest {

	@BeforeClass
	public static void startPulse() throws Exception {
		webService();
		boot();
	}

	/** Enters a code on the key form that the Activate command opened. */
	private static void activate(String code) throws Exception {
		// Assumes the Activate command has just been fired. Field 0 of the key form is the code.
		Form form = (Form) waitFor(KeyEntryForm.class);
		((TextField) form.get(0)).setString(code);
		fire("Activate");
	}

	@Test
	public void codesAreRefusedAndPulseStaysUnregistered() throws Exception {
		// An earlier test may have left the proxy at a dead port, so point it back at the stub.
		webService();
		fire("Activate");
		activate("P1234567");
		// the licence server answered, and refused
		waitFor(KeyErrorForm.class);
		assertEquals("The code you entered is not correct.\n", text());

		// With no server the request fails, so the connection-fail form shows the device's licence
		// key instead of a refusal.
		noServer();
		fire("Activate");
		activate("P1234567");
		waitFor(ConnectionFailForm.class);
		LicenseStore license = ((ScreenController) MIDletBridge.getCurrentMIDlet()).getLicense();
		assertTrue(text().contains(" is " + license.getKey() + " Please try again later"));

		// eight characters not starting with P, a wrong unlock number, not a number
		String[] wrong = { "X1234567", "12345", "PM12" };
		for (int i = 0; i < wrong.length; i++) {
			fire("Activate");
			activate(wrong[i]);
			waitFor(KeyErrorForm.class);
		}
		assertFalse(license.isRegistered());
		// A newly made store must not report registration either, not only the one in memory.
		assertFalse(new LicenseStore().isRegistered());
		fire("Back");
		waitFor(PulseCanvas.class);
		assertTrue(commands().contains("Activate"));
	}

	@Test
	public void codeIsMailedAfterActivation() throws Exception {
		webService();
		fire("Activate");
		activate("P7654321");
		waitFor(KeyErrorForm.class);
		fire("Back");
		waitFor(PulseCanvas.class);
		// what the success form's OK does once the licence server has registered and mailed a code
		FlowController.getInstance().handleAction(11, null);
		Form form = (Form) waitFor(EmailEntryForm.class);
		((TextField) form.get(1)).setString("me@");
		fire("Send");
		dismiss("Please enter a valid e-mail address.", EmailEntryForm.class);
		((TextField) form.get(1)).setString("me@example.com");
		fire("Send");
		waitFor(MailSentForm.class);
		// The stub's output reaches printed() through the System.out tee.
		assertTrue(printed().contains("Mail to me@example.com: activation code P7654321"));
		fire("OK");
		waitFor(PulseCanvas.class);
	}
}
