/*
 * Asks the user for an activation key and passes it to the FlowController as action 4 under the
 * key parameter. Back leads to action 100 in exit mode and to action 3 otherwise, as in
 * ConnectionFailForm. setExitMode must be called before buildForm, because buildForm fixes the
 * command label and type.
 */
package com.demo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import com.alvetor.Localizer;

public class KeyEntryForm extends Form implements CommandListener {
	
	private TextField keyField;
	private Display display;
	private Command activateCommand;
	private Command backCommand;
	private boolean exitMode = false;
	
	public KeyEntryForm(String title) {
		super(title);
		// Built in the constructor so the field exists before buildForm. It accepts up to 20
		// characters of any kind, and its text is sent as typed.
		keyField = new TextField(Localizer.getInstance().getLabel("enter_key"), "", 20, TextField.ANY);
		append(keyField);
		setCommandListener(this);
	}

	public void buildForm(Display display) {
		activateCommand = new Command(Localizer.getInstance().getLabel("activate"), Command.OK, 1);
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
	
	public void setExitMode(boolean exitMode) {
		this.exitMode = exitMode;
	}

	public void commandAction(Command aCommand, Displayable arg1) {
		if (aCommand == activateCommand) {
			ParamMap pm = new ParamMap();
			pm.put("key", keyField.getString());
			FlowController.getInstance().handleAction(
					4, pm);
		} else if (aCommand == backCommand) {
			if(exitMode) {
				FlowController.getInstance().handleAction(100, null);
			} else {
				FlowController.getInstance().handleAction(3, null);
			}
		}
	}

}
