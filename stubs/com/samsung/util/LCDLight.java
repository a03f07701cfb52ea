package com.samsung.util;

/**
 * Stand-in for the Samsung phone's backlight API (the device itself, which no
 * registry serves): prints what the phone would do. Not in the MIDlet jar.
 */
public class LCDLight {

	public static void on(int time) {
		System.out.println("Samsung backlight on for " + time + " ms");
	}

	public static void off() {
		System.out.println("Samsung backlight off");
	}
}
