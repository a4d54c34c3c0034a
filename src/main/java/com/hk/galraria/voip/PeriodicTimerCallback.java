/*
 * Runs one tick of PeriodicTimer and posts the next message.
 */
package com.hk.galraria.voip;

import android.os.Handler;
import android.os.Message;

class PeriodicTimerCallback implements Handler.Callback {
    final PeriodicTimer timer;

    PeriodicTimerCallback(PeriodicTimer timer) {
        this.timer = timer;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (timer.listener != null) {
            timer.listener.onTick();
        }

        // The repost happens even when there is no listener, so the cycle stops only when cancel's
        // removeMessages finds this message queued.
        timer.handler.sendEmptyMessageDelayed(0, timer.interval);
        return false;
    }
}
