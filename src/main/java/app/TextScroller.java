/*
 * Word-wraps one long string to a pixel width and draws it in a bordered white panel, shifted up
 * by a scroll offset. The constructor derives the text area from the font height and margins,
 * wraps the text once and records its total height, which render and scrollBy read. handleKey
 * scrolls 25 pixels per key and moves the banner selection. scrollOffset is static, so all
 * instances share it and constructing one resets it.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.AdBanner;

final class TextScroller {
	
	private int lineSpacing = 4;
	private int areaPadding = 1;
    private Font textFont;
    private int lineGapInPixels = 0;
    private int marginPixels = 1;
    private int lineHeightPixels = 2;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int textDrawWidth = 0;
    private int viewInnerHeight = 0;
   
    private static int scrollOffset = 0;
    private int textContentHeight = 0;
    
    /**
     * The collection of lines that represent this text. Each line is an
     * element within this array.
     */
    private String[] lines = null;
    
   
    public TextScroller(String pdisplayText, int pviewWidth, int pviewHeight) {
		
    	
    		viewWidth = pviewWidth; 
    		viewHeight = pviewHeight;
    		textFont = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);
    		// Padding equals the font height, replacing the 1 above. With a 12-pixel font and a
    		// 220-pixel view, the text width is 220 - 24 - 2 - 4 - 10 = 180.
    		areaPadding = textFont.getHeight();
    		textDrawWidth = viewWidth - (areaPadding * 2) - (marginPixels * 2) - lineSpacing-10;
    		// With a 320-pixel view and a 12-pixel font, this is 320 - 24 - 2 = 294.
    		viewInnerHeight = viewHeight - (areaPadding * 2) - (marginPixels * 2);
    		try
    		{
    				lines = wrapText(pdisplayText, textFont, textDrawWidth);
    				textContentHeight = lines.length * (lineHeightPixels + textFont.getHeight());
    				scrollOffset = 0;
    				Math.min(viewInnerHeight, viewInnerHeight * viewInnerHeight / textContentHeight); 
    		}
    		catch (Exception e) 
    		{
    			System.out.println("Exception in SetText = " + e);
    		}
	}

	/**
	 * Keeps the offset between 0 and the content height minus the inner height: with 700 and 294
	 * it stops at 406, and text that fits cannot scroll.
	 */
	private void scrollBy(int pdeltaY) 
	{
		scrollOffset += pdeltaY;
	     if (scrollOffset < 0) 
	    	 scrollOffset = 0; 
	     else if (scrollOffset > (textContentHeight - viewInnerHeight))
	      scrollOffset = Math.max(0, textContentHeight - viewInnerHeight);
	 }
	 
    /**
     * Splits on single spaces and adds words to a line while they fit; a word wider than the width
     * is kept whole on an empty line. A "!" right after a word's space ends the line and is
     * skipped: "x !  !y" gives the lines "x", "" and "y".
     */
    private static String[] wrapText(
			final String phelpText, 
			final Font pfont, 
			final int pwidthPixels) 
    {
		String currentCharacter = "";
		String escapeCharacter = "!";
		
		Vector lines = new Vector();
		StringBuffer currentLine = new StringBuffer();
		
		String word;
		int spaceStartIndex = 0;
		// A text with no space is treated as one word.
		int spaceEndIndex = phelpText.indexOf(' ');
		if (spaceEndIndex == -1)
			spaceEndIndex = phelpText.length();
		
		int lineWidth = 0;
		int wordWidth;
		final int spaceWidth = pfont.stringWidth(" ");
		
		while (true) 
		{
			word = phelpText.substring(spaceStartIndex, spaceEndIndex);
			// The lookahead reads the character after the space. After the last word there is
			// none, so no marker applies there.
			if(spaceEndIndex<phelpText.length()-1)
			{
				currentCharacter = phelpText.substring(spaceEndIndex+1, spaceEndIndex+2);
			}		
			else
				currentCharacter = "";
			
				
			wordWidth = pfont.stringWidth(word);
			lineWidth += wordWidth;
			if (currentLine.length() > 0) 
				lineWidth += spaceWidth;

			if((currentLine.length() > 0 && lineWidth > pwidthPixels) 
					|| (escapeCharacter.equalsIgnoreCase(currentCharacter)))
			{
				if(escapeCharacter.equalsIgnoreCase(currentCharacter))
				{
					if (currentLine.length() > 0) 
						currentLine.append(' ');
					currentLine.append(word);
				}
				lines.addElement(currentLine.toString());
				currentLine.setLength(0);
				if(!escapeCharacter.equalsIgnoreCase(currentCharacter))
				{
					currentLine.append(word);
				}
				// After a marker the next line starts empty; after an overflow it starts with the
				// word that did not fit.
				lineWidth = escapeCharacter.equalsIgnoreCase(currentCharacter) ? 0 : wordWidth;
			}
			else 
			{
				if (currentLine.length() > 0) 
					currentLine.append(' ');

				currentLine.append(word);
			}

			if (spaceEndIndex == phelpText.length())
				break;
			
			if(escapeCharacter.equalsIgnoreCase(currentCharacter))
			{
				// Skips both the space and the marker.
				spaceStartIndex=spaceEndIndex+2;
			}
			else
			{
				spaceStartIndex=spaceEndIndex+1;
			}
			spaceEndIndex = phelpText.indexOf(' ', spaceStartIndex);
			if(spaceEndIndex == -1)
				spaceEndIndex = phelpText.length();
		}

		if (currentLine.length() > 0) 
			lines.addElement(currentLine.toString());

		final String[] resultArray = new String[lines.size()];
		lines.copyInto(resultArray);
		return (resultArray);
    	}   
    
    public final void render(Graphics graphics) {

    	graphics.setColor(255, 255, 255);
    	graphics.fillRect(0, 0, viewWidth, viewHeight);
    	
    	graphics.setColor(0);
    	graphics.drawRect(5, 5, BmiScreen.screenWidth-10, BmiScreen.screenHeight-10);
    	
		graphics.setColor(0);
		graphics.setFont(textFont);
        graphics.translate(areaPadding + marginPixels, areaPadding + marginPixels);
		graphics.setClip(0, 0, textDrawWidth+10, viewInnerHeight);
		
		if (lines != null) 
		{
			for (int i = 0; i < lines.length; i++)
			{
				graphics.drawString(
						lines[i], 
						10,
						i * (textFont.getHeight() + lineHeightPixels) - scrollOffset,
						Graphics.LEFT | Graphics.TOP);
				
			}
		}

                
    	
        // Widens the clip back to the view size, then undoes the translation so the origin is back
        // at the screen corner.
        graphics.setClip(0, 0, viewWidth, viewHeight);
		graphics.translate(-(areaPadding + marginPixels), -(areaPadding + marginPixels));	
    }	 

    protected final void handleKey(final int pkey) {
		switch (pkey) 
		{
				// Scrolls forward 25 pixels and, when the banner is visible, selects its second
				// entry.
				case -2:
					scrollBy(25);
					if(AdBanner.isVisible())
			   {
				AdBanner.setFirstSelected(false);
				AdBanner.setSecondSelected(true);
			   }
				break;

				// Scrolls back, and selects the first banner entry only if it is selectable.
				case -1:
					scrollBy(-25);			
					if(AdBanner.isVisible()&&AdBanner.canSelectFirst())
					{
						AdBanner.setFirstSelected(true);
						AdBanner.setSecondSelected(false);
					}
				break;
		}
	}

}
