/*
 * Parses the UTF-8 resource /labels.properties once into a label table and serves labels by key
 * through one lazily created instance. CR or LF ends an entry, '=' moves from key to value, and a
 * backslash starts an escape code read up to the next space.
 */
package com.alvetor;

import java.io.InputStreamReader;
import java.util.Hashtable;

public class Localizer {
	private static Localizer instance;
	private final Hashtable labels;
	
	private Localizer() {
		labels = loadLabels("/labels.properties");
	}
	
	private Hashtable loadLabels(String resource) {
		Hashtable labels = new Hashtable();
		try {
			InputStreamReader reader = null;
			try {
				StringBuffer key = new StringBuffer();
				StringBuffer value = new StringBuffer();
				boolean isLeft = true;
				int ch;
				// A missing resource yields a null stream that the reader rejects, and that error,
				// like any other, becomes the RuntimeException below.
				reader = new InputStreamReader(getClass().getResourceAsStream(resource), "UTF-8");
				ch = reader.read();
				while (ch != -1) {
					if ((ch == '\r') || (ch == '\n')) {
						String keyStr = key.toString().trim();
						// Blank lines leave an empty key and are skipped, so the buffers are
						// cleared only after an entry is stored.
						if (keyStr.length() > 0) {
							labels.put(keyStr, value.toString().trim());
							key.delete(0, key.length());
							value.delete(0, value.length());
							isLeft = true;
						}
					} else if (ch == '=') {
						isLeft = false;
					} else if (ch == '\\') {
						// escape code runs up to the next space
						StringBuffer keyBuffer = new StringBuffer();
						int code = reader.read();
						while (code != ' ' && code != -1) {
							keyBuffer.append((char) code);
							code = reader.read();
						}
						// Only the codes n and 251 add text; any other code is dropped together
						// with its ending space.
						if (keyBuffer.toString().equals("n"))
							value.append('\n');
						if (keyBuffer.toString().equals("251"))
							value.append("\u00a9 ");
					} else {
						if (isLeft) 
							key.append((char) ch);
						else
							value.append((char) ch);
					}
					ch = reader.read();
				}
				// Stores the final entry when the file does not end with a line break.
				if (key.toString().trim().length() > 0) {
					labels.put(key.toString().trim(), value.toString().trim());
				}
			} finally {
				if (reader != null)
					reader.close();
			}
		} catch (Exception ex) {
			throw new RuntimeException("Can not load properties - " + resource);
		}
		return labels;
	}
	
	public String getLabel(String key) {
		// A missing key is logged to standard error and null is returned.
		if (labels.get(key) == null)
			System.err.println("Locale: " + key + " = null");
		return (String) labels.get(key);
	}
	
	public static Localizer getInstance() {
		if (instance == null)
			instance = new Localizer();
		return instance;
	}
}
