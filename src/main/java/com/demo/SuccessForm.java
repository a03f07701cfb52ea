/*
 * Form that shows the localized success message with a single OK command; pressing OK hands
 * control to the flow controller with one of two action codes, chosen by afterSave.
 */
package com.demo;

import com.alvetor.Localizer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class SuccessForm extends Form implements CommandListener {
	private boolean afterSave = false;
	private Command okCommand;
	private Display display;
	
	public SuccessForm(String title) {
		super(title);
		append(Localizer.getInstance().getLabel("successfully"));
		okCommand = new Command(Localizer.getInstance().getLabel("ok"), Command.OK, 1);
		addCommand(okCommand);
		this.setCommandListener(this);
	}
	
	public void commandAction(Command cmd, Displayable display) {
		if (cmd == okCommand) {
			// afterSave stays false until setAfterSave is called, so a fresh form sends code 9.
			if (afterSave) {
				FlowController.getInstance().handleAction(11, null);
			} else {
				FlowController.getInstance().handleAction(9, null);
			}
		}
	}
	
	public void setAfterSave(boolean afterSave) {
		this.afterSave = afterSave;
	}
	
	public void setDisplay(Display display) {
		this.display = display;
	}
	
	/**
	 * Requires setDisplay to have been called first, since display is null until then.
	 */
	public void show() {
		display.setCurrent(this);
	}
}
