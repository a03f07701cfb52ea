/*
 * Shows a connection-failure message that includes the license key, with an activate command and
 * either a back or an exit command. setLicense and setExitMode must be called before buildForm,
 * which reads both, and buildForm must run before showForm, which needs the stored Display. Each
 * command becomes a numbered action for the FlowController singleton.
 */
package com.demo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import com.evlanix.LicenseStore;
import com.alvetor.Localizer;

public class ConnectionFailForm extends Form implements CommandListener {

	private Display display;
	private LicenseStore license;
	private Command activateCommand;
	private Command backCommand;
	/**
	 * Read in buildForm to pick an Exit or a Back command, and again in commandAction to pick
	 * action 100 or 3. Changing it after buildForm changes the action but not the command label.
	 */
	boolean exitMode = false;

	public ConnectionFailForm(String title) {
		super(title);
		setCommandListener(this);
	}

	public void commandAction(Command aCommand, Displayable arg1) {
		if(aCommand == activateCommand) {
			FlowController.getInstance().handleAction(2, null);
		} else if (aCommand == backCommand) {
			if(exitMode) {
				FlowController.getInstance().handleAction(100, null);
			} else {
				FlowController.getInstance().handleAction(3, null);
			}
		}
	}
	
	public void setExitMode(boolean exit) {
		exitMode = exit;
	}
	
	public void setLicense(LicenseStore license) {
		this.license = license;
	}

	public void buildForm(Display display) {
		append(Localizer.getInstance().getLabel("connection_fail") + " " + 
				license.getKey() + " " + 
				Localizer.getInstance().getLabel("mess_inc"));

		activateCommand = new Command(Localizer.getInstance().getLabel("activate"),
				Command.OK, 1);
		
		backCommand = new Command(Localizer.getInstance().getLabel("back"), Command.BACK, 1);
		
		if(exitMode) {
			backCommand = new Command(Localizer.getInstance().getLabel("exit"), Command.EXIT, 1);
		} else {
			backCommand = new Command(Localizer.getInstance().getLabel("back"), Command.BACK, 1);
		}
		
		addCommand(activateCommand);
		addCommand(backCommand);

		this.display = display;
	}

	public void showForm() {
		display.setCurrent(this);
	}
}
