/*
 * Binder base class for the music service: it fixes the interface descriptor and one transaction
 * code per MusicServiceAidl method, unpacks incoming calls in onTransact and dispatches them to
 * the abstract methods a subclass such as LocalMusicServiceStub implements. asInterface hands
 * callers either the stub itself, when it lives in the same process, or a MusicServiceProxy that
 * sends calls back into this onTransact.
 */
package com.jalretix.ui.musicbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public abstract class MusicServiceStub extends Binder implements MusicServiceAidl {

    /**
     * Shared with MusicServiceProxy; the token each call carries must equal this string or
     * enforceInterface rejects the call.
     */
    static final String DESCRIPTION = "com.jalretix.ui.m.musicbox.fmlaunchermusicserviceAidl";

    /**
     * Codes are FIRST_CALL_TRANSACTION plus an offset from 0 through 14, each offset used once;
     * proxy and stub both read these constants, and two methods sharing a code would route one
     * call into the other's case.
     */
    static final int TRANSACTION_play = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_playNext = (IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_playPrevious = (IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_requestAudioFocus = (IBinder.FIRST_CALL_TRANSACTION + 12);

    static final int TRANSACTION_seekTo = (IBinder.FIRST_CALL_TRANSACTION + 13);

    static final int TRANSACTION_getArtist = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getAlbum = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getTitle = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getPath = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getCurrentIndex = (IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_getPlaylistIndex = (IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getPosition = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_getDuration = (IBinder.FIRST_CALL_TRANSACTION + 6);

    public MusicServiceStub() {
	// Registers this object under DESCRIPTION so queryLocalInterface on it returns the stub
	// itself.
	this.attachInterface(this, DESCRIPTION);
    }

    /**
     * A null binder gives null; a binder from this process returns the stub, so calls skip
     * parceling; any other binder is wrapped in a MusicServiceProxy.
     */
    public static MusicServiceAidl asInterface(IBinder iBinder) {
	MusicServiceAidl result = null;
	if (iBinder == null) {
	    result = null;
	} else {
	    android.os.IInterface possibleResult = iBinder.queryLocalInterface(DESCRIPTION);
	    // The instanceof check keeps out a local object registered under the same descriptor that
	    // doesn't implement MusicServiceAidl.
	    if (possibleResult != null && (possibleResult instanceof MusicServiceAidl)) {
		result = (MusicServiceAidl) possibleResult;
	    } else {
		result = new MusicServiceProxy(iBinder);
	    }

	}
	return result;
    }

    public android.os.IBinder asBinder() {
	return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flag) throws RemoteException {
	boolean returnValue = true;
	switch (code) {
	// Answers the framework's descriptor query with DESCRIPTION; this case reads no token.
	case INTERFACE_TRANSACTION: {
	    reply.writeString(DESCRIPTION);
	    break;
	}
	case TRANSACTION_play: {
	    // enforceInterface throws SecurityException when the caller's token differs, before any
	    // method runs.
	    data.enforceInterface(DESCRIPTION);
	    boolean result = this.play();
	    // writeNoException goes first, matching the proxy's readException, and the result follows;
	    // booleans are sent as 1 or 0.
	    reply.writeNoException();
	    reply.writeInt(((result) ? (1) : (0)));
	    break;
	}
	case TRANSACTION_pause: {
	    data.enforceInterface(DESCRIPTION);
	    boolean result = this.pause();
	    reply.writeNoException();
	    reply.writeInt(((result) ? (1) : (0)));
	    break;
	}
	case TRANSACTION_playNext: {
	    data.enforceInterface(DESCRIPTION);
	    boolean result = this.playNext();
	    reply.writeNoException();
	    reply.writeInt(((result) ? (1) : (0)));
	    break;
	}
	case TRANSACTION_playPrevious: {
	    data.enforceInterface(DESCRIPTION);
	    boolean result = this.playPrevious();
	    reply.writeNoException();
	    reply.writeInt(((result) ? (1) : (0)));
	    break;
	}
	case TRANSACTION_requestAudioFocus: {
	    data.enforceInterface(DESCRIPTION);
	    this.requestAudioFocus();
	    // requestAudioFocus writes no result after the exception marker.
	    reply.writeNoException();
	    break;
	}
	case TRANSACTION_seekTo: {
	    data.enforceInterface(DESCRIPTION);
	    // Read after the token check, in the order the proxy wrote it.
	    int position = data.readInt();
	    this.seekTo(position);
	    reply.writeNoException();
	    break;
	}
	case TRANSACTION_getArtist: {
	    data.enforceInterface(DESCRIPTION);
	    String result = this.getArtist();
	    reply.writeNoException();
	    reply.writeString(result);
	    break;
	}
	case TRANSACTION_getAlbum: {
	    data.enforceInterface(DESCRIPTION);
	    String result = this.getAlbum();
	    reply.writeNoException();
	    reply.writeString(result);
	    break;
	}
	case TRANSACTION_getTitle: {
	    data.enforceInterface(DESCRIPTION);
	    String result = this.getTitle();
	    reply.writeNoException();
	    reply.writeString(result);
	    break;
	}
	case TRANSACTION_getPath: {
	    data.enforceInterface(DESCRIPTION);
	    String result = this.getPath();
	    reply.writeNoException();
	    reply.writeString(result);
	    break;
	}
	case TRANSACTION_getCurrentIndex: {
	    data.enforceInterface(DESCRIPTION);
	    int result = this.getCurrentIndex();
	    reply.writeNoException();
	    reply.writeInt(result);
	    break;
	}
	case TRANSACTION_getPlaylistIndex: {
	    data.enforceInterface(DESCRIPTION);
	    int result = this.getPlaylistIndex();
	    reply.writeNoException();
	    reply.writeInt(result);
	    break;
	}
	case TRANSACTION_isPlaying: {
	    data.enforceInterface(DESCRIPTION);
	    boolean result = this.isPlaying();
	    reply.writeNoException();
	    reply.writeInt(((result) ? (1) : (0)));
	    break;
	}
	case TRANSACTION_getPosition: {
	    data.enforceInterface(DESCRIPTION);
	    int result = this.getPosition();
	    reply.writeNoException();
	    reply.writeInt(result);
	    break;
	}
	case TRANSACTION_getDuration: {
	    data.enforceInterface(DESCRIPTION);
	    int result = this.getDuration();
	    reply.writeNoException();
	    reply.writeInt(result);
	    break;
	}
	default: {
	    // Codes not listed here go to Binder's own handling, whose return value becomes this
	    // method's result.
	    returnValue = super.onTransact(code, data, reply, flag);
	}
	}
	return returnValue;
    }

}
