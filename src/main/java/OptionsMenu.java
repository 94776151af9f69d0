import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * OptionsMenu is implemented to render the settings screen of the Game
 */
class OptionsMenu {
  
        private String[] menuItems= {"Auto Fire", "Sound", "Back"};
		private Image logoImage = null;
		private Image copyImage = null;
		private Image cursorImage = null;
		private int selectedIndex = 0;
		private int previousIndex = 0;
		
		private SuperSoldierMIDlet midlet;
		
		public boolean firstDraw = true;
		
		/**
		 * This is the state restored on Back. showOptions sets it again each time the menu opens.
		 */
		byte returnState;
		
  	OptionsMenu(SuperSoldierMIDlet midlet, byte returnState){
		this.midlet = midlet;
		this.returnState = returnState;
	}
	
  	 /** get Screen Height. */
  	 private int getScreenHeight() {
  		 return 210;
  	 }

  	 /** get Screen Width. */
  	 private int getScreenWidth() {
  		 return 176;
  	 }
  	 
  	//force the canvas to redraw
  	private void repaintCanvas(){
  		midlet.gameCanvas.repaint();
  	}
  	
	/** Paint in general. */
	public void paint(Graphics g) 
	{
		// 210 / 3 * 2 is 140 in integer math, so startYpos = 50 + (140 - 50 - 40) / 2 = 75, and
		// Back sits at startYpos + 80 = 155.
		int startYpos= 50 + (getScreenHeight() / 3 * 2  - 50 - 40) / 2;
		
	    // The full draw only ever runs with item 0 selected. firstDraw is set again only on Back,
	    // which also resets both indexes.
	    if(firstDraw == true)
	    {
			
			//load the menu images
			try
			{
				logoImage = Image.createImage("/logo1.png");
				copyImage = Image.createImage("/copy.png");
				cursorImage = Image.createImage("/xicon.png");
			}
			catch(IOException e)
			{
			}

			//draw the background color
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getScreenWidth(), getScreenHeight());
			
			g.drawImage(copyImage, 0 , getScreenHeight() - 17, Graphics.TOP | Graphics.LEFT);
			g.drawImage(logoImage, 0 , 0, Graphics.TOP | Graphics.LEFT);
			
			//paint the menu elements in white
			g.setColor(255, 255, 255);
			for(int i = 0 ; i <= 1 ; i++)
			{
				g.drawString(this.menuItems[i], 40 , startYpos + i * 20, Graphics.TOP | Graphics.LEFT);
				// Option names go at x 40 with the cursor at x 25, and values go at x 140.
				g.drawString(optionLabel(i), 140 , startYpos + i * 20, Graphics.TOP | Graphics.LEFT);
			}
			
			g.drawString(this.menuItems[2], getScreenWidth() / 2 , startYpos + 40 + 40, Graphics.HCENTER | Graphics.TOP);
			
	 		g.setColor(255, 0, 0);
	 		g.drawString(this.menuItems[selectedIndex], 40 , startYpos + selectedIndex * 20, Graphics.TOP | Graphics.LEFT);
	 		
	 		g.setColor(255,255,0);
	 		//display the "on" or "off values in yellow
	 		g.drawString(optionLabel(selectedIndex), 140, startYpos + selectedIndex * 20, Graphics.TOP | Graphics.LEFT);
	 		
	 		//paint the cursor icon for this initial screen draw
	 		g.drawImage(cursorImage, 25 , startYpos + selectedIndex  * 20, Graphics.TOP | Graphics.LEFT);
	 		
	 		firstDraw = false;
	 	} else {
	
			g.setColor(255, 255, 255);
			
			//redraw the previous item in white and clear its cursor
			if(previousIndex == 2){
				
				// Back is centred with its cursor at x 53, so its highlight is cleared at a
				// different spot from the two options.
				g.drawString(this.menuItems[previousIndex], getScreenWidth() / 2, startYpos + 40 + 40, Graphics.HCENTER | Graphics.TOP);
				//clear the cursor beside the "Back" item with black
				g.setColor(0, 0, 0);
				g.fillRect(getScreenWidth() / 2 - 35, startYpos + 40 + 40, 10, 10);
				
			} else {
				
				g.drawString(this.menuItems[previousIndex], 40, startYpos + previousIndex * 20, Graphics.TOP | Graphics.LEFT);
				// Only the selected option is ever toggled. The previous item's value text is
				// therefore unchanged, and drawing it in white covers the yellow.
				g.drawString(optionLabel(previousIndex), 140, startYpos + previousIndex * 20, Graphics.TOP | Graphics.LEFT);
				
				g.setColor(0, 0, 0);
				g.fillRect(25, startYpos + previousIndex * 20, 10, 10);
			}
			
			//highlight the new current item using red or yellow and display the corresponding state
			g.setColor(255, 0, 0);
				
				if(selectedIndex == 2){
					g.drawString(this.menuItems[selectedIndex], getScreenWidth() / 2, startYpos + 40 + 40, Graphics.HCENTER | Graphics.TOP);
					// startYpos + 40 + 2 * 20 equals the startYpos + 80 used for the Back label.
					g.drawImage(cursorImage, getScreenWidth() / 2 - 35 , startYpos + 40 + selectedIndex * 20 , Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawString(this.menuItems[selectedIndex], 40, startYpos + selectedIndex * 20, Graphics.TOP | Graphics.LEFT);
					
					//clear the areas where the highlighted item needs to be drawn
					g.setColor(0);
					// The value may have just flipped between "On " and "Off", so its 60 by 20
					// area is blacked out rather than drawn over.
					g.fillRect(140, startYpos + selectedIndex * 20, 60, 20);
					//display in yellow
					g.setColor(255,255,0);
					g.drawString(optionLabel(selectedIndex), 140, startYpos + selectedIndex * 20, Graphics.TOP | Graphics.LEFT);
			 		g.drawImage(cursorImage, 25 , startYpos + selectedIndex * 20, Graphics.TOP | Graphics.LEFT);
				}
	    }
		 
		return;
	}
	
	public void onKeyPressed(int keycode) 
		{
		int gameAction = midlet.gameCanvas.getGameAction(keycode);
		
		if(gameAction == Canvas.FIRE){
			
			// Back is handled first, so toggleOption only ever receives 0 or 1.
			if(selectedIndex == 2){
					
				//reset the menu for its next sequence and return control to the last screen
				firstDraw = true;
				// Toggles are written to Settings at once, but GameLogic only picks them up in the
				// copies below, after which the canvas returns to returnState.
				selectedIndex = 0;
				previousIndex = 0;
				
				//enforce state into Game Logic
				GameLogic.soundOn = Settings.isFlagSet(1);
				GameLogic.vibrateOn = Settings.isFlagSet(2);
				GameLogic.autoFireOn = Settings.isFlagSet(0);
				
				//tell canvas to switch back to the previous state
				midlet.setStateAndRefresh(returnState);
				
			} else {
				//invert the values
				toggleOption(selectedIndex);
				repaintCanvas();
			}
			
		} else {

		    switch(keycode)
		    {
			    case -2: //down
		    	
				    previousIndex = selectedIndex;
				    
				    if(selectedIndex == 2)
				    {
				    	selectedIndex = 0;
				   	}
				    else
				    {
				    	selectedIndex ++;
				    }
				    
				 	repaintCanvas();
				
				break;
	    
		    	case -1: //up
		    	
		    	previousIndex = selectedIndex;
		    	
		    	if(selectedIndex == 0)
		    	{
		    		selectedIndex = 2;
		    	}
		    	else
		    	{
		    		selectedIndex --;
		    	}
		    	
		    	repaintCanvas();
		    	
		    	break;
		    	
		    }
		}
		return;
	}
  
	//checks the value of the option and returns its boolean value
	private boolean isOptionOn(int index) {
			
		int flagId = 0;
		
		if(index == 0){
			flagId = 0;
		} else 	if(index == 1){
			flagId = 1;
		}
		
		return Settings.isFlagSet(flagId);
	}
	
	//toggle the state using the id of the option
	private void toggleOption(int index){
		
		int flagId = 0;
		
		if(index == 0){
			flagId = 0;
		} else 	if(index == 1){
			flagId = 1;
		} else if(index == 2){
			flagId = 2;
		}
		
		if(Settings.isFlagSet(flagId)){
			Settings.setFlag(false, flagId);
		} else {
			Settings.setFlag(true, flagId);
		}
	}
	
	//returns the string value of the option
	private String optionLabel(int index){
		
		// "On " is padded to three characters to match "Off".
		if(isOptionOn(index))
			{return "On ";}
		else
			{return "Off";}
	}
	
}
