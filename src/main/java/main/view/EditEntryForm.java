package main.view;

import java.util.Date;
import java.util.Enumeration;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import main.controller.Controller;
import main.event.Event;
import main.model.InfoItem;
import main.model.ResultList;
import main.model.Settings;

/**
 * Form for editing entry information.
 *
 * The form allows the user to edit the name and date of an entry. It displays the heart rate value and 
 * provides buttons to update the entry or return to the entry list.  
 */
public class EditEntryForm extends Form implements CommandListener {
	
	/**
	 * The constructor always overwrites this default with the stored entry's bpm.
	 */
	private String bpmValue = "0";
	
    // Form fields
    protected TextField nameField = null;    // Mandatory name field (if showName is true)
    protected DateField dateField = null;    // Mandatory date field (if showDate is true)

    // Commands
    protected Command updateCommand;
    protected Command backCommand;

    // Control visible fields
    private boolean showName = true;
    private boolean showDate = true;
    private String listKey;

    /**
     * This is an index into the full Settings entries vector, not into the filtered rows of
     * ResultsList.
     */
    private int index;

    /* Reference to the Display, used for navigation */
    private Display display;

    /**
     * Constructor that sets up the edit entry form.
     *
     * @param n The filter key name as string.
     * @param i The index of entry in the entry list as integer
     */
    public EditEntryForm(String n, int i) {
        // Create a new form with the title
        super(com.alvetor.Localizer.getInstance().getLabel("edit"));

        index = i;
        listKey = n;

        updateCommand = new Command(com.alvetor.Localizer.getInstance().getLabel("update"), Command.ITEM, 0);
        backCommand = new Command(com.alvetor.Localizer.getInstance().getLabel("back"), Command.BACK, 0);

        // Decide which fields to display based on the list name
        Enumeration en = Settings.getInstance().getResults().elements();
        // The loop has no break, so the last list whose name matches decides the flags. If no list
        // matches, both fields stay shown.
        while (en.hasMoreElements()) {
            ResultList tmp = (ResultList) en.nextElement();
            if (tmp.name.equals(listKey)) {
                showName = tmp.hasName;
                showDate = tmp.hasDate;
            }
        }

        // Add commands to the form
        addCommand(updateCommand);
        addCommand(backCommand);
        setCommandListener(this);

        // i must be a valid index into the entries vector, or elementAt throws.
        InfoItem inf = (InfoItem) Settings.getInstance().getEntries().elementAt(i);

        //display the bpm value of the selected entry
        append(com.alvetor.Localizer.getInstance().getLabel("bpm") + ": " + inf.bpm);

        // The bpm is shown as plain text and cannot be edited. It is copied unchanged into the
        // saved item.
        bpmValue = inf.bpm;

        //if name field should be displayed...
        if (showName) {
            //...add the name field
            nameField = new TextField(com.alvetor.Localizer.getInstance().getLabel("name") + ": ", inf.name, 50, TextField.ANY);
            // A stored name longer than the 50-character limit makes the TextField constructor
            // throw.
            append(nameField);
        }

        //if data/time field should be displayed...
        if (showDate) {
            //...add the data/time field
            dateField = new DateField(com.alvetor.Localizer.getInstance().getLabel("data_time") + ": ", DateField.DATE_TIME);

            //set the value of the date field
            dateField.setDate(new Date(Long.parseLong(inf.time)));

            //add data/time field to display
            append(dateField);
        }
    }

    /**
     * Displays an alert.
     * @param error The alert message.
     */
    private void showAlert(String error) {
        //create the alert
        Alert a = new Alert(com.alvetor.Localizer.getInstance().getLabel("alert"));

        //set the message of the alert
        a.setString(error);
        // After the timeout the display returns to this form, and the fields keep what was typed.
        a.setTimeout(3000);

        //set the alert as the current display
        display.setCurrent(a, this);
    }

    /**
     * Handles the commands executed by the user.
     * @param c The command that was fired. 
     * @param d The displayable from which the command originated.   
     */
    public void commandAction(Command c, Displayable d) {
        //if the user pressed the update command...
        if (c == updateCommand) {
            //define name and date
            String name = "";
            // A hidden field is saved as an empty string. ResultsList treats an empty time as
            // having no date to show.
            String date = "";

            //if name field should be displayed...
            if (showName) {
                //...get name from name field
                name = nameField.getString();

                //if name is empty...
                if (name == null || name.length() == 0) {
                    showAlert(com.alvetor.Localizer.getInstance().getLabel("enter_name"));

                    // Nothing is sent to the controller while the name is empty.
                    return;
                }
            }

            //if date should be displayed...
            if (showDate) {
                //...get date from date field
                date = Long.toString(dateField.getDate().getTime());
            }

            // A new InfoItem is built instead of modifying the stored one. It reaches the
            // controller together with the index.
            InfoItem inf = new InfoItem();
            inf.bpm = bpmValue;
            inf.name = name;
            inf.time = date;
            inf.list = listKey;

            //create event to pass information
            Event event = new Event();

            //the list selected
            event.put("list", listKey);

            //the index of the edited entry
            event.put("idx", new Integer(index));

            event.put("result", inf);

            //update the list with the information...
            Controller.getInstance().handleCommand(Controller.CMD_SAVE_EDITED_ENTRY, event);
        } else if (c == backCommand) {
            //create event to pass infromation                
            Event event = new Event();

            //put selected list in event
            event.put("select", listKey);

            //hand the selected list back to the controller
            Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_RESULTS_LIST, event);
        }
    }

    /**
     * Sets the Display for this form.
     * @param d The Display to set.
     */
    public void setDisplay(Display d) {
        display = d;
    }

    /**
     * Displays this form.
     */
    public void show() {
        // setDisplay must be called first, because display is null until then.
        display.setCurrent(this);
    }
}
