package main.view;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import com.alvetor.Localizer;

import main.controller.Controller;
import main.event.Event;
import main.model.InfoItem;
import main.model.Settings;

/**
 * ResultsList Class
 * 
 * This class manages the list of results for a specific filter in the app. 
 * It displays a list of heart rate entries associated with the selected filter, 
 * and provides options to add, edit, delete, or sort the entries.
 */
public class ResultsList extends List implements CommandListener {
    
    // The current filter name
    private String filterKey = "";
    
    // Localized labels "item1" and "item2"
    public static final String[] itemOptions = {
        Localizer.getInstance().getLabel("item1"),
        Localizer.getInstance().getLabel("item2")
    };
    
    // Reference to the display object for rendering the list
    private Display display;
    
    // Format for displaying dates and times
    private final String dateFormat = "DD-MM-YY";
    /**
     * The YY placeholder receives the whole year string from Calendar, so four digits appear where
     * the format shows two.
     */
    private final String timeFormat = "hh:mm";
    
    // Command for adding a new entry to the list
    private Command addCommand;
    
    // Command for deleting a selected entry from the list
    private Command deleteCommand;
    
    // Command for editing a selected entry
    private Command editCommand;
    
    // Command for sorting the entries in the list
    private Command sortCommand;
    
    // Command for navigating back to the previous screen
    private Command backCommand;
    
    // Command for returning home (main menu)
    private Command homeCommand;
    
    // A vector to store the indexes of the entries in the list
    private Vector entryIndexes = new Vector();

    /**
     * Sets the current filter name to display in the list.
     * This is used to display the relevant entries based on the selected filter.
     *
     * @param n The name of the filter.
     */
    public void setFilter(String n) {
        filterKey = n;
        this.setTitle(filterKey);  // Set the list title to the filter name
    }

    /**
     * Appends a row to the list.
     * This method adds an item to the list UI.
     *
     * @param inst The string representing the item to be added.
     */
    public void appendRow(String inst) {
        // Each row is added with no image.
        this.append(inst, null);  // Append the row without any associated data
    }

    /**
     * Constructor for the ResultsList class.
     * Initializes commands and sets the title of the list view.
     */
    public ResultsList() {
        // In an IMPLICIT list, selecting a row fires List.SELECT_COMMAND. commandAction does not
        // handle it, so only the menu commands act.
        super(Localizer.getInstance().getLabel("view_result"), Choice.IMPLICIT);
        this.setCommandListener(this);

        // Create and add commands (buttons) to the list interface
        homeCommand = new Command(Localizer.getInstance().getLabel("home"), Command.ITEM, 1);
        // A lower priority number asks the device to list the command earlier, so these run from
        // home first to back last.
        addCommand = new Command(Localizer.getInstance().getLabel("add_entry"), Command.ITEM, 2);
        editCommand = new Command(Localizer.getInstance().getLabel("edit_sel"), Command.ITEM, 3);
        deleteCommand = new Command(Localizer.getInstance().getLabel("delete_sel"), Command.ITEM, 4);
        sortCommand = new Command(Localizer.getInstance().getLabel("sort"), Command.ITEM, 5);
        backCommand = new Command(Localizer.getInstance().getLabel("back"), Command.ITEM, 6);

        // Add the commands to the view
        addCommand(homeCommand);
        addCommand(addCommand);
        addCommand(editCommand);
        addCommand(deleteCommand);
        addCommand(sortCommand);
        addCommand(backCommand);
    }

    /**
     * Populates the list with entries from the selected filter.
     * It filters the entire entry list based on the provided filter key.
     *
     * @param key The filter key to retrieve entries that match it.
     */
    public void populate(String key) {
        setFilter(key);  // Set the filter for the current list
        // After this loop, position k of entryIndexes holds the Settings index of the k-th row
        // appended below.
        entryIndexes.removeAllElements();  // Clear any existing entry indexes

        // Retrieve all entries from the settings
        Vector entries = Settings.getInstance().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            InfoItem inf = (InfoItem) entries.elementAt(i);
            // Only entries whose list name is exactly equal to the key are shown. inf.list must
            // not be null.
            if (inf.list.equals(key)) {  // If the entry matches the current filter
                String result = "[" + inf.bpm + "] ";  // Format the entry string
                // A name takes precedence over the time. With neither, the row shows only the
                // bracketed bpm.
                if (inf.name.length() > 0) {
                    result += inf.name;  // If there's a name, append it
                } else if (inf.time.length() > 0) {
                    // Format the date and time if available
                    Calendar c = Calendar.getInstance();
                    // The time is stored as a millisecond count in decimal text. A non-numeric
                    // value throws here.
                    c.setTime(new Date(Long.parseLong(inf.time)));
                    // Calendar.MONTH counts from zero, hence the +1.
                    result += fillPlaceholder(
                            fillPlaceholder(fillPlaceholder(dateFormat, "YY", Integer.toString(c.get(Calendar.YEAR))),
                                    "MM", Integer.toString(c.get(Calendar.MONTH) + 1)), "DD",
                            Integer.toString(c.get(Calendar.DAY_OF_MONTH)));
                    result += " "
                            + fillPlaceholder(
                                    fillPlaceholder(timeFormat, "hh", Integer.toString(c.get(Calendar.HOUR_OF_DAY))),
                                    "mm", Integer.toString(c.get(Calendar.MINUTE)));
                }
                this.appendRow(result);  // Add the result to the list
                // This mapping lets edit and delete send the Settings index instead of the row
                // position.
                entryIndexes.addElement(new Integer(i));  // Store the index of the entry
            }
        }
    }

    /**
     * Utility method to fill placeholders in a string format.
     * This is used for formatting the date and time strings in the entry display.
     *
     * @param format The format string containing placeholders.
     * @param placeholder The placeholder to replace in the format string.
     * @param value The value to insert in place of the placeholder.
     * @return The formatted string with the placeholder replaced by the value.
     */
    private static String fillPlaceholder(String format, String placeholder, String value) {
        String fill = value;
        if (fill.length() == 1) {
            // Single digits are zero-padded, so hour 9 and minute 7 give "09:07". Longer values
            // are inserted unchanged.
            fill = "0" + fill;
        }
        // Only the first occurrence of the placeholder is replaced. The placeholder must be
        // present, or substring gets a -1 index and throws.
        return format.substring(0, format.indexOf(placeholder)) + fill
                + format.substring(format.indexOf(placeholder) + placeholder.length());
    }

    /**
     * Handles command actions like adding, editing, deleting, sorting, and navigation.
     * This method processes the command based on user interaction.
     *
     * @param c The command triggered by the user.
     * @param d The displayable object (list) that triggered the command.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == addCommand) {
            Event event = new Event();
            event.put("list", filterKey);  // Set the current list as the target for the new entry
            // Dispatch an event to allow the user to add a new entry to the list
            Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_BPM_INPUT, event);
        } else if (c == editCommand) {
            // getSelectedIndex returns -1 when the list is empty, and the command is then ignored.
            if (this.getSelectedIndex() != -1) {
                Event event = new Event();
                event.put("idx", entryIndexes.elementAt(this.getSelectedIndex()));
                event.put("list", filterKey);  // Set the current list as the target for editing

                // Dispatch an event to allow the user to edit the selected entry
                Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_ENTRY_EDIT, event);
            }
        } else if (c == deleteCommand) {
            if (this.getSelectedIndex() != -1) {
                Event event = new Event();
                event.put("idx", entryIndexes.elementAt(this.getSelectedIndex()));
                // The Settings index is read into the event before this removal.
                entryIndexes.removeElementAt(this.getSelectedIndex());  // Remove the selected entry from the index
                // the entries after the deleted one move down by one
                for (int i = this.getSelectedIndex(); i < entryIndexes.size(); i++) {
                    // Later rows get their Settings index lowered by one, which matches their
                    // positions after the entry at the removed index leaves the entries vector.
                    entryIndexes.setElementAt(new Integer(((Integer) entryIndexes.elementAt(i)).intValue() - 1), i);
                }
                // The row is removed only after the loop, because the loop reads getSelectedIndex
                // and needs it still pointing at the removed row.
                delete(this.getSelectedIndex());  // Remove the entry from the list
                // Dispatch an event to delete the selected entry from the results
                Controller.getInstance().handleCommand(Controller.CMD_DELETE_ENTRY, event);
            }
        } else if (c == sortCommand) {
            Event event = new Event();
            event.put("list", filterKey);  // Set the current list for sorting
            // Dispatch an event to allow the user to sort the entries in the list
            Controller.getInstance().handleCommand(Controller.CMD_SHOW_SORT_OPTIONS, event);
        } else if (c == backCommand) {
            // Navigate back based on the number of available results
            if (Settings.getInstance().getResults().size() > 1) {
                // With more than one result list, Back goes to the selector. Otherwise it returns
                // to the main screen.
                Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_SELECTOR, null);
            } else {
                Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_SCREEN, null);  // Back to main menu
            }
        } else if (c == homeCommand) {
            // Navigate back to the main menu
            Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_SCREEN, null);
        }
    }

    /**
     * Sets the display to render the list's UI.
     *
     * @param d The display object for rendering.
     */
    public void setDisplay(Display d) {
        display = d;
    }

    /**
     * Displays the ResultsList on the screen.
     * This method updates the current display to show the list.
     */
    public void show() {
        // setDisplay must be called first, because display is null until then.
        display.setCurrent(this);
    }
}
