/*
 * Runs each step of the voice dialogue on the activity when a message arrives through its Handler.
 * Codes 0 and 1 create the speech synthesizer and the recognizer, and 2 and 3 pass engine init
 * results on. The remaining listed codes store themselves in activity.state and then call the
 * activity method for that step, so a later TTS completion can choose what follows. Codes not
 * listed, such as 10 to 15, do nothing.
 */
package com.jalretix.ui2.voicephonebook;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * State machine of the dialogue. 0 and 1 set up the engines, and 2 and 3 carry init results in
 * arg1 (1 means ok). The other codes store "what" in activity.state, which onCompleted reads
 * to pick the step after a prompt ends.
 */
class ActivityMessageHandler implements Handler.Callback {
    final bookvoiceActivity activity;

    ActivityMessageHandler(bookvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        // success starts true and only an arg1 other than 1 clears it, e.g. arg1 0 gives false.
        boolean success = true;
        Log.e(bookvoiceActivity.TAG, "what = " + what);
        switch(what) {
            case 0:
                this.activity.initSynthesizer();
                break;
            case 1:
                this.activity.initSpeech();
                break;
            case 2:
                if(message.arg1 != 1) {
                    success = false;
                }

                this.activity.onRecognizerInit(success);
                break;
            case 3:
                if(message.arg1 != 1) {
                    success = false;
                }

                this.activity.onTtsInit(success);
                break;
            case 4:
                // state is written before the step starts, because the prompt the step speaks
                // reports completion later and ActivityTtsCallback reads state at that point.
                this.activity.state = what;
                this.activity.askWhoToCall(message.arg1);
                break;
            case 5:
                this.activity.state = what;
                this.activity.resumeListening();
                break;
            case 6:
                this.activity.state = what;
                this.activity.searchContacts();
                break;
            case 7:
                this.activity.state = what;
                if(message.arg1 != 1) {
                    success = false;
                }

                this.activity.onSearchCompleted(success);
                break;
            case 8:
                this.activity.state = what;
                this.activity.speakSearching();
                break;
            case 9:
                this.activity.state = what;
                this.activity.speakPrompt(message.arg1);
                break;
            case 16:
                this.activity.state = what;
                this.activity.startListening();
                break;
            case 17:
                this.activity.state = what;
                // The contact index comes from activity.selectedIndex, not from arg1.
                this.activity.onContactSelected(this.activity.selectedIndex);
                break;
            default:
                break;
        }

        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
