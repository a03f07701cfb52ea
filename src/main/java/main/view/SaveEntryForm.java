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
import main.model.ResultList;
import main.model.Settings;

/**
 * The SaveEntryForm class provides a form for saving a new entry
 * (e.g., a BPM reading) into an existing list. It displays fields for
 * entering a name and a date (if required by the list).
 *
 * The form includes commands for saving the entry or going back to a 
 * previous screen. It also handles validations for user input.
 */
public class SaveEntryForm extends Form implements CommandListener {

    /** The command to save the entry */
    protected Command saveCommand;

    /** The command to go back */
    protected Command backCommand;

    /** The field for entering the name of the entry, only shown if the list's name flag is set */
    protected TextField nameField = null;

    /** The field for selecting the date of the entry, only shown if the list allows date input */
    protected DateField dateField = null;

    /** The BPM value to be saved */
    private String bpmValue;

    /** The key for the list where the entry will be saved */
    private String listKey;

    /** Boolean to determine whether to show the name field */
    private boolean showName = true;

    /** Boolean to determine whether to show the date field (for date-enabled lists) */
    private boolean showDate = true;

    /** The display on which this form is shown */
    private Display display;

    /** Flag that selects which event the back command sends */
    private boolean fromEdit = false;

    /**
     * Constructor for creating the SaveEntryForm.
     * Initializes the form with input fields and commands based on the list properties.
     *
     * @param n The list key for the list where the entry will be saved.
     * @param bpm The BPM value associated with the entry to be saved.
     */
    public SaveEntryForm(String n, String bpm) {
        // Set the title of the form
        super(com.alvetor.Localizer.getInstance().getLabel("save_result"));

        // Store the list key and BPM value
        listKey = n;
        // The bpm text is kept exactly as received and is never edited on this form.
        bpmValue = bpm;

        // Initialize commands for saving and going back
        saveCommand = new Command(com.alvetor.Localizer.getInstance().getLabel("save"), Command.ITEM, 0);
        backCommand = new Command(com.alvetor.Localizer.getInstance().getLabel("back"), Command.BACK, 0);

        // Determine whether the name and date fields should be shown based on the list's properties
        Enumeration en = Settings.getInstance().getResults().elements();
        // The loop has no break, so the last matching list decides the flags. If no list matches,
        // both fields stay shown.
        while (en.hasMoreElements()) {
            ResultList tmp = (ResultList) en.nextElement();
            if (tmp.name.equals(listKey)) {
                showName = tmp.hasName;  // Show name field if the list's name flag is set
                showDate = tmp.hasDate;   // Show date field if list is date-enabled
            }
        }

        // Add the commands to the form and set the command listener
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);

        // Display the BPM value in the form
        append(com.alvetor.Localizer.getInstance().getLabel("bpm") + ": " + bpmValue);

        // Add the name field if required
        if (showName) {
            // The name starts empty and is limited to 50 characters.
            nameField = new TextField(com.alvetor.Localizer.getInstance().getLabel("name") + ": ", "", 50, TextField.ANY);
            append(nameField);  // Add the name field to the form
        }

        // Add the date field if required
        if (showDate) {
            dateField = new DateField(com.alvetor.Localizer.getInstance().getLabel("data_time") + ": ", DateField.DATE_TIME);
            // The default is the time the form was built, not the time Save is pressed.
            dateField.setDate(new Date());  // Set the current date and time by default
            append(dateField);  // Add the date field to the form
        }
    }

    /**
     * Displays an alert with the specified message.
     * 
     * @param error The error message to display in the alert.
     */
    private void showAlert(String error) {
        // Create a new alert with a warning message
        Alert a = new Alert(com.alvetor.Localizer.getInstance().getLabel("alert"));
        a.setString(error);  // Set the alert message
        // After the timeout the display returns to this form, and the fields keep their input.
        a.setTimeout(3000);  // Set the timeout to 3 seconds

        // Set the alert as the current display
        display.setCurrent(a, this);
    }

    /**
     * Handles the command actions for saving or going back.
     * 
     * @param c The command that was triggered by the user.
     * @param d The displayable object that triggered the command.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            // Handle saving the entry
            String name = "";
            // A hidden field is sent as an empty string, so "name" and "time" are always present
            // in the event.
            String date = "";

            // Retrieve the name from the nameField if it's shown
            if (showName) {
                name = nameField.getString();

                // Validate name input
                if (name == null || name.length() == 0) {
                    showAlert(com.alvetor.Localizer.getInstance().getLabel("please_enter_name"));
                    return;  // If name is empty, show alert and return
                }
            }

            // Retrieve the date from the dateField if it's shown
            if (showDate) {
                // The time is sent as milliseconds in decimal text, the same form that
                // EditEntryForm and ResultsList parse with Long.parseLong.
                date = Long.toString(dateField.getDate().getTime());  // Convert date to long timestamp
            }

            // Create an event to trigger the save operation
            Event event = new Event();
            event.put("list", listKey);  // Put the list key into the event
            event.put("name", name);  // Put the name into the event
            event.put("time", date);  // Put the date into the event
            event.put("bpm", bpmValue);  // Put the BPM value into the event

            // Trigger the save event via the controller
            Controller.getInstance().handleCommand(Controller.CMD_SAVE_NEW_ENTRY, event);
        } else if (c == backCommand) {
            // Handle going back to the previous screen
            if (fromEdit) {
                // Go back with both the list key and the BPM value
                Event event = new Event();
                // When fromEdit is set, Back returns to the BPM input with both the list key and
                // the bpm.
                event.put("list", listKey);  // Put the list key into the event
                event.put("bpm", bpmValue);  // Put the BPM value into the event
                Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_BPM_INPUT, event);
            } else if (Settings.getInstance().getResults().size() > 1) {
                // If there are multiple lists, go back with the BPM value only
                Event event = new Event();
                // The selector receives the bpm but no list key.
                event.put("bpm", bpmValue);  // Put the BPM value into the event
                Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_SELECTOR, event);
            } else {
                // If there's only one list, go back without an event
                Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_SCREEN, null);
            }
        }
    }

    /**
     * Sets the display for this form.
     * 
     * @param d The display on which the form is shown.
     */
    public void setDisplay(Display d) {
        display = d;  // Set the display
    }

    /**
     * Shows the form on the display.
     */
    public void show() {
        // setDisplay must be called first, because display is null until then.
        display.setCurrent(this);  // Set this form as the current displayable
    }

    /**
     * Sets the flag that selects which event the back command sends.
     * 
     * @param isEdit The new flag value.
     */
    public void setFromEdit(boolean isEdit) {
        // The flag defaults to false and is read only when Back is pressed, so it must be set
        // before then.
        fromEdit = isEdit;  // Set the flag
    }
}
