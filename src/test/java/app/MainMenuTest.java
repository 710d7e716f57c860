/*
 * Exercises the wrapping main menu, the chart screen and TextScroller's line breaking. It also
 * checks that pausing and resuming the MIDlet keeps the shown screen and its state.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest extends MidletHarness {

	@Test
	public void splashGivesWayToSixRowMainMenu() throws Exception {
		assertSame(screen(), display().getCurrent());
		assertEquals(1, screen().screenState);
		selectRow(0);
		// Up from row 0 wraps to row 5, and Down wraps back to 0, so the main menu has six rows.
		press(UP);
		assertEquals(5, screen().selectedIndex);
		press(DOWN);
		assertEquals(0, screen().selectedIndex);
	}

	@Test
	public void chartShowsAndBackReturnsToItsRow() throws Exception {
		selectRow(1);
		press(SELECT);
		assertEquals(3, screen().screenState);
		Vector lines = painted();
		assertEquals("BMI Chart", lines.elementAt(0));
		// The empty line comes from the two markers in a row after the title in chartText.
		assertEquals("", lines.elementAt(1));
		assertEquals("Underweight: below 18.5", lines.elementAt(2));
		assertEquals("Normal: 18.5 to 24.9", lines.elementAt(3));
		press(BACK);
		assertEquals(1, screen().screenState);
		assertEquals(1, screen().selectedIndex);
	}

	@Test
	public void wrapKeepsTheWordsAfterALastMarkerAndStartsItsLineEmpty() throws Exception {
		assertEquals("[aa, b]", wrapped("aa ! b", 100).toString());
		// A trailing marker starts no empty last line.
		assertEquals("[aa bb]", wrapped("aa bb !", 100).toString());
		// After a marker the next line starts empty, so "bb cc" fits a width of exactly its own.
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int width = font.stringWidth("bb") + font.stringWidth(" ") + font.stringWidth("cc");
		assertEquals("[aaaa, bb cc]", wrapped("aaaa ! bb cc", width).toString());
	}

	/** The lines a TextScroller draws for text, wrapped to the given text width. */
	private static Vector wrapped(String text, int width) {
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		Recorder graphics = new Recorder();
		// Two font heights and 16 pixels are added to width, so the text itself has width to wrap
		// in.
		new TextScroller(text, width + 2 * font.getHeight() + 16, 320).render(graphics);
		return graphics.strings;
	}

	@Test
	public void pauseAndResumeKeepTheShownScreen() throws Exception {
		selectRow(0);
		press(SELECT);
		BmiScreen shown = screen();
		// Pause and resume go through the emulator's MIDlet access. The input menu (state 2) must
		// still be shown on the same BmiScreen afterwards.
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		settle();
		assertSame(shown, screen());
		assertSame(shown, display().getCurrent());
		assertEquals(2, shown.screenState);
		// Back returns to the main menu, which the next test expects.
		press(BACK);
	}
}
