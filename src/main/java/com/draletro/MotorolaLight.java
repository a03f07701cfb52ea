/*
 * Switches the backlight on and off through the Motorola Lighting API.
 */
package com.draletro;

import com.motorola.multimedia.Lighting;

public class MotorolaLight implements LightController {
	public void on() {
		Lighting.backlightOn();
	}
	
	public void off() {
		Lighting.backlightOff();
	}
}
