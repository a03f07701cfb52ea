/*
 * Implicit list of result list names from Settings, built once in the constructor with duplicates
 * listed once. Select works in two modes set by setBpmMode. In bpm mode the chosen name and the
 * stored bpm text go to Controller for CMD_DISPLAY_ENTRY_SAVE; otherwise the name goes under
 * "select" for CMD_DISPLAY_RESULTS_LIST. setBpmMode and setBpm must be called before Select for
 * the first path. Back asks for CMD_DISPLAY_SCREEN.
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

public class SelectListScreen extends List 
	implements CommandListener
{
	public final static String[] listOptions = {
        Localizer.getInstance().getLabel("list1"),
        Localizer.getInstance().getLabel("list2") };
	
	private Display display;
    
    private Command selectCommand;
    private Command backCommand;

    /**
     * Starts false with an empty bpm; both keep their values until the setters below change them.
     */
    private boolean bpmMode;
    private String bpm;
    
    /**
     * Constructor.
     */
    public SelectListScreen() {
    	// Uses the same title label as the list manager screen.
    	super(Localizer.getInstance().getLabel("manage_list"), 
    			List.IMPLICIT);
        selectCommand = 
            new Command(Localizer.getInstance().getLabel("select"), 
            		Command.ITEM, 1);
        // Priority 4 puts it after Select.
        backCommand = 
        	new Command(Localizer.getInstance().getLabel("back"), Command.ITEM, 4);
        		
        //Get items from Settings
        Enumeration list = Settings.getInstance().getResults().elements();
        while(list.hasMoreElements()){
        	ResultList currentList = (ResultList)list.nextElement();
        	
        	boolean found = false;
        	for(int i = 0; i < this.size(); i++){
        		// Exact text match, so a name held twice in Settings is shown once.
        		if(getString(i).equals(currentList.name)){
        			found = true;
        		}
        	}
        	if(!found){
        		this.addItem(currentList.name);
        	}
        }

        // build the menu
        addCommand(selectCommand);
        addCommand(backCommand);
        
        bpmMode=false;
        bpm = "";
        
        setCommandListener(this);
    }
    
    public void addItem(String name){
    	this.append(name, null);
    }

    /**
     * Handle user input.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == selectCommand) {
        	int selected = this.getSelectedIndex();
        	// -1 when no names exist, in which case Select does nothing.
        	if(selected != -1){
        		if(bpmMode){
        			Event e = new Event();
            		e.put("list", this.getString(selected));
            		// The bpm text is passed as stored; an empty string is sent if setBpm was
            		// never called.
            		e.put("bpm", bpm);
            		
            		Controller.getInstance().handleCommand(
            				Controller.CMD_DISPLAY_ENTRY_SAVE, e);
        			
        		} else {
	        		Event e = new Event();
	        		e.put("select", this.getString(selected));
	        		
	        		Controller.getInstance().handleCommand(
	        				Controller.CMD_DISPLAY_RESULTS_LIST, e);	
        		}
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
    
    public void setBpmMode(boolean b){
    	bpmMode = b;
    }
    public void setBpm(String b){
    	bpm=b;
    }
}
