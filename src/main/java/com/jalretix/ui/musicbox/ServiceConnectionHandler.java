/*
 * Connects the bind callbacks to a MusicServiceClient by storing or clearing the MusicServiceAidl
 * it uses.
 */
package com.jalretix.ui.musicbox;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** 
 * Handler for the service connections
 *
 */
class ServiceConnectionHandler implements ServiceConnection {
    final MusicServiceClient client;

    ServiceConnectionHandler(MusicServiceClient musicServiceClient) {
	client = musicServiceClient;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
	client.service = MusicServiceStub.asInterface(binder);
	client.connected = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
	// With service null, each client wrapper returns its default until a new connection arrives.
	client.service = null;
    }
}
