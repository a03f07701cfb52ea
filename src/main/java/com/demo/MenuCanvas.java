/*
 * Draws a localized prompt word-wrapped to the canvas width, followed by two choice lines (SMS and
 * email) with one highlighted. UP/DOWN move the highlight. FIRE or Select opens the SMS text (code
 * 14) or the email form (code 15), and Back goes through code 9. Wrapping happens once in the
 * constructor using getWidth at that time.
 */
package com.demo;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.alvetor.Localizer;

public class MenuCanvas extends Canvas implements CommandListener{

	private Display display;
	
	private Command selectCommand = new Command(
			Localizer.getInstance().getLabel("select_cmd"), Command.OK, 1);
	private Command backCommand = new Command(
			Localizer.getInstance().getLabel("back"), Command.BACK, 2);

	private Font textFont;
	
	private Font choiceFont;
	
	/**
	 * Holds the wrapped prompt lines; the last two elements are always the SMS and email labels.
	 */
	private Vector lines;
	
	/**
	 * Counted from the end of lines: 2 selects the second-to-last element (SMS) and 1 the last
	 * (email). keyPressed keeps it within 1..2.
	 */
	private int selectedIndex;
	public MenuCanvas(){
		addCommand(selectCommand);
		addCommand(backCommand);
		setCommandListener(this);
		textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		choiceFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);
		String text = Localizer.getInstance().getLabel("select_list_text");
		lines = new Vector();
		
		StringBuffer sb = new StringBuffer();
		StringBuffer word = new StringBuffer();
		StringBuffer test = new StringBuffer();
		// word collects characters up to and including a space, and sb holds the current line
		// under construction.
		for(int i=0; i<text.length(); i++){
			char c = text.charAt(i);
			// A newline flushes the pending word and ends the line even when empty, so blank lines
			// in the label are kept.
			if(c=='\n'){
				sb.append(word.toString());
				word.delete(0, word.length());
				lines.addElement(sb.toString());
				sb.delete(0, sb.length());
			}
			else{
				word.append(c);
				// At a space, the current line plus the word plus " x" is measured. If that is
				// wider than the canvas, the current line is emitted and the word starts the next
				// one. The extra " x" makes lines break a little before the edge.
				if(c==' '){
					test.append(sb.toString());
					test.append(word.toString());
					test.append(" x");
					
					if(textFont.stringWidth(test.toString())>getWidth()){
						lines.addElement(sb.toString());
						sb.delete(0, sb.length());
						sb.append(word.toString());
						word.delete(0, word.length());
					}
					else{
						sb.append(word.toString());
						word.delete(0, word.length());
					}
				}
				else{
					// Inside a word, only the word plus " x" is measured. If it alone is too wide,
					// the pending line and the partial word are emitted separately, so a word
					// longer than the screen is split across lines.
					test.append(word.toString());
					test.append(" x");
					if(textFont.stringWidth(test.toString())>getWidth()){
						if(sb.length()>0)
							lines.addElement(sb.toString());
						lines.addElement(word.toString());
						sb.delete(0, sb.length());
						word.delete(0, word.length());
					}
				}
				
			}
			test.delete(0, test.length());
		}
		// Flushes whatever text remains after the last newline or space.
		if(sb.length()>0 || word.length()>0){
			sb.append(word.toString());
			lines.addElement(sb.toString());
			sb.delete(0, sb.length());
			word.delete(0, word.length());
		}
		
		lines.addElement(Localizer.getInstance().getLabel("sms"));
		lines.addElement(Localizer.getInstance().getLabel("email"));
		// Starts with SMS highlighted.
		selectedIndex = 2;
	}
	
	protected void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0, 0, 0);
		g.setFont(textFont);
		int y=2;
		for(int i=0; i<lines.size(); i++){
			// Only the last two entries use the underlined blue choice font, and only the entry at
			// lines.size()-selectedIndex gets a background highlight.
			if(i>=lines.size()-2){
				String str = (String)lines.elementAt(i);
				if(i==(lines.size()-selectedIndex)){
					g.setColor(0, 168, 168);
					g.fillRect(2, y, choiceFont.stringWidth(str), choiceFont.getHeight());
				}
				g.setFont(choiceFont);
				g.setColor(0, 0, 255);
				g.drawString(str, 2, y, Graphics.LEFT | Graphics.TOP);
				// Spacing uses textFont height for choice lines too; both fonts are SIZE_MEDIUM.
				y = y+textFont.getHeight();
			}
			else{
				g.drawString((String)lines.elementAt(i), 2, y, Graphics.LEFT | Graphics.TOP);
				y = y+textFont.getHeight();
			}
		}
		g.setFont(textFont);
	}

	public void setDisplay(Display display) {
		this.display = display;
	}

	protected void keyPressed(int keyCode) {
		switch (getGameAction(keyCode)) {
		case Canvas.UP:
			// UP moves toward SMS (2), the upper choice; DOWN moves toward email (1).
			if(selectedIndex<2)
				selectedIndex++;
			break;
		case Canvas.DOWN:
			if(selectedIndex>1)
				selectedIndex--;
			break;
		case Canvas.FIRE:
			openSelected();
			break;
		default:
			break;
		}
		// Repaints after every key, including keys that change nothing.
		repaint();
	}
	
	public void openSelected(){
		if(selectedIndex==2){
			FlowController.getInstance().handleAction(14, null);
		}
		else{
			FlowController.getInstance().handleAction(15, null);
		}
	}
	
	public void show(){
		display.setCurrent(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		if(command==selectCommand){
			openSelected();
		}
		if(command==backCommand){
			FlowController.getInstance().handleAction(9, null);
		}
		
	}
	
}
