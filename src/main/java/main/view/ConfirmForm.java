package main.view;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import main.controller.Controller;
import main.event.Event;

/**
 * A confirmation form that prompts the user to confirm an action.
 * Displays a message and provides "Yes" and "No" options for the user to choose.
 * 
 * If the user selects "Yes", the action is confirmed and an event is triggered.
 * If the user selects "No", the action is canceled.
 */
public class ConfirmForm extends Form implements CommandListener {

    private Display display;         // The display to handle visual transitions.
    private Command yesCommand;      // Command to confirm the action.
    private Command noCommand;       // Command to cancel the action.
    private String listKey;          // The name of the list to delete (sent with the "Yes" event).

    /**
     * Constructor to initialize the confirmation form with a warning message,
     * a confirmation message, and a list name.
     *
     * @param e The name of the list to delete.
     */
    public ConfirmForm(String e) {
        super(com.alvetor.Localizer.getInstance().getLabel("warning"));

        // Initialize the commands with high priority levels.
        noCommand = new Command(com.alvetor.Localizer.getInstance().getLabel("no"), Command.CANCEL, 1);
        // Both commands have the same priority. The OK and CANCEL types let the device place Yes
        // and No on its usual accept and cancel keys.
        yesCommand = new Command(com.alvetor.Localizer.getInstance().getLabel("yes"), Command.OK, 1);

        // Display the confirmation message.
        append(com.alvetor.Localizer.getInstance().getLabel("mess2"));
        // The key is only used by the Yes branch.
        listKey = e; // Store the list name.

        // Add commands to the form.
        addCommand(yesCommand);
        addCommand(noCommand);
        setCommandListener(this); // Set the current class as the command listener.
    }

    /**
     * Handles the user's command action (Yes or No).
     *
     * If the user confirms with "Yes", an event is triggered with the list name.
     * If the user cancels with "No", the controller is notified without an event.
     *
     * @param c The command that was invoked.
     * @param d The displayable object that initiated the command.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == yesCommand) {
            Event event = new Event(); // Create an event to notify the controller.
            // This key is "selected", not the "select" key the other screens send with
            // CMD_DISPLAY_RESULTS_LIST.
            event.put("selected", listKey); // Include the list name in the event.
            Controller.getInstance().handleCommand(Controller.CMD_DELETE_LIST, event);
        } else if (c == noCommand) {
            // The No branch passes a null event, so the controller gets no list key here.
            Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_MANAGE_LIST, null); // Cancel the confirmation action.
        }
    }

    /**
     * Sets the display for the form, typically called when initializing the form.
     *
     * @param d The display to be associated with this form.
     */
    public void setDisplay(Display d) {
        display = d;
    }

    /**
     * Displays this confirmation form on the screen.
     * Sets the current display to this form.
     */
    public void show() {
        // setDisplay must be called first, because display is null until then.
        display.setCurrent(this);
    }
}
