/*
 * Draws the main menu on the game canvas and turns key presses into cursor moves or screen changes
 * on the MIDlet. The first paint after firstDraw is set draws the whole screen. Later paints only
 * redraw the old and new rows, using previousIndex and selectedIndex, which onKeyPressed updates
 * before asking the canvas to repaint. Choosing an item sets firstDraw again, so the menu is fully
 * redrawn the next time it is shown.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * MainMenu is implemented to render the main screen of the Game
 */
class MainMenu {
	
	private String[] menuItems= {"Start Game", "Settings", "Scores", "Help", "Credits", "Exit", "Scores", "Help", "Credits", "Exit"};
	public static Image logoImage = null;
	private Image cursorImage = null;
	private Image copyImage = null;
	/**
	 * Kept between 0 and 5 by the wrapping in onKeyPressed, so only the first six entries of
	 * menuItems are ever drawn or chosen. previousIndex holds the row highlighted before the last
	 * move so paint can restore it.
	 */
	private int selectedIndex = 0;
	private int previousIndex = 0;
	
	public boolean firstDraw = true;
	
	private SuperSoldierMIDlet midlet;
	
	private String statusText = "";
	
	MainMenu(SuperSoldierMIDlet midlet){
		this.midlet = midlet;
	}
		
	/** get Screen Height. */
	private int getScreenHeight() {
		return 210;
	}

	/** get Screen Width. */
	private int getScreenWidth() {
		return 176;
	}
	
	private void repaintCanvas(){
		midlet.gameCanvas.repaint();
	}

	/** Paint in general. */
	public void paint(Graphics g) 
	{
		//local variable
		int startYpos= 50 + (getScreenHeight() - 50 - 120) / 2;
		// Rows start at y = 50 + (210 - 50 - 120) / 2 = 70 and step by 20, so the six items sit at
		// y 70 to 170. The text starts at x = 176 / 2 - 40 = 48, and the cursor is drawn 15 pixels
		// to its left, at x 33.
		int startXpos= (getScreenWidth() / 2) - 40;

	    if(firstDraw == true)
	    {
			try
			{
				// The images are reloaded on every full redraw; an IOException is swallowed, and
				// the draw goes ahead with whatever the fields held before.
				logoImage = Image.createImage("/logo1.png");
				copyImage = Image.createImage("/copy.png");
				cursorImage = Image.createImage("/xicon.png");
			}
			catch(IOException e)
			{
			}

			//set the background color
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getScreenWidth(), getScreenHeight());
			
			g.drawImage(logoImage, 0 , 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(copyImage, 0 , getScreenHeight() - 17, Graphics.TOP | Graphics.LEFT);
			
			g.setColor(255,255,255);
			//paint the menu elements in white colour
			for(int i = 0 ; i <= 5 ; i++)
			{
				g.drawString(menuItems[i], startXpos, startYpos + i * 20, Graphics.TOP | Graphics.LEFT);
			}
			
			g.setColor(255, 0, 0);
			g.drawString(menuItems[selectedIndex], startXpos, startYpos + selectedIndex * 20, Graphics.TOP | Graphics.LEFT);
	 		
	 		g.drawImage(cursorImage, startXpos - 15 , startYpos + (selectedIndex) * 20, Graphics.TOP | Graphics.LEFT);
	 		
	 		firstDraw = false;
	 	}
	 	else //tidy the previous menu item & highlight the menu currently seleted
	 	{
			g.setColor(255,255,255);
			g.drawString(menuItems[previousIndex], startXpos, startYpos + previousIndex * 20, Graphics.TOP | Graphics.LEFT);
			g.setColor(0,0,0);
			// Blacks out the 10 by 10 area where the cursor icon sat beside the old row, before
			// the cursor is drawn at the new row.
			g.fillRect(startXpos - 15, startYpos + previousIndex * 20, 10, 10);
			
			g.setColor(255, 0, 0);
			g.drawString(menuItems[selectedIndex], startXpos, startYpos + selectedIndex * 20, Graphics.TOP | Graphics.LEFT);
	  		g.drawString(statusText, 0, 0, Graphics.TOP|Graphics.LEFT);
	  		g.drawImage(cursorImage, startXpos - 15, startYpos + selectedIndex  * 20, Graphics.TOP | Graphics.LEFT);
	       }
		 
		return;
	}
	
	public void onKeyPressed(int keycode) 
	{
		int gameAction = midlet.gameCanvas.getGameAction(keycode);
		// A key that maps to FIRE never reaches the up and down handling below, whatever its raw
		// code.
		if( gameAction == Canvas.FIRE)
		{
			// Set before leaving, so that coming back to this menu starts with a full redraw
			// rather than a partial one over another screen's pixels.
			firstDraw = true;
			
			switch(selectedIndex)
			{
				case 0:
				midlet.startGame();				
	        	break;
				case 1:
				// Passes 1 so the options screen's Back returns to state 1, the main menu state
				// that returnToMenu also sets.
				midlet.showOptions((byte) 1);
				break;
				case 2:						
				midlet.showScores();
				break;
				case 3:
				midlet.showHelp();
				break;
				case 4:
				midlet.showCredits();
				break;
				case 5:
				midlet.quitGame();
				break;
			}
		}
		else
		{
	    switch(keycode)
	    {
	    	// Down wraps from the last item (5) to the first. previousIndex is saved first so
	    	// paint can un-highlight the row that was left.
	    	case -2: //down
	    	previousIndex = selectedIndex;
	    	
	    	if(selectedIndex == 5)
	    	{
	    		selectedIndex = 0;
	    	}
	    	else
	    	{
	    		selectedIndex ++;
	    	}
	    	repaintCanvas();
	    	break;
	    
	    	// Up, going by the decrement; it wraps from 0 to 5.
	    	case -1:
	    	previousIndex = selectedIndex;
	    	
	    	if(selectedIndex == 0)
	    	{
	    		selectedIndex = 5;
	    	}
	    	else
	    	{
	    		selectedIndex --;
	    	}
	    	repaintCanvas();
	    	break;
	    }
	  }
	}
	
}
