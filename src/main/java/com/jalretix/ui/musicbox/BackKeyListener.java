/*
 * Passes the hardware back key to the fragment's onBackPressed on key-down and consumes it. Other
 * keys and key-up events pass through.
 */
package com.jalretix.ui.musicbox;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class BackKeyListener implements OnKeyListener
{
	final MusicBoxFragment fragment;

	BackKeyListener(MusicBoxFragment root)
	{
		this.fragment = root;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			fragment.onBackPressed();
			return true;
		}

		return false;
	}
}
