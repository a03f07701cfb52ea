/*
 * Lets the user rename one result list and carries the new name over to the entries filed under
 * it. The constructor builds a text field prefilled with the old name and registers the form as
 * its own command listener. setDisplay must be called before show or any alert. On save,
 * commandAction rejects an empty or already-used name, renames the first list with the old name,
 * and updates each entry that pointed at the old name. Every path except an alert returns to the
 * manage-list screen.
 */
package main.view;

import java.util.Enumeration;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import com.alvetor.Localizer;
import main.controller.Controller;
import main.model.InfoItem;
import main.model.ResultList;
import main.model.Settings;

/**
 *@see javax.microedition.lcdui.Form
 */
public class EditNameForm extends Form  implements CommandListener {

    /** saves changes to name  */
    protected Command saveCommand;

    /** backs out with no change  */
    protected Command backCommand;

    /** entry box for old name and new name  */
    protected javax.microedition.lcdui.TextField nameField = null;

    /**
     * Name the form was opened with. It serves both to detect an unchanged save and to find the
     * list and entries to rename.
     */
    private String originalName;

    private Display display;

	public EditNameForm(String oldName) {
        super(Localizer.getInstance().getLabel("edit_name"));
        originalName = oldName;
        saveCommand = new Command(Localizer.getInstance().getLabel("save"),
                                  Command.ITEM, 0);
        backCommand = new Command(Localizer.getInstance().getLabel("back"),
                                  Command.BACK, 0);
        this.addCommand(saveCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);

        // Prefilled with the current name; input is limited to 50 characters of any kind.
        nameField = new TextField(Localizer.getInstance().getLabel("name")+": ",
            oldName, 50, TextField.ANY);

        append(nameField);
        
        
	}

    private void showAlert(String mess) {
        Alert a = new Alert(Localizer.getInstance().getLabel("alert"));
        a.setString(mess);
        a.setTimeout(3000);
        // The alert disappears after three seconds and the display returns to this form, so the
        // user can correct the name.
        display.setCurrent(a, this);
    }

/**Responds to the save and back commands.  Saving renames the result list
 * and the entries that carry its name.
 * @param cmd
 * @param disp
 */
    public void commandAction(Command cmd, Displayable disp) {
        if (cmd == saveCommand) {
            String str = nameField.getString();
            // if edit unchanged return to edit menu
            if (originalName.equals(str)) {
                    Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_MANAGE_LIST, null);
                    return;
            }
            // if name field empty, prompt
            if (str == null || str.length() == 0) {
                showAlert(Localizer.getInstance().getLabel("enter_name"));
                return;
            }
            // ensure name is unique
            Enumeration e = Settings.getInstance().getResults().elements();
            // String.equals is exact and case-sensitive, so renaming "Run" to "run" passes, while
            // matching any existing list name is refused. The list's own old name cannot match
            // here, because an unchanged name already returned above.
            while (e.hasMoreElements()) {
                ResultList rl = (ResultList)e.nextElement();
                String ch = rl.name;
                if (ch.equals(str)) {
                    showAlert(Localizer.getInstance().getLabel("mess3"));
                    return;
                }
            }
            // get result to be edited and replace name
            e = Settings.getInstance().getResults().elements();
            while (e.hasMoreElements()) {
                ResultList rl = (ResultList)e.nextElement();
                String ch = rl.name;
                // Only the first list carrying the old name is renamed, because the break below
                // ends the scan. If no list matches, nothing changes and the manage screen is
                // still shown.
                if (ch.equals(originalName)) {
                    int i = Settings.getInstance().getResults().indexOf(rl);
                    rl.name = str;
                    // The renamed object is written back at the index where it was found.
                    Settings.getInstance().getResults().setElementAt(rl, i);

                    // change name in matching entries
                    Enumeration entries = Settings.getInstance().getEntries().elements();
                    while (entries.hasMoreElements()) {
                        InfoItem item = (InfoItem)entries.nextElement();
                        // Entries refer to their list by name. Without this loop they would keep
                        // pointing at a name that no list has any more.
                        if (item.list.equals(originalName)) {
                            item.list = str;
                            int x = Settings.getInstance().getEntries().indexOf(item);
                            Settings.getInstance().getEntries().setElementAt(item, x);
                        }
                    }

                    break;
                }
            }

            // Reached both after a rename and when no list carried the old name.
            Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_MANAGE_LIST, null);
        } else if (cmd == backCommand) {
            Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_MANAGE_LIST, null);

        }
    }

	public void setDisplay(Display display) {
		this.display = display;
	}

	public void show() {
		display.setCurrent(this);
	}
}
