/*
 * Confirms a mail was sent; OK returns through code 9 to the main screen, resuming slides while
 * unregistered.
 */
package com.demo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import com.alvetor.Localizer;

public class MailSentForm extends Form implements CommandListener{

	private Display display;
	
	private Command okCommand;
	
	public MailSentForm(String title) {
		super(title);
		append(Localizer.getInstance().getLabel("mail_sending2"));
		okCommand = new Command(Localizer.getInstance().getLabel("ok"), Command.OK, 1);
		addCommand(okCommand);
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		if(command==okCommand)
			FlowController.getInstance().handleAction(9, null);

	}

	public void setDisplay(Display display) {
		this.display = display;
	}
	
	public void show(){
		display.setCurrent(this);
	}
}
