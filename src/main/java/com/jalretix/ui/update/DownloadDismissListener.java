/*
 * Cancels the download when the download dialog is dismissed, skipping a downloader that was never
 * created; a second cancel after the stop button changes nothing.
 */
package com.jalretix.ui.update;

import android.content.DialogInterface;

class DownloadDismissListener implements DialogInterface.OnDismissListener
{
	final ApkDownloadDialog dialog;

	DownloadDismissListener( final ApkDownloadDialog dlg )
	{
		dialog = dlg;
	}

	@Override
	public void onDismiss( DialogInterface dialogInterface )
	{
		if ( dialog.downloader != null )
		{
			dialog.downloader.cancel();
		}
	}

}
