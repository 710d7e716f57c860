package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MainMenuTest extends MidletHarness {

	@Test
	public void splashGivesWayToSixRowMainMenu() throws Exception {
		assertSame(screen(), display().getCurrent());
		assertEquals(1, screen().screenState);
		selectRow(0);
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
		press(BACK);
		assertEquals(1, screen().screenState);
		assertEquals(1, screen().selectedIndex);
	}
}
