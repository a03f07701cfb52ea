/*
 * Splash canvas that paints a centered image on black when the display supports color, the canvas
 * is at least 126 by 96 and the image loads. Otherwise it writes two localized text lines in white
 * on black. colorSupported comes from setDisplay, so until it is called the text version is drawn.
 */
package main.view;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.alvetor.Localizer;

public class SplashCanvas extends Canvas {

    private Display display;
    protected boolean colorSupported = false;
    
    protected void paint(Graphics graphics) {
    	boolean draw = colorSupported;
    	if (draw)
		{
    		try
    		{
	    		// Only draw if we have enough room
	    		if (this.getWidth() >= 126 && this.getHeight() >= 96)
	    		{
	    			graphics.setColor(0,0,0);
	    			graphics.fillRect(0,0,this.getWidth(),this.getHeight());
	    			// Loaded from the application resources on every paint; a load failure is
	    			// caught below and falls back to text.
	    			Image image = Image.createImage("/PulseMeter_splash.png");
					// Centered by offsetting half the image size from the canvas center with a
					// top-left anchor.
					graphics.drawImage(image,
					                   this.getWidth()/2 - image.getWidth()/2,
					                   this.getHeight()/2 - image.getHeight()/2,
					                   Graphics.TOP|Graphics.LEFT);
	    		}
	    		else
	    		{
	    			draw = false;
	    		}
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    			draw = false;
    		}
		}
    	
		if (!draw)
		{
			// The previous color is saved and restored at the end, but the font is left changed.
			int color = graphics.getColor();
			graphics.setColor(0x00000000);
			graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
			graphics.setColor(0x00ffffff);
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
					Font.SIZE_LARGE));
			int x = this.getWidth() / 2;
			int y = this.getHeight() / 2;
			graphics.drawString(Localizer.getInstance().getLabel("pulse"), x, y, 
					Graphics.BASELINE|Graphics.HCENTER);
			
			Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			graphics.setFont(smallFont);
			// The second line sits one small-font height below the first baseline.
			graphics.drawString(Localizer.getInstance().getLabel("by"), x,
					y + smallFont.getHeight(), Graphics.BASELINE | Graphics.HCENTER);
			graphics.setColor(color);
		}
    }

    /**
     * Save the display for switching between screens.
     * 
     * @param display the application's display.
     */
    public void setDisplay(Display display) {
        this.display = display;
        colorSupported = display.isColor();
    }

    /**
     * Switch back to current screen.
     */
    public void show() {
        display.setCurrent(this);
    }
}
