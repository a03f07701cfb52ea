/*
 * Switches the LCD backlight through the Samsung LCDLight API.
 */
package com.draletro;

import com.samsung.util.LCDLight;

public class SamsungLight implements LightController {
	public void on() {
		LCDLight.on(0x0fffffff);
	}
	
	public void off() {
		LCDLight.off();
	}
}
