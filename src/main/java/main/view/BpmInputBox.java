package main.view;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import main.controller.Controller;
import main.event.Event;
import main.model.Settings;

/**
 * The BpmInputBox class represents a user interface component for inputting a BPM (beats per minute) value.
 * It provides a text input field where users can enter a BPM value, and supports "OK" and "Back" commands.
 * 
 * The `BpmInputBox` class listens to commands from buttons (e.g., "OK" and "Back") and handles the appropriate events, 
 * such as storing the entered value or navigating back. It also passes the entered value to the system's settings.
 */
public class BpmInputBox extends TextBox implements CommandListener {

    private Display display;   // The current display used to show the textbox and handle UI transitions.
    private Command okCommand;  // The "OK" command to accept input.
    private Command backCommand;  // The "Back" command to cancel input and go back to the previous screen.
    private String listKey;  // The list key that identifies the list or collection of data for which the BPM is being set.

    /**
     * Constructs a BpmInputBox object, initializing the UI components, including the text box,
     * "OK" button, and "Back" button. Also sets the listener for commands.
     *
     * @param n The list key, used to identify the list to which the BPM value should be applied.
     */
    public BpmInputBox(String n) {
        // The text box accepts at most three characters, and the NUMERIC constraint restricts them
        // to an integer.
        super(com.alvetor.Localizer.getInstance().getLabel("enter_bpm_val"), "", 3, TextField.NUMERIC);

        // Assign the list key, used to track which data list this input applies to.
        listKey = n;

        // Initialize commands for "OK" and "Back" actions.
        okCommand = new Command(com.alvetor.Localizer.getInstance().getLabel("ok"), Command.OK, 1);
        backCommand = new Command(com.alvetor.Localizer.getInstance().getLabel("back"), Command.CANCEL, 1);

        // Add the commands to the TextBox.
        addCommand(okCommand);
        addCommand(backCommand);

        // Set the command listener to handle user actions.
        setCommandListener(this);
    }

    /**
     * Handles command actions (e.g., "OK" or "Back").
     * If the "OK" button is pressed, the BPM value is set after validation.
     * If the "Back" button is pressed, the list key is handed back to the controller.
     *
     * @param c The command that was triggered by the user.
     * @param d The displayable object on which the command was triggered.
     */
    public void commandAction(Command c, Displayable d) {

        // Handle the "OK" command.
        if (c == okCommand) {
            // Check if the input is empty; if so, do nothing.
            if (this.getString().length() < 1) {
                // Empty input leaves this box on screen. Settings is not touched and no event is
                // sent.
                return;
            }

            // Set the value in Settings.
            Settings.getInstance().setTempo(this.getString());

            // Dispatch an event to update the BPM value.
            Event event = new Event();
            // The same text is both stored as the tempo in Settings and sent as "bpm". The "edit"
            // key is sent with an empty string value.
            event.put("bpm", this.getString());
            event.put("list", listKey);
            event.put("edit", "");

            // Send the event to the Controller for processing.
            Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_ENTRY_SAVE, event);
        } 
        // Handle the "Back" command.
        else if (c == backCommand) {
            // Dispatch an event with the selected list.
            Event event = new Event();
            // Back sends the list key under "select", which is the same key EditEntryForm and
            // SortOptionsList use for CMD_DISPLAY_RESULTS_LIST.
            event.put("select", listKey);

            // Send the event to the Controller to navigate back.
            Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_RESULTS_LIST, event);
        }
    }

    /**
     * Sets the display to be used for showing the BpmInputBox.
     *
     * @param d The display for this input box.
     */
    public void setDisplay(Display d) {
        display = d;
    }

    /**
     * Displays this form (the BpmInputBox) on the current screen.
     */
    public void show() {
        // setDisplay must be called first, because display is null until then.
        display.setCurrent(this);  // Set this form as the current display.
    }
}
