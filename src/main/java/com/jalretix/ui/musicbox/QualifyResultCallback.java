/*
 * Receives the phone service's answer to a qualification query. A failed query is retried after
 * five seconds until the third counted failure, which ends retrying without calling the callback.
 * A successful query resets the count and reports the parsed result.
 */
package com.jalretix.ui.musicbox;

import com.android.ifs.RequestCallback;

import org.json.JSONException;

class QualifyResultCallback implements RequestCallback
{
    final QualificationChecker checker;
    
    QualifyResultCallback(QualificationChecker checker)
    {
        this.checker = checker;
    }
    
    @Override
    public void onStartRequst()
    {
    }
    
    @Override
    public void onResult(boolean success, int statusCode, String msg,
                         String data)
    {
        if (!success)
        {
            // A status of -1, or a session that is no longer logged in, resets the count instead,
            // so those failures never stop the retries.
            if (statusCode != -1 && this.checker.activity.phoneService.isLoggedIn())
            {
                this.checker.failCount++;
            }
            else
            {
                this.checker.failCount = 0;
            }
            
            if (this.checker.failCount < 3)
            {
                this.checker.handler.sendEmptyMessageDelayed(1, 5000L);
            }
        }
        else
        {
            this.checker.failCount = 0;
            try
            {
                boolean qualified = this.checker.parseQualified(data);
                if (this.checker.callback != null)
                {
                    checker.callback.onQualified(checker.trackId, qualified);
                }
            }
            catch (JSONException e)
            {
                // A malformed reply is only logged: the callback is not called and no retry is
                // queued.
                e.printStackTrace();
            }
        }
    }
    
}
