/*
 * Owns the display and a single game canvas, and drives the game by setting the int state field
 * and repainting that canvas. The values assigned here are 0 at launch, 1 for the main menu, 2 for
 * the mission screen, 3 for options, 4 for pause, 6 for credits, 7 for scores and 8 in play. Each
 * screen object is created on first use and then reused, and the menus call back into the show and
 * return methods. Help is the only screen set as its own displayable. skipResume, set by showHelp,
 * stops pauseApp from opening the pause menu, and resumed makes later startApp calls skip setup.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class SuperSoldierMIDlet extends MIDlet {

	//game display elements
	public GameScreen gameCanvas = null;
	private HelpScreen helpScreen= null;
	private Form logWindow = null;
	
	//the current game level
	public static GameLogic gameLevel = null;
	
	//audio playback controlling object
	public static SoundPlayer soundPlayer = new SoundPlayer();
	
	//menu elements
	public OptionsMenu optionsMenu = null;
	public CreditsScreen creditsScreen = null;
	public MissionScreen missionScreen = null;
	public PauseMenu pauseMenu = null;
	public HighScoresScreen scoresScreen = null;
	public MainMenu mainMenu = null;
	public SplashScreen splashScreen = null;
	
	//program-wide state
	public int state = 8;
	public static boolean skipResume = false; //for use only with the help-screen
	/**
	 * Private and only ever set to true, in pauseApp; once it is set, startApp does no setup
	 * again.
	 */
	private static boolean resumed = false;
	
	public void startApp() {
	
		// The first start builds the canvas and menus. A start with a displayable already current
		// just shows that displayable again.
		if(resumed == false){
		
			Displayable original = Display.getDisplay(this).getCurrent();
			
	    	if(original == null){
	    		gameCanvas = new GameScreen(this);
	    		
				// Settings flag 1 feeds soundOn and flag 0 feeds autoFireOn, the same flags the
				// options menu copies back on Back.
				GameLogic.missionCount = Settings.getBestLevel();
				GameLogic.soundOn = Settings.isFlagSet(1);
				GameLogic.autoFireOn = Settings.isFlagSet(0);
				
				mainMenu = new MainMenu(this);
				
				splashScreen = new SplashScreen(this, (byte) 1);
				
				state = 0;
				
				splashScreen.scheduleAdvance();	
				
				gameCanvas.repaint();
	    		Display.getDisplay(this).setCurrent(gameCanvas);
	    	} else {
	    		Display.getDisplay(this).setCurrent(original);
	    	}
		} else {
			skipResume = false;
		}
	}

	public void pauseApp() {
		
		// Pauses only while in play (state 8) and not while skipResume is set. showPauseMenu needs
		// gameLevel, which loadGameData creates before it sets state 8.
		if(skipResume == false){
			if(state == 8){
				showPauseMenu();
				resumed = true;
			}
		}
		
	}

	public void destroyApp(boolean unconditional) {
		SuperSoldierMIDlet.soundPlayer.enabled = false;
	}
	
	void setState(byte newState){
		state = newState;
		gameCanvas.repaint();
	}
	
	void loadGameData(int missionNo){
		
		logWindow = null;
		logWindow= new Form("Log window");
		String str= "Loading game data...";
		boolean mapLoadErr= false;
		boolean graphicsLoadErr= false;
		
		logWindow.append(str);
		GameScreen.transitionTimer = 74;
		
		//pause and dispose the current level
		if(gameLevel != null){
			// Stops the old level's timer before that level is replaced below.
			gameLevel.stopTimer();
		}
		
		//try and load the graphics and other level data
		if(gameCanvas != null){
			if (gameCanvas.loadError > 0)
			{
			    // Only codes 1 and 2 mark a graphics error. Any other positive loadError adds no
			    // message and still lets the map load.
			    switch(gameCanvas.loadError)
			    {
				    case 1:
				      str= "\nLevel specific graphics file not found";
				      logWindow.append(str);
				      graphicsLoadErr= true;
				      break;
				    case 2:
				      str= "\nShared graphics file not found";
				      logWindow.append(str);
				      graphicsLoadErr= true;
				      break;
			    }
		    }
			else {
		      	str= "\nGraphics loaded";
		      	logWindow.append(str);
		    }
		}
		
		//if the graphics were loaded successfully, then load the map
		if(gameCanvas != null && graphicsLoadErr == false){
			
			if(gameLevel != null){
				gameLevel = null;
			}
			gameLevel = new GameLogic(this);
			
			gameLevel.startLevel(gameCanvas, missionNo);
			
			// The map result only adds a log line; state 8 is set in both cases.
			if(LevelLoader.mapLoadError > 0){
				str= "\nLevel map file not found";
		      	logWindow.append(str);
		      	mapLoadErr= true;
		    } else {
		      	str= "\nLevel map file loaded";
		      	logWindow.append(str);
		    }
			state = 8;
		}
	}
	
	void showOptions(byte prevState){
		
		// The menu is built once. Later calls only update returnState, the state that Back returns
		// to (1 from the main menu, 4 from the pause menu).
		if(optionsMenu == null){
			optionsMenu = new OptionsMenu(this, prevState);
		} else {
			optionsMenu.returnState = prevState;
		}
		state = 3;
		gameCanvas.repaint();
	}
	
	void showPauseMenu(){
		// gameLevel must be non-null here; the level is paused before the pause state is painted.
		gameLevel.pauseGame();
		if(pauseMenu == null){
			pauseMenu = new PauseMenu(this);
		}
		state = 4;
		gameCanvas.repaint();
	}
	
	void resumeGame(){
		// Unlike the show methods, this requests no repaint of the canvas.
		state = 8;
		gameLevel.resumeGame();
	}
	
	void showCredits(){
		if(creditsScreen == null){
			creditsScreen = new CreditsScreen(this);
		}
		state = 6;
		gameCanvas.repaint();
	}
	
	void showHelp(){
		if(helpScreen == null){
			helpScreen = new HelpScreen(this);
		}
		// Set before the help screen replaces the canvas. While it is true, pauseApp does nothing,
		// and the state field is left as it was.
		skipResume = true;

		Display.getDisplay(this).setCurrent(helpScreen);
	}
	
	void showScores(){
		if(scoresScreen == null){
			scoresScreen = new HighScoresScreen(this);
		}
		state = 7;
		gameCanvas.repaint();
	}
	
	void startGame(){
		
		if(missionScreen == null){
			missionScreen = new MissionScreen(this);
		}
		// initMissions runs on every start, not only when the screen is first built.
		missionScreen.initMissions();
		state = 2;
		gameCanvas.repaint();
	}
	
	void quitGame(){
		// MIDP's notifyDestroyed does not call destroyApp itself, so destroyApp is called first to
		// turn the sound player off.
		destroyApp(false);
		this.notifyDestroyed();
	}
	
	void setStateAndRefresh(byte newState){
		state = newState;
		gameCanvas.repaint();
	}
	
	void returnToMenu(){
		// Records the current level's score first, so gameLevel must already exist.
		gameLevel.recordScore();
		state = 1;
		gameCanvas.repaint();
	}
	
}
