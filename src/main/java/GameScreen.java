/*
 * Full-screen game canvas that loads sprite sheets, routes painting and key presses by the
 * MIDlet's state number, and draws the in-game frame with its transition, game-over and ending
 * screens. Shared sprites load once in the constructor, and drawGame draws whatever stage art
 * loadStage last loaded. Each frame drawGame reads positions and counters from GameLogic, TileMap,
 * LevelLoader and the object pools, and draws layers in a fixed order: back tiles, the dying
 * soldier, power-ups, enemies and player row by row with mid tiles, front tiles, guns, explosions,
 * bullets, grenades and the HUD. Most sprites are horizontal strips: a clip rectangle is set to
 * one frame and the image is drawn shifted left so only that frame shows. Key presses set held
 * flags that keyReleased clears, and the in-game paint also counts down the static
 * transitionTimer.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas {
	/**
	 * Owning MIDlet; its state number chooses what paint and keyPressed do, and it supplies the
	 * sound player and the other screens.
	 */
	SuperSoldierMIDlet midlet;
	
	protected final byte modeIdle;
	protected final byte modeActive;
	protected final byte modeOver;
	
	/**
	 * Index 0 holds the stage strip that loadStage replaces per level; index 1 holds a strip
	 * loaded once in the constructor. TileMap.kindOf picks the index for each tile.
	 */
	private Image [] stageStrips;
	
	/**
	 * Three soldier sheets: front/back walking with 16 px frames, side walking with 26 px frames
	 * and throw/death with 25 px frames, as the clip widths in drawGame show.
	 */
	private Image [] soldierFrames;
	
	/**
	 * Static so other classes can draw enemies; loadStage replaces these three sheets when the
	 * level changes, while orangeEnemyFrames is loaded only once in the constructor.
	 */
	public static Image [] enemyFrames = new Image[3];
	
	/**
	 * Levels 8 and 9 fill this array with the red sheets instead of the gray ones.
	 */
	public static Image [] grayEnemyFrames = new Image[3];
	
	public static Image [] orangeEnemyFrames = new Image[3];
	
	private Image gameMenu;
	
	private Image hostagesImage;
	
	private Image [] explosionFrames;
	
	private Image [] grenadeFrames;
	
	public static Image hitSpot;
	
	public static Image towerGun;

	/**
	 * Indexed by PowerUpPool.frame; index 4 is the landmine image.
	 */
	private Image [] powerUpImages;
	
	public static Image spareImage;
	public static Image tankImage;
	
	/**
	 * Direction flags are set in handleGameKey and cleared in keyReleased, so each stays true for
	 * as long as its key is held.
	 */
	public boolean rightHeld = false; 
	public boolean leftHeld = false;
	public boolean upHeld = false;
	public boolean downHeld = false;
	
	/**
	 * Starts true; the pound key flips it only when GameLogic.autoFireOn is false.
	 */
	public boolean gunFiring = true;
	
	public boolean grenadeHeld = false;
	public boolean dynamiteHeld = false;
	
	/**
	 * Index 0 is the armor/head sheet and index 1 the small icon sheet, both cut into frames by
	 * clip windows in drawGame's HUD section.
	 */
	private Image [] hudIcons;
	
	/**
	 * Static and reassigned: the constructor sets the height to 210 and every drawGame call sets
	 * it to 208, so the HUD, placed relative to screenHeight, follows the current value, as does
	 * clipToScreen.
	 */
	public static int screenWidth = 176;
	public static int screenHeight = 210;
	
	/**
	 * 0 means all loads succeeded; the constructor sets 2 and loadStage sets 1 when an image
	 * cannot be read.
	 */
	public int loadError = 0;
	
	private String scoreLabel;
	
	/**
	 * Countdown for the level-complete and mission-intro screens; drawGame lowers it by one per
	 * painted frame while it is above zero.
	 */
	public static int transitionTimer = 0;
	/**
	 * Cycles 0 to 3 to alternate the hostage frames on level 9.
	 */
	private static int blinkFrame = 0;
	
	GameScreen(SuperSoldierMIDlet midlet) {
		scoreLabel = "Score:";
		
		modeIdle = 0;
		modeActive = 1;
		modeOver = 2;
		this.midlet = midlet;

		stageStrips = new Image[2];
		soldierFrames = new Image[3];
		explosionFrames = new Image[3];
		grenadeFrames = new Image[2];
		powerUpImages = new Image[5];
		hudIcons = new Image[2];
		// One try block covers every load, so the first missing file skips all loads after it and
		// those slots stay null.
		try {
			stageStrips[1] = Image.createImage("/enemy_forces.png");
			soldierFrames[0] = Image.createImage("/soldier_backfront.png");
			soldierFrames[1] = Image.createImage("/soldier_side.png");
			soldierFrames[2] = Image.createImage("/soldier_throw_death.png");
			orangeEnemyFrames[0] = Image.createImage("/enemy_frontback_orange.png");
			orangeEnemyFrames[1] = Image.createImage("/enemy_leftright_orange.png");
			orangeEnemyFrames[2] = Image.createImage("/enemy_die_throw_orange.png");
			hostagesImage = Image.createImage("/hostages.png");
			tankImage = Image.createImage("/tank.png");
			gameMenu = Image.createImage("/gamemenu.png");
			explosionFrames[0] = Image.createImage("/explosion.png");
			explosionFrames[1] = Image.createImage("/explosion2.png");
			explosionFrames[2] = Image.createImage("/explosion3.png");
			grenadeFrames[0] = Image.createImage("/grenade.png");
			grenadeFrames[1] = Image.createImage("/dynamite_throw.png");
			hitSpot = Image.createImage("/hit_spot.png");
			towerGun = Image.createImage("/sand_tower_gun.png");
			
			powerUpImages[0] = Image.createImage("/pu_grena_dyna.png");
			powerUpImages[1] = Image.createImage("/pu_armor.png");
			powerUpImages[2] = Image.createImage("/pu_gun.png");
			powerUpImages[3] = Image.createImage("/pu_medkit_freelife.png");
			powerUpImages[4] = Image.createImage("/landmine.png");
			hudIcons[0] = Image.createImage("/gamemenu_head_armor_icon.png");
			hudIcons[1] = Image.createImage("/gamemenu_icons.png");
			
		} catch (IOException ex) {
			// Besides setting the flag, the debug log form is shown with a message.
			if ( ex != null ) {
				loadError = 2;
				GameLogic.showDebugLog();
				GameLogic.logForm.append("\nGraphics not found!");
			}
		}
		
		// The size is forced again after loading; drawGame later lowers the height to 208.
		screenWidth = 176;
		screenHeight = 210;
	}
	
	/**
	 * Resets the clip to the whole screen; drawGame calls this before each clipRect because
	 * clipRect only narrows the current clip.
	 */
	public static void clipToScreen(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
	}
	
	/**
	 * Draws one frame of the mission intro and reveals text in steps as transitionTimer falls: the
	 * mission line from the start, the level number below 60 and the mission name below 55. Levels
	 * map to missions as 0-1 to 1, 2-3 to 2, 4-6 to 3 and 7 up to 4; for example level 5 shows
	 * Mission 3, Level 6 and Desert Base Assault.
	 */
	public void drawMissionIntro(int level, Graphics g) {
		// The intro sound plays once, on the first intro frame when the countdown starts above 65,
		// because drawGame shows nothing for timer values 66 to 73.
		if (GameScreen.transitionTimer == 65) {
			midlet.soundPlayer.soundId = 2;
			midlet.soundPlayer.play();
		}
		clipToScreen(g);
		// draw whole black background
		g.setColor(0,0,0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// draw logo
		g.drawImage(MainMenu.logoImage, screenWidth / 2, 25, Graphics.VCENTER | Graphics.HCENTER);
		
		// print "mission 1:" text
		g.setColor(255,255,255);
		if (level < 2) {
			// The mission label is padded with trailing spaces and the level label with leading
			// spaces so both strings, centered at the same spot on y 103, read as one line.
			g.drawString("Mission 1:         ", screenWidth / 2, 103, Graphics.TOP | Graphics.HCENTER);
		} else if (level > 1 && level < 4) {
			g.drawString("Mission 2:         ", screenWidth / 2, 103, Graphics.TOP | Graphics.HCENTER);
		} else if (level > 3 && level < 7) {
			g.drawString("Mission 3:         ", screenWidth / 2, 103, Graphics.TOP | Graphics.HCENTER);
		} else {
			g.drawString("Mission 4:         ", screenWidth / 2, 103, Graphics.TOP | Graphics.HCENTER);
		}

		// draw level number
		if (transitionTimer < 60) {
			// The level shown is one-based, so level 0 prints Level 1.
			g.drawString("            Level " + (level + 1), screenWidth / 2, 103, Graphics.TOP
					| Graphics.HCENTER);
		}
		
		// draw mission name
		if (transitionTimer < 55) {
			g.setColor(255, 40, 40);
			if (level < 2) {
				g.drawString("Jungle Warfare", screenWidth / 2, 135, Graphics.TOP | Graphics.HCENTER);
			} else if (level > 1 && level < 4) {
				g.drawString("Mountain", screenWidth / 2, 135, Graphics.TOP | Graphics.HCENTER);
				g.drawString("Training Camp", screenWidth / 2, 152, Graphics.TOP | Graphics.HCENTER);
			} else if (level > 3 && level < 7) {
				g.drawString("Desert Base", screenWidth / 2, 135, Graphics.TOP | Graphics.HCENTER);
				g.drawString("Assault", screenWidth / 2, 152, Graphics.TOP | Graphics.HCENTER);
		 	} else {
				g.drawString("Terrorist Island", screenWidth / 2, 135, Graphics.TOP | Graphics.HCENTER);
	    	}
		}
	}
	
	// draw used when level completed
	public void drawLevelComplete(int level, Graphics g) {
		clipToScreen(g);
		
		// draw whole black background
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(MainMenu.logoImage, screenWidth / 2, 25, Graphics.VCENTER | Graphics.HCENTER);
		
		// show the message
		if (level == 1 || level == 3 || level == 6) {
			g.setColor(255, 255, 255);
			g.drawString("MISSION COMPLETE!", screenWidth / 2, screenHeight / 2 + 15, Graphics.TOP | Graphics.HCENTER);
		} else {
			g.setColor(255, 255, 255);
			g.drawString("Level Complete", screenWidth / 2, screenHeight / 2 + 15, Graphics.TOP | Graphics.HCENTER);
		}
	}
	
	// draws game over label and some info
	public void drawGameOver(Graphics g) {
		clipToScreen(g);
		
		g.setColor(0,0,0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		// draw the logo
		g.drawImage(MainMenu.logoImage, screenWidth / 2, 25, Graphics.VCENTER | Graphics.HCENTER);
		
		// draw game over
		g.setColor(255,255,255);
		g.drawString("GAME OVER", screenWidth / 2, screenHeight / 2 - 3, Graphics.TOP | Graphics.HCENTER);
		
		// draw score and rank
		g.setColor(255, 40, 40);
		g.drawString("Your score: " + String.valueOf(GameLogic.score), screenWidth / 2, screenHeight / 2 + 27, Graphics.TOP | Graphics.HCENTER);
		g.setColor(255, 255, 0);
		g.drawString("Your rank: " + GameLogic.getRankName(GameLogic.score), screenWidth / 2, screenHeight / 2 + 46, Graphics.TOP | Graphics.HCENTER);
	}
	
	// draws the game ending sequence
	// 1 - black screen with congratulations
	// 2 - black screen with credits 
	// 3 - black screen with links
	public void drawEnding(Graphics g) {
		clipToScreen(g);
		
		g.setColor(0,0,0);
		g.fillRect(0, 0, screenWidth , screenHeight);
	
		// draw the logo
		g.drawImage(MainMenu.logoImage, screenWidth / 2, 25, Graphics.VCENTER | Graphics.HCENTER);
		// draw congratulations text
		if (GameLogic.endingTimer < 70) {
			g.setColor(255, 255, 255);
			g.drawString("CONGRATULATIONS!", screenWidth / 2, screenHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
			g.drawString("You rescued the hostages", screenWidth / 2, screenHeight / 2 + 17, Graphics.TOP | Graphics.HCENTER);
			g.drawString("and saved the day.", screenWidth / 2, screenHeight / 2 + 32, Graphics.TOP | Graphics.HCENTER);
		} else if (GameLogic.endingTimer < 130) {
			g.setColor(255, 255, 255);
			g.drawString("A Northwind/Bluepeak Ltd", screenWidth / 2, screenHeight / 2 - 25, Graphics.TOP | Graphics.HCENTER);
			g.drawString("Production", screenWidth / 2, screenHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER);
			g.setColor(255, 255, 255);
			g.drawString("of an", screenWidth / 2, screenHeight / 2 + 15, Graphics.TOP | Graphics.HCENTER);
			g.setColor(255, 40, 40);
			g.drawString("Ironclad", screenWidth / 2, screenHeight / 2 + 30, Graphics.TOP | Graphics.HCENTER);
			g.setColor(255, 255, 255);
			g.drawString("Game.", screenWidth / 2, screenHeight / 2 + 45, Graphics.TOP | Graphics.HCENTER);
		} else {
			g.setColor(255, 255, 255);
			// The title and its red suffix are two centered strings on one line; the suffix's
			// leading spaces push it right of the padded title so the two colors sit side by side.
			g.drawString("Assault Force:  ", screenWidth / 2, screenHeight / 2 - 30, Graphics.TOP  | Graphics.HCENTER);
			g.setColor(255, 40, 40);
			g.drawString("                X-5", screenWidth / 2, screenHeight / 2 - 30, Graphics.TOP  | Graphics.HCENTER);
			g.setColor(255, 255, 255);
			g.drawString("(c) Copyright 2003", screenWidth / 2, screenHeight / 2 - 15, Graphics.TOP  | Graphics.HCENTER);
			g.drawString("Northwind/Bluepeak Ltd", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
			// draw the links
			g.setColor(255, 255, 40);
			g.drawString("www.northwind.example", screenWidth / 2, screenHeight / 2 + 25, Graphics.TOP | Graphics.HCENTER);
			g.drawString("www.bluepeak.example", screenWidth / 2, screenHeight / 2 + 40, Graphics.TOP | Graphics.HCENTER);
			g.drawString("www.ironclad.example", screenWidth / 2, screenHeight / 2 + 55, Graphics.TOP | Graphics.HCENTER);
		}
	}
	
	/**
	 * Loads the stage strip and the two swappable enemy sheets for a level from 0 to 9; any other
	 * value loads nothing and keeps the previous images. Levels share art by mission: 0-1 the
	 * first strip with green and gray enemies, 2-3 the second strip, 4-6 the third strip with blue
	 * enemies, 7-9 the fourth strip, and 8-9 swap the gray sheets for red ones.
	 */
	public void loadStage(int level) {
		switch (level) 
		{
			case 0:
				// As in the constructor, one failure skips the rest of this case's loads; this
				// case also appends the exception text to the log.
				try {
					stageStrips[0] = Image.createImage("/level_1_strip1.png");
					enemyFrames[0] = Image.createImage("/enemy_frontback_green.png");
					enemyFrames[1] = Image.createImage("/enemy_leftright_green.png");
					enemyFrames[2] = Image.createImage("/enemy_die_throw_green.png");
					grayEnemyFrames[0] = Image.createImage("/enemy_frontback_gray.png");
					grayEnemyFrames[1] = Image.createImage("/enemy_leftright_gray.png");
					grayEnemyFrames[2] = Image.createImage("/enemy_die_throw_gray.png");
				} catch (IOException ex) {
					if (ex != null) {
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!");
						GameLogic.logForm.append(ex.toString());
	            	}
        	    }
				break;
			case 1: 
				try {
					stageStrips[0] = Image.createImage("/level_1_strip1.png");
					enemyFrames[0] = Image.createImage("/enemy_frontback_green.png");
					enemyFrames[1] = Image.createImage("/enemy_leftright_green.png");
					enemyFrames[2] = Image.createImage("/enemy_die_throw_green.png");
					grayEnemyFrames[0] = Image.createImage("/enemy_frontback_gray.png");
					grayEnemyFrames[1] = Image.createImage("/enemy_leftright_gray.png");
					grayEnemyFrames[2] = Image.createImage("/enemy_die_throw_gray.png");
				} catch (IOException ex) {
					if (ex != null) {
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!");
					}
				}
				break;
			case 2:
				try {
					stageStrips[0] = Image.createImage("/stage2_strip.png");
					enemyFrames[0] = Image.createImage("/enemy_frontback_green.png");
					enemyFrames[1] = Image.createImage("/enemy_leftright_green.png");
					enemyFrames[2] = Image.createImage("/enemy_die_throw_green.png");
					grayEnemyFrames[0] = Image.createImage("/enemy_frontback_gray.png");
					grayEnemyFrames[1] = Image.createImage("/enemy_leftright_gray.png");
					grayEnemyFrames[2] = Image.createImage("/enemy_die_throw_gray.png");
				} catch (IOException ex) {
					if ( ex != null ) {
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!");
					}
				}
				break;
			case 3: 
				try {
					stageStrips[0] = Image.createImage("/stage2_strip.png");
					enemyFrames[0] = Image.createImage("/enemy_frontback_green.png");
					enemyFrames[1] = Image.createImage("/enemy_leftright_green.png");
					enemyFrames[2] = Image.createImage("/enemy_die_throw_green.png");
					grayEnemyFrames[0] = Image.createImage("/enemy_frontback_gray.png");
					grayEnemyFrames[1] = Image.createImage("/enemy_leftright_gray.png");
					grayEnemyFrames[2] = Image.createImage("/enemy_die_throw_gray.png");
				} catch (IOException ex) {
					if (ex != null) {
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!");
					}
				}
				break;
			case 4: 
				try {
					stageStrips[0] = Image.createImage("/stage3_strip.png");
					enemyFrames[0] = Image.createImage("/enemy_frontback_blue.png");
					enemyFrames[1] = Image.createImage("/enemy_leftright_blue.png");
					enemyFrames[2] = Image.createImage("/enemy_die_throw_blue.png");
					grayEnemyFrames[0] = Image.createImage("/enemy_frontback_gray.png");
					grayEnemyFrames[1] = Image.createImage("/enemy_leftright_gray.png");
					grayEnemyFrames[2] = Image.createImage("/enemy_die_throw_gray.png");
				} catch (IOException ex) {
					if (ex != null) {
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!");
					}
				}
				break;
			case 5: 
				try {
					stageStrips[0] = Image.createImage("/stage3_strip.png");
					enemyFrames[0] = Image.createImage("/enemy_frontback_blue.png");
					enemyFrames[1] = Image.createImage("/enemy_leftright_blue.png");
					enemyFrames[2] = Image.createImage("/enemy_die_throw_blue.png");
					grayEnemyFrames[0] = Image.createImage("/enemy_frontback_gray.png");
					grayEnemyFrames[1] = Image.createImage("/enemy_leftright_gray.png");
					grayEnemyFrames[2] = Image.createImage("/enemy_die_throw_gray.png");
				} catch (IOException ex) {
					if (ex != null) {
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!");
					}
				}
				break;
			case 6: 
				try {
					stageStrips[0] = Image.createImage("/stage3_strip.png");
					enemyFrames[0] = Image.createImage("/enemy_frontback_blue.png");
					enemyFrames[1] = Image.createImage("/enemy_leftright_blue.png");
					enemyFrames[2] = Image.createImage("/enemy_die_throw_blue.png");
					grayEnemyFrames[0] = Image.createImage("/enemy_frontback_gray.png");
					grayEnemyFrames[1] = Image.createImage("/enemy_leftright_gray.png");
					grayEnemyFrames[2] = Image.createImage("/enemy_die_throw_gray.png");
				} catch (IOException ex) {
					if (ex != null) {
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!");
					}
				}
				break;
			case 7: 
				// each file is loaded separately so a failure names the missing file
				try {
					stageStrips[0] = Image.createImage("/stage4_strip.png");
				} catch (IOException ex) {
					if (ex != null) {
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!\n");
						GameLogic.logForm.append(ex.toString());
						GameLogic.logForm.append("\n file stage4_strip.png");
					}
				}
				try {
					enemyFrames[0] = Image.createImage("/enemy_frontback_blue.png");
				} catch (IOException ex) {
					if (ex != null) {
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!\n");
						GameLogic.logForm.append(ex.toString());
						GameLogic.logForm.append("\n file enemy_frontback_blue.png");
					} 
				}
				try {
					enemyFrames[1] = Image.createImage("/enemy_leftright_blue.png");
				} catch (IOException ex) {
					if (ex != null) {
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!\n");
						GameLogic.logForm.append(ex.toString());
						GameLogic.logForm.append("\n file enemy_leftright_blue.png");
					} 
				}
				try {
					enemyFrames[2] = Image.createImage("/enemy_die_throw_blue.png");
				} catch (IOException ex) {
					if (ex != null) {
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!\n");
						GameLogic.logForm.append(ex.toString());
						GameLogic.logForm.append("\n file enemy_die_throw_blue.png");
					} 
				}
				try {
					grayEnemyFrames[0] = Image.createImage("/enemy_frontback_gray.png");
				} catch (IOException ex) {
					if (ex != null) { 
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!\n");
						GameLogic.logForm.append(ex.toString());
						GameLogic.logForm.append("\n file enemy_frontback_gray.png");
					}
				}
				try {
					grayEnemyFrames[1] = Image.createImage("/enemy_leftright_gray.png");
				} catch (IOException ex) {
					if (ex != null) { 
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!\n");
						GameLogic.logForm.append(ex.toString());
						GameLogic.logForm.append("\n file enemy_leftright_gray.png");
					}
				}
				try {
					grayEnemyFrames[2] = Image.createImage("/enemy_die_throw_gray.png");
				} catch (IOException ex) {
					if (ex != null) { 
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!\n");
						GameLogic.logForm.append(ex.toString());
						GameLogic.logForm.append("\n file enemy_die_throw_gray.png");
					}
				}
				break;
			case 8: 
				try {
					stageStrips[0] = Image.createImage("/stage4_strip.png");
					enemyFrames[0] = Image.createImage("/enemy_frontback_blue.png");
					enemyFrames[1] = Image.createImage("/enemy_leftright_blue.png");
					enemyFrames[2] = Image.createImage("/enemy_die_throw_blue.png");
					grayEnemyFrames[0] = Image.createImage("/enemy_frontback_red.png");
					grayEnemyFrames[1] = Image.createImage("/enemy_leftright_red.png");
					grayEnemyFrames[2] = Image.createImage("/enemy_die_throw_red.png");
				} catch (IOException ex) {
					if (ex != null) {
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!");
					}
				}
				break;
			case 9:
				try {
					stageStrips[0] = Image.createImage("/stage4_strip.png");
					enemyFrames[0] = Image.createImage("/enemy_frontback_blue.png");
					enemyFrames[1] = Image.createImage("/enemy_leftright_blue.png");
					enemyFrames[2] = Image.createImage("/enemy_die_throw_blue.png");
					grayEnemyFrames[0] = Image.createImage("/enemy_frontback_red.png");
					grayEnemyFrames[1] = Image.createImage("/enemy_leftright_red.png");
					grayEnemyFrames[2] = Image.createImage("/enemy_die_throw_red.png");
				} catch (IOException ex) {
					if (ex != null) {
						loadError = 1;
						GameLogic.showDebugLog();
						GameLogic.logForm.append("\nGraphics not found!");
					}
				}
				break;
		}
	}
	
	/**
	 * Paints one in-game frame. Transition, game-over and ending screens take over the whole frame
	 * and return early; otherwise the scene is drawn in layers, so changing the order changes what
	 * covers what.
	 */
	protected void drawGame(Graphics g) {
		// draw full screen
		screenWidth = 176;
		// The height is set to 208 on every frame, overriding the constructor's 210.
		screenHeight = 208;
		
		// Worked example: with transitionTimer at 75 the next frame lowers it to 74 and shows
		// level complete once, the frames at 73 down to 66 return without drawing, and from 65
		// down to 0 the mission intro is drawn; after it reaches 0 the game scene resumes on the
		// following frame.
		if (transitionTimer > 0) {
			transitionTimer--;
			
			// show level done screen
			if (transitionTimer == 74) {
				drawLevelComplete(LevelLoader.getLevel(), g);
				return;
			}
			
			// pause before the intro
			if (transitionTimer > 65) {
				return;
			}
			
			// show the mission intro
			drawMissionIntro(LevelLoader.getLevel(), g);
			return;
		} 
		
		// The respawn counter drives both the death sound, played when it equals 59, and the
		// game-over screen, which replaces the scene while it is below 60 and lives are below 0.
		if (GameLogic.respawnTimer > 0) {
			if (GameLogic.respawnTimer == 59) {
				midlet.soundPlayer.soundId = 3;
				midlet.soundPlayer.play();
			}
			if (GameLogic.respawnTimer < 60 && GameLogic.lives < 0) {
				drawGameOver(g);
				return;
			}
		}
		
		// draw ending sequence
		if (GameLogic.endingTimer > 10) {
			drawEnding(g);
			return;
		}
		
		// Background fill color by mission: levels 0-3, 4-6 and 7-9 each share one color; any
		// other level keeps the last color set on g.
		switch (LevelLoader.getLevel()) 
		{
		case 0:
			g.setColor(153, 101, 51); // DRAW BACKGROUND
			break;
		case 1:
			g.setColor(153, 101, 51); // DRAW BACKGROUND
			break;
		case 2:
			g.setColor(153, 101, 51); // DRAW BACKGROUND
			break;
		case 3:
			g.setColor(153, 101, 51); // DRAW BACKGROUND
			break;
		case 4:
			g.setColor(204, 153, 102); // DRAW BACKGROUND
			break;
		case 5:
			g.setColor(204, 153, 102); // DRAW BACKGROUND
			break;
		case 6:
			g.setColor(204, 153, 102); // DRAW BACKGROUND
			break;
		case 7:
			g.setColor(204, 153, 51); // DRAW BACKGROUND
			break;
		case 8:
			g.setColor(204, 153, 51); // DRAW BACKGROUND
			break;
		case 9:
			g.setColor(204, 153, 51); // DRAW BACKGROUND
			break;
		}
	
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		// DRAW GROUND TILES
		for (int i = GameLogic.getTopRow(), r = 0; i > GameLogic.getTopRow() - 5; i--, r++) {
			for (int j = 0; j < 4; j++) {
				if (TileMap.getCell(j,i) > 0 && TileMap.weightAt(j,i) == 1) {
					clipToScreen(g);
					// Clip to the cell, then draw the strip moved by TileMap.offsetOf so only the
					// wanted 44 px slice falls inside it; four 44 px columns span the 176 px
					// width.
					g.clipRect(44 * j, 44 * r + GameLogic.getRowShift() - 44, 44, 44);
					try {
					g.drawImage(stageStrips[TileMap.kindOf(j,i)],
							44 * j + TileMap.offsetOf(j,i),
							44 * r + GameLogic.getRowShift() - 44,
							Graphics.TOP | Graphics.LEFT);
					} catch (NullPointerException ex) {
						if (ex != null) {
							return;
						}
					}
				}
			}
		}
		// Keeps the live player to a single draw within the layered row loop below.
		boolean playerDrawn = false;
		
		// DRAW SOLDIER IF HE IS DYING
		if (GameLogic.respawnTimer > 0) {
			// draw clipped
			clipToScreen(g);
			g.clipRect(GameLogic.getPlayerX(),GameLogic.getPlayerY(),25,25);
			// With no fall depth the 25 px throw/death sheet is used: frame 2, shifted by 50,
			// while the timer is below 38 (below 98 when lives are below 0), and frame 3, shifted
			// by 75, otherwise.
			if (GameLogic.getFallDepth() == 0) {
				if ((GameLogic.lives >= 0 && GameLogic.respawnTimer < 38) || (GameLogic.lives < 0 && GameLogic.respawnTimer < 98)) {
					g.drawImage(soldierFrames[2],
							GameLogic.getPlayerX() - 50,
							GameLogic.getPlayerY(),
						Graphics.TOP | Graphics.LEFT); 					
				} else {
					g.drawImage(soldierFrames[2],
							GameLogic.getPlayerX() - 75,
							GameLogic.getPlayerY(),
							Graphics.TOP | Graphics.LEFT); 		
				}
			} else {
				// Falling into a pit: the clip is extended downward by GameLogic.pitEdge and the
				// front sprite is drawn lower by the fall depth, so it slides out of view at the
				// clip's bottom edge.
				clipToScreen(g);
				g.clipRect(GameLogic.getPlayerX(),GameLogic.getPlayerY(),16,GameLogic.pitEdge + 25);
				g.drawImage(soldierFrames[0],GameLogic.getPlayerX(),GameLogic.getPlayerY() + GameLogic.getFallDepth(),
					Graphics.TOP | Graphics.LEFT); 
			}
		}
		
		// DRAW POWERUPS, bottom layer
		PowerUpPool.selectFirst();
		// PowerUpPool is walked as a cursor: selectFirst and selectNext load the current item into
		// its static fields until idle turns true; hidden items are skipped but still stepped
		// past.
		while (!PowerUpPool.idle) {
			if (PowerUpPool.visible) {
				clipToScreen(g);
				// Clip to one 13 px high frame; offsetX shifts the sheet so the wanted frame
				// within it shows.
				g.clipRect(PowerUpPool.targetX, PowerUpPool.targetY, PowerUpPool.frameWidth, 13);
				g.drawImage(powerUpImages[PowerUpPool.frame],
						PowerUpPool.targetX + PowerUpPool.offsetX,
						PowerUpPool.targetY, Graphics.TOP | Graphics.LEFT);
			}
			PowerUpPool.selectNext();
		}
		// draw the hostages on the last level
		if (LevelLoader.getLevel() == 9) {
			if (GameLogic.getScrollOffset() >= 1090) {
				clipToScreen(g);
				// Hostages appear once the scroll offset reaches 1090 and scroll down with it; at
				// offset 1090 they sit at y -44, just above the screen.
				g.clipRect(90,GameLogic.getScrollOffset() - 1090 - 44,44,44);
				// blinkFrame cycles 0, 1, 2, 3, so when the player is near the top (y under 100)
				// the image drawn 44 px left at x 46 shows its second frame on two frames out of
				// four; otherwise the first frame shows.
				blinkFrame++;
				if (blinkFrame > 3) {
					blinkFrame = 0;
				}
				if (blinkFrame > 1 && GameLogic.getPlayerY() < 100) {
					g.drawImage(hostagesImage, 46, GameLogic.getScrollOffset() - 1090 - 44, Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawImage(hostagesImage, 90, GameLogic.getScrollOffset() - 1090 - 44, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		// Middle pass over six rows: enemies of screen row r-1 are drawn, then the player if he
		// belongs to this row, then the row's weight-2 tiles, so objects in lower rows are drawn
		// over those in higher rows.
		for (int i = GameLogic.getTopRow(), r = 0; i > GameLogic.getTopRow() - 6; i--, r++) {
			// draw the enemies of this row
			try {
				// A NullPointerException from enemy drawing ends the frame early, skipping the HUD
				// as well.
				EnemyManager.drawSlots(r - 1, g);
			} catch (NullPointerException ex) {
				if (ex != null) {
					return;
				}
			}
			
			// draw the player once, in the row he stands in
			if (GameLogic.respawnTimer == 0  && GameLogic.getPlayerY() < 44 * (r - 1) + GameLogic.getRowShift() + 12) {
				if (!playerDrawn) {
					// draw soldier's throw sequence
					if (GameLogic.getThrowState() > 0) {
						clipToScreen(g);
						g.clipRect(GameLogic.getPlayerX(),GameLogic.getPlayerY(),25,25);
						// The throw sheet uses 25 px frames. For example, states 2-3 select frame
						// 0 and states 4-5 select frame 1.
						g.drawImage(soldierFrames[2],
								GameLogic.getPlayerX() - (GameLogic.getThrowState() / 2 - 1) * 25,
								GameLogic.getPlayerY(),
								Graphics.TOP | Graphics.LEFT);
						playerDrawn = true;
						// draw soldier's normal sprites
					} else {
						if (GameLogic.getFacing() == 0) {
							clipToScreen(g);
							g.clipRect(GameLogic.getPlayerX(),GameLogic.getPlayerY(),16,25);
							// The front/back sheet uses 16 px frames. Facing 0 uses frames from 0
							// and facing 2 uses frames from 3, with getWalkFrame choosing the
							// frame within each group.
							g.drawImage(soldierFrames[0],
									GameLogic.getPlayerX() - (GameLogic.getWalkFrame()) * 16,
									GameLogic.getPlayerY(),
									Graphics.TOP | Graphics.LEFT);
							playerDrawn = true;
						} else if (GameLogic.getFacing() == 2) {
							clipToScreen(g);
							g.clipRect(GameLogic.getPlayerX(),GameLogic.getPlayerY(),16,25);
							g.drawImage(soldierFrames[0],
								GameLogic.getPlayerX() - (GameLogic.getWalkFrame() + 3) * 16,
								GameLogic.getPlayerY(),
								Graphics.TOP | Graphics.LEFT);
							playerDrawn = true;
						} else if (GameLogic.getFacing() == 3) {
							// Side-facing frames are 26 px wide and start 5 px left of the player
							// x; facing 3 uses frames from 3 and facing 1 frames from 0 of the
							// side sheet.
							clipToScreen(g);
							g.clipRect(GameLogic.getPlayerX() - 5,GameLogic.getPlayerY(),26,25);
							g.drawImage(soldierFrames[1],
								GameLogic.getPlayerX() - (GameLogic.getWalkFrame() + 3)*26 - 5,
								GameLogic.getPlayerY(),
								Graphics.TOP | Graphics.LEFT);
							playerDrawn = true;
						} else if (GameLogic.getFacing() == 1) {
							clipToScreen(g);
							g.clipRect(GameLogic.getPlayerX() - 5,GameLogic.getPlayerY(),26,25);
							g.drawImage(soldierFrames[1],
								GameLogic.getPlayerX() - GameLogic.getWalkFrame()*26 - 5,
								GameLogic.getPlayerY(),
								Graphics.TOP | Graphics.LEFT);
							playerDrawn = true;
						}
					}
				}
			}
			// DRAW GROUND TILES
			for (int j = 0; j < 4; j++) {
				// Weight-2 tiles are drawn after the row's enemies and player, so they cover them;
				// unlike the first pass, a null strip here is not caught.
				if (TileMap.getCell(j,i) > 0 && TileMap.weightAt(j,i) == 2) {
					clipToScreen(g);
					g.clipRect(44 * j, 44 * r + GameLogic.getRowShift() - 44, 44, 44);
					g.drawImage(stageStrips[TileMap.kindOf(j,i)],
							44 * j + TileMap.offsetOf(j,i),
							44 * r + GameLogic.getRowShift() - 44,
							Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		
		// Last tile pass draws weight-0 tiles over every row's entities; currentRow2 plays the
		// role r played above, giving the same cell positions.
		int currentRow2 = 0;
		for (int i = GameLogic.getTopRow(); i > GameLogic.getTopRow() - 5; i--) {
			// DRAW GROUND TILES
			for (int j = 0; j < 4; j++) {
				if (TileMap.getCell(j,i) > 0 && TileMap.weightAt(j,i) == 0) {
					clipToScreen(g);
					g.clipRect(44 * j, 44 * currentRow2 + GameLogic.getRowShift() - 44, 44, 44);
					g.drawImage(stageStrips[TileMap.kindOf(j,i)],
							44 * j + TileMap.offsetOf(j,i),
							44 * currentRow2 + GameLogic.getRowShift() - 44,
							Graphics.TOP | Graphics.LEFT);
					
				}
			}
			currentRow2++;
		}
		
		// DRAW ENEMY GUNS, TOP LAYER
		EnemyManager.drawGuns(g);
		
		// DRAW EXPLOSIONS
		ExplosionPool.selectFirst();
		// ExplosionPool is read through selectFirst and selectNext until finished; each explosion
		// is clipped to curSize wide by 40 high and curFrame picks one of the three explosion
		// images.
		while (!ExplosionPool.finished) {
			clipToScreen(g);
			g.clipRect(ExplosionPool.curX,ExplosionPool.curY, ExplosionPool.curSize,40);
			g.drawImage(explosionFrames[ExplosionPool.curFrame],
					ExplosionPool.curX + ExplosionPool.curOffsetX,
					ExplosionPool.curY,
					Graphics.TOP | Graphics.LEFT);
			ExplosionPool.selectNext();
		}
		
		// DRAW BULLETS
		BulletPool.selectFirst();
		while (!BulletPool.finished) {
			clipToScreen(g);
			g.clipRect(BulletPool.curX,BulletPool.curY, 9, 9);
			// Bullet states above 2 draw black, others white, and the state also sets the side of
			// the square: a state of 4 draws a black 4x4 square, a state of 2 a white 2x2 one, and
			// anything past 9 is cut by the clip.
			if (BulletPool.curState > 2) g.setColor(0, 0, 0);
			else g.setColor(255, 255, 255);
			g.fillRect(BulletPool.curX, BulletPool.curY,
					BulletPool.curState, BulletPool.curState);
			BulletPool.selectNext();
		}
		
		// HIT MARKER
		HitMarkerPool.paint(g);
		
		// reset all enemy draw flags to false at end of frame
		for (int i = 0; i < 12; i++) {
			EnemyManager.drawn[i] = false;
		}
		
		// curKind picks the grenade (0) or dynamite (1) image, and curOffset shifts it so one 7x8
		// frame shows.
		GrenadePool.selectFirst();
		while(!GrenadePool.finished) {
			clipToScreen(g);
			g.clipRect(GrenadePool.curX, GrenadePool.curY, 7, 8);
			g.drawImage(grenadeFrames[GrenadePool.curKind],
					GrenadePool.curX + GrenadePool.curOffset,
					GrenadePool.curY,
					Graphics.TOP | Graphics.LEFT);
			GrenadePool.selectNext();
		}
		
		// DRAW GAME MENU BACKGROUND
		clipToScreen(g);
		// The menu image is bottom-aligned, so its top is screenHeight minus its height.
		g.drawImage(gameMenu, 0, screenHeight - gameMenu.getHeight(),Graphics.TOP | Graphics.LEFT);
	
		// DRAW HEALTH & SHIELD BARS
		g.setColor(200,200,200);
		// Two gray 52x10 frames at y screenHeight-27 and screenHeight-12 hold the health and
		// shield bars.
		g.fillRect(98, screenHeight - 30 + 3, 52, 10);
		g.fillRect(98, screenHeight - 30 + 18, 52, 10);
		// Face 0, style 0 and size 8 are the system face, plain style and small size.
		g.setFont(Font.getFont(0,0,8));
		g.drawString(scoreLabel,5, screenHeight - 30,Graphics.TOP | Graphics.LEFT);
		g.setColor(255, 0, 0);
		// Bars fill at half the value inside a 1 px border; for example health 100 fills all 50 px
		// of the inner width and health 40 fills 20 px.
		g.fillRect(99, screenHeight - 30 + 4, GameLogic.health / 2, 8);
		g.setColor(0, 0, 255);
		g.fillRect(99, screenHeight - 30 + 19, GameLogic.shield / 2, 8);
		
		g.setColor(200, 200, 200);
		g.drawString(String.valueOf(GameLogic.grenades),41, screenHeight - 15, Graphics.TOP | Graphics.LEFT);
		g.drawString(String.valueOf(GameLogic.dynamite),74, screenHeight - 15, Graphics.TOP | Graphics.LEFT);
		// display lives, add 1 to hide -1
		g.drawString(String.valueOf(GameLogic.lives + 1),15, screenHeight - 15, Graphics.TOP | Graphics.LEFT);
		g.drawString(String.valueOf(GameLogic.score), 40, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
		// Each setClip opens a 10x10 window and the icon sheet is drawn so a different 10 px frame
		// lands in it: clip x 4 with image x 4 shows frame 0, clip 29 with image 19 shows frame 1,
		// and clip 60 with image 40 shows frame 2.
		g.setClip(4, screenHeight - 15, 10, 10);
		g.drawImage(hudIcons[1], 4, screenHeight - 15, Graphics.TOP | Graphics.LEFT);
		g.setClip(29, screenHeight - 15, 10, 10);
		g.drawImage(hudIcons[1], 19, screenHeight - 15, Graphics.TOP | Graphics.LEFT);
		g.setClip(60, screenHeight - 15, 10, 10);
		g.drawImage(hudIcons[1], 40, screenHeight - 15, Graphics.TOP | Graphics.LEFT);
		// draw body armor state
		g.setClip(156, screenHeight - 30, 14, 13);
		// Armor icon frames are 14 px wide: image x 156, 142 or 128 puts frame 0, 1 or 2 in the
		// clip for health above 65, 21 to 65, and 20 or less.
		if (GameLogic.health > 65) {
			g.drawImage(hudIcons[0],156, screenHeight - 30,Graphics.TOP | Graphics.LEFT);
		} else if (GameLogic.health <= 65 && GameLogic.health > 20) {
			g.drawImage(hudIcons[0],142, screenHeight - 30,Graphics.TOP | Graphics.LEFT);
		} else  {
			g.drawImage(hudIcons[0],128, screenHeight - 30,Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(156, screenHeight - 30 + 15, 14, 13);
		// The shield row reuses the same sheet further along: image x 114, 100 or 86 shows frame
		// 3, 4 or 5 for shield above 50, 16 to 50, and 15 or less.
		if (GameLogic.shield > 50) {
			g.drawImage(hudIcons[0],114, screenHeight - 30 + 15,Graphics.TOP | Graphics.LEFT);
		} else if (GameLogic.shield <= 50 && GameLogic.shield > 15) {
			g.drawImage(hudIcons[0],100, screenHeight - 30 + 15,Graphics.TOP | Graphics.LEFT);
		} else  {
			g.drawImage(hudIcons[0],86, screenHeight - 30 + 15,Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * Routes painting by midlet.state: 0 splash, 1 main menu, 2 mission screen, 3 options, 4
	 * pause, 6 credits, 7 scores and 8 the game; any other state paints nothing.
	 */
	protected void paint(Graphics g) {
		switch (midlet.state) {
		case 0:
			midlet.splashScreen.paint(g);
			break;
		case 1:
			midlet.mainMenu.paint(g);
			break;
		case 2:
            midlet.missionScreen.paint(g);
        	break;
		case 3:
			midlet.optionsMenu.paint(g);
			break;
		case 4:
			midlet.pauseMenu.paint(g);
            break;
		case 6:
			midlet.creditsScreen.paint(g);
            break;
		case 7:
			midlet.scoresScreen.paint(g);
            break;
		case 8: 
			// MissionScreen.readyPhase is cleared on every game frame before drawing.
			MissionScreen.readyPhase = false;
			drawGame(g);
			break;
		}
	}
	
	/**
	 * Empty overrides: hiding or showing the canvas triggers no action here.
	 */
	protected void hideNotify() {
	}
	
	protected void showNotify() {
	}
	
	// key handling while in game
	protected void handleGameKey(int keyCode) {
		switch (keyCode) {
			case -7:
				midlet.showPauseMenu();
				break;
			case -6:	
				midlet.showPauseMenu();
				break;
			case -4:
				rightHeld= true;
				break;
			case -3:
				leftHeld= true;
				break;
			case -2:
				downHeld = true;
				break;
			case -1:
				upHeld = true;
				break;
			case Canvas.KEY_POUND:
				// switch the gun on or off unless auto fire is on
				if (!GameLogic.autoFireOn) {
					gunFiring = !gunFiring;
					// The shot counter restarts whenever the gun is toggled.
					GameLogic.shotCount = 0;
				}
				break;
			case Canvas.KEY_NUM1:
			case Canvas.KEY_NUM3:
				grenadeHeld = true;
				break;
			case Canvas.KEY_NUM7:
			case Canvas.KEY_NUM9:
				dynamiteHeld = true;
				break;
		}
	}

	/**
	 * Clears held flags whatever the current state, so a key released after leaving the game still
	 * resets its flag; soft keys and pound have no release action.
	 */
	protected void keyReleased(int keyCode) {
		switch (keyCode) {
			case Canvas.KEY_NUM7:
			case Canvas.KEY_NUM9:
				dynamiteHeld = false;
				break;
			case Canvas.KEY_NUM1:
			case Canvas.KEY_NUM3:
				grenadeHeld = false;
				break;
			case -4:
				rightHeld= false;
				break;
			case -2:
				downHeld = false;
				break;
			case -3:
				leftHeld= false;
				break;
			case -1:
				upHeld = false;
				break;
		}
	}

	/**
	 * Routes key presses by midlet.state; states 0 and 5 and any unknown state ignore keys, and
	 * each screen receives the raw key code.
	 */
	protected void keyPressed(int keyCode) {
		switch(midlet.state) {
            case 1:
            	midlet.mainMenu.onKeyPressed(keyCode);
            	break;
         	case 3:
         		midlet.optionsMenu.onKeyPressed(keyCode);
         		break;
         	case 4:
         		midlet.pauseMenu.onKeyPressed(keyCode);
         		break;
         	case 6:
         		midlet.creditsScreen.onKey(keyCode);
         		break;
         	case 7:
         		midlet.scoresScreen.onKeyPressed(keyCode);
         		break;
         	case 8:
         		handleGameKey(keyCode);
         		break;
         	case 2:
         		midlet.missionScreen.handleKey(keyCode);
         		break;
        }
	}
}
