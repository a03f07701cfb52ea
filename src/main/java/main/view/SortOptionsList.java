package main.view;

import java.util.Enumeration;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import main.controller.Controller;
import main.event.Event;
import main.model.ResultList;
import main.model.Settings;

/**
 * List for selecting sorting options for entries.
 *
 * This class displays a list of sorting options (e.g., "by name", "by date", "by bpm"), 
 * allowing the user to sort entries in the selected filter. It dynamically adjusts the 
 * list of options based on the properties of the filter.
 */
public class SortOptionsList extends List implements CommandListener {
    // Commands for sorting and navigation
    protected Command sortCommand;
    protected Command backCommand;

    // Display instance to manage UI transitions
    private Display display;

    // The name of the list whose entries are sorted
    private String listKey = null;

    // Represents the labels for sorting options, based on the list's fields
    private String[] fieldLabels;

    /**
     * Configures the list based on the selected filter's properties (e.g., name, date, bpm).
     * Updates the list of sorting options dynamically depending on the filter type.
     *
     * @param n The name of the filter to configure the list for.
     */
    public void configureColumns(String n) {
        listKey = n;
        // If no list has this name, both flags stay true and all three options are shown.
        boolean showName = true, showDate = true;

        // Determine visibility of fields based on the list's fields
        Enumeration en = Settings.getInstance().getResults().elements();
        while (en.hasMoreElements()) {
            ResultList tmp = (ResultList) en.nextElement();
            if (tmp.name.equals(n)) {
                showName = tmp.hasName;
                showDate = tmp.hasDate;
                // Unlike the entry forms, this loop stops at the first matching list.
                break;
            }
        }

        // Initialize field labels
        fieldLabels = new String[3];
        fieldLabels[0] = com.alvetor.Localizer.getInstance().getLabel("name");
        fieldLabels[1] = com.alvetor.Localizer.getInstance().getLabel("date");
        fieldLabels[2] = com.alvetor.Localizer.getInstance().getLabel("bpm");

        // Adjust the field labels based on visibility settings
        if (listKey != null) {
            if (!showName) {
                fieldLabels = new String[2];
                fieldLabels[0] = com.alvetor.Localizer.getInstance().getLabel("date");
                fieldLabels[1] = com.alvetor.Localizer.getInstance().getLabel("bpm");
            }
            // When both flags are false, this second branch wins and the options are name and bpm.
            if (!showDate) {
                fieldLabels = new String[2];
                fieldLabels[0] = com.alvetor.Localizer.getInstance().getLabel("name");
                fieldLabels[1] = com.alvetor.Localizer.getInstance().getLabel("bpm");
            }
        }

        // Update the list items based on the adjusted labels
        clearItems();
        append(fieldLabels[0], null);
        append(fieldLabels[1], null);
        // fieldLabels has a third element only when both flags are true, so this guard prevents
        // reading past the end of the array.
        if (showName && showDate) {
            append(fieldLabels[2], null);
        }
    }

    /**
     * Clears all items from the list.
     */
    private void clearItems() {
        // The size is read once before the loop because every delete shrinks the list. Deleting
        // index 0 that many times empties it.
        for (int i = 0, n = size(); i < n; i++) {
            delete(0); // Repeatedly delete the first element to clear the list
        }
    }

    /**
     * Constructs a new SortOptionsList instance with default sorting options.
     * Initializes the list with three sorting options: name, date, and bpm.
     */
    public SortOptionsList() {
        super(com.alvetor.Localizer.getInstance().getLabel("sort_by") + ": ", Choice.IMPLICIT);

        // Initialize commands for sorting and navigation
        sortCommand = new Command(com.alvetor.Localizer.getInstance().getLabel("sort"), Command.ITEM, 0);
        backCommand = new Command(com.alvetor.Localizer.getInstance().getLabel("back"), Command.BACK, 0);

        // Default sorting options
        fieldLabels = new String[3];
        fieldLabels[0] = com.alvetor.Localizer.getInstance().getLabel("name");
        fieldLabels[1] = com.alvetor.Localizer.getInstance().getLabel("date");
        fieldLabels[2] = com.alvetor.Localizer.getInstance().getLabel("bpm");

        // Add the default options to the list
        clearItems();
        append(fieldLabels[0], null);  // Sort by name
        append(fieldLabels[1], null);  // Sort by date
        append(fieldLabels[2], null);  // Sort by bpm

        // Add commands to the list
        addCommand(sortCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * Handles user commands for sorting or navigating back.
     *
     * If the "Sort" command is invoked, it determines the selected sorting option
     * and dispatches an event to update the entry list for the current filter.
     * If the "Back" command is invoked, it hands the current list key back to the controller.
     *
     * @param c The command invoked by the user.
     * @param d The screen where the command was invoked.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == sortCommand) {
            int sortBy = 0;
            String inst = ""; // Stores the item description for the selected sorting option
            try {
                // With nothing selected, getString(-1) throws. The exception is caught, inst stays
                // empty, and sortBy stays 0.
                inst = this.getString(this.getSelectedIndex());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Determine the selected sorting option based on its description
            if (inst.equals(com.alvetor.Localizer.getInstance().getLabel("name"))) {
                sortBy = 1;
            } else if (inst.equals(com.alvetor.Localizer.getInstance().getLabel("date"))) {
                sortBy = 2;
            } else if (inst.equals(com.alvetor.Localizer.getInstance().getLabel("bpm"))) {
                sortBy = 3;
            }

            // Dispatch an event to update the entry list with the selected sorting option
            Event event = new Event();
            event.put("list", listKey);
            event.put("sort", new Integer(sortBy));
            Controller.getInstance().handleCommand(Controller.CMD_SORT_CURRENT_LIST, event);
        } else if (c == backCommand) {
            // Navigate back with the current list key
            Event event = new Event();
            // Back sends the list key under "select", the same key the other screens use for
            // CMD_DISPLAY_RESULTS_LIST.
            event.put("select", listKey);
            Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_RESULTS_LIST, event);
        }
    }

    /**
     * Sets the display for this screen.
     *
     * @param d The display to set for the list.
     */
    public void setDisplay(Display d) {
        display = d;
    }

    /**
     * Shows the sorting options list.
     */
    public void show() {
        // setDisplay must be called first, because display is null until then.
        display.setCurrent(this);
    }
}
