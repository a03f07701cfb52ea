package com.util;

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
			default:
				sb.append(text.charAt(i));
			}
		}
		
		return sb.toString();
	}
}
