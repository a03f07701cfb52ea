/*
 * Drives display light 0 through Nokia DeviceControl, with level 100 for on and 0 for off.
 */
package com.draletro;

import com.nokia.mid.ui.DeviceControl;

public class NokiaLight implements LightController {
	public void on() {
		DeviceControl.setLights(0, 100);
	}
	
	public void off() {
		DeviceControl.setLights(0, 0);
	}
}
