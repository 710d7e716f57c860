package unnamed;

import javax.microedition.lcdui.Graphics;

import app.BmiScreen;
import app.MyMidlet;

/**
 * Stand-in for the ad SDK's banner, which can't be had here. No banner is served, so it is never
 * visible and no slot can be selected; start shows the app's main screen once the splash is over.
 */
public class AdBanner {

	static MyMidlet midlet;
	private static BmiScreen mainScreen;

	public AdBanner(MyMidlet pmidlet, BmiScreen pmainScreen) {
		midlet = pmidlet;
		mainScreen = pmainScreen;
	}

	public static void init(int screenWidth, int screenHeight, int slots, int bannerY) {
	}

	public static void refresh() {
	}

	public static void start() {
		midlet.switchScreen(mainScreen);
	}

	public static boolean isVisible() {
		return false;
	}

	public static boolean canSelectFirst() {
		return false;
	}

	public static boolean canSelectSecond() {
		return false;
	}

	public static void drawBanner(Graphics graphics) {
	}

	public static void drawSelection(Graphics graphics) {
	}

	public static void setFirstSelected(boolean selected) {
	}

	public static void setSecondSelected(boolean selected) {
	}

	public static boolean isFirstSelected() {
		return false;
	}

	public static boolean isSecondSelected() {
		return false;
	}

	public static void activateFirst() {
	}

	public static void activateSecond() {
	}

	public static int getRefreshTicks() {
		return 0;
	}
}
