/*
 * Draws the pause screen on the game canvas and maps key presses to resuming, settings, help or
 * leaving the game through the MIDlet. It follows the same pattern as the main menu: a full draw
 * while firstDraw is true, then partial redraws of just the old and new rows that onKeyPressed
 * picks before repainting. firstDraw is set again when an item is chosen. No cursor icon is drawn;
 * the highlight is the red text alone.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * PauseMenu is implemented to render the pause screen of the Game
 */
class PauseMenu {
	
	private String[] menuItems= {"Continue", "Settings", "Help", "Exit Game"};
	private Image logoImage = null;
	private Image copyImage = null;
	private int selectedIndex = 0;
	private int previousIndex = 0;
	
	public boolean firstDraw = true;
	
	private SuperSoldierMIDlet midlet;
	
	PauseMenu(SuperSoldierMIDlet midlet){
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
		// 50 + (210 - 50 - 80) / 2 - 10 = 80, so the four centred rows sit at y 80, 100, 120 and
		// 140 around x 88.
		int startYpos= 50 + (getScreenHeight() - 50 - 80) / 2 - 10;
		
	    if(firstDraw == true)
	    {
			//load the menu images
			try
			{
				logoImage = Image.createImage("/logo1.png");
				copyImage = Image.createImage("/copy.png");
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
			for(int i = 0 ; i <= 3 ; i++)
			{
				g.drawString(menuItems[i], getScreenWidth() / 2, startYpos + i * 20, Graphics.HCENTER | Graphics.TOP);
			}

			//paint the first highlighted menu item
			g.setColor(255, 0, 0);
			g.drawString(menuItems[selectedIndex], getScreenWidth() / 2, startYpos + selectedIndex * 20, Graphics.HCENTER | Graphics.TOP);
	 		
	 		firstDraw = false;
	 	}
	 	else //tidy the previous menu item & highlight the menu currently seleted
	 	{
			
			g.setColor(255,255,255);
			// Redrawing the old row in white covers its red text because the same string lands on
			// the same pixels.
			g.drawString(menuItems[previousIndex], getScreenWidth() / 2, startYpos + previousIndex * 20, Graphics.HCENTER | Graphics.TOP);
			
			g.setColor(255, 0, 0);
			g.drawString(menuItems[selectedIndex], getScreenWidth() / 2, startYpos + selectedIndex * 20, Graphics.HCENTER | Graphics.TOP);

	       }
		
		return;
	}
	
	public void onKeyPressed(int keycode) 
	{
		
		int gameAction = midlet.gameCanvas.getGameAction(keycode);
		
		if(gameAction == Canvas.FIRE)
		{
			// Set before dispatch so this menu fully redraws the next time the pause state is
			// painted.
			firstDraw = true;
			
			switch(selectedIndex)
			{
				case 0:
				midlet.resumeGame();
	        	break;
				case 1:
				// Passing 4 makes the options screen's Back return to state 4, the pause state set
				// by showPauseMenu.
				midlet.showOptions((byte) 4);
				break;
				case 2:						
				midlet.showHelp();
				break;
				case 3:
				// Exit Game goes through returnToMenu, which records the current level's score
				// before showing the main menu.
				midlet.returnToMenu();
				break;
			}
		}
		else
		{
		
	    switch(keycode)
	    {
	    	// Down wraps from 3 to 0, and up below wraps from 0 to 3. previousIndex is saved first
	    	// for the partial redraw.
	    	case -2: //down
	    	
	    	previousIndex = selectedIndex;
	    	
	    	if(selectedIndex == 3)
	    	{
	    		selectedIndex = 0;
	    	}
	    	else
	    	{
	    		selectedIndex ++;
	    	}
	    	
	    	repaintCanvas();
	    	break;
	    
	    	case -1:

	    	previousIndex = selectedIndex;
	    	
	    	if(selectedIndex == 0)
	    	{
	    		selectedIndex = 3;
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
