/*
 * Drives the Calculate BMI flow through the shared harness. Valid inputs lead to the result canvas
 * with its category, BMI and ideal weight. An empty field keeps the input menu open under a
 * warning. The category and ideal-weight rules are also checked directly on the MIDlet's
 * BmiCanvas.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class CalculateTest extends MidletHarness {

	@After
	public void backToMainMenu() throws Exception {
		// All test classes share one running MIDlet, so a test left on the input menu (state 2) is
		// taken back to the main menu before the next test starts.
		if (screen().screenState == 2) {
			press(BACK);
		}
	}

	@Test
	public void calculateShowsResultAndBackReturnsToInputMenu() throws Exception {
		enterInputs("Sam", Labels.MALE, "70", "5", "9");
		press(SELECT);
		BmiCanvas result = (BmiCanvas) waitFor(BmiCanvas.class);
		// Waits at most 200 × 50 ms. The animation stops once frameCounter passes 20, which takes
		// about 21 steps of 100 ms.
		for (int i = 0; i < 200 && result.frameCounter <= 20; i++) {
			Thread.sleep(50);
		}
		assertTrue("the loading animation ends", result.frameCounter > 20);
		assertEquals(Labels.NORMAL, result.bmiCategory);
		assertEquals("22.78", result.bmiText);
		assertEquals("70", result.idealWeightText);

		press(BACK);
		waitFor(BmiScreen.class);
		assertEquals(BmiScreen.INPUT_MENU, screen().screenState);
	}

	@Test
	public void calculateWithAnEmptyFieldWarnsAndStaysOnInputMenu() throws Exception {
		enterInputs("Sam", Labels.FEMALE, null, "5", "4");
		press(SELECT);
		assertSame(screen(), display().getCurrent());
		assertEquals(2, screen().screenState);
		// While the warning shows, the selection does not move; select closes it.
		press(DOWN);
		assertEquals(4, screen().selectedIndex);
		press(SELECT);
		press(DOWN);
		// Down from row 4 wraps to row 0, so the input menu has five rows.
		assertEquals(0, screen().selectedIndex);
		// Back while the warning shows closes it with the input menu.
		selectRow(4);
		press(SELECT);
		press(BACK);
		assertEquals(1, screen().screenState);
		assertFalse(painted().contains(Labels.warningTitle));
	}

	@Test
	public void categoryBandsAndIdealWeight() {
		BmiCanvas canvas = midlet().bmiCanvas;
		canvas.updateBmi(18.4, Labels.MALE);
		assertEquals(Labels.UNDERWEIGHT, canvas.bmiCategory);
		canvas.updateBmi(22.0, Labels.MALE);
		assertEquals(Labels.NORMAL, canvas.bmiCategory);
		canvas.updateBmi(27.0, Labels.MALE);
		assertEquals(Labels.OVERWEIGHT, canvas.bmiCategory);
		canvas.updateBmi(31.0, Labels.MALE);
		assertEquals(Labels.OBESE, canvas.bmiCategory);
		canvas.updateBmi(17.0, Labels.FEMALE);
		assertEquals(Labels.UNDERWEIGHT, canvas.bmiCategory);
		// The same argument gives 68 here and 73 after the later male, obese updateBmi call, so
		// the result depends on the last updateBmi call.
		assertEquals("68", canvas.computeIdealWeight(70));
		canvas.updateBmi(31.0, Labels.MALE);
		assertEquals("73", canvas.computeIdealWeight(70));
		assertEquals(Labels.NOT_AVAILABLE, canvas.computeIdealWeight(60));
	}
}
