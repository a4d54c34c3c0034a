/*
 * Loads the device's audio library in the background and publishes a sorted song list.
 * runInBackground queries the media store into the task's own list and copies the display names.
 * onResult, when the result is 1, rebuilds titles and catalog keys from those names, sorts the
 * list by key, and hands it to the application before notifying the listener.
 */
package com.jalretix.ui.musicbox;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.hk.galraria.voip.myApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongLoadTask extends ProgressTask<String, String, Integer> {
	private Context context;
    private ScanListener listener;
    /**
     * Filled by scanMedia, then replaced by the list that applySortKeys returns.
     */
    private List<MusicEntry> songs = new ArrayList<MusicEntry>();
    private myApplication app;
    private SortKeyComparator comparator = new SortKeyComparator();
    /**
     * Display names copied from songs, index-aligned with that list and used as sort strings.
     */
    private String[] songTitles;
    public Handler handler = new Handler(new ScanMessageCallback(this));
    
    public SongLoadTask(Context applicationContext, List<MusicEntry> songs,myApplication app, ScanListener listener) {
		    super(applicationContext);
	        this.context = applicationContext;
	        this.app = app;
	        this.listener = listener;
	}

    @SuppressLint("DefaultLocale")
	private void scanMedia ()
    {
    	songs.clear();
    	String[] columns = { 
    			MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
           
    	};
    	Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        // Rows come back sorted by ascending _id.
        Cursor cursor = contentResolver.query(uri, columns, null, null, "_id ASC");
             
        // A null or empty cursor leaves the list empty; moveToFirst comes before the do-while so
        // that the first row is read.
        if (cursor != null && cursor.getCount() > 0)
        {
        	cursor.moveToFirst();
            do
            {
            	MusicEntry  entry = new MusicEntry();                 
            	entry.setMediaId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
            	// The title starts as the file's display name; applySortKeys later sets it again
            	// from the same string.
            	entry.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
            	entry.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
            	entry.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
            	entry.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
            	songs.add(entry);
                }
            while (cursor.moveToNext());
        }
        // Closed whenever a cursor was returned, even if it had no rows.
        if (cursor != null)
            cursor.close();
    }

	@Override
	protected Integer runInBackground(String... params) {
		scanMedia();
        // Copying the titles here lets applySortKeys pair sortStrings[i] with songs.get(i); the
        // two always have the same length.
        songTitles = new String[songs.size()];
        for (int i = 0; i < songs.size(); i++) {
            songTitles[i] = songs.get(i).getTitle();
        }
		// Returns 1 whenever the scan completes, which makes onResult take its publishing branch.
		return 1;
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected void onResult(Integer result) {
		if(result == 1)
		{
			songs=SongIndexer.applySortKeys(songTitles, songs);
			// Sorts by catalog key with '#' last; Collections.sort is stable, so songs with equal
			// keys keep their _id order.
			Collections.sort(songs,comparator);
	            // The application receives the sorted list before the listener is told that the
	            // scan has finished.
	            app.setMusicList(songs);
	            if(listener != null) {
	            	listener.onScanFinished();
	            }
		}
		super.onResult(result);
	}
}
