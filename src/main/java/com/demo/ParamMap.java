/*
 * Holds named parameters for a FlowController action in a Hashtable, so a null name or value
 * throws NullPointerException.
 */
package com.demo;

import java.util.Hashtable;

public class ParamMap {
	private Hashtable values;
	
	public ParamMap() {
		values = new Hashtable();
	}

	public void put(String name, Object value) {
		values.put(name, value);
	}

	public Object get(String name) {
		return values.get(name);
	}

}
