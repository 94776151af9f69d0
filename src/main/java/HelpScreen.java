/*
 * Shows the story and key list as a Form with one Back command, acting as its own listener so that
 * pressing Back swaps the display to the midlet's game canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class HelpScreen
        extends Form
        implements CommandListener
{
    private final SuperSoldierMIDlet midlet;

    HelpScreen(SuperSoldierMIDlet midlet)
    {
        super("Help");
        // Two literals are joined at compile time. The breaks come from embedded \n and leading
        // spaces, so how the lines look still depends on how the device wraps the appended string
        // item.
        String helptext =
                "ASSAULT FORCE: X-5\n \n A flight has been high-jacked\n and several world dignitaries\n have been kidnapped. The\n Government calls upon their\n most covert anti-terrorism\n force: X-5. This elite group\n is comprised of the most\n highly skilled soldiers from\n around the globe, trained by a\n special organization known only\n as the \"BlueHarbor\". One man\n has been chosen for this\n deadly mission. The Terrorists\n must be destroyed, and the\n hostages must be brought back\n alive.\n\n\n CONTROLS: " +
                " \n   \"Up\"         Up\n   \"Down\"      Down\n   \"Left\"       Left\n   \"Right\"      Right\n   \"#\"          Gun\n   \"1\" or \"3\"   Grenade\n   \"7\" or \"9\"   Dynamite\n\n Press Soft Keys to\n activate Pause Menu\n during gameplay\n\n\n Use your grenades to kill\n enemies on foot and behind\n sandbags (Grenades and \n Dynamite can only be thrown\n forward). Save some of your \n Dynamite for\"bigger\"enemies.\n Look out for free-life\n power-ups and watch out for\n special dangers on each\n Mission. Good luck!\n\n\n www.blueharbor.example\n\n www.redmeadow.example\n\n (c) 2003-2004 BlueHarbor\n Games Corp./\n RedMeadow Co.\n";

        // Kept so commandAction can reach the midlet's display and its game canvas.
        this.midlet = midlet;
        append(helptext);
        addCommand(new Command("Back", Command.BACK, 1));
        // Without this registration, pressing Back would do nothing.
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d)
    {
        // The command is not inspected. Any command switches the display straight to the midlet's
        // game canvas, where pauseApp may open the pause menu again.
        SuperSoldierMIDlet.skipResume = false;
        Display.getDisplay(midlet).setCurrent(midlet.gameCanvas);
    }

}
