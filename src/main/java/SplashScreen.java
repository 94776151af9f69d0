/*
 * Shows the logo and splash picture and, five seconds after scheduleAdvance, moves the MIDlet to
 * the state given at construction. scheduleAdvance cancels any earlier timer first, so calling it
 * again restarts the wait. Each paint reloads both images and plays sound 4.
 */
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SplashScreen {

    private final SuperSoldierMIDlet midlet;
    private final byte nextState;
    private Image splashImage;
    private Image logoImage;
    private Timer timer = new Timer();

    SplashScreen(SuperSoldierMIDlet midlet, byte nextState) {
        this.midlet = midlet;
        this.nextState = nextState;
    }

    void scheduleAdvance() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask advanceTask = new TimerTask() {
            public void run() {
                // advance cancels the timer that ran this task, so the switch happens once per
                // schedule.
                if (timer != null) {
                    advance();
                }
            }
        };
        timer.schedule(advanceTask, 5000);
    }

    private void advance() {
        timer.cancel();
        midlet.setState(nextState);
    }

    private int getHeight() {
        return 210;
    }

    private int getWidth() {
        return 176;
    }

    public void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        try {
            splashImage = Image.createImage("/splash60.png");
            logoImage = Image.createImage("/logo1.png");
        } catch (IOException e) {
        }
        g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(splashImage, 0, 50, Graphics.TOP | Graphics.LEFT);
        midlet.soundPlayer.soundId = 4;
        midlet.soundPlayer.play();
    }
}
