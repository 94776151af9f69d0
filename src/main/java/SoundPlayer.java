import com.nokia.mid.sound.Sound;

/**
 * Tone effects share one Sound object, sfxSound, which is guarded by a priority. The pickup and
 * explosion sounds are separate objects, built once and played directly.
 */
class SoundPlayer
{
	private volatile boolean busy=false;

	private Sound sfxSound=null;

	private Sound explosionSound = null;

	private Sound pickupSound = null;

	private volatile int currentPriority = 0;

    /*
    Explosion sample (WAV) loaded from the resources
     */

    private static byte[] explosionData=new byte[776];

	public static int soundId=0;

	public static boolean enabled=true;

	private static final byte endingData[]=
	{2, 74, 58, 125, 33, -67, -67, -47, -91, -108,
	 -128, -104, -127, 81, -95, -108, -127, 9, -80, 4,
	 0, -89, 36, 109, -124, -104, 93, -118, 36, -60,
	 -110, 97, 118, 40, -93, 18, 73, -123, -40, -94,
	 76, 73, 38, 23, 97, -74, 18, 97, 118, 18,
	 97, -106, 18, 97, 118, 40, -109, 18, 73, -123,
	 -40, 113, -124, -104, 93, -122, -40, 73, -123, -40,
	 101, -124, -104, 93, -122, -40, 73, -123, -40, -94,
	 76, 73, 38, 23, 98, -118, 49, 36, -104, 93,
	 -118, 36, -60, -110, 97, 118, 27, 97, 38, 23,
	 97, 38, 25, 97, 38, 23, 98, -119, 49, 36,
	 -104, 93, -121, 24, 73, -123, -40, 109, -124, -104,
	 93, -122, 88, 113, -124, -104, 93, -124, -104, 81,
	 -92, -120, 0
	};

	private static final byte pickupData[]=
	{ 2, 74, 58, 85, 77, -83, -123, -79, -124, 4,
	 0, 13, 32, 78, -123, 104, 90, -122, 40, 106,
	 -128, 0
	};

	private static final byte introData[]=
	{2,74,58,113,45,-71,-91,-99,-95,-47,
	 73,73,-91,-111,-107,-56,4,0,13,20,
	 86,4,24,90,-123,104,113,0,0
	};

	private static final byte deathData[]=
	{2,74,58,101,-111,-67,-72,-99,-47,-115,
	 -123,-55,-108,4,0,33,24,94,5,-96,
	 94,5,-96,94,5,-96,81,-123,-96,82,
	 5,-96,82,5,-96,82,4,-96,82,0,
	 0
	};

	private static final byte splashData[]=
	{2,74,58,125,9,-79,-91,-71,-84,-128,
	 -60,-32,-56,-128,-76,-127,53,-123,-72,4,
	 0,82,90,-122,40,106,-122,-24,105,-122,
	 40,106,-122,-24,106,6,32,78,-122,40,
	 106,-122,-24,105,-122,40,106,-122,-24,106,
	 6,32,86,-123,-24,102,-122,-88,101,-123,
	 -24,102,-122,-88,102,5,-32,74,-123,-24,
	 102,-122,-88,101,-123,-24,102,-122,-24,94,
	 5,32,74,0,0
	};


	SoundPlayer()
	{
		/**
         * Load the explosion sample from the resources
         */
		java.io.InputStream in=this.getClass().getResourceAsStream("explod.wav");
		try
		{
			// readFully reads until the 776-byte buffer is full. Any error, including a missing
			// resource, is ignored and keeps what was read.
			new java.io.DataInputStream(in).readFully(explosionData);
		}
		catch (Exception e)
		{
		}
		try
		{
			in.close();
		}
		catch (Exception e)
		{
		}
	}

    /**
     * Creates the pickup and explosion sounds
     */
    void createSounds()
	{
		try
		{
			// If anything here throws, explosionSound may stay null, and play() then retries the
			// creation on every call.
			pickupSound=new Sound(pickupData,Sound.FORMAT_TONE);
            pickupSound.init(pickupData,Sound.FORMAT_TONE);
			explosionSound=new Sound(explosionData,Sound.FORMAT_WAV);
			explosionSound.init(explosionData,Sound.FORMAT_WAV);
		}
		catch (Exception e)
		{
		}
	}


	private void playTone(final int priority,final byte[] data,final int soundType)
	{
		try
		{
			/**
             * A playing sound is cut off only by one of higher priority
             */
			if (sfxSound!=null&&sfxSound.getState()==Sound.SOUND_PLAYING)
			{
				// The comparison is strict and every caller passes 1. A tone that is still playing
				// is therefore never cut off, and the new one is dropped.
				if (priority>currentPriority)
				{
					sfxSound.stop();
					sfxSound.init(data,soundType);
					sfxSound.setGain(64);
					sfxSound.play(1);
					currentPriority=priority;
				}
			}
			else
			{
				// When nothing is playing, the one Sound is built once and set to the new tone.
				if (sfxSound==null)
				{
					sfxSound=new Sound(data,soundType);
				}
				sfxSound.init(data,soundType);
				sfxSound.setGain(64);
				sfxSound.play(1);
				currentPriority=priority;
			}
		}
		catch (final Exception error)
		{
			// A failed start resets the priority so the next tone is not blocked.
			currentPriority=0;
		}
	}

	/**
     * Plays the sound numbered soundId
     */
    public void play()
	{
		if (explosionSound==null)
		{
            createSounds();
        }

		if (busy||(!GameLogic.soundOn))
		{
            return;
        }
		// soundId is a static field that callers set just before play(). Cases 1 and 5 bypass the
		// priority check, and unknown ids do nothing.
		switch (soundId)
		{
			case 0:
                playTone(1, endingData, Sound.FORMAT_TONE);
            break;

			case 1:
				try
				{
					pickupSound.play(1);
					currentPriority=1;
				}
				catch (final Exception error)
				{
					currentPriority=0;
				}
				break;

			case 2:
                playTone(1, introData, Sound.FORMAT_TONE);
            break;

			case 3:
                playTone(1, deathData, Sound.FORMAT_TONE);
            break;

			case 4:
				playTone(1, splashData, Sound.FORMAT_TONE);
            	break;

			case 5:
				try
				{
					explosionSound.play(1);
					currentPriority=1;
				}
				catch (final Exception error)
				{
					currentPriority=0;
				}
				break;
		}
	}
}
