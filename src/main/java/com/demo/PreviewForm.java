/*
 * Shows the composed email body before sending, keeping the sender name, sender email and
 * recipient from its setters to pass on. Send goes to code 20, which saves the sender and starts
 * the send. Edit goes to code 23, an edit box. Back goes to code 15, the email form, carrying only
 * body and recipient. setBody must precede init, since init appends the body once.
 */
package com.demo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import com.alvetor.Localizer;

public class PreviewForm extends Form implements CommandListener{
	
	private Display display;
	
	private String senderName;
	
	private String senderEmail;
	
	private String recipient;
	
	/**
	 * Defaults to "" so init still has text to append when setBody is never called.
	 */
	private String body = "";
	
	private Command sendCommand;
	
	private Command editCommand;
	
	private Command backCommand;

	public PreviewForm(String title) {
		super(title);
	}

	public void commandAction(Command cmd, Displayable displayable) {
		if(cmd==backCommand){
			ParamMap paramsMap = new ParamMap();
			paramsMap.put("text", body);
			paramsMap.put("recipient", recipient);
			FlowController.getInstance().handleAction(15, paramsMap);
		}
		else if(cmd==sendCommand){
			ParamMap paramsMap = new ParamMap();
			paramsMap.put("name", senderName);
			paramsMap.put("email", senderEmail);
			paramsMap.put("recipient", recipient);
			paramsMap.put("text", body);
			// Code 20 saves the name and email to TemplateStore. If this body were null, it would
			// build a default text.
			FlowController.getInstance().handleAction(20, paramsMap);
		}
		else if(cmd==editCommand){
			ParamMap paramsMap = new ParamMap();
			paramsMap.put("name", senderName);
			paramsMap.put("email", senderEmail);
			paramsMap.put("recipient", recipient);
			paramsMap.put("text", body);
			FlowController.getInstance().handleAction(23, paramsMap);
		}

	}
	
	public void setBody(String data){
		body = data;
	}
	
	public void init(Display display){
		this.display = display;
		append(body);
		sendCommand = new Command(Localizer.getInstance().getLabel("send"), Command.OK, 1);
		// Edit and Back share the CANCEL type; priorities 2 and 3 decide their order in the menu.
		editCommand = new Command(Localizer.getInstance().getLabel("edit"), Command.CANCEL, 2);
		backCommand = new Command(Localizer.getInstance().getLabel("back"), Command.CANCEL, 3);
		addCommand(sendCommand);
		addCommand(editCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}
	
	public void show(){
		display.setCurrent(this);
	}

	public void setSenderName(String senderName){
		this.senderName = senderName;
	}
	
	public void setSenderEmail(String senderEmail){
		this.senderEmail = senderEmail;
	}
	
	public void setRecipient(String recipient){
		this.recipient = recipient;
	}

}
