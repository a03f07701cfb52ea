package javax.microedition.lcdui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import main.view.PulseCanvas;
import main.view.SplashCanvas;

/**
 * Test helper: starts Pulse in MicroEmulator Headless on a new phone (a temp
 * user.home, file record stores) and works its screens as a user does. It lives
 * in this package to reach a screen's commands and a canvas's keys.
 */
public class Phone {

	private static File home;

	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/** Starts Pulse as the phone does and returns its splash screen. */
	public static Displayable start() throws Exception {
		if (home == null) {
			home = Files.createTempDirectory("phone").toFile();
			System.setProperty("user.home", home.getPath());
			PrintStream console = System.out;
			System.setOut(new PrintStream(new OutputStream() {
				public void write(int b) {
					console.write(b);
					printed.write(b);
				}
			}, true));
		}
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		Thread boot = new Thread(() -> Headless.main(new String[] { "--rms", "file", "--appclassloader", "system", "main.Pulse" }));
		boot.setDaemon(true);
		boot.start();
		long end = System.currentTimeMillis() + 30000;
		while (MIDletBridge.getCurrentMIDlet() == before || !(current() instanceof SplashCanvas)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Pulse did not start");
			Thread.sleep(20);
		}
		return current();
	}

	/** Starts Pulse and waits, past the trial's slides, for the pulse screen. */
	public static PulseCanvas boot() throws Exception {
		start();
		return (PulseCanvas) waitFor(PulseCanvas.class);
	}

	/** What the program and the stand-ins have printed since the first start. */
	public static String printed() {
		return printed.toString();
	}

	public static Displayable current() {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
	}

	/** Waits up to 30 s for a screen of the given class. */
	public static Displayable waitFor(Class<?> screen) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!screen.isInstance(current())) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("expected " + screen.getName() + ", shown: " + current());
			Thread.sleep(50);
		}
		return current();
	}

	/** The labels of the current screen's commands. */
	public static Vector<String> commands() {
		Vector<String> labels = new Vector<>();
		for (Object command : current().getCommands())
			labels.addElement(((Command) command).getLabel());
		return labels;
	}

	/** Fires the current screen's command of that label, as a user picks it. */
	public static void fire(String label) {
		Displayable screen = current();
		for (Object command : screen.getCommands()) {
			if (((Command) command).getLabel().equals(label)) {
				screen.getCommandListener().commandAction((Command) command, screen);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + screen + ": " + commands());
	}

	/** Presses a key on the current canvas. */
	public static void press(int key) {
		((Canvas) current()).keyPressed(key);
	}
}
