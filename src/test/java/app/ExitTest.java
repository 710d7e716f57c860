/*
 * Checks that the sixth main-menu row, Exit, ends the MIDlet, by polling for up to 10 s until the
 * emulator no longer reports that MIDlet as current.
 */
package app;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends MidletHarness {

	@Test
	public void exitEndsTheMidlet() throws Exception {
		MyMidlet running = midlet();
		selectRow(5);
		// Not press: the MIDlet's event queue ends with it.
		display().keyPressed(SELECT);
		for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() == running; i++) {
			Thread.sleep(50);
		}
		assertNotSame(running, MIDletBridge.getCurrentMIDlet());
	}
}
