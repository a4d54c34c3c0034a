/*
 * Handles the fragment's polling messages: message 0 refreshes player status and queues itself
 * again. Message 1 gives the first positive FM frequency to the FM page.
 */
package com.jalretix.ui.musicbox;

import android.os.Handler;
import android.os.Message;

class PollHandler implements Handler.Callback
{
	final MusicBoxFragment fragment;

	PollHandler(MusicBoxFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message message)
	{
		int index = message.what;

		// 0: periodic status refresh every second
		if (index == 0)
		{
			if (fragment.player != null)
			{
				fragment.player.refreshStatus();
			}

			fragment.messageHandler.sendEmptyMessageDelayed(0, 1000);
		}

		// 1: retry every second until a frequency is available
		if (index == 1)
		{
			int frequency = fragment.player.getFmFrequency();

			if ((frequency > 0) && (fragment.fmView != null))
			{
				fragment.fmView.setFrequency(frequency, false);
				fragment.messageHandler.removeMessages(1);
			}
			else
			{
				fragment.messageHandler.sendEmptyMessageDelayed(1, 1000);
			}
		}

		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
