/*
 * Tells the user a key was rejected. Activate returns to key entry (code 2). The second command,
 * depending on exit mode, either shuts down (code 100) or resumes the previous flow (code 3).
 * setExitMode must precede init, because init picks that command's label and type; init must
 * precede show.
 */
package com.demo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import com.alvetor.Localizer;

public class KeyErrorForm extends Form implements CommandListener{

	private Display display;
	
	private Command activateCommand;
	
	private Command exitCommand;
	
	private boolean exitMode = false;
	
	public KeyErrorForm(String title) {
		super(title);
		append(Localizer.getInstance().getLabel("key_incorrect"));
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		if(command==activateCommand){
			FlowController.getInstance().handleAction(2, null);
		}
		else if(command==exitCommand){
			// Reads exitMode at the moment the command arrives, which is normally the same value
			// init used to build the command.
			if(exitMode)
				FlowController.getInstance().handleAction(100, null);
			else
				FlowController.getInstance().handleAction(3, null);
		}

	}
	
	public void setExitMode(boolean val){
		exitMode = val;
	}
	
	public void init(Display display){
		activateCommand = new Command(Localizer.getInstance().getLabel("activate"), Command.OK, 1);
		exitCommand = new Command(Localizer.getInstance().getLabel("back"), Command.BACK, 1);
		if(exitMode)
			exitCommand = new Command(Localizer.getInstance().getLabel("exit"), Command.EXIT, 1);
		else
			exitCommand = new Command(Localizer.getInstance().getLabel("back"), Command.BACK, 1);
		addCommand(activateCommand);
		addCommand(exitCommand);
		this.display = display;
	}
	public void show(){
		display.setCurrent(this);
	}

}
