/*
 * Detects which vendor backlight API the device offers by trying to load its class by name, once,
 * when the shared instance is built.
 */
package com.draletro;

public class LightProvider {
	private boolean hasNokia;
	private boolean hasSamsung;
	private boolean hasMotorola;
	private static final LightProvider INSTANCE = new LightProvider();
	
	private LightProvider() {
		try {
			Class.forName("com.nokia.mid.ui.DeviceControl");
			hasNokia = true;
		} catch (ClassNotFoundException ex) {
			hasNokia = false;
		}
		try {
			Class.forName("com.samsung.util.LCDLight");
			hasSamsung = true;
		} catch (ClassNotFoundException ex) {
			hasSamsung = false;
		}
		try {
			Class.forName("com.motorola.multimedia.Lighting");
			hasMotorola = true;
		} catch (ClassNotFoundException ex) {
			hasMotorola = false;
		}
	}
	
	public static LightProvider getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Motorola takes priority over Samsung, and Samsung over Nokia; null means no supported API,
	 * so callers must check for it.
	 */
	public LightController getController() {
		if (hasMotorola)
			return new MotorolaLight();
		else if (hasSamsung)
			return new SamsungLight();
		else if (hasNokia)
			return new NokiaLight();
		else
			return null;
	}
}
