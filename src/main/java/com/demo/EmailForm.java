/*
 * Collects the sender's name and address and a recipient address, then passes them with a message
 * body to the FlowController as a send or preview action. buildForm prefills name and address from
 * TemplateStore. Back, preview and each valid send write the edited name and address back to it.
 * Both addresses are checked with EmailValidator before a send or preview. A failed check shows a
 * modal error alert and returns to this form.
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
import com.garvibex.TemplateStore;
import com.sms.SmsGateway;
import com.util.EmailValidator;

public class EmailForm extends Form implements CommandListener {
	private TextField nameField;
	private TextField emailField;
	private TextField recipientField;
	private Display display;
	private Command sendCommand;
	private Command backCommand;
	private Command previewCommand;
	/**
	 * Set through setRecipient, and copied into the recipient field only if it is set before
	 * buildForm runs.
	 */
	private String recipient = null;
	/**
	 * Passed as the text parameter. It stays null until setBody, or the first valid send or
	 * preview, builds it.
	 */
	private String body;

	public EmailForm(String title) {
		super(title);
	}

	public void buildForm(Display display) {
		this.display = display;
		nameField = new TextField(Localizer.getInstance().getLabel("yname"), "", 40, TextField.ANY);
		emailField = new TextField(Localizer.getInstance().getLabel("yemail"), "", 40, TextField.EMAILADDR);
		recipientField = new TextField(Localizer.getInstance().getLabel("yemailf"), "", 40, TextField.EMAILADDR);
		
		// Loads the stored template so the name and address fields start with the values saved
		// earlier.
		TemplateStore.getInstance().load();
		nameField.setString(TemplateStore.getInstance().getName());
		emailField.setString(TemplateStore.getInstance().getEmail());

		append(nameField);
		append(emailField);
		append(recipientField);
		
		if(null != recipient) {
			recipientField.setString(recipient);
		}
		

		sendCommand = new Command(Localizer.getInstance().getLabel("send"), Command.OK, 1);
		backCommand = new Command(Localizer.getInstance().getLabel("back"), Command.BACK, 2);
		previewCommand = new Command(Localizer.getInstance().getLabel("preview"), Command.SCREEN, 2);

		addCommand(sendCommand);
		addCommand(previewCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void showForm() {
		display.setCurrent(this);
	}

	public void commandAction(Command aCommand, Displayable arg1) {
		if(aCommand == backCommand) {
			TemplateStore.getInstance().setName(nameField.getString());
			TemplateStore.getInstance().setEmail(emailField.getString());
			TemplateStore.getInstance().save();
			
			// the tell-a-friend menu is only there when the phone can send SMS
			FlowController.getInstance().handleAction(SmsGateway.getInstance().isAvailable() ? 16 : 9, null);
		} else if(aCommand == sendCommand) {
			// Only the two addresses are checked; the name is never validated. Alert.FOREVER keeps
			// the alert up until the user dismisses it, and setCurrent(alert, this) then brings
			// this form back.
			if( ! EmailValidator.isValid(emailField.getString()) | ! EmailValidator.isValid(recipientField.getString())) {
				Alert alert = new Alert(Localizer.getInstance().getLabel("information"));
				alert.setString(Localizer.getInstance().getLabel("incorrect_mail"));
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.ERROR);
				
				display.setCurrent(alert, this);
			} else {
				TemplateStore.getInstance().setName(nameField.getString());
				TemplateStore.getInstance().setEmail(emailField.getString());
				TemplateStore.getInstance().save();
				
				// The body is built only when it is null. Once setBody or an earlier send or
				// preview has set it, later edits to the name or address do not change the text.
				if(null == body) {
					this.body = Localizer.getInstance().getLabel("email_a") + " " + nameField.getString() + " " + Localizer.getInstance().getLabel("email_b") + " " + emailField.getString() + " " + Localizer.getInstance().getLabel("email_c");
				}
				
				// The keys name, email, recipient and text match the ones EmailTextBox sends with
				// action 17, so both screens pass the same parameters.
				ParamMap params = new ParamMap();
				params.put("name", nameField.getString());
				params.put("email", emailField.getString());
				params.put("recipient", recipientField.getString());
				params.put("text", body);
				
				FlowController.getInstance().handleAction(20, params);
			}
		} else if(aCommand == previewCommand) {
			// Unlike send, preview saves the name and address before validating them, so an
			// invalid address is still stored.
			TemplateStore.getInstance().setName(nameField.getString());
			TemplateStore.getInstance().setEmail(emailField.getString());
			TemplateStore.getInstance().save();
			
			if( ! EmailValidator.isValid(emailField.getString()) | ! EmailValidator.isValid(recipientField.getString())) {
				Alert alert = new Alert(Localizer.getInstance().getLabel("information"));
				alert.setString(Localizer.getInstance().getLabel("incorrect_mail"));
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.ERROR);
				
				display.setCurrent(alert, this);
			} else {
				if(null == body) {
					this.body = Localizer.getInstance().getLabel("email_a") + " " + nameField.getString() + " " + Localizer.getInstance().getLabel("email_b") + " " + emailField.getString() + " " + Localizer.getInstance().getLabel("email_c");
				}
				
				ParamMap params = new ParamMap();
				params.put("name", nameField.getString());
				params.put("email", emailField.getString());
				params.put("recipient", recipientField.getString());
				params.put("text", body);
				
				FlowController.getInstance().handleAction(17, params);
			}
		}
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	
	public void setBody(String body) {
		this.body = body;
	}
}
