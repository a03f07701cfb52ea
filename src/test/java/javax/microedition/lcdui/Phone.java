package javax.microedition.lcdui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.midlet.MIDlet;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import webservice.WebServiceStub;

import main.view.PulseCanvas;

/**
 * Test helper: starts Pulse in MicroEmulator Headless on a new phone (a temp
 * user.home, file record stores) and works its screens as a user does. It lives
 * in this package to reach a screen's commands and a canvas's keys.
 */
public class Phone {

	/**
	 * Non-null also marks that the one-time setup below has run.
	 */
	private static File home;

	private static int webService;

	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/** Starts Pulse as the phone does and waits for its first screen. */
	public static void start() throws Exception {
		// Done once per JVM. A temp user.home makes the record stores start empty, and System.out
		// is teed into printed while still reaching the console.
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
		// Remembered so the loop waits for a new MIDlet, not the one from the last start.
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		// A daemon thread, so a running emulator never keeps the JVM alive. File record stores
		// under user.home survive a restart. The system class loader lets tests reach the same
		// singletons Pulse uses.
		Thread boot = new Thread(() -> Headless.main(new String[] { "--rms", "file", "--appclassloader", "system", "main.Pulse" }));
		boot.setDaemon(true);
		boot.start();
		long end = System.currentTimeMillis() + 30000;
		// Needs both a new MIDlet and its first screen. current() stays null until the display
		// exists.
		while (MIDletBridge.getCurrentMIDlet() == before || current() == null) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Pulse did not start: " + MIDletBridge.getCurrentMIDlet() + " " + current());
			Thread.sleep(20);
		}
	}

	/** Starts Pulse and waits, past the trial's slides, for the pulse screen. */
	public static PulseCanvas boot() throws Exception {
		start();
		return (PulseCanvas) waitFor(PulseCanvas.class);
	}

	/** Points the JVM's HTTP proxy, so the code's requests, at the web-service stand-in, started once. */
	public static void webService() throws Exception {
		// Port 0 means the stub has not been started. It is started only once per JVM.
		if (webService == 0) {
			webService = freePort();
			WebServiceStub.main(new String[] { String.valueOf(webService) });
		}
		// Set on every call because noServer changes only the port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(webService));
	}

	/** Points the JVM's HTTP proxy at a port where no server listens. */
	public static void noServer() throws IOException {
		// A port just freed with no listener, so connections are refused.
		System.setProperty("http.proxyPort", String.valueOf(freePort()));
	}

	private static int freePort() throws IOException {
		// Port 0 lets the OS choose. The socket closes on return so the port can be reused.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** What the program and the stand-ins have printed since the first start. */
	public static String printed() {
		return printed.toString();
	}

	/** The screen shown; null before Pulse has made its display (asking Display for it would make a second one). */
	public static Displayable current() {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		DisplayAccess display = midlet == null ? null : MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		return display == null ? null : display.getCurrent();
	}

	/** Waits up to 30 s for a screen of the given class. */
	public static Displayable waitFor(Class<?> screen) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		// isInstance(null) is false, so a missing screen keeps the loop waiting.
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

	/** Runs a user's action on the phone's event thread, as a key or a command runs, and waits for it. */
	private static void serially(Runnable action) throws InterruptedException {
		// The lambda can only hand its exception back through an array slot. It is rethrown on the
		// test thread so the test fails with it.
		Throwable[] thrown = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs the action on the event thread, in order with key and command events.
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
			try {
				action.run();
			} catch (Throwable e) {
				thrown[0] = e;
			} finally {
				done.countDown();
			}
		});
		if (!done.await(30, TimeUnit.SECONDS))
			throw new AssertionError("the phone did not answer");
		if (thrown[0] != null)
			throw new AssertionError(thrown[0]);
	}

	/** Fires the current screen's command of that label, as a user picks it. */
	public static void fire(String label) throws InterruptedException {
		// Kept so the command fires on the screen where the label was found, even if the display
		// changes meanwhile.
		Displayable screen = current();
		for (Object command : screen.getCommands()) {
			if (((Command) command).getLabel().equals(label)) {
				serially(() -> screen.getCommandListener().commandAction((Command) command, screen));
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + screen + ": " + commands());
	}

	/** Checks the alert's message, dismisses it and waits for the screen it goes back to. */
	public static void dismiss(String message, Class<?> screen) throws InterruptedException {
		// The current screen must be an Alert, or the cast fails.
		Assert.assertEquals(message, ((Alert) current()).getString());
		fire("OK");
		waitFor(screen);
	}

	/** Presses a key on the current canvas. */
	public static void press(int key) throws InterruptedException {
		Canvas canvas = (Canvas) current();
		serially(() -> canvas.keyPressed(key));
	}

	/** Taps # on the pulse screen that many times, 250 ms apart. */
	public static void tap(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			// No pause before the first tap. 250 ms between taps is 240 BPM.
			if (i > 0)
				Thread.sleep(250);
			press(Canvas.KEY_POUND);
		}
	}

	/** The text the current screen shows: a form's strings, a list's rows, an alert's message. */
	public static String text() {
		Displayable screen = current();
		StringBuilder text = new StringBuilder();
		if (screen instanceof Alert)
			text.append(((Alert) screen).getString());
		for (int i = 0; screen instanceof Form && i < ((Form) screen).size(); i++) {
			Item item = ((Form) screen).get(i);
			// A StringItem adds its text and any other item its label, each followed by \n. An
			// alert's message gets no \n.
			text.append(item instanceof StringItem ? ((StringItem) item).getText() : item.getLabel()).append('\n');
		}
		for (int i = 0; screen instanceof List && i < ((List) screen).size(); i++)
			text.append(((List) screen).getString(i)).append('\n');
		return text.toString();
	}
}
