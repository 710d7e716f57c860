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
}
