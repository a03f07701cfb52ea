/*
 * Demo-limit notice with Activate (code 2, key entry) and Exit (code 100, shutdown) and no way
 * back. FlowController code 10 sets exit mode before showing it. setDisplay must precede show.
 */
package com.demo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import com.alvetor.Localizer;

public class LimitsForm extends Form implements CommandListener{

	private Display display;
	
	private Command activateCommand;
	
	private Command exitCommand;
	
	public LimitsForm(String title) {
		super(title);
		append(Localizer.getInstance().getLabel("limits_run"));
		activateCommand = new Command(Localizer.getInstance().getLabel("activate"), Command.OK, 1);
		exitCommand = new Command(Localizer.getInstance().getLabel("exit"), Command.EXIT, 1);
		addCommand(activateCommand);
		addCommand(exitCommand);
		setCommandListener(this);
	}
	
	public void commandAction(Command cmd, Displayable displayable) {
		if(cmd==activateCommand)
			FlowController.getInstance().handleAction(2, null);
		else if(cmd==exitCommand)
			FlowController.getInstance().handleAction(100, null);
	}

	public void setDisplay(Display display) {
		this.display = display;
	}
	
	public void show(){
		display.setCurrent(this);
	}
}
