/*
 * Callbacks a download client receives: progress in bytes and the path of the finished file.
 */
package com.jalretix.ui.update;

public interface DownloadListener
{
	void onProgress( long current, long total );

	void onFinished( String file );
}
