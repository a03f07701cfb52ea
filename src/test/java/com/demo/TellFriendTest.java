/*
 * Drives the tell-a-friend flows through the phone helper, as a user would. It covers the SMS text
 * editor and phone-number check, the menu text's line splitting, the shortcut straight to e-mail
 * when SMS is unavailable, and the e-mail form with its validation, preview, edit, send and
 * failure paths. Pulse is booted once for the class, so each test must end back on PulseCanvas for
 * the next test to work.
 */
package com.demo;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.alvetor.Localizer;
import com.sms.SmsGateway;

import main.view.PulseCanvas;

public class TellFriendTest {

	@BeforeClass
	public static void startPulse() throws Exception {
		webService();
		boot();
	}

	@Test
	public void tellByText() throws Exception {
		fire("Tell a friend");
		waitFor(MenuCanvas.class);
		fire("Select");
		waitFor(SmsTextForm.class);
		assertEquals("Try Pulse: it measures your heart rate when you tap # with your heartbeat.\n", text());
		fire("Edit");
		((TextBox) waitFor(MessageTextBox.class)).setString("Try Pulse now");
		fire("Save");
		waitFor(SmsTextForm.class);
		assertEquals("Try Pulse now\n", text());
		// editing again starts from the text as it now is
		fire("Edit");
		assertEquals("Try Pulse now", ((TextBox) waitFor(MessageTextBox.class)).getString());
		fire("Cancel");
		waitFor(SmsTextForm.class);
		fire("Send");
		Form phone = (Form) waitFor(PhoneForm.class);
		((TextField) phone.get(0)).setString("5");
		fire("Send");
		dismiss("Please enter a valid phone number.", PhoneForm.class);
		((TextField) phone.get(0)).setString("5550100");
		fire("Send");
		waitFor(SendSuccessForm.class);
		assertTrue(printed().contains("SMS to 5550100: Try Pulse now"));
		fire("OK");
		waitFor(PulseCanvas.class);
	}

	@Test
	public void menuTextKeepsEveryWord() throws Exception {
		// Reflection swaps one label in Localizer's private table so the menu canvas has three
		// lines of heading to lay out.
		Field field = Localizer.class.getDeclaredField("labels");
		field.setAccessible(true);
		Hashtable labels = (Hashtable) field.get(Localizer.getInstance());
		// put returns the previous text, which the finally block puts back, because the
		// singleton's labels are shared with the other tests.
		Object text = labels.put("select_list_text", "Tell a friend\nabout Pulse\nby:");
		try {
			fire("Tell a friend");
			field = MenuCanvas.class.getDeclaredField("lines");
			field.setAccessible(true);
			// The heading is split at each newline, and the menu rows follow it.
			assertEquals(Arrays.asList("Tell a friend", "about Pulse", "by:", "SMS", "E-mail"), field.get(waitFor(MenuCanvas.class)));
			fire("Back");
			waitFor(PulseCanvas.class);
		} finally {
			labels.put("select_list_text", text);
		}
	}

	@Test
	public void backFromEmailWithoutSms() throws Exception {
		// without SMS, tell a friend opens the e-mail form at once
		SmsGateway.getInstance().available = false;
		// The gateway is a shared singleton, so availability is restored even if an assertion
		// fails.
		try {
			fire("Tell a friend");
			waitFor(EmailForm.class);
			fire("Back");
			waitFor(PulseCanvas.class);
		} finally {
			SmsGateway.getInstance().available = true;
		}
	}

	/** Opens the e-mail form from the tell-a-friend menu. */
	private static Form emailForm() throws Exception {
		fire("Tell a friend");
		Canvas menu = (Canvas) waitFor(MenuCanvas.class);
		// The DOWN key moves from the first row (SMS) to the second (E-mail).
		press(menu.getKeyCode(Canvas.DOWN));
		fire("Select");
		return (Form) waitFor(EmailForm.class);
	}

	@Test
	public void tellByEmail() throws Exception {
		webService();
		Form form = emailForm();
		((TextField) form.get(0)).setString("Ann");
		((TextField) form.get(1)).setString("ann@");
		((TextField) form.get(2)).setString("bob@example.com");
		fire("Send");
		// "ann@" has no domain, so the sender address is refused and the form stays open.
		dismiss("Please enter a valid e-mail address.", EmailForm.class);
		((TextField) form.get(1)).setString("ann@example.com");
		fire("Preview");
		waitFor(PreviewForm.class);
		assertEquals("Hello, your friend Ann at ann@example.com recommends Pulse, the app that measures your heart rate on your phone.\n",
				text());
		fire("Edit");
		((TextBox) waitFor(EmailTextBox.class)).setString("Hi Bob, try Pulse & more: 100% free?");
		fire("Save");
		waitFor(PreviewForm.class);
		fire("Send");
		waitFor(SendSuccessForm.class);
		assertTrue(printed().contains("Mail from ann@example.com to bob@example.com: Hi Bob, try Pulse & more: 100% free?"));
		fire("OK");
		waitFor(PulseCanvas.class);

		// On reopening, the sender's name and address are expected to be kept from the last send,
		// while the receiver must be entered again.
		form = emailForm();
		assertEquals("Ann", ((TextField) form.get(0)).getString());
		assertEquals("ann@example.com", ((TextField) form.get(1)).getString());
		((TextField) form.get(2)).setString("bob@example.com");
		// With the proxy pointing at a port where nothing listens, the send is expected to fail
		// and show the error form.
		noServer();
		fire("Send");
		waitFor(SendErrorForm.class);
		fire("OK");
		waitFor(PulseCanvas.class);
	}
}
