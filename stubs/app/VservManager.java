package app;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's VservManager, which can't be had here. No ad is served: showAtStart
 * hands control straight back to the MIDlet's startApp, and showAtEnd ends the MIDlet.
 */
public class VservManager {

	public static boolean startMainApp = false;

	private MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		startMainApp = true;
		((MyMidlet) midlet).startApp();
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
