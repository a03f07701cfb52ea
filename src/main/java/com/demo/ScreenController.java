/*
 * Contract for the host that provides the Display and LicenseStore and controls the main screen.
 */
package com.demo;

import javax.microedition.lcdui.Display;

import com.evlanix.LicenseStore;

public interface ScreenController {

	Display getDisplay();

	LicenseStore getLicense();

	void showScreen();

	void shutdown();
	
	void removeActivateCommand();

}
