/*
 * Keeps scores, three on/off flags and the best level in the record store named Settings, as
 * records 1, 2 and 3. Each read or write opens the store, touches one record by id and closes it
 * again. Every non-private method swallows failures, so reads fall back to false or 0 and failed
 * writes are simply lost.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

class Settings
{
    private static RecordStore store=null;

    private Settings(){}

    private static void openStore() throws RecordStoreException
    {
        // On a fresh store addRecord hands out ids 1, 2, 3 in call order, which is why the three
        // adds must stay in this order.
        if(store==null){store=RecordStore.openRecordStore("Settings", true);}
        /*
            On the first open the records are created: 1 - scores, 2 - flags, 3 - best level
         */
        if (store.getNumRecords()==0)
        {
            final byte bestLevel[]={0};

            // flags
            final byte flags[]={1,1,1};

            // Record 1 starts as a single zero byte, not 60. Until savePositions has stored a full
            // record, loadPositions fails at its second read and leaves the scores as they were.
            store.addRecord(bestLevel,0,1);
            store.addRecord(flags,0,flags.length);
              store.addRecord(bestLevel,0,1);
        }
    }

    private static void closeStore() throws RecordStoreException
    {
        if(store!=null)
        {
            store.closeRecordStore();
            store=null;
        }
    }

    static boolean isFlagSet(final int id)
    {
        try
        {
            final byte[] array = getRecord(2);
            byte byteFlag=0;
            if (array!=null&&array.length==3)
            {
                // An id outside 0 to 2 throws here and is reported as false. New flags default to
                // 1, so they read true.
                byteFlag=array[id];
            }
            if (byteFlag!=0)
            {
                return true;
            }
            
            return false;
        }
        catch(final Exception error)
        {
        }
        return false;
    }


    static int getBestLevel()
    {
        try
        {
            final byte[] array=getRecord(3);
            byte byteLevel=0;
            if (array!=null&&array.length==1)
            {
                byteLevel=array[0];
            }
            return byteLevel;              
        }
        catch(final Exception error)
        {
        }
        return 0;
    }


    /**
     * If the read fails, the defaults {1,1,1} are changed and written back instead.
     */
    static void setFlag(final boolean flag,final int id)
    {
        byte flags[] = {1,1,1};
        try
        {
            flags=getRecord(2);
        }
        catch(final Exception error)
        {
        }
        try
        {
            if (flag)
            {
                flags[id]=1;
            }
            else
            {
                flags[id]=0;
            }
            Settings.setRecord(2,flags,3);
        }
        catch(final Exception error)
        {
        }
    }

    static void saveBestLevel(final int best)
    {
        // Only a higher level is saved, and the value is kept as a byte.
        if (best>getBestLevel())
        {
            try
            {
                final byte bestLevel[]={0};
                bestLevel[0] = (byte)best;
                setRecord(3,bestLevel,1);
            }
            catch(final Exception error)
            {
            }
        }
    }


    static void loadPositions()
    {
        try
        {
            final byte[] array=getRecord(1 /*the scores*/);

            for(int i=0;i<60;i=i+6)
            {
                // Six digit bytes per score, most significant first: 0, 1, 2, 3, 4, 5 gives 12345.
                GameLogic.missionScores[i/6]=array[i]*100000+
                        array[i+1]*10000+array[i+2]*1000+array[i+3]*100+
                        array[i+4]*10+array[i+5];
            }
        }
        catch(final Exception error)
        {
        }
    }

    /**
     * Each score is stored as 6 decimal digits
     */
    static void savePositions()
    {
        try
        {
            final byte array[]={0,0,0,0,0,0,0,0,0,0,0,0,
                                0,0,0,0,0,0,0,0,0,0,0,0,
                                0,0,0,0,0,0,0,0,0,0,0,0,
                                0,0,0,0,0,0,0,0,0,0,0,0,
                                0,0,0,0,0,0,0,0,0,0,0,0};

            // Splits each score into six digits by repeated division, so 123456 becomes 1, 2, 3,
            // 4, 5, 6. The first byte takes everything above 99999, so it can exceed 9.
            for (int i=0;i<60;i=i+6)
            {
                int rest=GameLogic.missionScores[i/6];
                int pos=rest/100000;
                array[i]=(byte)(pos);
                rest=rest-pos*100000;
                pos=rest/10000;
                array[i+1]=(byte)(pos);
                rest=rest-pos*10000;
                pos=rest/1000;
                array[i+2]=(byte)(pos);
                rest=rest-pos*1000;
                pos=rest/100;
                array[i+3]=(byte)(pos);
                rest=rest-pos*100;
                pos=rest/10;
                array[i+4]=(byte)(pos);
                array[i+5]=(byte)(rest-pos*10);
            }
            Settings.setRecord(1,array,array.length);
        }
        catch(final Exception error)
        {
        }
    }
    private static void setRecord(final int id,final byte[] data,final int length) throws RecordStoreException
    {
        openStore();
        // Only ids 1 to 3 are accepted. Any other id throws IllegalArgumentException, which the
        // callers catch.
        if(id==2||id==1||id==3)
        {
            store.setRecord(id,data,0,length);
        }
        else
        {
            throw new IllegalArgumentException("Settings.set - invalid id:"+id);
        }
        closeStore();
    }

        private static byte[] getRecord(final int id) throws RecordStoreException
    {
        openStore();

        if(id==2||id==1||id==3)
        {
            // The store is closed before returning, so each call pays a full open and close.
            final byte[] rec = store.getRecord(id);
            closeStore();
            return rec;
        }

        closeStore();
        throw new IllegalArgumentException("Settings.set - invalid id:"+id);
    }
}
