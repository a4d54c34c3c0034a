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
	    // inCall marks a call in progress, so a plain idle state with no call before it does
	    // nothing.
	    if (service.inCall) {
		try {
		    if (service.resumeAfterCall) {
			// resumeAfterCall records that music was playing when the call began.
			service.binder.play();
			service.resumeAfterCall = false;
		    }
		} catch (RemoteException e) {
		    e.printStackTrace();
		}

		service.inCall = false;
	    }
	    break;
	case TelephonyManager.CALL_STATE_OFFHOOK:
	// The !inCall guard keeps a ringing to off-hook change from overwriting resumeAfterCall; by then the
	// music is paused and would read as not playing.
	case TelephonyManager.CALL_STATE_RINGING:
	    if (!service.inCall) {
		service.inCall = true;
		try {
		    service.resumeAfterCall = service.binder.isPlaying();
		    if (service.resumeAfterCall) {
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
