/*
 * Form for creating a result list: the user gives a name and ticks which fields, name and time,
 * the list will include. On Save the name is checked against every list held by Settings, and at
 * least one field must be ticked. A new ResultList is then appended to that shared collection
 * before Controller is asked for the list manager. Alerts and show() both go through the saved
 * display, so setDisplay must be called first.
 */
package main.view;

import java.util.Enumeration;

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
import main.model.ResultList;
import main.model.Settings;

public class AddListForm extends Form 
    implements CommandListener { 

    protected Command saveCommand = null;
    protected Command backCommand = null;
    protected Command menuCommand = null;
    
    /**
     * Order matters: commandAction reads index 0 as the name field and index 1 as the time field.
     */
    public final static String[] fieldOptions = {
        Localizer.getInstance().getLabel("name"), 
        Localizer.getInstance().getLabel("data_time")};

    protected ChoiceGroup fieldGroup = null;
    protected TextField nameField = null;
    /**
     * Not assigned in this class, so it stays false and Save moves on to the list manager.
     */
    private boolean fromListScreen;
    
	private Display display;

    /**
     * Constructor.
     */
    public AddListForm() {
        super(Localizer.getInstance().getLabel("add_list"));

        saveCommand  = new Command(
            Localizer.getInstance().getLabel("save"), Command.ITEM, 0);
        backCommand  = new Command(
            Localizer.getInstance().getLabel("back"), Command.BACK, 0);

        // build the menu
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);

        // Takes up to 50 characters of any kind and starts with a localized default name.
        nameField = new TextField(Localizer
                .getInstance().getLabel("list_name") + ": ",
                Localizer.getInstance().getLabel("my_list"),
                50, TextField.ANY);
        append(nameField);
                
        // MULTIPLE, so both fields may be ticked at once; none are ticked at first.
        fieldGroup = new ChoiceGroup(Localizer
                .getInstance().getLabel("include_fields"),
                ChoiceGroup.MULTIPLE, fieldOptions, null);
        append(fieldGroup);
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
        // Dismissed after 3000 ms, after which the display returns to this form.
        alert.setTimeout(3000);
        display.setCurrent(alert, this);
    }
    
    /**
     * Handle user input.
     */
    public void commandAction(Command c, Displayable d) {

    	String name;
    	boolean hasName;
    	boolean hasDate;
    	if (c == saveCommand) {
    		name = nameField.getString();
    		hasName = fieldGroup.isSelected(0);
    		hasDate = fieldGroup.isSelected(1);
    		
    		//Check if a list with that name already exists
    		Enumeration list = Settings.getInstance().getResults().elements();
    		boolean exists = false;
			while(list.hasMoreElements()){
				ResultList currentList = (ResultList)list.nextElement();
				// Exact, case-sensitive match; an equal name anywhere in the collection blocks the
				// save.
				if(currentList.name.equals(name)){
					exists = true;
				}
			}
			
			// The duplicate check runs first, so a duplicate name is reported even when no field
			// is ticked.
			if(exists){
				showAlert(Localizer.getInstance().getLabel("already_exists"));
				return;
			}
			
			//Alert if none of them are selected
			if(!hasName && !hasDate){
				showAlert(Localizer.getInstance().getLabel("select_least"));
				return;
			}
			
			ResultList newList = new ResultList();
			newList.name = name;
			newList.hasName = hasName;
			newList.hasDate = hasDate;
			
			Settings.getInstance().getResults().addElement(newList);
			
			if(!fromListScreen){
				Controller.getInstance().handleCommand(
			    		Controller.CMD_DISPLAY_MANAGE_LIST, null);
			}
            
        } else if (c == backCommand) {
            Controller.getInstance().handleCommand(
            		Controller.CMD_DISPLAY_MANAGE_LIST, null);
            
        } else if (c == menuCommand) {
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
