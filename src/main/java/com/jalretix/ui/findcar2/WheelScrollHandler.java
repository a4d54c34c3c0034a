/*
 * Runs a WheelView scroll animation one step per message. Each step moves the wheel by the
 * scroller's change since the last step and snaps to the end when less than a pixel away. It then
 * reposts itself with the same code until the scroller finishes. On finish, code 0 calls
 * finishScrolling and any other code calls stopScrolling.
 */
package com.jalretix.ui.findcar2;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {

	final WheelView wheelView;
	WheelScrollHandler(WheelView wheelView){		
		this.wheelView = wheelView;
	}
	
	@Override
	public void handleMessage(Message msg) {
	    wheelView.scroller.computeScrollOffset();
	    int currY = wheelView.scroller.getCurrY();
	    int delta = wheelView.lastScrollOffset - currY;
	    wheelView.lastScrollOffset = currY;
	    if (delta != 0) {
	        wheelView.scrollByPixels(delta);
	    }
	    if (Math.abs(currY - wheelView.scroller.getFinalY()) < 1) {
	        currY = wheelView.scroller.getFinalY();
	        wheelView.scroller.forceFinished(true);
	    }
	    if (!wheelView.scroller.isFinished()) {
	        wheelView.handler.sendEmptyMessage(msg.what);
	    } else if (msg.what == 0) {
	        wheelView.finishScrolling();
	    } else {
	    	wheelView.stopScrolling();
	    }
	}
}
