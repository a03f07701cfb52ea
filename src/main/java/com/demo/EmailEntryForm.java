/*
 * Collects an email address and hands it to FlowController as action 12 once EmailValidator
 * accepts it. Invalid input shows a modal error alert, and Cancel routes to action 9. setDisplay
 * must be called before show and before any rejected send, because both use the stored Display.
 */
package com.demo;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import com.alvetor.Localizer;
import com.util.EmailValidator;

public class EmailEntryForm extends Form implements CommandListener{

	private Display display;
	
	private TextField emailField;
	
	private Command sendCommand;
	
	private Command cancelCommand;
	
	public EmailEntryForm(String title) {
		super(title);
		append(Localizer.getInstance().getLabel("email_text"));
		String label = Localizer.getInstance().getLabel("enter_mail") + ": ";
		// Capped at 40 characters; the EMAILADDR constraint only shapes input, and EmailValidator
		// still makes the decision.
		emailField = new TextField(label, "", 40, TextField.EMAILADDR);
		append(emailField);
		sendCommand = new Command(Localizer.getInstance().getLabel("send"), Command.OK, 1);
		cancelCommand = new Command(Localizer.getInstance().getLabel("cancel"), Command.CANCEL, 1);
		addCommand(sendCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}
	
	public void commandAction(Command cmd, Displayable displayable) {
		if(cmd == sendCommand){
			if(EmailValidator.isValid(emailField.getString())){
				ParamMap params = new ParamMap();
				params.put("email", emailField.getString());
				// Action 12 reads "email" from params, shows a wait form and starts a MailTask
				// with the key entered earlier in FlowController.
				FlowController.getInstance().handleAction(12, params);
			} else {
				Alert alert = new Alert(Localizer.getInstance().getLabel("err"));
				alert.setString(Localizer.getInstance().getLabel("incorrect_mail"));
				// With FOREVER the alert stays until the user dismisses it. setCurrent(alert,
				// this) then returns to this same form with the typed text still in place.
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.ERROR);
				display.setCurrent(alert, this);
			}
			
		}
		else if(cmd==cancelCommand)
			FlowController.getInstance().handleAction(9, null);
	}

	public void setDisplay(Display display) {
		this.display = display;
	}
	
	public void show(){
		display.setCurrent(this);
	}

}
