/*
 * Read-only form that shows the localized instructions text under a title given by the caller,
 * with one Back command that asks Controller for CMD_DISPLAY_SCREEN. show() uses the display saved
 * by setDisplay, so that must be called first.
 */
package main.view;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import com.alvetor.Localizer;
import main.controller.Controller;

public class InstructionsForm 
	extends Form 
	implements CommandListener
{
	private Display display;
	private Command backCommand = new Command(
    		Localizer.getInstance().getLabel("back"), Command.BACK, 1);

    /**
     * Constructor.
     */
    public InstructionsForm(String name) {
        super(name);
        // The instructions are added once, as a single string item, when the form is built.
        append(Localizer.getInstance().getLabel("instructions"));
        this.addCommand(this.backCommand);
        setCommandListener(this);
    }

    /**
     * Handle user input.
     */
    public void commandAction(Command c, Displayable d) {
    	if (c == backCommand)
    	{
    		Controller.getInstance().handleCommand(
            		Controller.CMD_DISPLAY_SCREEN, null);
    	}
    }
    
    
    /**
     * Save the display for switching between screens.
     * 
     * @param display the application's display.
     */
    public void setDisplay(Display display) {
        this.display = display;
    }

    /**
     * Switch back to current screen.
     */
    public void show() {
        display.setCurrent(this);
    }
}
