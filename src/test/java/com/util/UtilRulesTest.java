/*
 * Unit checks for the e-mail validator, the URL encoder and Localizer's label lookup, with no
 * phone or UI involved.
 */
package com.util;

import static org.junit.Assert.*;

import org.junit.Test;

import com.alvetor.Localizer;

public class UtilRulesTest {

	@Test
	public void emailAddresses() {
		String[] valid = { "ann@example.com", "a.b-c_d@x.org", "bob@abc" };
		for (int i = 0; i < valid.length; i++)
			assertTrue(valid[i], EmailValidator.isValid(valid[i]));
		// The cases refused include null, a leading digit, a missing or doubled '@', a space, and
		// domains or endings that are too short.
		String[] invalid = { null, "a@b", "1ann@example.com", "@example.com", "ann.example.com", "ann@ex@ample.com",
				"ann@example.c", "ann smith@example.com", "ann@ab" };
		for (int i = 0; i < invalid.length; i++)
			assertFalse(invalid[i], EmailValidator.isValid(invalid[i]));
	}

	@Test
	public void urlEncoding() {
		// The expected string fixes the exact hex case of each escape, so any change in case fails
		// this test.
		assertEquals("a%20b%23c%2Fd%3Fe%3Df%0A%25%2b%2D", UrlEncoder.encode("a b#c/d?e=f\n%+-"));
		// '@' and '.' pass through unchanged, and '&' becomes %26.
		assertEquals("me@x.org%26", UrlEncoder.encode("me@x.org&"));
	}

	@Test
	public void labelEscapes() {
		String about = Localizer.getInstance().getLabel("about_text");
		assertTrue(about, about.startsWith("Pulse 1.0\nTap # "));
		assertTrue(about, about.endsWith(" lists.\n\u00a9 Pulse"));
		// An unknown key yields null rather than the key or an empty string.
		assertNull(Localizer.getInstance().getLabel("no_such_label"));
	}
}
