/*
 * Checks sound, exit from the main menu, and what a fresh start reads back, each test starting its
 * own MIDlet. The playing helper reads the player's three Sound fields by name and reports whether
 * any of them is playing.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import com.nokia.mid.sound.Sound;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 7, 18 and 19: sound, exit, and the state a new start finds. */
public class SoundAndExitJobsTest extends MidletHarness {

	static final String[] SOUNDS = {"sfxSound", "pickupSound", "explosionSound"};

	static boolean playing() throws Exception {
		for (String name : SOUNDS) {
			Sound sound = (Sound) get(SuperSoldierMIDlet.soundPlayer, name);
			if (sound != null && sound.getState() == Sound.SOUND_PLAYING) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void withSoundOnEachEffectGoesToTheSoundDeviceAndWithSoundOffNone() throws Exception {
		start();
		boolean on = GameLogic.soundOn;
		// Every sound id from 0 to 5 is tried with sound off, then on; all three Sounds are
		// stopped first, so a state left from the previous round cannot pass the check.
		for (int id = 0; id <= 5; id++) {
			for (boolean soundOn : new boolean[] {false, true}) {
				for (String name : SOUNDS) {
					Sound sound = (Sound) get(SuperSoldierMIDlet.soundPlayer, name);
					if (sound != null) {
						sound.stop();
					}
				}
				GameLogic.soundOn = soundOn;
				SoundPlayer.soundId = id;
				SuperSoldierMIDlet.soundPlayer.play();
				assertEquals("sound " + id, soundOn, playing());
			}
		}
		GameLogic.soundOn = on;
	}

	@Test
	public void exitDestroysTheMidletAndTheHostTakesBackTheScreen() throws Exception {
		SuperSoldierMIDlet midlet = start();
		// Menu item 5 exits; the host's current MIDlet must stop being this one.
		menu(5);
		assertTrue(waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof SuperSoldierMIDlet), 3000));
		assertNotSame(midlet.gameCanvas, current());
	}

	@Test
	public void settingsBestLevelAndScoresAreStillThereAfterARestart() throws Exception {
		start();
		boolean sound = Settings.isFlagSet(1);
		menu(1);
		key(DOWN);
		key(FIRE); // Sound toggled
		key(DOWN);
		key(FIRE);
		Settings.saveBestLevel(2);
		GameLogic.score = 654321;
		GameLogic.recordScore();
		menu(5);
		assertTrue(waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof SuperSoldierMIDlet), 3000));
		// Clearing the table, count and sound flag in memory shows that the restart reloads them
		// from storage.
		Arrays.fill(GameLogic.missionScores, 0);
		GameLogic.missionCount = 0;
		GameLogic.soundOn = sound;

		SuperSoldierMIDlet midlet = start();
		assertTrue(GameLogic.missionCount >= 2);
		assertEquals(!sound, GameLogic.soundOn);
		menu(2);
		assertTrue(waitFor(() -> Arrays.stream(GameLogic.missionScores).anyMatch(s -> s == 654321), 2000));
		// The closing presses toggle sound back to how it began and must end in state 1.
		key(FIRE);
		menu(1);
		key(DOWN);
		key(FIRE);
		key(DOWN);
		key(FIRE);
		assertEquals(1, midlet.state);
	}
}
