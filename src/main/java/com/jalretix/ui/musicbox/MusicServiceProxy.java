/*
 * Forwards every MusicServiceAidl call to the service in another process through an IBinder. Each
 * method takes the same steps: obtain a request and a reply Parcel, write the interface token,
 * send the call with its MusicServiceStub transaction code, rethrow any exception the service
 * recorded, then read the result and recycle both parcels. Reads and writes must match
 * MusicServiceStub.onTransact field for field and in order, since parcels carry no field names.
 */
package com.jalretix.ui.musicbox;

import android.os.RemoteException;

class MusicServiceProxy implements MusicServiceAidl {

    /**
     * Taken from MusicServiceStub so the token written here always equals the one the stub
     * enforces; a mismatch makes the stub reject the call.
     */
    private static final String DESCRIPTION = MusicServiceStub.DESCRIPTION;

    /**
     * The remote service's binder; every call goes through its transact.
     */
    private android.os.IBinder remote;

    MusicServiceProxy(android.os.IBinder remote) {
	this.remote = remote;
    }

    /**
     * Returns the remote binder, not this proxy, so callers that pass it on hand over the real
     * connection.
     */
    public android.os.IBinder asBinder() {
	return remote;
    }

    @Override
    public String getArtist() throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	// Parcels come from a pool, which is why each method returns both in its finally block.
	android.os.Parcel reply = android.os.Parcel.obtain();
	String result = null;
	try {
	    // Must be the first thing written; MusicServiceStub checks it with enforceInterface before
	    // reading anything else.
	    data.writeInterfaceToken(DESCRIPTION);

	    // Flag 0 makes a blocking call that waits for the reply; transact throws RemoteException
	    // if the binder's process is gone.
	    remote.transact(MusicServiceStub.TRANSACTION_getArtist, data, reply, 0);
	    // Rethrows an exception written by the stub; on success the stub wrote writeNoException
	    // first, which this consumes so the next read finds the result.
	    reply.readException();
	    // A null string written by the stub reads back as null.
	    result = reply.readString();
	} finally {
	    // Runs even when transact or readException throws, so both parcels always go back to the
	    // pool.
	    reply.recycle();
	    data.recycle();
	}
	return result;
    }

    @Override
    public void seekTo(int position) throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	android.os.Parcel reply = android.os.Parcel.obtain();
	try {
	    data.writeInterfaceToken(DESCRIPTION);
	    // Written after the token, the order in which the stub's seekTo case reads it; the value
	    // is in milliseconds.
	    data.writeInt(position);
	    remote.transact(MusicServiceStub.TRANSACTION_seekTo, data, reply, 0);
	    reply.readException();
	} finally {
	    reply.recycle();
	    data.recycle();
	}
    }

    @Override
    public String getAlbum() throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	android.os.Parcel reply = android.os.Parcel.obtain();
	String result = null;
	try {
	    data.writeInterfaceToken(DESCRIPTION);

	    remote.transact(MusicServiceStub.TRANSACTION_getAlbum, data, reply, 0);
	    reply.readException();
	    result = reply.readString();
	} finally {
	    reply.recycle();
	    data.recycle();
	}
	return result;
    }

    @Override
    public String getPath() throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	android.os.Parcel reply = android.os.Parcel.obtain();
	String result = null;
	try {
	    data.writeInterfaceToken(DESCRIPTION);

	    remote.transact(MusicServiceStub.TRANSACTION_getPath, data, reply, 0);
	    reply.readException();
	    result = reply.readString();
	} finally {
	    reply.recycle();
	    data.recycle();
	}
	return result;
    }

    @Override
    public boolean isPlaying() throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	android.os.Parcel reply = android.os.Parcel.obtain();
	boolean result = false;
	try {
	    data.writeInterfaceToken(DESCRIPTION);

	    remote.transact(MusicServiceStub.TRANSACTION_isPlaying, data, reply, 0);
	    reply.readException();
	    // Booleans travel as ints: the stub writes 1 or 0, and any nonzero value reads as true.
	    result = (0 != reply.readInt());
	} finally {
	    reply.recycle();
	    data.recycle();
	}
	return result;
    }

    @Override
    public int getDuration() throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	android.os.Parcel reply = android.os.Parcel.obtain();
	int result = 0;
	try {
	    data.writeInterfaceToken(DESCRIPTION);

	    remote.transact(MusicServiceStub.TRANSACTION_getDuration, data, reply, 0);
	    reply.readException();
	    // With LocalMusicServiceStub on the other side, this is whole seconds.
	    result = reply.readInt();
	} finally {
	    reply.recycle();
	    data.recycle();
	}
	return result;
    }

    @Override
    public int getPosition() throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	android.os.Parcel reply = android.os.Parcel.obtain();
	int result = 0;
	try {
	    data.writeInterfaceToken(DESCRIPTION);

	    remote.transact(MusicServiceStub.TRANSACTION_getPosition, data, reply, 0);
	    reply.readException();
	    result = reply.readInt();
	} finally {
	    reply.recycle();
	    data.recycle();
	}
	return result;
    }

    @Override
    public boolean play() throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	android.os.Parcel reply = android.os.Parcel.obtain();
	boolean result = false;
	try {
	    data.writeInterfaceToken(DESCRIPTION);

	    remote.transact(MusicServiceStub.TRANSACTION_play, data, reply, 0);
	    reply.readException();
	    result = (0 != reply.readInt());
	} finally {
	    reply.recycle();
	    data.recycle();
	}
	return result;
    }

    @Override
    public boolean pause() throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	android.os.Parcel reply = android.os.Parcel.obtain();
	boolean result = false;
	try {
	    data.writeInterfaceToken(DESCRIPTION);

	    remote.transact(MusicServiceStub.TRANSACTION_pause, data, reply, 0);
	    reply.readException();
	    result = (0 != reply.readInt());
	} finally {
	    reply.recycle();
	    data.recycle();
	}
	return result;
    }

    @Override
    public boolean playNext() throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	android.os.Parcel reply = android.os.Parcel.obtain();
	boolean result = false;
	try {
	    data.writeInterfaceToken(DESCRIPTION);

	    // Passes on the stub's boolean; LocalMusicServiceStub's playPrevious returns false when no
	    // player exists.
	    remote.transact(MusicServiceStub.TRANSACTION_playNext, data, reply, 0);
	    reply.readException();
	    result = (0 != reply.readInt());
	} finally {
	    reply.recycle();
	    data.recycle();
	}
	return result;
    }

    @Override
    public boolean playPrevious() throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	android.os.Parcel reply = android.os.Parcel.obtain();
	boolean result = false;
	try {
	    data.writeInterfaceToken(DESCRIPTION);

	    remote.transact(MusicServiceStub.TRANSACTION_playPrevious, data, reply, 0);
	    reply.readException();
	    result = (0 != reply.readInt());
	} finally {
	    reply.recycle();
	    data.recycle();
	}
	return result;
    }

    @Override
    public void requestAudioFocus() throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	android.os.Parcel reply = android.os.Parcel.obtain();
	try {
	    data.writeInterfaceToken(DESCRIPTION);
	    // Nothing is read after readException, because the stub writes no result for this call.
	    remote.transact(MusicServiceStub.TRANSACTION_requestAudioFocus, data, reply, 0);
	    reply.readException();
	} finally {
	    reply.recycle();
	    data.recycle();
	}
    }

    @Override
    public int getCurrentIndex() throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	android.os.Parcel reply = android.os.Parcel.obtain();
	// These starting values are overwritten on success and never returned on failure, since
	// exceptions propagate out first.
	int result = -1;
	try {
	    data.writeInterfaceToken(DESCRIPTION);

	    remote.transact(MusicServiceStub.TRANSACTION_getCurrentIndex, data, reply, 0);
	    reply.readException();
	    result = reply.readInt();
	} finally {
	    reply.recycle();
	    data.recycle();
	}
	return result;
    }

    @Override
    public int getPlaylistIndex() throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	android.os.Parcel reply = android.os.Parcel.obtain();
	int result = 0;
	try {
	    data.writeInterfaceToken(DESCRIPTION);

	    remote.transact(MusicServiceStub.TRANSACTION_getPlaylistIndex, data, reply, 0);
	    reply.readException();
	    // Carries the track's media id as the stub's getPlaylistIndex returns it.
	    result = reply.readInt();
	} finally {
	    reply.recycle();
	    data.recycle();
	}
	return result;
    }

    @Override
    public String getTitle() throws RemoteException {
	android.os.Parcel data = android.os.Parcel.obtain();
	android.os.Parcel reply = android.os.Parcel.obtain();
	String result = null;
	try {
	    data.writeInterfaceToken(DESCRIPTION);

	    remote.transact(MusicServiceStub.TRANSACTION_getTitle, data, reply, 0);
	    reply.readException();
	    result = reply.readString();
	} finally {
	    reply.recycle();
	    data.recycle();
	}
	return result;
    }

}
