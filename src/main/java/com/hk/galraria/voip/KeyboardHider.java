/*
 * Hides the soft keyboard when a press lands outside the focused EditText; handleTouch checks each
 * press against the currently focused view and returns true when it hid the keyboard.
 */
package com.hk.galraria.voip;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHider {
	Activity activity;

	public KeyboardHider(Activity activity) {
		this.activity = activity;
	}

  public void hideKeyboard(IBinder windowToken) {
	if(windowToken != null) {
	  InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	  imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
	}
  }

	/**
	 * Returns true only when v is an EditText and the touch lies outside its rectangle in window
	 * coordinates, so the event's x and y must use the same window coordinates. Example: a field
	 * at (100,200) sized 300x50 keeps the keyboard for 100<x<400 and 200<y<250; a touch exactly at
	 * x=100 counts as outside.
	 */
	private boolean isTouchOutsideEditText(View v, MotionEvent event) {
		boolean ret = false;
		if (v != null && (v instanceof EditText)) {
			int[] location = new int[2];
			v.getLocationInWindow(location);
			int leftTop = location[0];
			int topBorder = location[1];
			int bottomBorder = topBorder + v.getHeight();
			int rightBound = leftTop + v.getWidth();
			if (event.getX() > leftTop && event.getX() < rightBound
					&& event.getY() > topBorder && event.getY() < bottomBorder) {
				// needn't hide keyboard
			} else {
				// hide keyboard
				ret = true;
			}
		}
		return ret;
	}

	public boolean handleTouch(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = activity.getCurrentFocus();
			if (isTouchOutsideEditText(v, ev)) {
			  hideKeyboard(v.getWindowToken());
			  return true;
			}
		}
		return false;
	}
}
