/*
 * Turns touch gestures into WheelView scrolling: a drag scrolls by its pixel distance, a fling
 * starts the scroller within the list bounds, and a touch during scrolling stops it.
 */
package com.jalretix.ui.findcar2;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelView wheel;

	WheelGestureListener(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (wheel.scrolling) {
			wheel.scroller.forceFinished(true);
			wheel.cancelMessages();
			return true;
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		wheel.lastScrollOffset = wheel.currentItem * wheel.getItemHeight() + wheel.scrollOffset;
		// A cyclic wheel is bounded by plus and minus Integer.MAX_VALUE; otherwise the bound runs
		// from 0 to item count times item height.
		int maxY = (wheel.cyclic) ? Integer.MAX_VALUE : wheel.adapter.getItemsCount() * wheel.getItemHeight();
		int minY = (wheel.cyclic) ? -maxY : 0;
		// Velocity is halved and negated, so an upward fling of -2000 moves the offset forward at
		// 1000.
		wheel.scroller.fling(0, wheel.lastScrollOffset, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
		wheel.setNextMessage(0);
		return true;
	}

	// Scrolling listener
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		wheel.startScrolling();
		wheel.scrollByPixels((int) -distanceY);
		return true;
	}
}
