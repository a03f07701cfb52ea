package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia phone's backlight API (the device itself, which no
 * registry serves): prints what the phone would do. Not in the MIDlet jar.
 */
public class DeviceControl {

	public static void setLights(int num, int level) {
		System.out.println("Nokia backlight " + num + " at " + level + "%");
	}
}
