/*
 * Implicit list of the result list names kept in Settings, with commands to add, rename and delete
 * a list or go back. The names are read once in the constructor, so later changes to Settings show
 * only through addItem or a new instance. Rename and delete change nothing here: they pass the
 * selected name to Controller in an Event, under the "list" and "selected" keys.
 */
package main.view;

import java.util.Enumeration;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import com.alvetor.Localizer;
import main.controller.Controller;
import main.event.Event;
import main.model.ResultList;
import main.model.Settings;

public class ManageListScreen extends List 
	implements CommandListener
{
	public final static String[] listOptions = {
        Localizer.getInstance().getLabel("list1"),
        Localizer.getInstance().getLabel("list2") };
	
	private Display display;
	
    private Command addNewListCommand;
    private Command editListCommand;
    private Command deleteCommand;    
    private Command backCommand;

    /**
     * Constructor.
     */
    public ManageListScreen() {
    	super(Localizer.getInstance().getLabel("manage_list"), 
    			List.IMPLICIT);
        // Priorities 1 to 4 order the menu: add, rename, delete, back.
        addNewListCommand = 
            new Command(Localizer.getInstance().getLabel("add_new_list"), 
            		Command.ITEM, 1);
        editListCommand = 
        	new Command(Localizer.getInstance().getLabel("edit_list_name"),
        			Command.ITEM, 2);
        deleteCommand = 
        	new Command(Localizer.getInstance().getLabel("delete_sel"), 
        			Command.ITEM, 3);
        // Typed ITEM, not BACK; commandAction tells it apart only by identity.
        backCommand = 
        	new Command(Localizer.getInstance().getLabel("back"), Command.ITEM, 4);
               
        //Get items from Settings
        Enumeration list = Settings.getInstance().getResults().elements();
        while(list.hasMoreElements()){
        	ResultList currentList = (ResultList)list.nextElement();
        	
        	// Scans the names already added so a name held twice in Settings is listed once; the
        	// match is exact text.
        	boolean found = false;
        	for(int i = 0; i < this.size(); i++){
        		if(getString(i).equals(currentList.name)){
        			found = true;
        		}
        	}
        	if(!found){
        		this.addItem(currentList.name);
        	}
        }

        // build the menu
        addCommand(addNewListCommand);
        addCommand(editListCommand);
        addCommand(deleteCommand);
        addCommand(backCommand);
        
        setCommandListener(this);
    }
    
    public void addItem(String name){
    	// Appends the name with no image.
    	this.append(name, null);
    }

    /**
     * Handle user input.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == addNewListCommand) {
            Controller.getInstance().handleCommand(
            		Controller.CMD_DISPLAY_ADD_LIST, null);
            
        } else if (c == editListCommand) {
        	// -1 when the list is empty, in which case nothing is sent.
        	int selected = this.getSelectedIndex();
        	if(selected != -1){
        		Event e = new Event();
        		e.put("list", this.getString(selected));
        		
        		Controller.getInstance().handleCommand(
        				Controller.CMD_EDIT_LIST_NAME, e);
        	}
            
        } else if (c == deleteCommand) {
        	int selected = this.getSelectedIndex();
        	if(selected != -1){
        		Event e = new Event();
        		// Only asks for confirmation; this screen removes nothing from Settings or from
        		// its own entries.
        		e.put("selected", this.getString(selected));
        		
        		Controller.getInstance().handleCommand(
        				Controller.CMD_CONFIRM_DELETE_LIST, e);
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
