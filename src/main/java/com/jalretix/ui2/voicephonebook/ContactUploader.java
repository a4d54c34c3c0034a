/*
 * Starts an asynchronous read of all contact names through the iFlytek ContactManager. The names
 * arrive in ContactUploadListener, which uploads them to the recognizer held here.
 */
package com.jalretix.ui2.voicephonebook;

import android.content.Context;

import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.util.ContactManager;

public class ContactUploader {
    Context context = null;
    SpeechRecognizer recognizer;
    long startTime = 0;
    private ContactManager.ContactListener listener = new ContactUploadListener(this);
    LexiconListener lexiconListener = new LexiconUploadListener(this);

    public ContactUploader(Context context, SpeechRecognizer recognizer) {
        this.context = context;
        this.recognizer = recognizer;
    }

    public void uploadContacts() {
        // ContactUploadListener subtracts startTime to log how long the query and upload took, so
        // it must be set before the query starts.
        startTime = System.currentTimeMillis();
        ContactManager mgr = ContactManager.createManager(context, listener);
        mgr.asyncQueryAllContactsName();
    }

}
