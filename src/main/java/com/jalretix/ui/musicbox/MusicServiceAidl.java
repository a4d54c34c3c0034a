/*
 * Defines the calls a client can make on the music service through a binder; MusicServiceStub
 * implements it on the service side and MusicServiceProxy forwards each call across processes.
 * Every method may throw RemoteException when the call crosses a process.
 */
package com.jalretix.ui.musicbox;

import android.os.IInterface;
import android.os.RemoteException;

public interface MusicServiceAidl extends IInterface {

    public abstract String getArtist() throws RemoteException;

    public abstract void seekTo(int position) throws RemoteException;

    public abstract String getAlbum() throws RemoteException;

    public abstract String getPath() throws RemoteException;

    public abstract boolean isPlaying() throws RemoteException;

    /**
     * LocalMusicServiceStub returns duration and position in whole seconds.
     */
    public abstract int getDuration() throws RemoteException;

    public abstract int getPosition() throws RemoteException;

    public abstract boolean play() throws RemoteException;

    public abstract boolean pause() throws RemoteException;

    public abstract boolean playNext() throws RemoteException;

    public abstract boolean playPrevious() throws RemoteException;

    public abstract void requestAudioFocus() throws RemoteException;

    public abstract int getCurrentIndex() throws RemoteException;

    int getPlaylistIndex() throws RemoteException;

    public abstract String getTitle() throws RemoteException;

}
