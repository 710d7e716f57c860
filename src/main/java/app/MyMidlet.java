/*
 * MIDlet entry point that shows a start ad through VservManager before the app itself, and an end
 * ad on exit. Until VservManager.startMainApp is true, startApp only queues one start ad. Once it
 * is true, startApp calls startMainApp if display is still unset, which builds the three screens
 * and the banner and shows the permission canvas. Other screens reach the main screen through the
 * static mainCanvas.
 */
package app;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdBanner;

public class MyMidlet extends MIDlet {

	Display display ;
	private PermissionCanvas permissionCanvas ;
	public static BmiScreen mainCanvas ;
	BmiCanvas bmiCanvas ;
	private AdBanner adBanner ;

	/**
	 * Ad settings, rebuilt before each start or end ad request and passed to VservManager.
	 */
	static Hashtable configHashTable;
	static MIDlet vservMidlet;
	static boolean isStartInstanceRunning=false;
	static boolean isEndInstanceRunning=false;
	 
	
	public void startMainApp() {
		
		display = Display.getDisplay(this);

		permissionCanvas = new PermissionCanvas(this);
		
		// Built before the AdBanner, which receives it.
		mainCanvas = new BmiScreen(this);
		
		bmiCanvas = new BmiCanvas(this);

		adBanner = new AdBanner(this, mainCanvas);
		
		AdBanner.init(240, 320, 2, 320);
		AdBanner.refresh();
		
		display.setCurrent(permissionCanvas);
	}
	public void pauseMainApp() {
	}
	public void destroyApp(boolean unconditional) {
		try
		{
			System.gc();
			vservMidlet=this;
			// The flag makes repeated destroyApp calls request the end ad only once; any exception
			// is dropped.
			if(isEndInstanceRunning)
				return;
			
			isEndInstanceRunning=true;
			configHashTable=new Hashtable();
			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("zoneId", "YOUR_ZONE_ID");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("staticAdTemplate", "staticAd_end.txt");
			configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
			configHashTable.put("staticAdPosition","0");
			configHashTable.put("showAds", "true");
			new VservManager(vservMidlet,configHashTable).showAtEnd();
		}
		catch(Exception e)
		{
			
		}
	}
	public final void switchScreen(Displayable displayable) {
		display.setCurrent(displayable);
	}
	public void pauseApp() {
			// A pause that comes before the main app has started does nothing.
			if(!VservManager.startMainApp)
				return;
			pauseMainApp();
	}
	
    public void constructorMainApp() {
    }
    
	/**
	 * This may be called again after a pause. The screens are built only on the first call, so a
	 * resume keeps them and the shown screen. The flag stops a second start ad from being queued
	 * while the first is pending.
	 */
	protected void startApp() {

		if(VservManager.startMainApp)
		{
			if(display==null)
				startMainApp();
			return;
		}
	
		if(isStartInstanceRunning)
		  return;
	  
		isStartInstanceRunning=true;
		configHashTable=new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure", "false");
		configHashTable.put("staticAdTemplate", "staticAd_start.txt");
		configHashTable.put("zoneId", "YOUR_ZONE_ID");
		configHashTable.put("viewMandatory", "true");
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("staticAdPosition","0");
		configHashTable.put("showAds", "true");
		new VservManager(this,configHashTable).showAtStart();
	}
}
