/*
 * Form that gathers age and gender to estimate a maximum heart rate. On Show it checks that an age
 * between 1 and 199 was typed and a gender picked. It then hands Controller an Event holding the
 * age as an Integer under "age" and a Boolean under "isman" to open the result form. Back asks for
 * CMD_DISPLAY_MAX_HR_FORM. setDisplay must be called before show() or any alert.
 */
package main.view;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import com.alvetor.Localizer;
import main.controller.Controller;
import main.event.Event;

public class AgeGenderForm extends Form 
    implements CommandListener{

    protected Command showCommand;
    
    protected Command backCommand;
    
    protected TextField ageField;
    
    /**
     * Index order is female, male; commandAction compares the chosen entry by its label text.
     */
    public final static String[] genderOptions = {
        Localizer.getInstance().getLabel("female"), 
        Localizer.getInstance().getLabel("male")};

    protected ChoiceGroup genderGroup = null;
    
	private Display display;

    /**
     * Constructor.
     */
    public AgeGenderForm() {
    	super(Localizer.getInstance().getLabel("target_hr"));
    	
        showCommand  = new Command(
            	Localizer.getInstance().getLabel("show_target_hr"), Command.ITEM, 0);
        backCommand  = new Command(
            	Localizer.getInstance().getLabel("back"), Command.BACK, 0);
    	
    	this.addCommand(backCommand);
    	this.addCommand(showCommand);
    	
    	// Numeric input of at most three characters, starting empty.
    	ageField = new TextField(Localizer.getInstance().getLabel("you_age")+": ", 
    			"", 3, TextField.NUMERIC);
    	this.append(ageField);
    	
    	genderGroup = new ChoiceGroup(Localizer.getInstance().getLabel("gender"),
                ChoiceGroup.EXCLUSIVE, genderOptions, null);
    	this.append(genderGroup);
    	
    	setCommandListener(this);
    }
    
    /**
     * Show a warning alert. 
     * 
     * @param message the message to show in the alert.
     */
    private void showAlert(String message) {
        Alert alert = new Alert(
            Localizer.getInstance().getLabel("alert"));
        alert.setString(message);
        // The alert shows for 3000 ms, then this form returns.
        alert.setTimeout(3000);
        display.setCurrent(alert, this);
    }

    /**
     * Handle user input.
     */
    public void commandAction(Command c, Displayable d) { 
        if (c == showCommand) {
            String ageText = ageField.getString();
            // An empty field is rejected before parsing, since Integer.valueOf would throw on it.
            if (ageText.length() < 1) {
                showAlert(Localizer.getInstance().getLabel("specify_age"));
                return;
            }
            int age = Integer.valueOf(ageText);
            // Accepts 1 to 199 inclusive; 0 or 200 raise the invalid-age alert.
            if(age< 1 || age > 199){
            	showAlert(Localizer.getInstance().getLabel("invalid_age"));
            	return;
            }
            
            int selected = genderGroup.getSelectedIndex();
            // -1 means no gender is selected; this case reuses the specify-age message.
            if (selected < 0) {
                showAlert(Localizer.getInstance().getLabel("specify_age"));
                return;
            }
            String gender = genderGroup.getString(selected);
            
            boolean isMan = false;
            // The gender is decided by label text: only the localized male label sets isMan, and
            // anything else counts as female.
            if (gender.equals(Localizer
                    .getInstance().getLabel("male"))) {
                isMan = true;
            }
            
            Event e = new Event();
            e.put("age", new Integer(age));
            e.put("isman", new Boolean(isMan));
                        
            Controller.getInstance().handleCommand(
                    Controller.CMD_DISPLAY_RESULT_FORM, e);
            
        } else if (c == backCommand){
            Controller.getInstance().handleCommand(
            		Controller.CMD_DISPLAY_MAX_HR_FORM, null);
        }
	}

    /**
     * Set the display for the forms' alerts.
     * 
     * @param display the display for the forms.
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
