package com.jalretix.ui.musicbox;

import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Listener for the phone state
 * 
 */
class CallStateListener extends PhoneStateListener {
    final fmLauncherMusicService service;

    CallStateListener(fmLauncherMusicService musicService) {
	service = musicService;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
	super.onCallStateChanged(state, incomingNumber);
	switch (state) {
	case TelephonyManager.CALL_STATE_IDLE:
	    // ended marks a call in progress, so a plain idle state with no call before it does
	    // nothing.
	    if (service.ended) {
		try {
		    if (service.started) {
			// started records that music was playing when the call began.
			service.binder.play();
			service.started = false;
		    }
		} catch (RemoteException e) {
		    e.printStackTrace();
		}

		service.ended = false;
	    }
	    break;
	case TelephonyManager.CALL_STATE_OFFHOOK:
	// The !ended guard keeps a ringing to off-hook change from overwriting started; by then the
	// music is paused and would read as not playing.
	case TelephonyManager.CALL_STATE_RINGING:
	    if (!service.ended) {
		service.ended = true;
		try {
		    service.started = service.binder.isPlaying();
		    if (service.started) {
			service.binder.pause();
		    }
		} catch (RemoteException e) {
		    e.printStackTrace();
		}

	    }
	    break;
	}
    }
}
