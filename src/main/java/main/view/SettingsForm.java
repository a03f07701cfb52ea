package main.view;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import com.alvetor.Localizer;

import main.controller.Controller;
import main.event.Event;
import main.model.Settings;

/**
 * The SettingsForm class displays a form where users can adjust their accuracy, precision,
 * and BPM input settings. The form includes choices for different settings and allows the user
 * to save or cancel the changes.
 */
public class SettingsForm extends Form implements CommandListener {

    // Reference to the display, used for setting the current display
    private Display display;
    
    // Labels for the accuracy options
    public static final String[] accuracyOptions = { 
        new StringBuffer().append(Localizer.getInstance().getLabel("low")).append(" (5)").toString(), 
        new StringBuffer().append(Localizer.getInstance().getLabel("medium")).append(" (10)").toString(),
        new StringBuffer().append(Localizer.getInstance().getLabel("high")).append(" (20)").toString() };
    
    // Labels for the precision options
    public static final String[] precisionOptions = { Localizer.getInstance().getLabel("whole_numbers"), Localizer.getInstance().getLabel("one_decimal") };
    
    // Labels for the BPM input options
    public static final String[] pulseOptions = { Localizer.getInstance().getLabel("every_beat"), Localizer.getInstance().getLabel("first_last") };

    // ChoiceGroups for the user's selections
    protected ChoiceGroup accuracyGroup = null;
    protected ChoiceGroup precisionGroup = null;
    protected ChoiceGroup pulseGroup = null;

    // Commands for user actions
    private Command saveCommand;
    private Command backCommand;

    /**
     * Constructor for the SettingsForm, sets the title of the form.
     */
    public SettingsForm() {
        // Call the parent constructor with the title for the settings screen
        super(Localizer.getInstance().getLabel("settings"));
    }

    /**
     * Sets the display for this form and initializes the form's elements (ChoiceGroups and Commands).
     * 
     * @param d The display to be used for this form.
     */
    public void setDisplay(Display d) {
        // This method builds the whole form, so it must run before loadSettings or show, or the
        // groups are null. Each further call appends another set of groups and commands.
        display = d;

        // Create ChoiceGroups for user's choices
        accuracyGroup = new ChoiceGroup(Localizer.getInstance().getLabel("accuracy") + ": ", Choice.EXCLUSIVE, accuracyOptions, null);
        precisionGroup = new ChoiceGroup(Localizer.getInstance().getLabel("precision") + ": ", Choice.EXCLUSIVE, precisionOptions, null);
        pulseGroup = new ChoiceGroup(Localizer.getInstance().getLabel("pulse_input") + ": ", Choice.EXCLUSIVE, pulseOptions, null);

        // Initialize the commands for going back and saving settings
        backCommand = new Command(Localizer.getInstance().getLabel("back"), Command.BACK, 0);
        // Back uses type BACK at priority 0, while save uses type ITEM at priority 1.
        saveCommand = new Command(Localizer.getInstance().getLabel("save_setting"), Command.ITEM, 1);

        // Add the ChoiceGroups and commands to the form
        append(accuracyGroup);
        append(precisionGroup);
        append(pulseGroup);
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this); // Set this class as the listener for the commands
    }

    /**
     * Displays the settings form on the screen.
     */
    public void show() {
        display.setCurrent(this); // Set this form as the current displayable
    }

    /**
     * Handles user interactions with commands, either going back to the main menu or saving settings.
     * 
     * @param c The command triggered by the user.
     * @param d The displayable that triggered the command.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            // If the back command is clicked, navigate back to the menu
            Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_SCREEN, null);
        } else if (c == saveCommand) {
            // If the save command is clicked, update the settings based on user selections
            Event event = new Event();
            // The indexes follow the option arrays. Accuracy 0, 1 and 2 stand for 5, 10 and 20,
            // precision 1 is one decimal, and inputs 0 is every beat.
            event.put("accuracy", new Integer(accuracyGroup.getSelectedIndex()));
            event.put("precision", new Integer(precisionGroup.getSelectedIndex()));
            event.put("inputs", new Integer(pulseGroup.getSelectedIndex()));

            // Trigger the save settings action
            Controller.getInstance().handleCommand(Controller.CMD_SAVE_SETTINGS, event);
        }
    }

    /**
     * Loads the current settings from {@link Settings} and updates the ChoiceGroups to reflect
     * the user's previous selections.
     */
    public void loadSettings() {
        // Set the accuracy selection based on the current count (5, 10, or 20)
        switch (Settings.getInstance().getCount()) {
            // These cases mirror the order of accuracyOptions. Any other count leaves the group's
            // current selection unchanged.
            case 5: accuracyGroup.setSelectedIndex(0, true); break;
            case 10: accuracyGroup.setSelectedIndex(1, true); break;
            case 20: accuracyGroup.setSelectedIndex(2, true); break;
        }

        // Set the precision option selection based on the stored precision flag
        if (main.model.Settings.getInstance().isOneDecimal()) {
            // Index 1 matches the one-decimal label in precisionOptions.
            precisionGroup.setSelectedIndex(1, true); // "One Decimal"
        } else {
            precisionGroup.setSelectedIndex(0, true); // "Whole Numbers"
        }

        // Set the BPM input option based on the stored input flag
        if (main.model.Settings.getInstance().isEveryBeat()) {
            // Index 0 matches the every-beat label in pulseOptions.
            pulseGroup.setSelectedIndex(0, true); // "Every Beat"
        } else {
            pulseGroup.setSelectedIndex(1, true); // "First + Last"
        }
    }
}
