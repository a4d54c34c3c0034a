/*
 * Turns ApkDownloader's messages into DownloadListener calls on the handler's thread. Code 0
 * carries bytes so far and the total in arg1 and arg2, code 1 carries the saved path under
 * "filepath", and code 2 is ignored.
 */
package com.jalretix.ui.update;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class DownloadHandlerCallback implements Handler.Callback
{
	final ApkDownloader downloader;

	DownloadHandlerCallback( ApkDownloader apkDownloader )
	{
		downloader = apkDownloader;
	}

	@SuppressLint( "NewApi" )
	@Override
	public boolean handleMessage( Message msg )
	{
		switch ( msg.what )
		{
		case 0:
		{
			// A null listener means cancel has run, so messages arriving after a stop are dropped.
			if ( downloader.listener != null )
			{
				downloader.listener.onProgress( msg.arg1, msg.arg2 );
			}
			break;

		}
		case 1:
		{
			if ( downloader.listener != null )
			{
				Bundle data = msg.getData();
				String file = data.getString( "filepath", "" );
				downloader.listener.onFinished( file );
			}
			break;
		}
		case 2:
		{
			// download failed
			break;
		}
		default:
			break;
		}
		return false;
	}
}
