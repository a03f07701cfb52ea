/*
 * Form with an exclusive yes/no choice under a localized question, preset to no. OK sends
 * Controller CMD_DISPLAY_MAX_HR_INPUT when yes is chosen and CMD_DISPLAY_AGE_GENDER_FORM
 * otherwise; Back sends CMD_DISPLAY_SCREEN. setDisplay must be called before show().
 */
package main.view;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import com.alvetor.Localizer;
import main.controller.Controller;

/**
 * Asks the user whether the maximum heart rate is known and
 * moves on to the matching input screen.
 */
public class MaxRateForm 
	extends Form 
	implements CommandListener
{
	/**
	 * Yes must stay at index 0, since commandAction treats index 0 as yes.
	 */
	public final static String[] yesNoOptions = {
        Localizer.getInstance().getLabel("yes"),
        Localizer.getInstance().getLabel("no")
        };

    protected Command okCommand = null;
    protected Command backCommand = null;
    protected ChoiceGroup rateGroup = null;
    
	private Display display;

    /**
     * Constructor.
     */
    public MaxRateForm() 
    {
        super(Localizer.getInstance().getLabel("target_hr"));

        okCommand  = new Command(Localizer.getInstance().getLabel("ok"), 
        		Command.ITEM, 0);
        backCommand  = new Command(Localizer.getInstance().getLabel("back"),
        		Command.BACK, 0);
               
        append(Localizer.getInstance().getLabel("max_rate"));
        // The choice has an empty label; the question text is the string item appended just before
        // it.
        rateGroup = new ChoiceGroup("", ChoiceGroup.EXCLUSIVE, yesNoOptions, null);
        append(rateGroup);
        // Preselects no, so the exclusive group always has an answer and the else branch covers
        // no.
        rateGroup.setSelectedIndex(1, true);

        // build the menu
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * Handle user input.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
        	// Only index 0 leads to typing a known rate; any other index goes to the age and
        	// gender form.
        	if (rateGroup.getSelectedIndex() == 0)
        	{
        		Controller.getInstance().handleCommand(
        			Controller.CMD_DISPLAY_MAX_HR_INPUT, null);
        	}
        	else
        	{
        		Controller.getInstance().handleCommand(
            			Controller.CMD_DISPLAY_AGE_GENDER_FORM, null);
        	}
            
        } else if (c == backCommand) {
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
