/*
 * Drives the qualification check as a message loop on the checker's handler. Message 0
 * re-registers the custom-command listener once a second until the device answers or the retry
 * budget runs out. Message 1 stops that loop and sends the qualification query. Any message that
 * arrives after the checker has stopped is ignored.
 */
package com.jalretix.ui.musicbox;

import android.os.Handler;
import android.os.Message;

class CheckerMessageCallback implements Handler.Callback
{
    final QualificationChecker checker;
    
    CheckerMessageCallback(QualificationChecker checker)
    {
        this.checker = checker;
    }
    
    @Override
    public boolean handleMessage(final Message msg)
    {
        if (this.checker.running)
        {
            switch (msg.what)
            {
                case 0: // Listener registration loop
                    this.checker.registerCommandListener();
                    // retryCount starts at 0 and is raised after each pass, so the seventh pass
                    // (about six seconds after start) reports not qualified and schedules nothing
                    // more.
                    if (this.checker.retryCount > 5)
                    {
                        if (this.checker.callback != null)
                        {
                            checker.callback.onQualified(checker.trackId, false);
                        }
                    }
                    else
                    {
                        this.checker.retryCount++;
                        // Removing any pending 0 first keeps only one registration timer queued.
                        if (this.checker.handler.hasMessages(0))
                        {
                            this.checker.handler.removeMessages(0);
                        }
                        this.checker.handler.sendEmptyMessageDelayed(0, 1000L);
                    }
                    break;
                case 1:
                    // Both queues are cleared so a late registration timer cannot fire during or
                    // after the query.
                    if (this.checker.handler.hasMessages(0))
                    {
                        this.checker.handler.removeMessages(0);
                    }
                    if (this.checker.handler.hasMessages(1))
                    {
                        this.checker.handler.removeMessages(1);
                    }
                    this.checker.queryQualification();
                    break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
