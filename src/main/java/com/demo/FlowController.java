/*
 * Acts as the single router for the package's screens. Each screen calls handleAction with an
 * integer code and an optional ParamMap, and each case either builds the next screen on the
 * midlet's Display or starts a task on a new Thread. State carried between calls is the slide
 * canvas and idle task, the exit-mode flag and the last online-activation key. setMidlet must be
 * called before any handleAction, since nearly every case dereferences midlet.
 */
package com.demo;

import java.util.Timer;

import javax.microedition.lcdui.TextField;

import com.evlanix.ActivationTask;
import com.evlanix.MailTask;
import com.alvetor.Localizer;
import com.sms.SendTask;
import com.sms.SmsGateway;
import com.landaria.IdleTask;
import com.landaria.SlideCanvas;
import com.landaria.SlideTask;
import com.garvibex.TellFriendTask;
import com.garvibex.TemplateStore;

public class FlowController {

	private ScreenController midlet;

	private SlideCanvas slides;

	/**
	 * Set by code 2 (when "fexit" is present) and by code 10, and never cleared here. Once true,
	 * it turns Back into Exit on the key-entry, key-error and connection-fail screens.
	 */
	private boolean exitRequested = false;

	/**
	 * Stored only by code 4 for 8-character keys starting with P or p. Code 12 passes it to
	 * MailTask, so the value is "" if no such key was entered.
	 */
	private String enteredKey = "";

	/**
	 * Created by code 1. Later codes pause it (2, 16), resume it (3, 9) or cancel it (5, 6, 100).
	 */
	private IdleTask slideTask;

	/**
	 * Lazily created by getInstance; the private constructor keeps it the only instance.
	 */
	private static FlowController instance;

	private FlowController() {

	}

	public void setMidlet(ScreenController midlet) {
		this.midlet = midlet;
	}

	public static FlowController getInstance() {
		if (instance == null) {
			instance = new FlowController();
		}
		return instance;
	}

	// type is the action code sent by the screens of this package
	public void handleAction(int type, ParamMap params) {
		// Codes with no case, such as 24, do nothing.
		switch (type) {
		case 1:
			slideTask = new IdleTask();
			Timer idleTimer = new Timer();
			// IdleTask and SlideTask each run every 200 ms from time zero, each on its own Timer.
			idleTimer.schedule(slideTask, 0, 200);

			slides = new SlideCanvas();
			slides.setDisplay(midlet.getDisplay());
			slides.showScreen();
			Timer timer = new Timer();
			timer.schedule(new SlideTask(slides), 0, 200);
			break;
		case 2:{
			if (slideTask != null) {
				slideTask.setPaused(true);
			}
			if (slides != null) {
				slides.setPaused(true);
			}
			// Any non-null "fexit" value sets exit mode; MaxMinutesForm passes "true".
			if(params!=null && (String)params.get("fexit")!=null)
				exitRequested = true;
			KeyEntryForm keyForm = new KeyEntryForm(Localizer.getInstance().getLabel("activation"));
			keyForm.setExitMode(exitRequested);
			keyForm.buildForm(midlet.getDisplay());
			keyForm.showForm();
			break;}

		case 3:
			if (slideTask != null) {
				slideTask.setPaused(false);
			}
			// Slides are resumed only while unfinished; otherwise the midlet's main screen is
			// shown.
			if (slides != null && !slides.isDone()) {
				slides.setDisplay(midlet.getDisplay());
				slides.showScreen();
				slides.setPaused(false);
			} else {
				midlet.showScreen();
			}
			break;

		case 4: {
			// Code 4 needs params containing "key"; null params or a missing key would throw
			// NullPointerException.
			String key = (String) params.get("key");
			// Example: "P1234567" has 8 characters and starts with P, so it goes to online
			// activation. "X1234567" shows KeyErrorForm. A key of any other length, for example 12
			// characters, is checked locally by verifyKey.
			if (key.length() == 8) {
				if (key.charAt(0) == 'P' | key.charAt(0) == 'p') {
					enteredKey = key;
					ActivationTask actTask = new ActivationTask(midlet.getLicense(), key);
					PleaseWaitForm waitForm = new PleaseWaitForm(Localizer.getInstance().getLabel("information"));
					waitForm.setDisplay(midlet.getDisplay());
					waitForm.show();
					// Activation runs off the UI thread. The wait form stays current until a later
					// action replaces it.
					Thread t = new Thread(actTask);
					t.start();
				} else {
					KeyErrorForm errForm = new KeyErrorForm(Localizer.getInstance().getLabel("information"));
					errForm.setExitMode(exitRequested);
					errForm.init(midlet.getDisplay());
					errForm.show();
				}

			} else {
				if (midlet.getLicense().verifyKey(key)) {
					midlet.removeActivateCommand();
					SuccessForm successForm = new SuccessForm(Localizer.getInstance().getLabel("information"));
					successForm.setDisplay(midlet.getDisplay());
					successForm.show();
				} else {
					KeyErrorForm errForm = new KeyErrorForm(Localizer.getInstance().getLabel("information"));
					errForm.setExitMode(exitRequested);
					errForm.init(midlet.getDisplay());
					errForm.show();
				}
			}
			break;
		}

		case 5:
			if (slideTask != null) {
				slideTask.cancel();
			}
			midlet.removeActivateCommand();
			SuccessForm successForm = new SuccessForm(Localizer.getInstance().getLabel("information"));
			// Codes 5 and 6 differ only in this setAfterSave(true) call.
			successForm.setAfterSave(true);
			successForm.setDisplay(midlet.getDisplay());
			successForm.show();
			break;
			
		case 6:
			if (slideTask != null) {
				slideTask.cancel();
			}
			midlet.removeActivateCommand();
			successForm = new SuccessForm(Localizer.getInstance().getLabel("information"));
			successForm.setDisplay(midlet.getDisplay());
			successForm.show();
			break;

		case 7:
			ConnectionFailForm failForm = new ConnectionFailForm(Localizer.getInstance().getLabel("information"));
			failForm.setExitMode(exitRequested);
			failForm.setLicense(midlet.getLicense());
			failForm.buildForm(midlet.getDisplay());
			failForm.showForm();
			break;

		case 8:
			KeyErrorForm errForm = new KeyErrorForm(Localizer.getInstance().getLabel("information"));
			errForm.setExitMode(exitRequested);
			errForm.init(midlet.getDisplay());
			errForm.show();
			break;

		case 9:
			// Slides resume only while the license is still unregistered.
			if(slideTask!=null && !midlet.getLicense().isRegistered())
				slideTask.setPaused(false);
			midlet.showScreen();
			break;

		case 10:
			// Forcing exit mode here means the key entry opened from LimitsForm offers Exit rather
			// than Back.
			exitRequested = true;
			LimitsForm limitsGate = new LimitsForm(Localizer.getInstance().getLabel("demo_ver"));
			limitsGate.setDisplay(midlet.getDisplay());
			limitsGate.show();
			break;

		case 11:
			EmailEntryForm emailEntryForm = new EmailEntryForm(Localizer.getInstance().getLabel("email"));
			emailEntryForm.setDisplay(midlet.getDisplay());
			emailEntryForm.show();
			break;

		case 12: {
			String email = (String) params.get("email");
			PleaseWaitForm waitForm = new PleaseWaitForm(Localizer.getInstance().getLabel("information"));
			waitForm.setDisplay(midlet.getDisplay());
			waitForm.show();
			// The mail is sent with enteredKey, which is "" if code 4 never stored a P-key.
			MailTask mailTask = new MailTask(enteredKey, email);
			Thread t = new Thread(mailTask);
			t.start();
			break;
		}

		case 13:
			MailSentForm mailForm = new MailSentForm(Localizer.getInstance().getLabel("information"));
			mailForm.setDisplay(midlet.getDisplay());
			mailForm.show();
			break;

		case 14:{
			String docText = null;
			if(params!=null){
				docText = (String)params.get("text");
			}
			SmsTextForm smsTextForm = new SmsTextForm(Localizer.getInstance().getLabel("sms_title"));
			smsTextForm.setSmsText(docText);
			smsTextForm.init(midlet.getDisplay());
			smsTextForm.show();
			break;}

		case 15:{
			String str = null;
			String emailReq = null;
			if (params != null) {
				str = (String) params.get("text");
				emailReq = (String) params.get("recipient");
			}
			EmailForm emailForm = new EmailForm(Localizer.getInstance().getLabel("email_form"));
			emailForm.setBody(str);
			emailForm.setRecipient(emailReq);
			emailForm.buildForm(midlet.getDisplay());
			emailForm.showForm();
			break;}

		case 16:{
			if (slideTask != null) {
				slideTask.setPaused(true);
			}
			SmsGateway gate = SmsGateway.getInstance();
			// When the SMS gateway is available, MenuCanvas lets the user choose SMS or email.
			// Otherwise the email form opens directly, prefilled with "text" and "recipient" if
			// params are given.
			if (gate.isAvailable()){
				MenuCanvas canvas = new MenuCanvas();
				canvas.setDisplay(midlet.getDisplay());
				canvas.show();
			} else {
				String docText = null;
				String emailReq = null;
				if(params!=null){
					docText = (String)params.get("text");
					emailReq = (String)params.get("recipient");
				}
				
				EmailForm emailForm = new EmailForm(Localizer.getInstance().getLabel("email_form"));
				emailForm.setBody(docText);
				emailForm.setRecipient(emailReq);
				emailForm.buildForm(midlet.getDisplay());
				emailForm.showForm();
			}
			break;}
		case 17:{
			String sender = (String)params.get("name");
			String senderEmail = (String)params.get("email");
			String receiverEmail = (String)params.get("recipient");
			String docText = (String)params.get("text");
			
			PreviewForm previewForm = new PreviewForm(Localizer.getInstance().getLabel("preview"));
			previewForm.setBody(docText);
			previewForm.setSenderName(sender);
			previewForm.setRecipient(receiverEmail);
			previewForm.setSenderEmail(senderEmail);
			previewForm.init(midlet.getDisplay());
			previewForm.show();
			break;}

		case 18:{
			String text = (String)params.get("text");
			// The edit box allows up to 400 characters of any input. The original text is kept
			// separately alongside the editable copy.
			MessageTextBox msgTextbox = new MessageTextBox(Localizer.getInstance().getLabel("edit"), text, 400, TextField.ANY);
			msgTextbox.setOriginalText(text);
			msgTextbox.buildForm(midlet.getDisplay());
			msgTextbox.showForm();
			break;}

		case 19:{
			String num = (String)params.get("num");
			String text = (String)params.get("text");
			PleaseWaitForm waitForm = new PleaseWaitForm(Localizer.getInstance().getLabel("information"));
			waitForm.setDisplay(midlet.getDisplay());
			waitForm.show();
			
			SendTask sendTask = new SendTask(text, num);
			Thread t = new Thread(sendTask);
			t.start();
			break;}

		case 20: {
			PleaseWaitForm waitForm = new PleaseWaitForm(Localizer.getInstance().getLabel("information"));
			waitForm.setDisplay(midlet.getDisplay());
			waitForm.show();
			
			String sender = (String) params.get("name");
			String senderEmail = (String) params.get("email");
			String receiverEmail = (String) params.get("recipient");
			String text = (String)params.get("text");
			TemplateStore.getInstance().setName(sender);
			TemplateStore.getInstance().setEmail(senderEmail);
			// The sender's name and email are saved to TemplateStore before sending, so they
			// persist even if the send fails.
			TemplateStore.getInstance().save();
			// With no text supplied, the body is built from the email_a label, the sender, the
			// email_b label, the sender's email and the email_c label, joined by single spaces.
			if(text==null){
				StringBuffer sb = new StringBuffer();
				sb.append(Localizer.getInstance().getLabel("email_a")).append(" ").append(sender).append(" ").append(
						Localizer.getInstance().getLabel("email_b")).append(" ").append(senderEmail).append(" ").
						append(Localizer.getInstance().getLabel("email_c"));
				text = sb.toString();
			}
			
			TellFriendTask tellFriendTask = new TellFriendTask(senderEmail, receiverEmail, text);
			Thread t = new Thread(tellFriendTask);
			t.start();
			break;}

		case 21:{
			SendSuccessForm successF = new SendSuccessForm(Localizer.getInstance().getLabel("information"));
			successF.buildForm(midlet.getDisplay());
			successF.showForm();
			break;}

		case 22:{
			SendErrorForm failF = new SendErrorForm(Localizer.getInstance().getLabel("information"));
			failF.buildForm(midlet.getDisplay());
			failF.showForm();
			break;}
			
		case 23:{
			String sender = (String) params.get("name");
			String senderEmail = (String) params.get("email");
			String receiverEmail = (String) params.get("recipient");
			String text = (String)params.get("text");
			EmailTextBox emailTextBox = new EmailTextBox(Localizer.getInstance().getLabel("edit"), text, 400, TextField.ANY);
			emailTextBox.setName(sender);
			emailTextBox.setEmail(senderEmail);
			emailTextBox.setRecipient(receiverEmail);
			emailTextBox.buildForm(midlet.getDisplay());
			emailTextBox.showForm();
			break;}

		case 25:{
			String text = (String)params.get("text");
			PhoneForm phoneForm = new PhoneForm(Localizer.getInstance().getLabel("sms_title"));
			phoneForm.setSmsText(text);
			phoneForm.init(midlet.getDisplay());
			phoneForm.show();
			break;}
		case 26:{
			MaxMinutesForm maxMinForm = new MaxMinutesForm(Localizer.getInstance().getLabel("demo_ver"));
			maxMinForm.setDisplay(midlet.getDisplay());
			maxMinForm.show();
			break;}
		case 100:
			// The idle task is cancelled before the midlet shuts down.
			if (slideTask != null) {
				slideTask.cancel();
			}
			midlet.shutdown();
			break;

		}
	}

}
