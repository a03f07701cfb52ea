/*
 * Form where the user types a known maximum heart rate. On Show the text is trimmed and checked
 * step by step. Digits past the first decimal are cut off, a trailing ".0" is dropped, and the
 * result goes to Controller as the "text" entry of an Event to open the result form. Each failed
 * check shows an alert and stops. Back asks for CMD_DISPLAY_MAX_HR_FORM; setDisplay must come
 * before show() or an alert.
 */
package main.view;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import com.alvetor.Localizer;
import main.controller.Controller;
import main.event.Event;

public class MaxHeartRateForm extends Form implements CommandListener {
    protected Command showCommand = new Command(
        	Localizer.getInstance().getLabel("show_target_hr"), Command.ITEM, 0);
    
    protected Command backCommand = new Command(
        	Localizer.getInstance().getLabel("back"), Command.BACK, 0);
    
    protected TextField maxHrField;
    
	private Display display;

	public MaxHeartRateForm() {
		super(Localizer.getInstance().getLabel("target_hr"));
		
    	this.addCommand(backCommand);
    	this.addCommand(showCommand);
    	
    	// Numeric field of at most five characters, enough for a value such as "185.5".
    	maxHrField = new TextField(Localizer.getInstance().getLabel("max_hr")+": ", 
    			"", 5, TextField.NUMERIC);
    	this.append(maxHrField);
    	
    	setCommandListener(this);
    }
    
    /**
     * Show a warning alert. 
     * 
     * @param message the message to show in the alert.
     */
    private void showAlert(String message) {
        Alert alert = new Alert(
            Localizer.getInstance().getLabel("alert"));
        alert.setString(message);
        alert.setTimeout(3000);
        display.setCurrent(alert, this);
    }

    /**
     * Handle user input.
     */
    public void commandAction(Command c, Displayable d) { 
        if (c == showCommand) {
        	String rateText = maxHrField.getString().trim();
        	
        	//Check for acceptable values
        	int decimals = 0;
        	// Anything of one character or fewer is rejected, so a single digit such as "9" is
        	// refused along with empty input.
        	if(rateText.length() <= 1){
        		showAlert(Localizer.getInstance().getLabel("invalid_heart_rate"));
                return;
        	}
        	for(int i = 0; i < rateText.length(); i++){
    			if(rateText.charAt(i) == '.'){
    				decimals++;
    			}
    		}
        	// More than one point, as in "1.8.5", is refused.
        	if(decimals > 1){
        		showAlert("invalid_heart_rate");
                return;
        	}
        	// Only the ten digits and the point are allowed; a sign or space inside the text fails
        	// here.
        	for(int i = 0; i < rateText.length(); i++){
        		if(rateText.charAt(i) != '1'
        		&& rateText.charAt(i) != '2'
        		&& rateText.charAt(i) != '3'
        		&& rateText.charAt(i) != '4'
        		&& rateText.charAt(i) != '5'
        		&& rateText.charAt(i) != '6'
        		&& rateText.charAt(i) != '7'
        		&& rateText.charAt(i) != '8'
        		&& rateText.charAt(i) != '9'
        		&& rateText.charAt(i) != '0'
        		&& rateText.charAt(i) != '.'){
        			showAlert(Localizer.getInstance().getLabel("invalid_heart_rate"));
                    return;
        		}
        	}
        	// Without a point at most three digits pass, so "1000" is refused while "999" gets
        	// through.
        	if(rateText.indexOf(".")<0&&rateText.length()>3){
        		showAlert(Localizer.getInstance().getLabel("invalid_heart_rate"));
                return;
        	}
	        // A zero whole part is refused: "000" and "0.5" both fail.
	        if(rateText.indexOf(".")<0){
	        	//Check for 0s
	        	if(Integer.valueOf(rateText)==0){
	        		showAlert(Localizer.getInstance().getLabel("invalid_heart_rate"));
	                return;
	        	}
	        }else{
	        	//Check for 0s
	        	if(Integer.valueOf(rateText.substring(0,rateText.indexOf("."))) == 0){
	        		showAlert(Localizer.getInstance().getLabel("invalid_heart_rate"));
	                return;
	        	}
	        }
        	//Round down to tenths if decimal is entered
        	if(rateText.indexOf(".")>0){	
        		// Example: "72.45" keeps one digit and becomes "72.4", cut rather than rounded,
        		// and "72.0" then loses its fraction to give "72".
        		if(rateText.substring(rateText.indexOf(".")+1, rateText.length()).length()>1){
        			rateText = rateText.substring(0, rateText.indexOf(".")+2);
        		}if(rateText.substring(rateText.indexOf(".")+1, rateText.length()).equals("0")){
        			rateText = rateText.substring(0, rateText.indexOf("."));
        		}
        	}
        	            	
            // Send it all
        	Event e = new Event();
        	e.put("text", rateText);
        	
            Controller.getInstance().handleCommand(
                    Controller.CMD_DISPLAY_RESULT_FORM, e);
            
        } else if (c == backCommand){
            Controller.getInstance().handleCommand(
            		Controller.CMD_DISPLAY_MAX_HR_FORM, null);
        }
	}

    public void setDisplay(Display display) {
        this.display = display;
    }
    
    /**
     * Switch back to current screen.
     */
    public void show() {
        display.setCurrent(this);
    }
    
}
