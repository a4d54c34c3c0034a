/*
 * Passes the "musicIndex" extra of a received broadcast to the listener, dropping broadcasts
 * without it, with a negative value, or arriving before a listener is set.
 */
package com.jalretix.ui.musicbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MusicIndexReceiver extends BroadcastReceiver {

	MusicIndexListener listener = null;
	public void setListener(MusicIndexListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent != null){
			int index = intent.getIntExtra("musicIndex" , -1);
			if(index >= 0  && listener != null){
				listener.onIndexChanged(index);
			}
		}
	}
}
