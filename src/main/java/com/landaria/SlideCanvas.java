/*
 * Canvas that plays a text slideshow read from /slides.txt. The constructor splits the file into
 * slides and gives each one a display time, wrapText lays one slide out as centered lines, and
 * paint draws them. SlideTask drives it through wrapText, getDuration, isPaused and finish, while
 * the commands and finish hand control to the flow controller. The backlight is switched through
 * whatever controller LightProvider finds.
 */
package com.landaria;

import com.demo.FlowController;
import com.demo.ParamMap;
import com.draletro.LightController;
import com.draletro.LightProvider;
import com.alvetor.Localizer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SlideCanvas extends Canvas implements CommandListener {
	private Vector slideTexts;
	private Vector lines;
	private int linesPerPage, firstLine, lastLine, textTop;
	private Command activateCommand, exitCommand;
	private boolean done;
	private boolean paused;
	private int[] durations;
	private LightController lightControl;
	private Display display;
	
	public SlideCanvas() {
		done = false;
		paused = false;
		slideTexts = new Vector();
		lines = new Vector();
		setCommandListener(this);
		exitCommand = new Command(Localizer.getInstance().getLabel("exit"), Command.EXIT, 1);
		activateCommand = new Command(Localizer.getInstance().getLabel("activate"), Command.ITEM, 1);
		addCommand(exitCommand);
		addCommand(activateCommand);
		lightControl = LightProvider.getInstance().getController();
		DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/slides.txt"));
		byte[] buffer = new byte[512];
		int i = 0;
		try {
			// slides are separated by '#', a doubled "##" stands for a literal '#'
			int ch = in.read();
			// For the input A#B##C# this yields the slides A and B#C; CR and LF are dropped
			// everywhere.
			while (ch != -1) {
				if (ch == '#') {
					ch = in.read();
					if (ch != -1) {
						if (ch == '#') {
							buffer[i] = (byte) ch;
							i++;
						} else {
							slideTexts.addElement(new String(buffer, 0, i));
							i = 0;
							// ch already starts the next slide
							continue;
						}
					} else {
						slideTexts.addElement(new String(buffer, 0, i));
						i = 0;
					}
				} else if (ch != '\r' && ch != '\n') {
					buffer[i] = (byte) ch;
					i++;
				}
				ch = in.read();
			}
			if (i > 0) {
				slideTexts.addElement(new String(buffer, 0, i));
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// Each slide gets 80 per character, so a 50-character slide gets 4000; the first slide is
		// then fixed at 3000.
		durations = new int[slideTexts.size()];
		for (int j = 0; j < slideTexts.size(); j++) {
			String text = (String) slideTexts.elementAt(j);
			durations[j] = text.length() * 80;
		}
		durations[0] = 3000;
	}
	
	public boolean isDone() {
		return done;
	}
	
	public void setDone(boolean done) {
		this.done = done;
	}
	
	public boolean isPaused() {
		return paused;
	}
	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	public void commandAction(Command cmd, Displayable display) {
		if (cmd == exitCommand) {
			FlowController.getInstance().handleAction(100, null);
		}
		// Activate reacts only when this canvas itself is the source, and sends action 2 with exit
		// set to false.
		if ((cmd == activateCommand) & (display == this)) {
			ParamMap params = new ParamMap();
			params.put("exit", new Boolean(false));
			FlowController.getInstance().handleAction(2, params);
		}
	}
	
	public void finish() {
		// Pausing first stops SlideTask from advancing before the flow controller moves on with
		// action 9.
		setPaused(true);
		setDone(true);
		FlowController.getInstance().handleAction(9, null);
	}
	
	protected void paint(Graphics graphics) {
		graphics.setColor(255, 255, 255);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		graphics.setColor(0, 0, 0);
		Font font = Font.getDefaultFont();
		int y = textTop;
		for (int i = firstLine; i < lastLine; i++) {
			String line = (String) lines.elementAt(i);
			// Each line is centered horizontally, and lines step down by the font height plus 2.
			graphics.drawString(line, getWidth() / 2 - font.stringWidth(line) / 2, y, 0);
			y += font.getHeight() + 2;
		}
	}
	
	public void lightOn() {
		// Throwable is caught so that an Error raised by the vendor API does not escape the
		// caller's thread.
		try {
			if (lightControl != null)
				lightControl.on();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	public void lightOff() {
		try {
			if (lightControl != null)
				lightControl.off();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	public void wrapText(String text) {
		lines.removeAllElements();
		int start = 0;
		int i;
		Font font = Font.getDefaultFont();
		for (i = 0; i < text.length(); i++) {
			if (text.charAt(i) == ' ') {
				// A line ends at the first space where the text since the last break reaches the
				// screen width minus the width of eight digits.
				if (font.stringWidth(text.substring(start, i)) >= getWidth() - font.stringWidth("12345678")) {
					lines.addElement(text.substring(start, i));
					start = i + 1;
				}
			} else if (text.charAt(i) == '\\') {
				// A backslash followed by n forces a break, so ab\ncd gives the lines ab and cd;
				// after any other backslash the next two characters are not examined but stay in
				// the text.
				i++;
				if (text.charAt(i) == 'n') {
					lines.addElement(text.substring(start, i - 1));
					start = i + 1;
				} else {
					i++;
				}
			}
		}
		if (start < i) {
			lines.addElement(text.substring(start, i));
		}
		// Only the first page is laid out: with height 200 and font height 14, linesPerPage is 12,
		// and five lines start at (200 - 5*14) / 2 = 65.
		linesPerPage = getHeight() / (font.getHeight() + 2);
		firstLine = 0;
		lastLine = lines.size() > linesPerPage ? linesPerPage : lines.size();
		textTop = (getHeight() - lastLine * font.getHeight()) / 2;
		repaint();
	}
	
	public int getDuration(int index) {
		// An index out of range gives 0.
		return (durations != null && ((index >= 0) & (index < durations.length))) ? durations[index] : 0;
	}
	
	public Vector getSlideTexts() {
		return slideTexts;
	}
	
	public void setDisplay(Display display) {
		this.display = display;
	}
	
	public void showScreen() {
		display.setCurrent(this);
	}
}
