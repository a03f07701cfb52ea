/*
 * Lets the user edit an email message body and returns to action 17. Save sends the edited text
 * and cancel sends the text the box was created with. The name, sender address and recipient given
 * to the setters are passed unchanged under the same keys EmailForm uses.
 */
package com.demo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import com.alvetor.Localizer;

public class EmailTextBox extends TextBox implements CommandListener {

	private Display display;
	private Command saveCommand;
	private Command cancelCommand;
	private String name;
	private String email;
	private String recipient;
	/**
	 * Captured in the constructor so cancel can restore it after edits.
	 */
	private String originalText;

	public EmailTextBox(String title, String text, int aMaxSize, int aConstraints) {
		super(title, text, aMaxSize, aConstraints);
		originalText = text;
	}

	public void buildForm(Display display) {
		this.display = display;
		setCommandListener(this);
		saveCommand = new Command(Localizer.getInstance().getLabel("save"),
				Command.OK, 1);

		cancelCommand = new Command(Localizer.getInstance().getLabel("cancel"),
				Command.CANCEL, 2);

		addCommand(saveCommand);
		addCommand(cancelCommand);
	}

	public void showForm() {
		display.setCurrent(this);
	}

	public void commandAction(Command aCommand, Displayable arg1) {
		if (aCommand == saveCommand) {
			ParamMap pm = new ParamMap();
			// Any of name, email or recipient that was never set is null here, and ParamMap's
			// Hashtable rejects null values. All three setters must therefore be called before a
			// command is handled.
			pm.put("name", name);
			pm.put("email", email);
			pm.put("recipient", recipient);
			pm.put("text", getString());
			FlowController.getInstance()
					.handleAction(17, pm);
		} else if(aCommand == cancelCommand) {
			ParamMap pm = new ParamMap();
			pm.put("name", name);
			pm.put("email", email);
			pm.put("recipient", recipient);
			pm.put("text", originalText);
			FlowController.getInstance()
					.handleAction(17, pm);
		}
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
}
