/*
 * Minimal backlight switch that each vendor-specific light class implements.
 */
package com.draletro;

public interface LightController {
	public void on();
	public void off();
}
