/*
 * Asks for the phone number for an SMS whose text comes from setSmsText. Send with at least 2
 * characters goes to code 19 with the text and number. Back goes to code 14 with the text, so
 * SmsTextForm shows the same message again. init must run before show or any command.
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

public class PhoneForm extends Form implements CommandListener{

	private Display display;
	
	private TextField phoneField;
	
	private Command sendCommand;
	
	private Command backCommand;
	
	private String smsText;
	
	public PhoneForm(String title) {
		super(title);
	}
	
	public void init(Display disp){
		display = disp;
		// Limited to 14 characters with the PHONENUMBER constraint.
		phoneField = new TextField(Localizer.getInstance().getLabel("phone"), "", 14, TextField.PHONENUMBER);
		append(phoneField);
		setCommandListener(this);
		sendCommand = new Command(Localizer.getInstance().getLabel("send"), Command.OK, 1);
		backCommand = new Command(Localizer.getInstance().getLabel("back"), Command.BACK, 2);
		addCommand(sendCommand);
		addCommand(backCommand);
	}
	
	public void show(){
		display.setCurrent(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		if(command==sendCommand){
			// This is the only check: "1" is rejected with a modal alert, while "12" is accepted.
			if(phoneField.getString().length()<2){
				Alert alert = new Alert(Localizer.getInstance().getLabel("information"));
				alert.setString(Localizer.getInstance().getLabel("incorrect_phone"));
				alert.setTimeout(Alert.FOREVER);
				alert.setType(AlertType.ERROR);
				display.setCurrent(alert, this);
			}
			else{
				ParamMap paramsMap = new ParamMap();
				paramsMap.put("text", smsText);
				paramsMap.put("num", phoneField.getString());
				FlowController.getInstance().handleAction(19, paramsMap);
			}
		}
		else if(command==backCommand){
			ParamMap paramsMap = new ParamMap();
			paramsMap.put("text", smsText);
			FlowController.getInstance().handleAction(14, paramsMap);
		}

	}
	
	public void setSmsText(String txt){
		smsText = txt;
	}

}
