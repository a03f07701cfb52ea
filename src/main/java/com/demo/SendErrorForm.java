/*
 * Shows a send-failure message with a single OK command that sends action 9 to the FlowController.
 * buildForm sets up the text, command and Display, so it must run before showForm.
 */
package com.demo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import com.alvetor.Localizer;

public class SendErrorForm extends Form implements CommandListener {

	private Display display;
	private Command okCommand;

	public SendErrorForm(String title) {
		super(title);
	}

	public void commandAction(Command aCommand, Displayable arg1) {
		if(aCommand == okCommand) {
			FlowController.getInstance().handleAction(9, null);
		}
	}

	public void buildForm(Display display) {
		okCommand = new Command(Localizer.getInstance().getLabel("ok"), Command.OK, 1);
		append(Localizer.getInstance().getLabel("err_send_mess"));
		addCommand(okCommand);
		// The listener is set here rather than in the constructor, so OK does nothing until
		// buildForm has run.
		setCommandListener(this);
		this.display = display;
	}

	public void showForm() {
		display.setCurrent(this);
	}

}
