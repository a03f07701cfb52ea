/*
 * Notice shown by code 26. Activate opens key entry in exit mode, and Exit shuts down. The
 * commands are built in field initializers, so Localizer must be usable before construction.
 */
package com.demo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import com.alvetor.Localizer;

public class MaxMinutesForm extends Form implements CommandListener{

	private Display display;
	
	private Command activateCommand = new Command(
			Localizer.getInstance().getLabel("activate"), Command.OK, 1);
	
	private Command exitCommand = new Command(
			Localizer.getInstance().getLabel("exit"), Command.EXIT, 2);
	
	public MaxMinutesForm(String title) {
		super(title);
		append(Localizer.getInstance().getLabel("max_minutes"));
		addCommand(activateCommand);
		addCommand(exitCommand);
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		if(command==activateCommand){
			ParamMap paramsMap = new ParamMap();
			// FlowController only checks that "fexit" is non-null, so the value itself does not
			// matter.
			paramsMap.put("fexit", "true");
			FlowController.getInstance().handleAction(2, paramsMap);
		}
		else if(command==exitCommand){
			FlowController.getInstance().handleAction(100, null);
		}

	}
	
	public void setDisplay(Display display) {
		this.display = display;
	}
	
	public void show(){
		display.setCurrent(this);
	}

}
