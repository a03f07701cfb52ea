package com.util;

public class EmailValidator {

	/**
	 * Validates an email address.
	 * 
	 * @param email
	 *            String to validate
	 * @return boolean valid(true) or not
	 */
	public static boolean isValid(String email) {
		boolean valid = true;

		// a valid email has at least 5 characters
		if (email == null)
			return false;
		if (email.length() < 5)
			return false;

		// get all valid chars
		String validMailChars = "QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm1234567890_.-@";

		// all characters must be valid
		for (int i = 0; i < email.length(); i++) {
			if (validMailChars.indexOf(email.charAt(i)) < 0) {
				// character not valid
				return false;
			}
		}

		String invalidFirstChars = "1234567890_.-@";

		// email may not start with a digit or one of "_.-@"
		if (invalidFirstChars.indexOf(email.charAt(0)) >= 0) {
			return false;
		}

		// must find @ not on first character
		int pos = email.indexOf("@");
		// -1 means there is no '@'; an '@' at index 0 was already rejected by the first-character
		// check.
		if (pos <= 0) {
			return false;
		}

		// check the email after the '@'
		String domain = email.substring(pos + 1);

		if (domain.length() < 3) {
			return false;
		}

		// single @ expected
		if (domain.indexOf("@") >= 0) {
			return false;
		}

		// a point, if present, must be followed by at least 2 chars
		pos = domain.lastIndexOf('.');

		// No dot gives -1 and passes. In "mail.de" the dot is at 4 and length - 3 is 4, so it
		// passes; "mail.d" has 5 > 3 and fails.
		if (pos > domain.length() - 3) {
			valid = false;
		}

		return valid;
	}

}
