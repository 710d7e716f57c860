/*
 * Startup screen that paints a logo on black and, when showMessage is true, a scrolling permission
 * guide (step 1) or a yes/no prompt (step 2). The constructor clears showMessage and starts a 100
 * ms timer whose refresh repaints and waits for the paint. paint counts frames, and from the 21st
 * paint on it stops the timer, has mainCanvas build its menu and starts the banner. Keys go to the
 * TextScroller, then trigger a repaint.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdBanner;

public final class PermissionCanvas extends Canvas {
	
	private int height;
	private int width;
	private Timer timer; 
	private Image logoImage;
	private Font font;
	private TextScroller textScroller;
	
	/**
	 * True draws the guide or prompt, and false draws the logo.
	 */
	private boolean showMessage = true;
	/**
	 * 1 shows the scrolling guide, and 2 shows the yes/no prompt.
	 */
	private int step = 1 ;
	private int frameCount = 0;


	public PermissionCanvas(MyMidlet midlet) {
		
		setFullScreenMode(true);
		height = getHeight();
		width = getWidth();
		showMessage = false;
		

		try{
			// Creating logo image object
			logoImage = Image.createImage("/logo.png");

		}
		catch(Exception e){}
		
		System.out.println("isShowMsg = " + showMessage);
		
		 font = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		 
		 startTimer();
		 
		 // The text is wrapped to 20 pixels less than the screen width. A "!" right after a space
		 // ends a line, and " !  !" leaves a blank line, as traced in TextScroller.
		 textScroller = new TextScroller(" Once you've downloaded and installed the " +
		 		"Application it is essential to configure the permission options "
		 		+ " Please refer to the following steps for your device "
		 		+ " model  !  ! Device model: Nokia Series 40 (e.g. 6300) !  !" 
		 		+ "* Go to Applications >> Highlight over the 'Application "
		 		+ "Name' !  !1.Select 'Options' >> 'Application access'." 
		 		+ " Select 'Data Access' >> 'Read user data'. Set the settings to 'Always" 
		   	+ "   allowed' !  !2. Select 'Options'"
		   	+ " >> 'Application access'. Select 'Data Access' >>"
		   	+ " 'Add and edit Data'. Set the settings to 'Always "
		   	+ " allowed' !  !Device model: Nokia Series 60"
		   	+ " (e.g. 6680, E60, E61, N73, E90, N91, N93, N95 etc.)"
		   	+ " !  !* Go to Tools/Installations >> Application Manager. Select"
		   	+ " Application Name Select 'Options' >>  'Suite Settings' !  !"
		   	+ "1. Select 'Read user data'. Set the settings to"
		   	+ "   'Always  allowed'  !  !" 
		   	+ "2. Select 'Edit user data'. Set the settings to"
		   	+ " 'Always   allowed'  !"
		   	+ " ! Device model: Any device which is in the"
		   	+ " application supported list and not in"
		   	+ " above mention device list ! ! Go to"
		   	+ " Permission >> !  !1 .Select 'Read user data'" 
		   	+ " and set the settings to 'Always   allowed' !  !"
		   	+ "2 .Select 'Edit user data' and set the settings to 'Always"
		   	+ "   allowed'", width - 20, height);
	}

	public final void paint(Graphics graphics){
		graphics.setColor(0);
		graphics.fillRect(0, 0, width, height);	
		
		if(showMessage){
			graphics.setColor(0xffffff);
			graphics.fillRect(0, 0, width, height);
		
		if(step == 1){
			
			textScroller.render(graphics);
			
			// render leaves a narrower clip behind, so the full canvas is restored before the
			// labels are drawn.
			graphics.setClip(0,0,getWidth(),getHeight());
			BmiScreen.drawText(graphics, null, Labels.CONTINUE_LABEL, null);
			
		}
		else if(step == 2){
		graphics.setColor(0);
		
		graphics.setFont(font);
		graphics.drawRect(1, height / 2, BmiScreen.screenWidth - 2, height / 2);
		graphics.drawString("Do you want to see", width / 2,(height / 2)+5, Graphics.TOP| Graphics.HCENTER );
		graphics.drawString("permission message again ?", width / 2,(height / 2)+20, Graphics.TOP| Graphics.HCENTER );
		BmiScreen.drawText(graphics,Labels.YES_LABEL,Labels.NO_LABEL,null);
		}
		
		}
		
		else if(!showMessage)
		{
			if(logoImage != null )
				graphics.drawImage(logoImage, width / 2,height /2, Graphics.VCENTER| Graphics.HCENTER);	
			// frameCount is raised after each paint, so it first exceeds 19 on the 21st paint,
			// about 2 seconds in at one paint per 100 ms.
			if(frameCount>19)
			{
				stopTimer();
				MyMidlet.mainCanvas.buildMenu();
				AdBanner.start();
			}
			
		}
		frameCount++;
	}
	
	public final void refresh() 
	{
		repaint();
		serviceRepaints();
	
	}
	
	private void startTimer() 
	{
			if (timer == null) {
				timer = new Timer();
				// The first refresh comes at once, then one every 100 ms.
				timer.schedule(new PermissionRefreshTask(this),0,100 );
			}
	}
	
	private void stopTimer() 
	{
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
	}


	protected final void keyPressed(int keyCode) {
		// Keys only scroll the guide or move the banner selection.
		textScroller.handleKey(keyCode);
		refresh();
	}
}
