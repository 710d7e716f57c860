/*
 * Full-screen result screen that shows a looping loading animation, then the user's BMI details
 * with a category image. updateBmi must run before computeIdealWeight, because it stores the
 * gender that method reads and loads the images paint draws. Name and weight are read from the
 * static MyMidlet.mainCanvas at paint time. While the canvas is shown, a Timer from showNotify
 * calls tick each second to repaint and to pace banner refreshes, and hideNotify stops it.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdBanner;

public final class BmiCanvas extends Canvas {

	private MyMidlet midlet;
	
	private int width;
	private int height;
	private Font labelFont;
	private Font valueFont;
	private Image backgroundImage;
	/**
	 * Read from /animation/1.png to /animation/8.png; while loading, paint draws the one at
	 * animationIndex.
	 */
	Image animationFrames[] = new Image[8];
	private Image[] bmiImages = new Image[2];
	private  Timer timer;

	public boolean loaded = false;
	int bmiImageIndex = 0;
	public int frameCounter = 0;
	int animationIndex = 0;
	public String bmiText = "";
	int paintCount = 0;
	public String bmiCategory = "";
	
	public String idealWeightText = "";
	private String gender = "";
	
	private int tickCount = 0;

	public BmiCanvas(MyMidlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		height = getHeight();
		width = getWidth();

		labelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		valueFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

		int imgN ;

		// Any failed load ends the loop: earlier frames are kept, later slots stay null, and the
		// exception is dropped.
		try {
			Image.createImage("/spalsh.png");
			
			backgroundImage = Image.createImage("/Transparent.png");
			
			for (int i = 0; i < animationFrames.length; i++) {
				imgN = i + 1;
				System.out.println("imgN = " + imgN);
				animationFrames[i] = Image.createImage("/animation/" + imgN + ".png");
			}
		}
		catch (Exception exception) {}
		
		// Replaces the bold font set above; paint uses it only to measure the width of the label
		// column.
		labelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	}

	

	/**
	 * Runs a BackgroundTask on a new thread, handing it this canvas; a failure is printed, not
	 * thrown.
	 */
	public final void startBackgroundTask() {
		try {
			BackgroundTask backgroundTask = new BackgroundTask(this);
			Thread backgroundTaskHolderThread = new Thread(backgroundTask);
			backgroundTaskHolderThread.start();
		} 
		catch (Exception exception) {
			System.out.println("Tinvokeapp: Exception Found = " + exception);
		}
	}

	

	public final void paint(Graphics graphics) {
		int posY = 70;
		// The first row sits 70 pixels above the centre: with height 320, addy is 90, the rows
		// fall at 90 to 170, and the category image at 230.
		int addy = height / 2 - posY;
		graphics.setColor(255, 255, 255);
		graphics.fillRect(0, 0, width, height);

		if (backgroundImage != null) {
			graphics.drawImage(backgroundImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
		// Each paint draws either the loading frame (frameCounter below 21) or the results (above
		// 20), never both.
		if(frameCounter < 21){
			graphics.drawImage(animationFrames[animationIndex], width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawString(Labels.LOADING_TEXT, width / 2, (height / 2) + 60, Graphics.HCENTER | Graphics.TOP);
		}
		if (frameCounter > 20) {

			graphics.setFont(valueFont);

			graphics.setColor(255, 255, 255);
			graphics.drawString(Labels.NAME_LABEL, 20, addy, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(Labels.BMI_LABEL, 20, addy + 20, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(Labels.WEIGHT_LABEL, 20, addy + 40, Graphics.TOP | Graphics.LEFT);
			// When the ideal weight is "not available", its row is dropped and the category moves
			// up one row to addy + 60.
			if(!idealWeightText.equals(Labels.NOT_AVAILABLE)){
				graphics.drawString(Labels.IDEAL_WEIGHT_LABEL, 20, addy + 60, Graphics.TOP | Graphics.LEFT);
				graphics.drawString(Labels.CATEGORY_LABEL, 20, addy + 80, Graphics.TOP | Graphics.LEFT);
			}else{
				graphics.drawString(Labels.CATEGORY_LABEL, 20, addy + 60, Graphics.TOP | Graphics.LEFT);
			}

			graphics.setColor(0,0,0);
			// Values start at 20 plus the width of "Ideal Weight =" in labelFont, so they line up
			// in one column after the labels.
			graphics.drawString(":  " + MyMidlet.mainCanvas.userName, 20 + labelFont.stringWidth("Ideal Weight ="), addy, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(":  " + bmiText, 20 + labelFont.stringWidth("Ideal Weight ="), addy + 20, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(":  " + MyMidlet.mainCanvas.userWeight, 20 + labelFont.stringWidth("Ideal Weight ="), addy + 40, Graphics.TOP | Graphics.LEFT);
			
			if(!idealWeightText.equals(Labels.NOT_AVAILABLE)){
				graphics.drawString(":  " + idealWeightText, 20 + labelFont.stringWidth("Ideal Weight ="), addy + 60, Graphics.TOP | Graphics.LEFT);
			}
			
			if (bmiCategory.equals(Labels.NORMAL))
				graphics.setColor(0x6600);
			else
				graphics.setColor(0xff0000);
			
			
			if(!idealWeightText.equals(Labels.NOT_AVAILABLE)){
				graphics.drawString(":  " + bmiCategory, 20 + labelFont.stringWidth("Ideal Weight ="), addy + 80, Graphics.TOP | Graphics.LEFT);
			}else{
				graphics.drawString(":  " + bmiCategory, 20 + labelFont.stringWidth("Ideal Weight ="), addy + 60, Graphics.TOP | Graphics.LEFT);
			}

				// The slot stays null until an image load in updateBmi succeeds.
				if (bmiImages[bmiImageIndex] != null) 
					graphics.drawImage(bmiImages[bmiImageIndex], width / 2, addy + 140,
					Graphics.HCENTER | Graphics.TOP);

			
			paintCount++;
			BmiScreen.drawText(graphics,Labels.BACK_LABEL,null,null);
		}

		// The clip is reset to the whole canvas so that earlier clipping cannot cut off the
		// banner, which is drawn on top.
		if(AdBanner.isVisible())
		{
			graphics.setClip(0, 0, getWidth(), getHeight());

			AdBanner.drawBanner(graphics);
			AdBanner.drawSelection(graphics);
		}
	}

	/**
	 * The male and female bands are identical: 18.5 and 24.9 are Normal, 29.9 is Overweight. Any
	 * other gender leaves the category unchanged.
	 */
	public final void updateBmi(double bmi, String gender) {
		this.gender = gender;
		
		System.out.println("bmi = " + bmi +"Gender = " + gender);

		if (gender.equals(Labels.MALE)) { // Male
			System.out.println("bmi male= " + bmi);
			if (bmi < 18.5)
				bmiCategory = Labels.UNDERWEIGHT;
			else if (bmi >= 18.5 && bmi <= 24.9)
				bmiCategory = Labels.NORMAL;
			else if (bmi > 24.9 && bmi <= 29.9)
				bmiCategory = Labels.OVERWEIGHT;
			else if (bmi > 29.9)
				bmiCategory = Labels.OBESE;
		} else if (gender.equals(Labels.FEMALE)) { // Female
			if (bmi < 18.5)
				bmiCategory = Labels.UNDERWEIGHT;
			else if (bmi >= 18.5 && bmi <= 24.9)
				bmiCategory = Labels.NORMAL;
			else if (bmi > 24.9 && bmi <= 29.9)
				bmiCategory = Labels.OVERWEIGHT;
			else if (bmi > 29.9)
				bmiCategory = Labels.OBESE;
			System.out.println("bmi female= " + bmi);
		}


		// Images come from /<category>/1.png and /<category>/2.png. If the gender matched neither
		// branch, the previous category is reused; a failed load leaves that slot and the next one
		// with their old image.
		try {
			bmiImages[0] = Image.createImage("/"+bmiCategory+"/"+ 1 +".png");
			bmiImages[1] = Image.createImage("/"+bmiCategory+"/"+ 2 +".png");
		}
		catch (Exception exception) {
			System.out.println("Exception in Exception" + exception);
		}
	}

	/**
	 * Above 60, the result is 50 (male) or 45.5 (female) plus 2.3 per unit over 60, cut to an int:
	 * 70 for a male gives 50 + 23 = 73. Other genders give 0. At 60 or below it returns
	 * NOT_AVAILABLE, which hides the ideal-weight row in paint.
	 */
	public final String computeIdealWeight(double pheight) {
		double i=0;
		
		System.out.println("Height @@@@@@@@@@@@@@@@@@@@@@@@@@@" + pheight);

		if (pheight > 60) {
			if (gender.equals(Labels.MALE)) {//male
				i = 50 + (2.3 * (pheight - 60));
			} else if (gender.equals(Labels.FEMALE)) { //female
				i = 45.5 + (2.3 * (pheight - 60));
			}
			System.out.println("height = " + pheight + "gender = "+gender+"i = " + i);
			return "" + (int) i;

		} 
		else {
			return Labels.NOT_AVAILABLE;
		}

	}

	public final void keyPressed(int keyCode) {
		switch(keyCode)
		{
			// Clears the banner selection, paintCount and loaded, returns mainCanvas to its input
			// menu at the first item, and makes it current.
			case -7:// back
						AdBanner.setFirstSelected(false);
						AdBanner.setSecondSelected(false);
						
						paintCount = 0;
						loaded = false;
						MyMidlet.mainCanvas.setMenu(MyMidlet.mainCanvas.labels);
						MyMidlet.mainCanvas.screenState = MyMidlet.mainCanvas.INPUT_MENU;
						MyMidlet.mainCanvas.selectedIndex = 0;
						midlet.display.setCurrent(MyMidlet.mainCanvas);
						break;
			// Activates the selected banner entry, only when the banner is visible and that entry
			// is selectable.
			case -5:
			{
				if(AdBanner.isVisible())
				{
					if(AdBanner.isFirstSelected())
					{
						if(AdBanner.canSelectFirst())
							AdBanner.activateFirst();
					}
					else
					{
						if(AdBanner.isSecondSelected())
						{
							if(AdBanner.canSelectSecond())
							AdBanner.activateSecond();
						}
					}
				}
						break;
			}

			
			case -2:
			{
				if(AdBanner.canSelectSecond())
				{
					AdBanner.setFirstSelected(false);
					AdBanner.setSecondSelected(true);
				}
				break;
			}
			
			case -1: 
			{
				if(AdBanner.canSelectFirst())
				{
					AdBanner.setFirstSelected(true);
					AdBanner.setSecondSelected(false);
				}
				break;
				
			}
		}
		repaint();
	}

	protected final void showNotify() {
		// At most one timer exists: the first tick comes after 10 ms, then one every 1000 ms.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new BmiRefreshTask(this), 10L, 1000L);
		}
	}

	protected final void hideNotify() {
		// A cancelled Timer cannot be reused, so it is dropped and showNotify makes a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	public final void tick() {
		if(AdBanner.isVisible())
		{
			tickCount ++;
			// Ticks count only while the banner is visible. When the count reaches
			// getRefreshTicks, the banner refreshes and the count restarts, so a value of 5
			// refreshes it about every 5 seconds.
			if(tickCount == AdBanner.getRefreshTicks())
			{
				tickCount = 0;
				AdBanner.refresh();
			}
		}
				repaint();
				serviceRepaints();
		}
}
