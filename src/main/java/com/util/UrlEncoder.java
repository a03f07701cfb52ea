/*
 * Percent-encodes text one char at a time: listed punctuation, space, CR and LF get fixed escapes,
 * other chars below 128 are copied as is, and the rest become their UTF-8 bytes. A null text
 * throws NullPointerException, and an empty one gives an empty string.
 */
package com.util;

import java.io.UnsupportedEncodingException;

public class UrlEncoder {

	public UrlEncoder() {

	}

	/**
	 * The main encode method.
	 * 
	 * @param text
	 * @return encoded string
	 */
	public static String encode(String text) {
		
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < text.length(); i++) {
			switch (text.charAt(i)) {
			case ' ':
				sb.append("%20");
				break;
			case '#':
				sb.append("%23");
				break;
			case '^':
				sb.append("%5e");
				break;
			case '{':
				sb.append("%7b");
				break;
			case '}':
				sb.append("%7d");
				break;
			case '~':
				sb.append("%7e");
				break;
			case '[':
				sb.append("%5b");
				break;
			case ']':
				sb.append("%5d");
				break;
			case '\\':
				sb.append("%5c");
				break;
			case '-':
				sb.append("%2D");
				break;
			case '=':
				sb.append("%3D");
				break;
			case '\'':
				sb.append("%27");
				break;
			case '>':
				sb.append("%3e");
				break;
			case '\"':
				sb.append("%22");
				break;
			case '%':
				sb.append("%25");
				break;
			case '/':
				sb.append("%2F");
				break;
			case ':':
				sb.append("%3A");
				break;
			case '?':
				sb.append("%3F");
				break;
			case '\n':
				sb.append("%0A");
				break;
			case '\r':
				sb.append("%0D");
				break;
			case '+':
				sb.append("%2b");
				break;
			case '&':
				sb.append("%26");
				break;
			case '<':
				sb.append("%3c");
				break;
			case '|':
				sb.append("%7c");
				break;
			case '`':
				sb.append("%60");
				break;
			default:
				// Unlisted chars below 128, such as letters, digits, '.', '_' and other control
				// chars, are copied unescaped.
				if (text.charAt(i) < 128) {
					sb.append(text.charAt(i));
					break;
				}
				// any other character as its UTF-8 bytes
				try {
					// Each char is encoded alone, so 'é' gives the bytes 0xC3 0xA9 and appends
					// "%c3%a9" in lowercase hex.
					byte[] bytes = text.substring(i, i + 1).getBytes("UTF-8");
					for (int j = 0; j < bytes.length; j++) {
						// Masking maps the signed byte to 0..255, so the hex carries no sign
						// extension.
						sb.append('%').append(Integer.toHexString(bytes[j] & 0xff));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		
		return sb.toString();
	}
}
