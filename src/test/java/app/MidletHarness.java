package app;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the real MIDlet in MicroEmulator's headless mode, once per test JVM, and drives it
 * through the emulator's display as the phone's keys and soft keys do.
 */
abstract class MidletHarness {

	/**
	 * These codes go straight to keyPressed. BmiScreen reads them as up, down, select and back.
	 */
	static final int UP = -1;
	static final int DOWN = -2;
	static final int SELECT = -5;
	static final int BACK = -7;

	@BeforeClass
	public static void startMidlet() throws Exception {
		// The emulator starts only once per JVM. mainCanvas is static and stays set, so later test
		// classes reuse the running MIDlet and its state.
		if (MyMidlet.mainCanvas == null) {
			// "--appclassloader system" loads the MIDlet from the test class path, so the tests
			// see the same classes and statics.
			Headless.main(new String[] {"--appclassloader", "system", "app.MyMidlet"});
		}
		waitFor(BmiScreen.class);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static BmiScreen screen() {
		return MyMidlet.mainCanvas;
	}

	static MyMidlet midlet() {
		return (MyMidlet) MIDletBridge.getCurrentMIDlet();
	}

	/** Polls, with a bound, until the shown screen is of the given class. */
	static Displayable waitFor(Class screenClass) throws InterruptedException {
		// Waits up to 400 x 50 ms = 20 s before failing.
		for (int i = 0; i < 400; i++) {
			Displayable current = display().getCurrent();
			if (screenClass.isInstance(current)) {
				return current;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("not shown: " + screenClass.getName() + ", shown: " + display().getCurrent());
	}

	/** Presses a key and waits, with a bound, until the event queue has handled it. */
	static void press(int keyCode) throws InterruptedException {
		display().keyPressed(keyCode);
		settle();
	}

	static void settle() throws InterruptedException {
		final CountDownLatch handled = new CountDownLatch(1);
		// The runnable is queued behind the key event, so the countdown means the key has been
		// handled.
		display().getDisplay().callSerially(new Runnable() {
			public void run() {
				handled.countDown();
			}
		});
		// The bound makes a stuck queue fail the test instead of hanging it.
		if (!handled.await(10, TimeUnit.SECONDS)) {
			throw new AssertionError("the event queue did not answer");
		}
	}

	/** Moves the main or input menu's selection to row, with the up and down keys. */
	static void selectRow(int row) throws InterruptedException {
		// At most 10 steps. Since the menus wrap, this is more than enough to reach any of the six
		// rows.
		for (int i = 0; i < 10 && screen().selectedIndex != row; i++) {
			press(screen().selectedIndex > row ? UP : DOWN);
		}
		if (screen().selectedIndex != row) {
			throw new AssertionError("row " + row + " not reached on " + display().getCurrent());
		}
	}

	/**
	 * From the main menu, opens the input menu and enters each field through its form, as a user
	 * does. A null value leaves that field empty.
	 */
	static void enterInputs(String name, String gender, String weight, String feet, String inch)
			throws InterruptedException {
		selectRow(0);
		press(SELECT);
		enterText(0, name, null);
		if (gender != null) {
			selectRow(1);
			press(SELECT);
			ChoiceGroup genders = (ChoiceGroup) ((Form) waitFor(Form.class)).get(0);
			genders.setSelectedIndex(gender.equals(Labels.MALE) ? 0 : 1, true);
			command("Ok");
			waitFor(BmiScreen.class);
		}
		enterText(2, weight, null);
		enterText(3, feet, inch);
		// Leaves the selection on row 4, where the callers press select to calculate.
		selectRow(4);
	}

	private static void enterText(int row, String value, String second) throws InterruptedException {
		if (value == null) {
			// A null value skips the row, leaving that field empty.
			return;
		}
		selectRow(row);
		press(SELECT);
		Form form = (Form) waitFor(Form.class);
		((TextField) form.get(0)).setString(value);
		if (second != null) {
			((TextField) form.get(1)).setString(second);
		}
		command("Ok");
		waitFor(BmiScreen.class);
	}

	/** The emulator's graphics on a screen-sized image, keeping the strings drawn, in order. */
	static class Recorder extends J2SEDisplayGraphics {
		final Vector strings = new Vector();

		Recorder() {
			super(screenGraphics(), null);
		}

		private static Graphics2D screenGraphics() {
			Graphics2D graphics = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB).createGraphics();
			graphics.setClip(0, 0, 240, 320);
			return graphics;
		}

		public void drawString(String s, int x, int y, int anchor) {
			super.drawString(s, x, y, anchor);
			// The string is recorded after super, so strings come in drawing order. Positions are
			// not kept.
			strings.addElement(s);
		}
	}

	/** Paints the main canvas as the phone does and returns the strings drawn. */
	static Vector painted() {
		Recorder graphics = new Recorder();
		screen().paint(graphics);
		return graphics.strings;
	}

	/** Fires the shown screen's command with this label, as a soft key does. */
	static void command(String label) throws InterruptedException {
		Displayable current = display().getCurrent();
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command command = ((CommandUI) commands.elementAt(i)).getCommand();
			if (command.getLabel().equals(label)) {
				// The command is fired on the screen shown before the call, then settle waits for
				// the listener to run.
				display().commandAction(command, current);
				settle();
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + current);
	}
}
