package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the ad and billing SDK's manager, which can't be had here. No ad is active and
 * there is no store: buyApp answers that the app stays unpaid, moreApps has nothing to open, and
 * exitApp ends the app through the MIDlet's destroyApp.
 */
public class AdManager {

	public static boolean isActive() {
		return false;
	}

	public static boolean hasBuy() {
		return false;
	}

	public static boolean hasRate() {
		return true;
	}

	public static String getMenuLabel() {
		return "Ads";
	}

	public static void buyApp() {
		System.out.println("AdManager: no billing service, the app stays unpaid");
	}

	public static void moreApps() {
		System.out.println("AdManager: no store to open");
	}

	public static void openMenuLabel() {
	}

	public static void exitApp() {
		AdBanner.midlet.destroyApp(true);
	}

	public static void drawBanner(int screenWidth, int screenHeight, int x, int y) {
	}

	public static void drawOverlay(Graphics graphics) {
	}

	public static void drawFooter(Graphics graphics) {
	}

	public static int getFrameLimit() {
		return 1;
	}

	public static void resetFrame() {
	}

	public static boolean isTop() {
		return false;
	}

	public static boolean isBottom() {
		return false;
	}

	public static void setTop(boolean ptop) {
	}

	public static void setBottom(boolean pbottom) {
	}

	public static boolean isFirst() {
		return false;
	}

	public static boolean isSecond() {
		return false;
	}

	public static void activateTop() {
	}

	public static void activateBottom() {
	}
}
