/*
 * Has no commands and shows a localized please-wait message while background tasks run, staying
 * until another screen is set; setDisplay must precede show.
 */
package com.demo;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import com.alvetor.Localizer;

public class PleaseWaitForm extends Form{

	private Display display;
	
	public PleaseWaitForm(String title) {
		super(title);
		append(Localizer.getInstance().getLabel("please_wait"));
	}

	public void setDisplay(Display display) {
		this.display = display;
	}
	
	public void show(){
		display.setCurrent(this);
	}
}
