package com.motorola.multimedia;

/**
 * Stand-in for the Motorola phone's backlight API (the device itself, which no
 * registry serves): prints what the phone would do when the light changes.
 * Not in the MIDlet jar.
 */
public class Lighting {

	private static boolean lit = false;

	public static void backlightOn() {
		if (!lit)
			System.out.println("Motorola backlight on");
		lit = true;
	}

	public static void backlightOff() {
		if (lit)
			System.out.println("Motorola backlight off");
		lit = false;
	}
}
