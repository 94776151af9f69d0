import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * HighScoresScreen is implemented a secondary screen that may be called from
 * Main Menu. It lists the stored scores of the game.
 */
class HighScoresScreen {
	private Image copyImage = null;
	private Image copyIconImage = null;
	private SuperSoldierMIDlet midlet;

	HighScoresScreen(SuperSoldierMIDlet midlet) {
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

	/**paints the high score screen.*/
	public void paint(Graphics g) {
		//local variables
		int i, scoreCount = 0;
		// Rank names go at x 35 and values at x 115. Rows start at y 30 and step 15, so the third
		// listed score sits at y 60.
		int startXpos= 30;

		//load the high scores
		Settings.loadPositions();
		
		for(int j = 0; j < 10; j++){
			if(GameLogic.missionScores[j] != 0){
				scoreCount++;	
			}
		}
		
		//load copyright symbol
		try{
			copyIconImage= Image.createImage("/copy.png");
		}catch(IOException e) { };
		
		//set the background color
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getScreenWidth(), getScreenHeight());
		
		//draw the copyright symbol
		g.drawImage(copyIconImage, 0 , getScreenHeight() - 17, Graphics.TOP | Graphics.LEFT);
		
		//loop to print the listing of non-zero scores
		i= 0;
		g.setColor(255, 0, 0);
		for (int x = 0; x < 10; x++)
		{	
			// Zero entries are skipped and i counts only drawn rows, so the listed scores leave no
			// gaps.
			if(GameLogic.missionScores[x] != 0){
			
				//set the color of the font
				g.setColor(255, 0, 0);
				
				g.drawString(GameLogic.getRankName(GameLogic.missionScores[x]), startXpos + 5, i * 15 + 30, Graphics.TOP | Graphics.LEFT);
				g.setColor(255, 255, 255);
				g.drawString("" + GameLogic.missionScores[x], startXpos + 85 , i * 15 + 30, Graphics.TOP | Graphics.LEFT);
				
				i++;
			}
		}
		if (i == 0)
		{
			// Centred at (88, 80) on the fixed 176 by 210 screen.
			g.drawString("(No Scores Available)", getScreenWidth() / 2, getScreenHeight() / 2 - 25, Graphics.HCENTER | Graphics.TOP);
		}
	}

	//methods that handle input received from the keys of cellular device
	public void onKeyPressed(int keycode) 
	{
		// Any key leaves this screen. returnToMenu records the level's score before switching to
		// state 1.
		midlet.returnToMenu();
	  
		return;		
	}
}
