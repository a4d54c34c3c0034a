package com.jalretix.ui.musicbox;

import java.util.Comparator;

public class SortKeyComparator implements Comparator
{    
    @Override
    public int compare(Object first, Object second)
    {
        return compareItems((MusicEntry) first, (MusicEntry) second);
    }
    
    /**
     * Orders '@' keys before all others and '#' keys after all others; remaining keys compare as
     * strings; equal keys compare as 0. Keys must be non-null.
     */
    public int compareItems(MusicEntry object1, MusicEntry object2)
    {
        if (object1.getCatalogKey().equals(object2.getCatalogKey()))
        {
            return 0;
        }
        if (!object1.getCatalogKey().equals("@") && !object2.getCatalogKey().equals("#"))
        {
            if (!(object1.getCatalogKey().equals("#")) && !object2.getCatalogKey().equals("@"))
            {
                return object1.getCatalogKey().compareTo(object2.getCatalogKey());
            }
            else
            {
                return 1;
            }
        }
        else
        {
            return -1;
        }
    }
}
