/*
 * Measures a pulse by timing presses of the pound key and animates waves across a background
 * strip. Each press goes to a BpmCounter. When its tap count reaches the count from Settings, the
 * rate text is kept, shown by paint, stored in Settings as the tempo, and waves start pulsing at
 * that rate. Timer tasks and the key handler share waveOffsets and waveIndex: one task places the
 * next wave at the left edge once per beat, and another moves visible waves right and repaints
 * every 12 ms. Commands switch between an idle set, abort alone while tapping, and the full set
 * once a result exists.
 */
package main.view;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.demo.FlowController;
import com.alvetor.Localizer;
import main.controller.Controller;
import main.event.Event;
import main.model.BpmCounter;
import main.model.ResultList;
import main.model.Settings;

/**
 *@see javax.microedition.lcdui.Canvas
 */

public class PulseCanvas extends Canvas implements CommandListener  {
	private Display display;
	private BpmCounter pulseReader;
	private Font font;
	protected Command resetCommand = null;
	protected Command saveCommand = null;
	protected Command manageCommand = null;
	protected Command settingsCommand = null;
	protected Command resultsCommand = null;
	protected Command aboutCommand = null;
	protected Command instructionsCommand = null;
	protected Command exitCommand = null;
	protected Command abortCommand = null;
	protected Command targetCommand = null;
	/**
	 * Both are recomputed from the canvas size at the start of each paint.
	 */
	private int centerX;
	private int baseY;
	// whether or not to display BPM or beats in message
	protected boolean useBpmWording = true;
	// bpm result
	protected String bpmText;
	// beats required for result
	protected int targetBeats;
	// whether BPM has been calculated
	protected boolean calculated = false;
	protected java.util.Timer timer = null;

	// word wrap holders
	private StringBuffer line1;
	private StringBuffer line2;
	private StringBuffer line3;
	private StringBuffer line4;
	
	/**
	 * The constructor does not add this command, and removeAllCommands leaves it alone. Only
	 * addActivateCommand and removeActivateCommand change whether it is shown.
	 */
	private Command activateCommand;

	public PulseCanvas() {
        // Parks every wave beyond the right edge. The move task only shifts offsets no greater
        // than the width, so these waves stay still and unseen until one is placed at the left.
        for (int i = waveOffsets.length - 1; i >= 0; --i) {
            waveOffsets[i] = getWidth() + 100;
        }
        waveIndex = 0;


		
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);

		centerX = 0;
		baseY = 0;
		line1 = new StringBuffer();
		line2 = new StringBuffer();
		line3 = new StringBuffer();
		line4 = new StringBuffer();

        pulseReader = new BpmCounter();

		bpmText = "0";
		// Countdown of taps still needed, shown in every-beat mode.
		targetBeats = Settings.getInstance().getCount();
		
		activateCommand = new Command(Localizer.getInstance().getLabel("activate"), Command.ITEM, 4);


		manageCommand = new Command(Localizer.getInstance().getLabel(
				"manage_list"), javax.microedition.lcdui.Command.ITEM, 3);
		settingsCommand = new Command(Localizer.getInstance().getLabel(
				"settings"), javax.microedition.lcdui.Command.ITEM, 3);
		resultsCommand = new Command(Localizer.getInstance().getLabel(
				"results"), javax.microedition.lcdui.Command.ITEM, 2);
		instructionsCommand = new Command(Localizer.getInstance().getLabel(
				"instructionsx"), javax.microedition.lcdui.Command.ITEM, 5);
		aboutCommand = new Command(Localizer.getInstance().getLabel("about"),
				javax.microedition.lcdui.Command.ITEM, 6);
		exitCommand = new Command(Localizer.getInstance().getLabel("exit"),
				javax.microedition.lcdui.Command.EXIT, 7);
		targetCommand = new Command(Localizer.getInstance().getLabel("target_hr"),
				Command.ITEM, 2);
		resetCommand = new Command(Localizer.getInstance().getLabel("reset"),
				Command.ITEM, 1);
		abortCommand = new Command(Localizer.getInstance().getLabel("abort"),
				Command.ITEM, 0);
		saveCommand = new Command(Localizer.getInstance().getLabel("save"),
				Command.ITEM, 1);
        tellCommand = new Command(Localizer.getInstance().getLabel("tell"),
                                  Command.ITEM, 4);
		// No commands are added here. They appear only once reset, addIdleCommands or
		// addAllCommands runs.
		this.setCommandListener(this);
        try {
            backgroundImage = Image.createImage("/background.png");
            waveImage = Image.createImage("/wave.png");
        }
        catch (IOException ex) {
            // If loading fails, the trace is printed and both images stay null.
            ex.printStackTrace();
        }
	}

    private void drawBackground(Graphics g) {
        // Places the strip above the text. For example, with a height of 320, a 60-pixel image and
        // a 20-pixel font: 160 - 30 - 20 - 4 = 106.
        int y = (getHeight()/2 - backgroundImage.getHeight()/2 - font.getHeight() - 4);
        int w = backgroundImage.getWidth();
        // Tiles from x = 0 in steps of the image width while x is at most the screen width, so the
        // last tile can run past the right edge.
        for (int x = 0; x <= getWidth(); x+=w)
            g.drawImage(backgroundImage, x, y, Graphics.TOP|Graphics.LEFT);
        for (int i = 0; i < waveOffsets.length; ++i) {
            // Waves sit 14 pixels below the strip's top, each at its own offset. Parked offsets
            // lie off screen.
            g.drawImage(waveImage,waveOffsets[i], y+14,
                        Graphics.TOP|Graphics.LEFT);
        }
    }

	/**
	 * Used once a result exists; compared with the idle set, it adds reset and save.
	 */
	private void addAllCommands() {
		addCommand(resetCommand);
		addCommand(saveCommand);
		addCommand(resultsCommand);
		addCommand(manageCommand);
		addCommand(settingsCommand);
		addCommand(instructionsCommand);
		addCommand(aboutCommand);
		addCommand(targetCommand);
		addCommand(exitCommand);
        addCommand(tellCommand);
	}

    /**
     * Used while no measurement is running, so there is nothing to reset or save.
     */
    public void addIdleCommands() {
        addCommand(resultsCommand);
        addCommand(manageCommand);
        addCommand(settingsCommand);
        addCommand(instructionsCommand);
        addCommand(aboutCommand);
        addCommand(targetCommand);
        addCommand(exitCommand);
        addCommand(tellCommand);
    }

    public void addAbortCommand() {
        addCommand(abortCommand);
    }
    
/**
 * Draws the background waves and the prompt or result text.
 * @param g
*/
	protected void paint(Graphics g) {
		g.setFont(font);
		centerX = getWidth() / 2;
		// Text lines hang below the middle of the screen. For example, with a height of 320 this
		// gives 172.
		baseY = getHeight() / 2 + 12;

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
		// determine message to show
		line1.delete(0, line1.length());
		// The buffers are reused across paints, so all four are emptied before the new text is
		// built.
		line2.delete(0, line2.length());
		line3.delete(0, line3.length());
		line4.delete(0, line4.length());

        drawBackground(g);
        g.setColor(170, 170, 170);

		if (calculated) {
			// Restores the countdown for the next measurement. The shown rate is written to
			// Settings on every paint of a result.
			targetBeats = Settings.getInstance().getCount();
			line1.append(Localizer.getInstance().getLabel("pulse_is"));
			line2.append(bpmText);
			line2.append(" ");
			line2.append(Localizer.getInstance().getLabel("bpm"));

			Settings.getInstance().setTempo(bpmText);
		} else {
			if (Settings.getInstance().isEveryBeat()) {
				// A countdown of zero while no result exists is shown as too slow: the state
				// returns to idle and an alert is raised.
				if (targetBeats == 0) {
					reset();
					showAlert(Localizer.getInstance().getLabel("too_slow"));
				}
				// The wording flag holds until the first tap. For example, with a count of 10, the
				// prompt first shows 10 with the "th_beat" and "with" labels. After one tap it
				// shows 9 with the "beats" label.
				if (useBpmWording) {
					line1.append(Localizer.getInstance().getLabel("please_enter"));
					line2.append(targetBeats);
					line2.append(" ");
					line2.append(Localizer.getInstance().getLabel("th_beat"));
					line2.append(" ");
					line2.append(Localizer.getInstance().getLabel("with"));
				} else {
					line1.append(Localizer.getInstance().getLabel("please_enter"));
					line2.append(targetBeats);
					line2.append(" ");
					line2.append(Localizer.getInstance().getLabel("beats"));

				}
			} else {
				// Outside every-beat mode the configured count is shown, not the countdown.
				if (useBpmWording) {
					line1.append(Localizer.getInstance().getLabel("please_enter"));
					line2.append(Localizer.getInstance().getLabel("onest_and"));
					line2.append(" ");
					line2.append(Settings.getInstance().getCount());
					line2.append(" ");
					line2.append(Localizer.getInstance().getLabel("th_beat"));
					line2.append(" ");
					line2.append(Localizer.getInstance().getLabel("with"));

				} else {
					line1.append(Localizer.getInstance().getLabel("please_enter"));
					line2.append(Localizer.getInstance().getLabel("onest_and"));
					line2.append(" ");
					line2.append(Settings.getInstance().getCount());
					line2.append(" ");
					line2.append(Localizer.getInstance().getLabel("th_beat"));
					line2.append(" ");
					line2.append(Localizer.getInstance().getLabel("with"));
				}
			}
		}
		if (line4.length() < 1) {
			// Each line sits one font height below the previous one. For example, with baseY 172
			// and a 20-pixel font, the baselines are 192, 212 and 232, centred on centerX.
			g
					.drawString(line1.toString(), centerX, baseY
							+ font.getHeight(), Graphics.BASELINE
							| Graphics.HCENTER);
			g.drawString(line2.toString(), centerX, baseY
					+ (2 * font.getHeight()), Graphics.BASELINE
					| Graphics.HCENTER);
			g.drawString(line3.toString(), centerX, baseY
					+ (3 * font.getHeight()), Graphics.BASELINE
					| Graphics.HCENTER);
		} else {
			g.drawString(line1.toString(), centerX, (baseY
					+ 1) * font.getHeight() - font.getHeight(),
					Graphics.BASELINE | Graphics.HCENTER);
			g.drawString(line2.toString(), centerX, baseY
					+ (2 * font.getHeight() - font.getHeight()),
					Graphics.BASELINE | Graphics.HCENTER);
			g.drawString(line3.toString(), centerX, baseY
					+ (3 * font.getHeight()) - font.getHeight(),
					Graphics.BASELINE | Graphics.HCENTER);
			g.drawString(line4.toString(), centerX, baseY
					+ (4 * font.getHeight()) - font.getHeight(),
					Graphics.BASELINE | Graphics.HCENTER);
		}
	}

	/**
	 * Show temporary alert with given message 
	 * 
	 * @param mess
	 */
	private void showAlert(String mess) {
		Alert a = new Alert(Localizer.getInstance().getLabel("alert"));
		a.setString(mess);
		a.setTimeout(3000);
		display.setCurrent(a, this);
	}

	/**
	 * reset
	 */
	public void reset() {
		// Returns to the idle state: countdown refilled, waves parked, prompt wording restored,
		// counter cleared and idle commands shown.
		targetBeats = Settings.getInstance().getCount();

        calculated = false;
		stopWaves();

		useBpmWording = true;
		bpmText = "0";
		pulseReader.reset();
		removeAllCommands();
		addIdleCommands();
		repaint();
	}

    private void recordBeat(long timestamp) {
        pulseReader.onTap(timestamp);
        // The result is taken exactly when the counter's taps equal the configured count.
        if (pulseReader.getTapCount() == Settings.getInstance().getCount()) {
            bpmText = pulseReader.getBpm();
            calculated = true;
            // The rate text is parsed and truncated to whole beats for the wave period. For
            // example, "72.5" gives 72, so a wave starts every 60000/72 = 833 ms.
            startWaves((int) Double.parseDouble(bpmText));
            removeAllCommands();
            addAllCommands();
            // Clearing the counter lets the next measurement start from zero taps.
            pulseReader.reset();
            repaint();
        }
    }



	private javax.microedition.lcdui.Image backgroundImage = null;
	private javax.microedition.lcdui.Image waveImage = null;
	private int[] waveOffsets = new int[20];
	private int waveIndex;

	private Timer animTimer;
	
	
	
    /**
     * Cancels the animation timer, if any, and parks every wave at 32000, past the edge of any
     * screen. The move task therefore no longer shifts them.
     */
    public void stopWaves() {
		if (animTimer != null) {
			animTimer.cancel();
		}
        for (int i = waveOffsets.length - 1; i >= 0; --i) {
            waveOffsets[i] = 32000;
        }
    }

    /**
     * Replaces any running animation with a new Timer running two tasks: one places waves at the
     * beat period of 60000/bpm ms, the other moves waves.
     */
    public void startWaves(int bpm) {
		if (animTimer != null) {
			animTimer.cancel();
		} 
		animTimer = new Timer();

        // With a result, the first wave comes one period after starting. While tapping, the first
        // wave is placed at once.
        if (calculated) {
            animTimer.schedule(new TimerTask() {
                public void run() {
                    // Places the current slot just off the left edge and then advances the index
                    // round the 20 slots. A slot still on screen is restarted.
                    waveOffsets[waveIndex] = 0 - waveImage.getWidth();
                    if (waveIndex < waveOffsets.length - 1) {
                        ++waveIndex;
                    }
                    else
                        waveIndex = 0;
                }
            }, 60000/bpm, 60000/bpm);
        }
        else {
            animTimer.schedule(new TimerTask() {
                public void run() {
                    waveOffsets[waveIndex] = 0 - waveImage.getWidth();
                    if (waveIndex < waveOffsets.length - 1) {
                        ++waveIndex;
                    }
                    else
                        waveIndex = 0;
                }
            }, 0, 60000/bpm);
        }
		// Every 12 ms it repaints, waits for the paint through serviceRepaints, and then moves
		// each wave that is still on screen right by the counter's intensity. A wave that passes
		// the right edge stops there until its slot is reused.
		animTimer.schedule(new TimerTask() {
            public void run() {
                repaint();
                serviceRepaints();
                for (int i = waveOffsets.length - 1; i >= 0; --i) {
                    if (waveOffsets[i] <= getWidth())
                        waveOffsets[i] += pulseReader.getIntensity();
                }
            }
        }, 0, 12);
    }

    /**
     * Starts only the move task. In every-beat mode, waves are instead placed by advanceWave on
     * each key press.
     */
    public void startWaveLoop() {
		if (animTimer != null) {
			animTimer.cancel();
		}
		animTimer = new Timer();

		animTimer.schedule(new TimerTask() {
            public void run() {
                repaint();
                serviceRepaints();
                for (int i = waveOffsets.length - 1; i >= 0; --i) {
                    if (waveOffsets[i] <= getWidth())
                        waveOffsets[i] += pulseReader.getIntensity();
                }
            }
        }, 0, 12);
    }


    /**
     * Same placement step as the timer tasks, run from the key handler.
     */
    private void advanceWave() {
        waveOffsets[waveIndex] = 0 - waveImage.getWidth();
        if (waveIndex < waveOffsets.length - 1) {
            ++waveIndex;
        }
        else
            waveIndex = 0;
    }






/**
 * Called when a key is pressed; only the pound key records a beat.
 * @param keyCode
 */
	protected void keyPressed(int keyCode) {
        // The time is read before the wave and command work below, so that work does not delay the
        // recorded tap.
        long time = System.currentTimeMillis();
		// Only the pound key counts, and presses are ignored once a result exists until reset.
		if (keyCode == KEY_POUND && !calculated) {
			// The wording flag still being true marks the first tap of a measurement.
			if (useBpmWording) {
                if (Settings.getInstance().isEveryBeat()) {
                    advanceWave();
                    startWaveLoop();
                }
                else {
                    // Without every-beat mode, waves run at a fixed 90 per minute while tapping,
                    // one every 666 ms.
                    startWaves(90);
                }
                useBpmWording = false;
				removeAllCommands();
				// While tapping, abort is the only command offered.
				addAbortCommand();
                
			} else { // not bpm wording
                if (Settings.getInstance().isEveryBeat()) {
                    advanceWave();
                }
			}
			// decrement number of tapped to show
			--targetBeats;
			// The countdown is floored at zero, so taps beyond the count never show a negative
			// number.
			if (targetBeats < 0)
				targetBeats = 0;
            recordBeat(time);
            repaint();
		}
	}

	public void setDisplay(Display display) {
		this.display = display;
	}

	public void show() {
		display.setCurrent(this);
	}
    private Command tellCommand;
/**
 * Called when a command has been selected.
 * @param cmd selected command
 * @param disp current screen
*/
	public void commandAction(Command cmd, Displayable disp) {
		if (cmd == exitCommand) { // exit program
			Controller.getInstance().handleCommand(Controller.CMD_SHUTDOWN, null);
		} else if (cmd == settingsCommand) {
			Controller.getInstance().handleCommand(Controller.CMD_SHOW_SETTINGS, null);
		} else if (cmd == targetCommand) {
            Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_MAX_HR_FORM, null);
		} else if (cmd == aboutCommand) {
			showAbout();
		} else if (cmd == instructionsCommand) {
            Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_INSTRUCTIONS, null);
		} else if (cmd == manageCommand) {
			Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_MANAGE_LIST, null);
		} else if (cmd == resultsCommand) {
            // With no lists, an alert is shown. With several lists, the user picks one. With
            // exactly one, its results open directly through the "select" key.
            if (Settings.getInstance().getResults().size() <= 0 ) {
                showAlert(Localizer.getInstance().getLabel("not_saved"));
            } else {
                if (Settings.getInstance().getResults().size() > 1) {
                    Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_SELECTOR, null);
                } else {
                    main.event.Event event = new main.event.Event();
                    event.put("select", 
                              ((ResultList)(Settings.getInstance().getResults().
                                    elementAt(0))).name);
                    Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_RESULTS_LIST, event);
                }
            }
        } else if (cmd == saveCommand) {
            // Same three cases as results. The rate goes along as "bpm", and with a single list
            // that list's name goes as "list".
            if (Settings.getInstance().getResults().size() <= 0 ) {
                showAlert(Localizer.getInstance().getLabel("not_saved"));
            } else {
                if (Settings.getInstance().getResults().size() > 1) {
                    Event event = new Event();
                    event.put("bpm", bpmText);
                    Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_SELECTOR, event);
                } else {
                    main.event.Event event = new main.event.Event();
                    event.put("list", ((ResultList)(Settings.getInstance().
                                                    getResults().elementAt(0)))
                              .name);
                    event.put("bpm", bpmText);
                    Controller.getInstance().handleCommand(Controller.CMD_DISPLAY_ENTRY_SAVE, event);
                }
            }
        } else if (cmd == resetCommand) {
            reset();
        } else if (cmd == abortCommand) {
            // cancel rate calculation
            reset();
        }  else if (cmd==activateCommand) {
			// The fixed action codes here and below are passed to FlowController as they stand.
			FlowController.getInstance().handleAction(2, null);
        } else if (cmd == tellCommand) {
            FlowController.getInstance().handleAction(16, null);
        }
	}

	private void showAbout() {
		Alert a = new Alert(Localizer.getInstance().getLabel("about"));
		// The alert stays until the user dismisses it, and then this canvas is shown again.
		a.setTimeout(Alert.FOREVER);
		a.setString(Localizer.getInstance().getLabel("about_text"));
		display.setCurrent(a, this);
	}


	/**
	 * Under MIDP, removing a command that is not present is ignored, so this can run from any
	 * command state. The activate command is left as it is.
	 */
	public void removeAllCommands() {
		removeCommand(resetCommand);
		removeCommand(saveCommand);
        removeCommand(abortCommand);
		removeCommand(manageCommand);
		removeCommand(settingsCommand);
		removeCommand(resultsCommand);
		removeCommand(aboutCommand);
		removeCommand(targetCommand);
        removeCommand(instructionsCommand);
        removeCommand(exitCommand);
        removeCommand(tellCommand);
	}
	/**
	 * Activate is shown or hidden only through this pair of methods.
	 */
	public void removeActivateCommand() {
		removeCommand(activateCommand);
	}
	public void addActivateCommand() {
		addCommand(activateCommand);
	}
}
