/**
 * Holds the level's pickups and hazards in three parallel 60-slot arrays read from the loaded
 * level bytes, applies whatever the soldier touches, and walks the list for drawing. loadItems
 * must run after the level bytes are read. applyPickups and isHazardNear scan until a type of 100,
 * and a collected slot is set to type 101. selectFirst followed by repeated selectNext acts as a
 * cursor: each call leaves one item's screen position, visibility and frame data in the shared
 * static fields, and idle is set once the end marker is reached.
 */
class PowerUpPool
{

	/**
	 * Item x in level pixels, used unchanged as targetX and in the touch tests.
	 */
	private static int itemX[]=new int[60];

	/**
	 * Item y in level space; adding GameLogic.getScrollOffset() gives the screen y stored in
	 * targetY.
	 */
	public static int itemY[]=new int[60];

	/**
	 * Values 0 to 7 are item kinds, 100 ends the list, and 101 marks a taken item that is skipped
	 * and never shown.
	 */
	public static byte itemType[]=new byte[60];

	public static byte index=0;

	public static int targetX=0,targetY=0;

	public static int frame=0,offsetX=0,frameWidth=0;

	/**
	 * visible is false for taken items and for those outside -15 < y < 300. idle turns true once
	 * the cursor reaches the end marker.
	 */
	public static boolean visible=false,idle=true;

    /**
     * Frame counter (0..3): the sprite offset of types 3 and 6 depends on it
     */

    private static byte tick=0;

    /**
     * Clears the cursor and animation state but not the item arrays, which only loadItems
     * replaces.
     */
    static void reset()
    {
        targetX=0;
        targetY=0;
        idle=true;
		offsetX=0;
		frameWidth=0;
		index=0;
		idle = true;
        frame=0;
        visible=false;
        tick=0;
    }


    /**
     *  Loads the coordinates and types of the objects
     */

    public static void loadItems()
    {
    	// The three tables sit back to back in the level bytes: x pairs at 1750 to 1869, y pairs
    	// at 1870 to 1989 and types at 1990 to 2049, all inside the 2100-byte buffer.
    	int address=1750;

        for (int i=0;i<60;i++)
        {
            // Each coordinate is high * 128 + low, so the bytes 3 and 20 give 404.
            itemX[i]=LevelLoader.combineBytes(LevelLoader.levelData[address+i*2],
                                                      LevelLoader.levelData[address+i*2+1]);
        }
                address=1870;

        for (int i=0;i<60;i++)
        {
            // The 44 added here stays in itemY, so every later comparison against the player or
            // the scroll already includes it.
            itemY[i]=LevelLoader.combineBytes(LevelLoader.levelData[address+i*2],
                                                      LevelLoader.levelData[address+i*2+1])+44;
        }

                address=1990;

        for (int i=0;i<60;i++)
        {
            // Types are copied raw; the 100 end marker comes from the level data.
            itemType[i]=LevelLoader.levelData[address+i];
        }
    }


    public static void init(){}

    /**
     *      Pickups collected by the soldier
     */

    public static void applyPickups()
    {
        // Stops at the first end marker. A taken item keeps its slot, so the list order never
        // changes.
        for (int i=0;i<60;i++)
        {
            if(itemType[i]==100)
            {
                /**
                 * End-of-list marker: nothing further to search
                 */
                break;
            }

            /**
             * Touch test within a distance tolerance
             */

            if ((Math.abs(GameLogic.getPlayerX()+2-itemX[i])<12)&&
            (Math.abs(GameLogic.getPlayerY()+18-GameLogic.getScrollOffset()-(itemY[i]))<12)
            &&itemType[i]==7||(Math.abs(GameLogic.getPlayerX()+2-itemX[i])<18)&&
            (Math.abs(GameLogic.getPlayerY()+18-GameLogic.getScrollOffset()-(itemY[i]))<18)
            &&itemType[i]!=101&&itemType[i]!=7)
            {
                // The test above groups as (within 12 and type 7) or (within 18 and neither 7 nor
                // 101). It is measured from the player's point offset by +2 and +18, with the
                // scroll removed. With playerX 100 and itemX 110, |102 - 110| = 8 passes either
                // window.
                switch(itemType[i])
                {
                    // The item is taken even at the cap: the count is clamped to 99 and only the
                    // sound is skipped, while the 66 points are still added.
                    case 0: //grenades
                            itemType[i]=101;
                            GameLogic.grenades+=6;
                            if(GameLogic.grenades>99)GameLogic.grenades=99;
                            else
                            {
                                SoundPlayer.soundId=1;SuperSoldierMIDlet.soundPlayer.play();
                            }
                            GameLogic.score+=66;
                            break;
                    case 1: //dynamite
                            itemType[i]=101;
                            GameLogic.dynamite+=2;
                            if(GameLogic.dynamite>99)GameLogic.dynamite=99;
                            else
                            {
                                SoundPlayer.soundId=1;SuperSoldierMIDlet.soundPlayer.play();
                            }
                            GameLogic.score+=66;
                            break;
                    // Armour and both medkits stay on the map when the stat is already 100 or
                    // more, so they can be taken later. Any overshoot is cut by the clamp after
                    // the switch.
                    case 2: //armour
                            if (GameLogic.shield<100)
                            {
                            itemType[i]=101;
                            GameLogic.shield+=50;
                            GameLogic.score+=66;
                            SoundPlayer.soundId=1;SuperSoldierMIDlet.soundPlayer.play();
                            }
                            break;
                    // Each pickup adds one level. At level 4 the item still disappears and scores,
                    // but silently.
                    case 3: //gun level, at most 4
                            itemType[i]=101;
                            GameLogic.gunLevel=GameLogic.gunLevel+1;

                            if(GameLogic.gunLevel>4)
                            {
                                GameLogic.gunLevel=4;
                            }

                            else
                            {
                                SoundPlayer.soundId=1;SuperSoldierMIDlet.soundPlayer.play();
                            }

                            GameLogic.score+=66;
                            break;
                    case 4: //large medkit
                            if (GameLogic.health<100)
                            {
                            itemType[i]=101;
                            GameLogic.health+=75;
                            GameLogic.score+=66;
                            SoundPlayer.soundId=1;SuperSoldierMIDlet.soundPlayer.play();
                            }
                            break;
                    case 5: //small medkit
                            if (GameLogic.health<100)
                            {
                            itemType[i]=101;
                            GameLogic.health+=33;
                            GameLogic.score+=66;
                            SoundPlayer.soundId=1;SuperSoldierMIDlet.soundPlayer.play();
                            }
                            break;
                    case 6: //life
                            itemType[i]=101;
                            GameLogic.lives=GameLogic.lives+1;
                            if(GameLogic.lives>99)
                            {
                                GameLogic.lives=99;
                            }

                            else
                            {
                                SoundPlayer.soundId=1;SuperSoldierMIDlet.soundPlayer.play();
                            }
                            GameLogic.score+=66;
                            break;
                    // The hazard gives no score. It is removed, an explosion is spawned at its
                    // screen position, and TileMap.knockBack is called.
                    case 7: //hazard: explosion
                            itemType[i]=101;
                            ExplosionPool.spawn(itemX[i],itemY[i]+GameLogic.getScrollOffset(), (byte)1);
                            TileMap.knockBack();
                            break;
                }

                // For example, health 90 plus a large medkit's 75 gives 165, which is cut back to
                // 100 here.
                if (GameLogic.health>100){GameLogic.health=100;}
                if (GameLogic.shield>100){GameLogic.shield=100;};

            }

        }
    }


    /**
     * Checks whether a hazard (type 7) is near the point
     * @param x
     * @param y
     * @return
     */

    public static boolean isHazardNear(int x, int y)
    {

        // Uses a tighter 8-pixel window. y is first reduced by the scroll offset, so callers pass
        // it in the same screen space as targetY.
        for (int idx=0;idx<60;idx++)
        {
            if(itemType[idx]==100)
            {
                return false; //end-of-list marker
            }
            // Taken hazards have type 101 and no longer match.
            if ((Math.abs(x-itemX[idx])<8)&&(Math.abs(y-GameLogic.getScrollOffset()-(itemY[idx]))<8)
            &&(itemType[idx]==7))
            {
               return true;
            }
        }
        return false;
    }



    /**
     * Method selectFirst()
     * selects the first object
     * in the level's object list.
     */

    public static void selectFirst()
    {
    	// tick only moves here, once per pass over the list, cycling 0, 1, 2, 3.
    	tick++;
        if (tick>3) tick=0;
        index=0;

              // if the list has not ended
        if (itemType[index]!=100)
        {
            targetX=itemX[index];
            targetY=itemY[index]+GameLogic.getScrollOffset();
            // An item is shown only while its screen y lies between -15 and 300 exclusive and it
            // has not been taken. The cursor still stops on hidden items.
            visible=targetY>-15&&targetY<300&&
                    (itemType[index]!=101);

                // Types not listed here (3, 6 and 101) keep frame, frameWidth and offsetX from the
                // previous selection. Types 3 and 6 are then set by the tick switch below.
                switch (itemType[index])
                {
                    // offsetX steps in multiples of frameWidth: type 1 uses -16 with width 16, and
                    // type 5 uses -10 with width 10.
                    case 0:
                        frame=0;
                        frameWidth=16;
                        offsetX=0;
                        break;
                    case 1:
                        frame=0;
                        frameWidth=16;
                        offsetX=-16;
                        break;
                    case 2:
                        frame=1;
                        frameWidth=16;
                        offsetX=0;
                        break;
                    case 4:
                        frame=3;
                        frameWidth=10;
                        offsetX=0;
                        break;
                    case 5:
                        frame=3;
                        frameWidth=10;
                        offsetX=-10;
                        break;
                    case 7:
                        frame=4;
                        frameWidth=10;
                        offsetX=0;
                        break;
                }

                /**
                 * For types 3 and 6 the offset depends on the tick
                 */
                if((tick==0)||(tick==1))
                {
                // Ticks 0 and 1 use the first offset and ticks 2 and 3 the second, so types 3 and
                // 6 switch every two passes. Type 3 goes 0, 0, -25, -25.
                switch (itemType[index])
                {
                    case 3:
                        frame=2;
                        frameWidth=25;
                        offsetX=0;
                        break;
                    case 6:
                        frame=3;
                        frameWidth=10;
                        offsetX=-20;
                        break;

                }
                }
                else
                {
                    switch (itemType[index])
                    {
                    case 3:
                        frame=2;
                        frameWidth=25;
                        offsetX=-25;
                        break;
                    case 6:
                        frame=3;
                        frameWidth=10;
                        offsetX=-30;
                        break;

                    }
                }
            // idle false tells the caller that the target fields hold an item.
            idle = false;
            return;

        }
        // An empty list, whose first type is 100, leaves idle true and the target fields
        // unchanged.
        idle = true;
    }

    /**
     * Selects the next object
     *
     */

    public static void selectNext()
    {
    // Must follow selectFirst or another selectNext that left idle false. Each call moves one slot
    // and refills the same fields.
    index++; //take the next array element

              // if the list has not ended

        if (itemType[index]!=100)
        {
            targetX=itemX[index];
            targetY=itemY[index]+GameLogic.getScrollOffset();
            visible=targetY>-15&&targetY<300&&
                    (itemType[index]!=101);

                // Same frame table as selectFirst, using the tick that selectFirst last set, so
                // every item in one pass shares the same animation phase.
                switch (itemType[index])
                {
                    case 0:
                        frame=0;
                        frameWidth=16;
                        offsetX=0;
                        break;
                    case 1:
                        frame=0;
                        frameWidth=16;
                        offsetX=-16;
                        break;
                    case 2:
                        frame=1;
                        frameWidth=16;
                        offsetX=0;
                        break;
                    case 4:
                        frame=3;
                        frameWidth=10;
                        offsetX=0;
                        break;
                    case 5:
                        frame=3;
                        frameWidth=10;
                        offsetX=-10;
                        break;
                    case 7:
                        frame=4;
                        frameWidth=10;
                        offsetX=0;
                        break;
                }

                /**
                 * For types 3 and 6 the offset depends on the tick
                 */
                if((tick==0)||(tick==1))
                {
                switch (itemType[index])
                {
                    case 3:
                        frame=2;
                        frameWidth=25;
                        offsetX=0;
                        break;
                    case 6:
                        frame=3;
                        frameWidth=10;
                        offsetX=-20;
                        break;

                }
                }
                else
                {
                    switch (itemType[index])
                    {
                    case 3:
                        frame=2;
                        frameWidth=25;
                        offsetX=-25;
                        break;
                    case 6:
                        frame=3;
                        frameWidth=10;
                        offsetX=-30;
                        break;

                    }
                }
            idle = false;
            return;

        }
        // Reaching the end marker sets idle and leaves the targets from the previous item.
        idle = true;
    }
}
