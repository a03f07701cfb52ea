package main.controller;

import com.evlanix.LicenseStore;
import com.demo.FlowController;
import com.demo.ScreenController;
import com.alvetor.Localizer;

import javax.microedition.lcdui.Display;

import main.event.Event;
import main.model.InfoItem;
import main.model.Settings;
import main.view.AgeGenderForm;
import main.view.AddListForm;
import main.view.BpmInputBox;
import main.view.ConfirmForm;
import main.view.EditEntryForm;
import main.view.EditNameForm;
import main.view.InstructionsForm;
import main.view.ManageListScreen;
import main.view.MaxHeartRateForm;
import main.view.MaxRateForm;
import main.view.PulseCanvas;
import main.view.ResultForm;
import main.view.ResultsList;
import main.view.SaveEntryForm;
import main.view.SelectListScreen;
import main.view.SettingsForm;
import main.view.SortOptionsList;
import main.view.SplashCanvas;

/**
 * Central Pulse class. Acts as a controller and receives UI events, which are
 * processed and forwarded to the appropriate UI components.
 * 
 */
public class Controller {

	/**
	 * Singleton instance
	 */
	private static Controller instance;

	/**
	 * Default initial command to show the splash screen.
	 */
	public static final int CMD_DISPLAY_SPLASH = 0;

	/**
	 * Command to show the default pulse canvas to measure the heart rate.
	 */
	public static final int CMD_DISPLAY_SCREEN = 1;

	/**
	 * Persists the data and exits the midlet.
	 */
	public static final int CMD_SHUTDOWN = 2;

	/**
	 * Displays the settings screen
	 */
	public static final int CMD_SHOW_SETTINGS = 3;

	/**
	 * Saves the settings made on the settings screen.
	 */
	public static final int CMD_SAVE_SETTINGS = 4;

	/**
	 * Displays a form that asks whether the maximum heart rate is known.
	 */
	public static final int CMD_DISPLAY_MAX_HR_FORM = 5;

	/**
	 * Displays a form to enter the maximum heart rate.
	 */
	public static final int CMD_DISPLAY_MAX_HR_INPUT = 6;

	/**
	 * Displays a form to enter age and sex information.
	 */
	public static final int CMD_DISPLAY_AGE_GENDER_FORM = 7;

	/**
	 * Shows the result screen, either for a given text or for age and sex.
	 */
	public static final int CMD_DISPLAY_RESULT_FORM = 8;

	/**
	 * Displays the instructions
	 */
	public static final int CMD_DISPLAY_INSTRUCTIONS = 9;

	/**
	 * Displays the form to add a list.
	 */
	public static final int CMD_DISPLAY_ADD_LIST = 10;

	/**
	 * Displays a screen with existing lists so that they can be edited.
	 */
	public static final int CMD_DISPLAY_MANAGE_LIST = 11;

	/**
	 * Displays a form to enter a new name for an existing list.
	 */
	public static final int CMD_EDIT_LIST_NAME = 12;

	/**
	 * Deletes the selected list and its entries, then shows the list
	 * management screen.
	 */
	public static final int CMD_DELETE_LIST = 13;

	/**
	 * Asks for confirmation before deleting the selected list.
	 */
	public static final int CMD_CONFIRM_DELETE_LIST = 14;

	/**
	 * Displays the results list, optionally for a selected list.
	 */
	public static final int CMD_DISPLAY_RESULTS_LIST = 15;

	/**
	 * Displays the list selector, optionally with a measured BPM value.
	 */
	public static final int CMD_DISPLAY_SELECTOR = 16;

	/**
	 * Displays a screen where the measured data can be entered.
	 */
	public static final int CMD_DISPLAY_BPM_INPUT = 17;

	/**
	 * Displays the form to save an entry.
	 */
	public static final int CMD_DISPLAY_ENTRY_SAVE = 18;

	/**
	 * Saves a new entry and shows its list.
	 */
	public static final int CMD_SAVE_NEW_ENTRY = 19;

	/**
	 * Delete an entry / a heart rate measurement.
	 */
	public static final int CMD_DELETE_ENTRY = 20;

	/**
	 * Displays a form to edit an existing entry.
	 */
	public static final int CMD_DISPLAY_ENTRY_EDIT = 21;

	/**
	 * Saves an edited entry and shows its list.
	 */
	public static final int CMD_SAVE_EDITED_ENTRY = 22;

	/**
	 * Displays the list to sort the measured values in a history.
	 */
	public static final int CMD_SHOW_SORT_OPTIONS = 23;

	/**
	 * Sorts the currently displayed entries.
	 */
	public static final int CMD_SORT_CURRENT_LIST = 24;

	/**
	 * Removes the activate command.
	 */
	public static final int CMD_REMOVE_ACTIVATE = 25;

	/**
	 * Adds the activate command.
	 */
	public static final int CMD_ADD_ACTIVATE = 26;

	/**
	 * Current ScreenController (i.e. MIDlet).
	 */
	private ScreenController midlet;

	/**
	 * Current Display instanace.
	 */
	private Display display;

	/**
	 * Initial interval canvas. This screen measures the intervals between the
	 * user's clicks of the ENTER button and displays the current heart rate.
	 */
	private PulseCanvas pulseCanvas;

	/*
	 * Private constructor for Singleton pattern.
	 */
	private Controller() {

		// A single PulseCanvas serves the whole app, so the tap state and the activate command
		// stay on it across screen changes.
		pulseCanvas = new PulseCanvas();

	}

	/**
	 * Gets the Singleton instance of the Controller.
	 * 
	 * @return Singleton instance
	 */
	public static Controller getInstance() {

		if (instance == null) {
			instance = new Controller();
		}

		return instance;

	}

	/**
	 * Attaches the controller to the front-end ScreenController interface.
	 * 
	 * @param controller
	 *            Midlet / ScreenController reference.
	 */
	public void attach(ScreenController controller) {

		// display and midlet stay null until this is called; every command that shows a screen
		// depends on them.
		midlet = controller;
		display = controller.getDisplay();

	}

	/**
	 * Processes the incoming event and delegates it to the appropriate UI
	 * handler.
	 * 
	 * @param cmd
	 *            Command to process
	 * @param event
	 *            Event data, if available.
	 */
	public void handleCommand(int cmd, Event event) {

		// Commands not listed here are ignored. All cases except CMD_DISPLAY_SPLASH,
		// CMD_DISPLAY_SCREEN, CMD_SHUTDOWN, the display-form cases and the activate cases read
		// from event, so it must not be null there.
		switch (cmd) {

		case CMD_DISPLAY_SPLASH:
			SplashCanvas splash = new SplashCanvas();
			splash.setDisplay(display);
			splash.show();

			try {
				// Blocks the calling thread for 2 seconds so the splash stays visible; when called
				// from startApp, startApp returns only after this.
				Thread.sleep(2000);

			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}

			LicenseStore activation = midlet.getLicense();
			pulseCanvas.reset();

			// Registered users go straight to the pulse canvas. Otherwise the canvas gets the
			// activate command, and FlowController decides the next screen from the action number.
			if (activation.isRegistered()) {

				pulseCanvas.setDisplay(display);
				pulseCanvas.show();
			}

			else {

				// show the activate command
				pulseCanvas.addActivateCommand();

				// the next step depends on whether the trial has expired
				if (activation.isTrialExpired()) {
					FlowController.getInstance().handleAction(10, null);
				} else {
					FlowController.getInstance().handleAction(1, null);
				}

			}

			break;

		case CMD_DISPLAY_SCREEN:

			pulseCanvas.setDisplay(display);
			pulseCanvas.show();
			break;

		case CMD_SHUTDOWN:

			midlet.shutdown();
			break;

		case CMD_SHOW_SETTINGS:

			SettingsForm settings = new SettingsForm();
			settings.setDisplay(display);
			settings.show();
			settings.loadSettings();

			break;

		case CMD_SAVE_SETTINGS:

			// The event must hold Integer values under "accuracy", "precision" and "inputs"; a
			// missing key throws NullPointerException.
			Integer accuracy = (Integer) event.get("accuracy");
			Integer precision = (Integer) event.get("precision");
			Integer inputs = (Integer) event.get("inputs");

			// number of taps used for the calculation
			switch (accuracy.intValue()) {
			// 0, 1 and 2 map to 5, 10 and 20 taps. Other values keep the previous count. 20 is the
			// highest count, matching the 20 slots in BpmCounter.intervals.
			case 0:
				Settings.getInstance().setCount(5);
				break;
			case 1:
				Settings.getInstance().setCount(10);
				break;
			case 2:
				Settings.getInstance().setCount(20);
				break;
			}

			// whether the BPM is shown with a decimal place
			switch (precision.intValue()) {
			// Other values keep the previous setting.
			case 0:
				Settings.getInstance().setOneDecimal(false);
				break;
			case 1:
				Settings.getInstance().setOneDecimal(true);
				break;
			}

			// 0 means every beat is tapped, 1 means only the first and last beat. Other values
			// keep the previous setting.
			switch (inputs.intValue()) {
			case 0:
				Settings.getInstance().setEveryBeat(true);
				break;
			case 1:
				Settings.getInstance().setEveryBeat(false);
				break;
			}

			pulseCanvas.setDisplay(display);
			// Resets so a measurement started under the old settings is not continued under the
			// new ones.
			pulseCanvas.reset();
			pulseCanvas.show();

			break;

		case CMD_DISPLAY_MAX_HR_FORM:

			MaxRateForm maxForm = new MaxRateForm();
			maxForm.setDisplay(display);
			maxForm.show();

			break;

		case CMD_DISPLAY_MAX_HR_INPUT:

			MaxHeartRateForm maxHrForm = new MaxHeartRateForm();
			maxHrForm.setDisplay(display);
			maxHrForm.show();

			break;

		case CMD_DISPLAY_AGE_GENDER_FORM:

			AgeGenderForm ageForm = new AgeGenderForm();
			ageForm.setDisplay(display);
			ageForm.show();

			break;

		case CMD_DISPLAY_RESULT_FORM:

			// A "text" value takes priority. Without it, "age" and "isman" must both be present,
			// or unboxing throws NullPointerException.
			String text = (String) event.get("text");
			if (text != null) {
				ResultForm textResult = new ResultForm(text);
				textResult.setDisplay(display);
				textResult.show();
				break;
			}

			Integer age = (Integer) event.get("age");
			Boolean isMan = (Boolean) event.get("isman");
			ResultForm ageResult = new ResultForm(age.intValue(),
					isMan.booleanValue());
			ageResult.setDisplay(display);
			ageResult.show();

			break;

		case CMD_DISPLAY_INSTRUCTIONS:

			InstructionsForm instructions = new InstructionsForm(Localizer
					.getInstance().getLabel("instructionsx"));
			instructions.setDisplay(display);
			instructions.show();

			break;

		case CMD_DISPLAY_ADD_LIST:

			AddListForm addList = new AddListForm();
			addList.setDisplay(display);
			addList.show();

			break;

		case CMD_DISPLAY_MANAGE_LIST:

			ManageListScreen manage = new ManageListScreen();
			manage.setDisplay(display);
			manage.show();

			break;

		case CMD_EDIT_LIST_NAME:

			EditNameForm editName = new EditNameForm(
					(String) event.get("list"));
			editName.setDisplay(display);
			editName.show();

			break;

		case CMD_DELETE_LIST:

			String selected = (String) event.get("selected");
			// Removes the list's entries as well. A new ManageListScreen is built afterwards so it
			// shows the lists without the deleted one.
			Settings.getInstance().removeResult(selected);

			ManageListScreen manageAfterDelete = new ManageListScreen();
			manageAfterDelete.setDisplay(display);
			manageAfterDelete.show();

			break;

		case CMD_CONFIRM_DELETE_LIST:

			String toDelete = (String) event.get("selected");
			ConfirmForm confirm = new ConfirmForm(toDelete);
			confirm.setDisplay(display);
			confirm.show();

			break;

		case CMD_DISPLAY_RESULTS_LIST:

			// Without "select", the list is shown unpopulated. The event itself must still be
			// non-null here.
			String select = (String) event.get("select");
			ResultsList results = new ResultsList();
			results.setDisplay(display);
			if (select != null) {
				results.populate(select);
			}
			results.show();

			break;

		case CMD_DISPLAY_SELECTOR:

			SelectListScreen selector = new SelectListScreen();
			selector.setDisplay(display);
			// This is the one data-reading case that accepts a null event.
			if (event != null) {
				String selectorBpm = (String) event.get("bpm");
				if (selectorBpm != null) {
					selector.setBpm(selectorBpm);
					selector.setBpmMode(true);
				}
			}
			selector.show();

			break;

		case CMD_DISPLAY_BPM_INPUT:

			String inputList = (String) event.get("list");
			String inputBpm = (String) event.get("bpm");
			BpmInputBox input = new BpmInputBox(inputList);
			if (inputBpm != null) {
				input.setString(inputBpm);
			}
			input.setDisplay(display);
			input.show();
			break;

		case CMD_DISPLAY_ENTRY_SAVE:

			String list = (String) event.get("list");
			String bpm = (String) event.get("bpm");
			String edit = (String) event.get("edit");

			SaveEntryForm save = new SaveEntryForm(list, bpm);
			save.setDisplay(display);
			// Any non-null "edit" value marks the form as coming from an edit; its content is not
			// read.
			if (edit != null) {
				save.setFromEdit(true);
			}
			save.show();

			break;

		case CMD_SAVE_NEW_ENTRY:

			// jump back to initial screen
			pulseCanvas.reset();

			// addEntry takes its arguments in the order list, name, time, bpm.
			String listName = (String) event.get("list");
			String time = (String) event.get("time");
			String name = (String) event.get("name");
			String entryBpm = (String) event.get("bpm");

			// save in model
			Settings.getInstance().addEntry(listName, name, time, entryBpm);

			// show the list the entry was added to
			ResultsList savedList = new ResultsList();
			savedList.setDisplay(display);
			savedList.populate(listName);
			savedList.show();

			break;

		case CMD_DELETE_ENTRY:
			Integer index2delete = (Integer) event.get("idx");
			// idx indexes the shared entries vector of all lists; an out-of-range value throws
			// ArrayIndexOutOfBoundsException. No new screen is shown afterwards.
			Settings.getInstance().removeEntry(index2delete.intValue());
			break;

		case CMD_DISPLAY_ENTRY_EDIT:
			Integer index2edit = (Integer) event.get("idx");
			String list2edit = (String) event.get("list");
			EditEntryForm editEntry = new EditEntryForm(list2edit, index2edit);
			editEntry.setDisplay(display);
			editEntry.show();
			break;

		case CMD_SAVE_EDITED_ENTRY:
			Integer idx2save = (Integer) event.get("idx");
			String list2save = (String) event.get("list");
			InfoItem result = (InfoItem) event.get("result");
			int firstIndex = idx2save.intValue();
			// Replaces the item in place in the shared entries vector; idx must be a position in
			// that vector.
			Settings.getInstance().getEntries().setElementAt(result, firstIndex);
			ResultsList editedList = new ResultsList();
			editedList.setDisplay(display);
			editedList.populate(list2save);
			editedList.show();
			break;

		case CMD_SHOW_SORT_OPTIONS:
			String list2sort = (String) event.get("list");
			SortOptionsList sortOptions = new SortOptionsList();
			// Columns are configured from the list before the screen is shown.
			sortOptions.configureColumns(list2sort);
			sortOptions.setDisplay(display);
			sortOptions.show();
			break;

		case CMD_SORT_CURRENT_LIST:
			String theList = (String) event.get("list");
			Integer res = (Integer) event.get("sort");
			int sortAction = res.intValue();
			// Sorts the entries of all lists; theList is used only to repopulate the screen.
			Settings.getInstance().sortEntries(sortAction);
			ResultsList sortedList = new ResultsList();
			sortedList.setDisplay(display);
			sortedList.populate(theList);
			sortedList.show();

			break;

		case CMD_REMOVE_ACTIVATE:

			// remove the activate command
			pulseCanvas.removeActivateCommand();

			break;
			
		case CMD_ADD_ACTIVATE:

			// add the activate command
			pulseCanvas.addActivateCommand();

			break;
		}

	}

}
