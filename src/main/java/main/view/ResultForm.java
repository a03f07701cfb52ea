/*
 * Form that shows a maximum heart rate and the weight-loss and fitness ranges worked out by
 * HeartRateZones. One constructor takes the maximum as text, the other takes age and sex for an
 * estimate. Both fill the form once while it is being built, so each result needs a new instance.
 * OK asks Controller for CMD_DISPLAY_SCREEN.
 */
package main.view;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import com.alvetor.Localizer;
import main.controller.Controller;
import main.model.HeartRateZones;

public class ResultForm extends Form implements CommandListener {
	protected Command okCommand = new Command(Localizer.getInstance().getLabel("ok"), Command.ITEM, 0);
	private HeartRateZones heartRateModel;
	
	private Display display;
	
	public ResultForm(String rate){
		super(Localizer.getInstance().getLabel("target_hr"));
		
		//Set up commands
        addCommand(okCommand);
        
        setCommandListener(this);
        
        //Setup and set the heart zone model
        heartRateModel = new HeartRateZones();
        // Age stays 0, so the model keeps this text as the maximum, only cutting off any fraction
        // when it is read.
        heartRateModel.setMaxHeartRate(rate);
        
        //Display
      	showResults();
	}
	
	public ResultForm(int age, boolean man) {
		super(Localizer.getInstance().getLabel("target_hr"));
		
		//Set up commands
        addCommand(okCommand);
        
        setCommandListener(this);
        
        //Setup and set the heart zone model
        heartRateModel = new HeartRateZones();
      	heartRateModel.setAge(age);
      	// The model's flag is the opposite of the caller's: man false selects the female formula.
      	heartRateModel.setFemale(!man);
      	
      	showResults();
	}
	
	private void showResults() {	
      	// Read first; the two range getters call it again and reuse the cached value.
      	String hrMax = heartRateModel.getMaxHeartRate();
		String weightLoss = heartRateModel.getWeightLossRange();	
		String fitness = heartRateModel.getFitnessRange();
		
		//Print out the results
		this.append(new StringBuffer().append(Localizer.getInstance().getLabel("max_hr")).append(": ").append(hrMax).append("\n").toString());
		this.append(new StringBuffer().append(Localizer.getInstance().getLabel("target_hr")).append("\n").toString());
		this.append(new StringBuffer().append(Localizer.getInstance().getLabel("weight_loss")).append(": ").append(weightLoss).append("\n").toString());
		this.append(new StringBuffer().append(Localizer.getInstance().getLabel("fitness")).append(": ").append(fitness).toString());
	}
	
	public void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
        	Controller.getInstance().handleCommand(
            		Controller.CMD_DISPLAY_SCREEN, null);
        } 
    }

	public void setDisplay(Display d) {
		this.display = d;
	}
	
    /**
     * Switch back to current screen.
     */
    public void show() {
        display.setCurrent(this);
    }
}
