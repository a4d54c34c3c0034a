/*
 * Animates the dial's fling. Message 0 reduces the angular velocity frame by frame, rotates the
 * view, and queues the next frame. Message 1 stops the motion.
 */
package com.jalretix.ui.musicbox;

import android.os.Handler;
import android.os.Message;

class RotationAnimHandler extends Handler
{
    final RotatView view;
    
    RotationAnimHandler(RotatView host)
    {
        this.view = host;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        // dt is the time since the previous frame or touch; each frame moves the speed toward zero
        // by minSpeed times dt.
        double dt = System.currentTimeMillis() - view.lastTouchTime;
        switch (msg.what)
        {
        case 0:
            if (view.clockwise)
            {
                view.angularVelocity -= (view.minSpeed * dt);
                // When the slowed speed reaches or crosses zero, the handler returns without
                // rotating or rescheduling, which ends the fling.
                if (view.angularVelocity <= 0.0d)
                {
                    return;
                }
                // The next frame is queued before rotating, which is why message 1 must remove
                // queued 0 messages.
                view.handler.sendEmptyMessageDelayed(0, view.frameDelay);
            }
            else
            {
                view.angularVelocity += (view.minSpeed * dt);
                if (view.angularVelocity >= 0.0d)
                {
                    return;
                }
                view.handler.sendEmptyMessageDelayed(0, view.frameDelay);
            }
            
            // Angle for this frame is v·dt ± minSpeed·dt²/2, using the already reduced velocity;
            // the term takes the spin's sign.
            view.rotate((float) (view.angularVelocity * dt + (view.clockwise ? 1 : -1)
                    * (view.minSpeed * dt) * dt / 2.0d));
            // Resetting the timestamp makes the next frame's dt the frame interval rather than the
            // time since the touch.
            view.lastTouchTime = System.currentTimeMillis();
            view.invalidate();
            break;
        case 1:
            // Zeroes the speed and drops any queued frame, so the fling stops at once.
            view.angularVelocity = 0.0d;
            view.handler.removeMessages(0);
            break;
        }
        super.handleMessage(msg);
    }
}
