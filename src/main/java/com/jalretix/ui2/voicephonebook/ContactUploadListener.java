/*
 * Receives the contact-name list that ContactUploader queried and uploads it to the owner's
 * recognizer as the lexicon "contact", logging the data and the elapsed time.
 */
package com.jalretix.ui2.voicephonebook;

import android.util.Log;

import com.iflytek.cloud.util.ContactManager;

class ContactUploadListener implements ContactManager.ContactListener{
    final ContactUploader owner;

    ContactUploadListener(ContactUploader owner) {
        this.owner = owner;
    }


    @Override
    public void onContactQueryFinish(String contactInfos, boolean changeFlag) {
         int ret = owner.recognizer.updateLexicon("contact", contactInfos, owner.lexiconListener);
        // A non-zero return means updateLexicon refused the upload at once. The later outcome
        // arrives through the owner's lexiconListener.
        if (ret != 0){
            Log.e("TAG", "上传联系人失败：" + ret);
        }
        Log.e("TAG", "[onContactQueryFinish]----上传联系人contactInfos=" + contactInfos);
        Log.e("TAG", "[onContactQueryFinish]----上传联系人changeFlag=" + changeFlag);
        Log.e("TAG", "[onContactQueryFinish]----上报耗时1："+(System.currentTimeMillis()-owner.startTime));
    }
}
