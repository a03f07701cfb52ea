/*
 * Wraps a Hashtable of named values passed with a command; get returns null for absent keys.
 */
package main.event;

import java.util.Hashtable;

public class Event {

	private Hashtable values;
	
	public Event() {
		
		values = new Hashtable();
		
	}
	
	public void put(String key, Object value) {
		
		values.put(key, value);
		
	}
	
	public Object get(String key) {
		
		return values.get(key);
		
	}
	
}
