/*
 * Draws the mission select screen and turns key presses into a mission start. initMissions sets
 * missionCount from the saved best level and selects the first mission not yet finished. The first
 * paint draws the whole list; later paints redraw only the old choice in white and the new one in
 * red over the previous frame. Fire picks a stage, shows GET READY, and 10 ms later a Timer thread
 * asks the MIDlet to load that stage while keys are locked.
 */
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MissionScreen {

    private Image logo;
    /**
     * Both start at 0 and get a real mission number only from initMissions.
     */
    private int selectedMission = 0, previousMission = 0;
    public boolean firstDraw = true;
    private SuperSoldierMIDlet midlet;
    /**
     * While true, paint shows only the ready screen.
     */
    public static boolean readyPhase = false;
    private Timer timer = null;
    private int stage = 0;
    boolean locked = false; // Prevent multiple rapid-key presses leading to multiple next-state animations.

    MissionScreen(SuperSoldierMIDlet midlet) {
        this.midlet = midlet;
    }

    private int getHeight() {
        return 210;
    }

    private int getWidth() {
        return 176;
    }

    private void repaintCanvas() {
        midlet.gameCanvas.repaint();
    }

    public void paint(Graphics g) {

        // Example: (210 - 50 - 80 - 20) / 2 = 30, and 50 + 30 - 20 gives 60. Mission n then sits
        // at 60 + 20n, so mission 1 is at 80 and mission 4 at 140.
        int startYpos = 50 + ((getHeight() - 50/*logo*/ - 2 * 40 /*text*/ - 20 /* padding*/) / 2);
        startYpos -= 20;

        if (readyPhase) {
            paintReady(stage, g);
        } else if (firstDraw) {
            try {
                logo = Image.createImage("/logo1.png");
            } catch (IOException e) {
            }
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(logo, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.setColor(255, 255, 255);
            for (int missionNo = 1; missionNo < GameLogic.missionCount + 1; missionNo++) {
                g.drawString("Mission: " + missionNo, 65, startYpos + (missionNo * 20), Graphics.TOP | Graphics.LEFT);
            }
            g.setColor(255, 0, 0);
            // The mission after the last finished one is drawn red as the starting selection,
            // matching initMissions; later ones up to 4 are grey.
            g.drawString("Mission: " + (GameLogic.missionCount + 1), 65, startYpos + ((GameLogic.missionCount + 1) * 20), Graphics.TOP | Graphics.LEFT);
            g.setColor(0x666666);
            for (int missionNo = GameLogic.missionCount + 2; missionNo <= 4; missionNo++) {
                g.drawString("Mission: " + missionNo, 65, startYpos + (missionNo * 20), Graphics.TOP | Graphics.LEFT);
            }
            firstDraw = false;
        } else { // subsequent draw
            // Only the two changed labels are redrawn, so this path relies on the earlier frame
            // staying on screen. Setting firstDraw forces a full redraw when the screen is entered
            // again.
            g.setColor(255, 255, 255);
            g.drawString("Mission: " + previousMission, 65, startYpos + (previousMission * 20), Graphics.TOP | Graphics.LEFT);
            g.setColor(255, 0, 0);
            g.drawString("Mission: " + selectedMission, 65, startYpos + (selectedMission * 20), Graphics.TOP | Graphics.LEFT);
        }

    }

    public void paintReady(int stage, Graphics g) {
        int width = this.getWidth(), height = this.getHeight();

        g.setClip(0, 0, width, height);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, width, height);
        g.drawImage(MainMenu.logoImage, width / 2, 25, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(255, 255, 255);
        g.drawString("GET READY!", width / 2, 115, Graphics.HCENTER | Graphics.TOP);
    }

    public void handleKey(int key) {
        if (locked) return;
        int gameAction = midlet.gameCanvas.getGameAction(key);
        // Missions 1 to 4 start at stages 0, 2, 4 and 7; any other selection leaves stage as it
        // was.
        if (gameAction == Canvas.FIRE) {
            switch (selectedMission) {
                case 1:
                    stage = 0;
                    break;
                case 2:
                    stage = 2;
                    break;
                case 3:
                    stage = 4;
                    break;
                case 4:
                    stage = 7;
                    break;
            }
            readyPhase = true;
            locked = true;
            timer = null;
            timer = new Timer();
            // The load runs on the timer thread 10 ms later, and locked drops every key until the
            // task ends.
            timer.schedule(new TimerTask() {
                public void run() {
                    switch (selectedMission) {
                        case 1:
                            midlet.loadGameData(0);
                            break;
                        case 2:
                            midlet.loadGameData(2);
                            break;
                        case 3:
                            midlet.loadGameData(4);
                            break;
                        case 4:
                            midlet.loadGameData(7);
                            break;
                    }
                    firstDraw = true;
                    timer.cancel();
                    locked = false;
                }
            }, 10);
        } else {
            switch (key) {
                // Both -7 and -6 return to the menu and mark the list for a full redraw next time.
                case -7:
                    firstDraw = true;
                    midlet.returnToMenu();
                    break;
                case -6:
                    firstDraw = true;
                    midlet.returnToMenu();
                    break;
                // -2 moves one mission forward and -1 one back, wrapping between 1 and
                // missionCount + 1. This lets the one mission past the finished ones be chosen.
                case -2:
                    previousMission = selectedMission;
                    if (selectedMission == GameLogic.missionCount + 1) { // allow user to view the level after unlocked level
                        selectedMission = 1;
                    } else {
                        selectedMission++;
                    }
                    repaintCanvas();
                    break;

                case -1:
                    previousMission = selectedMission;
                    if (selectedMission == 1) { // allow user to view the level after unlocked level
                        selectedMission = GameLogic.missionCount + 1;
                    } else {
                        selectedMission--;
                    }
                    repaintCanvas();
                    break;
            }
        }
    }

    void initMissions() {
        GameLogic.missionCount = Settings.getBestLevel();
        selectedMission = GameLogic.missionCount + 1;
        previousMission = GameLogic.missionCount + 1;
    }
}
