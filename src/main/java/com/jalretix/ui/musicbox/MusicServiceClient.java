/*
 * Lets an activity bind to fmLauncherMusicService and drive playback through the MusicServiceAidl
 * it gets back. Call toggleBinding(true) first; until ServiceConnectionHandler fills service, each
 * wrapper skips the remote call and returns its default of null, false, 0 or -1, and it does the
 * same after a RemoteException, which it only prints. Track selection goes instead as a
 * localAction broadcast, the action MusicBroadcastReceiver handles, and track loading runs in a
 * SongLoadTask.
 */
package com.jalretix.ui.musicbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.hk.galraria.voip.myApplication;

/**
 * A client for the Launcher Service for playing music file
 */
public class MusicServiceClient {

    private Activity activity;
    private ServiceConnection connection;

    protected myApplication app;
    /**
     * Blocks a second loadTracks from starting another SongLoadTask while set.
     */
    private boolean loading;

    /**
     * Set and cleared by ServiceConnectionHandler; every method checks it for null before calling.
     */
    MusicServiceAidl service = null;
    boolean connected = false;
    boolean ready = false;

    public MusicServiceClient(final Activity activity) {
	super();
	connection = new ServiceConnectionHandler(this);
	this.activity = activity;
	app = (myApplication)activity.getApplication();
    }

    /**
     * Gives the current track's media id from the service, or -1 when unbound or when the call
     * fails.
     */
    public int getPlaylistIndex() {
	int index = -1;
	if (service != null) {
	    try {
		index = service.getPlaylistIndex();
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	}
	return index;
    }

    /**
     * Focus is requested before the broadcast; the index travels as the music_index extra, and
     * setPackage keeps the broadcast inside this app's package. The receiver ignores a negative
     * index.
     */
    public void playTrack(int index) {
	requestAudioFocus();
	Intent castIntent = new Intent(MusicActions.localAction);
	castIntent.putExtra("music_index", index);
	castIntent.setPackage(activity.getPackageName());
	activity.sendBroadcast(castIntent);
    }

    public void loadTracks(ScanListener listener) {
	if (!loading) {
	    loading = true;
	    SongLoadTask load = new SongLoadTask(activity, app.getMusicList(), app, listener);
	    load.execute("");
	}
    }

    public void toggleBinding(boolean bind) {
	if (bind) {
	    Intent intent = new Intent(activity, fmLauncherMusicService.class);
	    // BIND_AUTO_CREATE creates the service if it isn't running; the connection result arrives
	    // later in ServiceConnectionHandler, not before this returns.
	    activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	} else {
	    // Must follow a bind with the same connection; Android throws IllegalArgumentException for
	    // a connection that isn't bound.
	    activity.unbindService(connection);
	}
    }

    public String getTitle() {
	String result = null;
	if (service != null) {
	    try {
		result = service.getTitle();
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	}
	return result;
    }

    public String getArtist() {
	String result = null;
	if (service != null) {
	    try {
		result = service.getArtist();
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	}
	return result;
    }

    public String getAlbum() {
	String result = null;
	if (service != null) {
	    try {
		result = service.getAlbum();
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	}
	return result;
    }

    public String getPath() {
	String result = null;
	if (service != null) {
	    try {
		result = service.getPath();
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	}
	return result;
    }

    public boolean isPlaying() {
	boolean playing = false;
	if (service != null) {
	    try {
		playing = service.isPlaying();
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	}
	return playing;
    }

    /**
     * Whole seconds from the service, 0 when unbound.
     */
    public int getDuration() {
	int duration = 0;
	if (service != null) {
	    try {
		duration = service.getDuration();
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	}
	return duration;
    }

    public int getPosition() {
	int position = 0;
	if (service != null) {
	    try {
		position = service.getPosition();
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	}
	return position;
    }

    /**
     * Reads isPlaying and then sends the opposite command, as two separate binder calls.
     */
    public void togglePlayPause() {
	if (service != null) {
	    try {
		if (service.isPlaying()) {
		    service.pause();
		} else {
		    service.play();
		}
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }

	}
    }

    public void playIfPaused() {
	if (service != null) {
	    try {
		if (!service.isPlaying()) {
		    service.play();
		}
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }

	}

    }

    public void pauseIfPlaying() {
	if (service != null) {
	    try {
		if (service.isPlaying()) {
		    service.pause();
		}
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	}
    }

    public void playPrevious() {
	if (service != null) {
	    try {
		service.playPrevious();
	    } catch (RemoteException e1) {
		e1.printStackTrace();
	    }
	}
    }

    public void playNext() {
	if (service != null) {
	    try {
		service.playNext();
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	}
    }

    public void requestAudioFocus() {
	if (service != null) {
	    try {
		service.requestAudioFocus();
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * Returns -1 when unbound or when the call fails.
     */
    public int getCurrentIndex() {
	int index = -1;
	if (service != null) {
	    try {
		index = service.getCurrentIndex();
	    } catch (RemoteException e) {
		e.printStackTrace();
	    }
	}
	return index;
    }

}
