/*
 * Shows the SMS text with Send (code 25, phone entry), Edit (code 18, text box) and Back (code 16,
 * menu or email form). If no text was set before init, the localized sms_text label is used and
 * stored, so later commands carry it. setSmsText must precede init.
 */
package com.demo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import com.alvetor.Localizer;

public class SmsTextForm extends Form implements CommandListener{

	private Display display;
	
	private Command sendCommand;
	
	private Command backCommand;
	
	private Command editCommand;
	
	private String smsText;
	
	public SmsTextForm(String title) {
		super(title);
	}
	
	public void init(Display display){
		sendCommand = new Command(Localizer.getInstance().getLabel("send"), Command.OK, 1);
		backCommand = new Command(Localizer.getInstance().getLabel("back"), Command.BACK, 2);
		editCommand = new Command(Localizer.getInstance().getLabel("edit"), Command.SCREEN, 2);
		addCommand(sendCommand);
		addCommand(editCommand);
		addCommand(backCommand);
		setCommandListener(this);
		if(smsText!=null)
			append(smsText);
		else{
			// Storing the default keeps smsText non-null for the Send command, which has no null
			// guard of its own.
			smsText = Localizer.getInstance().getLabel("sms_text");
			append(smsText);
		}
		this.display = display;
	}
	public void show(){
		display.setCurrent(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		if(command==backCommand){
			if(smsText==null)
				smsText = Localizer.getInstance().getLabel("sms_text");
			ParamMap paramsMap = new ParamMap();
			paramsMap.put("text", smsText);
			// Code 16 pauses slides, then shows MenuCanvas if the SMS gateway is available, or
			// else the email form with this text as its body.
			FlowController.getInstance().handleAction(16, paramsMap);
		}
		else if(command==sendCommand){
			ParamMap paramsMap = new ParamMap();
			paramsMap.put("text", smsText);
			FlowController.getInstance().handleAction(25, paramsMap);
		}
		else if(command==editCommand){
			if(smsText==null)
				smsText = Localizer.getInstance().getLabel("sms_text");
			ParamMap paramsMap = new ParamMap();
			paramsMap.put("text", smsText);
			// Code 18 opens a 400-character edit box seeded with this text.
			FlowController.getInstance().handleAction(18, paramsMap);
		}
	}
	
	public void setSmsText(String smsText){
		this.smsText = smsText;
	}

}
