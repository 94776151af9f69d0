import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

/**
 * Loads the level data from the resources
 */

public class LevelLoader
{
    public static int level=0;

    public static byte levelData[]=null;

    private static Random random=new Random();

    public static int mapLoadError=0;

   public static int frameCounter=0;



    /**
     * Converts a byte to an int
     * @param v
     * @return
     */

    public static int byteToInt(byte v)
    {

        // Goes through the decimal string of the byte, which yields the same signed value
        // -128..127 as a plain widening cast.
        return (Integer.parseInt((new Byte(v)).toString()));
    }

    /**
     * Builds a number from two bytes: high * 128 + low
     * @param a
     * @param b
     * @return
     */
    public static int combineBytes(byte a,byte b)
    {
        int ctr1=byteToInt(a);
        int ctr2=byteToInt(b);
        // For example, bytes 2 and 5 give 2*128+5 = 261. A byte above 127 reads as negative, so
        // each byte is meant to carry 0..127.
        return ctr1*128+ctr2;
    }


    /**
     * Reads the level data (2100 bytes) from a resource and parses it
     * @param name
     */
    public static void loadLevelData(String name)
    {
        levelData=null;
	    // A fresh zero-filled buffer is made before the resource is opened. If the resource is
	    // missing, the method returns with that empty buffer and none of the tables below are
	    // rebuilt.
	    levelData=new byte[2100];
        try
        {
    	    InputStream in = SuperSoldierMIDlet.gameLevel.getClass().getResourceAsStream(name);
	        if (in==null) return;
	        DataInputStream din=new DataInputStream(in);
        	int bj;
	        int offs=0;
            // read may return fewer bytes than asked for, so reading repeats until the buffer is
            // full or the stream ends.
            do
            {
            bj=din.read(levelData,offs,levelData.length-offs);
            offs+=bj;
            }
            while(bj!=-1 && offs < levelData.length);
	        din.close();
            
        }
        catch (Exception e)
        {
            
        }
		// All four loaders parse this buffer, so they must run after the read. Read errors are
		// ignored, and the loaders then parse whatever was filled.
		TileMap.loadFromData();
		EnemyManager.loadTables();
        PowerUpPool.loadItems();
		EnemyManager.initOffsets();
    }


    /**
     * Goes on to the next level (no further than 9)
     */
    public static void nextLevel()
    {
        // At level 9 the same level is loaded again.
        if (level<9){level++;}
        setLevel(level);
    }

    /**
     * Sets the level, loads it and clears the game objects
     * @param newLevel
     */
    public static void setLevel(int newLevel)
    {
        level=newLevel;
        // Level n loads resource "/n+1". A level outside 0..9 loads nothing, but the resets below
        // still run.
        switch (level)
        {
            case 0:
                loadLevelData("/1");
                break;
            case 1:
                loadLevelData("/2");
                break;
            case 2:
                loadLevelData("/3");
                break;
            case 3:
                loadLevelData("/4");
                break;
            case 4:
                loadLevelData("/5");
                break;
            case 5:
                loadLevelData("/6");
                break;
            case 6:
                loadLevelData("/7");
                break;
            case 7:
                loadLevelData("/8");
                break;
            case 8:
                loadLevelData("/9");
                break;
            case 9:
                loadLevelData("/10");
                break;
        }
        EnemyManager.spawnIndex=0;
        EnemyManager.clearSlots();
        BulletPool.clearAll();
        ExplosionPool.clearAll();
    }

    public static int getLevel(){return level;}

    LevelLoader(){}

    static Random getRandom(){return random;}
}
