package main;

import com.evlanix.LicenseStore;
import com.demo.FlowController;
import com.demo.ScreenController;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import main.controller.Controller;
import main.model.Storage;

/**
 * The App class. Started whenever the application is executed.
 */
public class Pulse extends MIDlet implements ScreenController {

	private LicenseStore activation;

	/**
	 * Initializes the application.
	 */
	protected void startApp() throws MIDletStateChangeException {

		activation = new LicenseStore();

		// attach() must run before any handleCommand(), because the Controller gets its display
		// and midlet from it.
		Controller.getInstance().attach(this);

		FlowController.getInstance().setMidlet(this);

		// The first getInstance() already loads once in the Storage constructor, so load() reads
		// the record a second time here.
		Storage storage = Storage.getInstance();
		storage.load();

		// startup the app
		Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_SPLASH,
				null);
	}

	/**
	 * A pause is not supported and also not necessary.
	 */
	protected void pauseApp() {

	}

	/**
	 * Called to exit the app. All data is persisted.
	 */
	protected void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {

		// Data is persisted whether or not the destroy is unconditional.
		shutdown();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.demo.ScreenController#getDisplay()
	 */
	public Display getDisplay() {

		return Display.getDisplay(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.demo.ScreenController#getLicense()
	 */
	public LicenseStore getLicense() {

		return activation;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.demo.ScreenController#showScreen()
	 */
	public void showScreen() {

		Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_SCREEN,
				null);

	}

	/**
	 * Persists the license and the data, then exits the application.
	 */
	public void shutdown() {

		// activation is null only if shutdown runs before startApp.
		if (activation != null) {
			activation.persist();
		}

		Storage.getInstance().save();

		System.gc();
		// Called only after the license and the data are persisted.
		notifyDestroyed();

	}

	public void removeActivateCommand() {
		
		// remove the activate command once Pulse is activated
		Controller.getInstance().handleCommand(Controller.CMD_REMOVE_ACTIVATE,
				null);

	}
}
