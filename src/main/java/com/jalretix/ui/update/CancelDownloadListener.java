/*
 * Handles the download dialog's positive button by cancelling its downloader, if onCreateDialog
 * has created one; cancel can be repeated without harm.
 */
package com.jalretix.ui.update;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener
{
	final ApkDownloadDialog dialog;
	CancelDownloadListener( final ApkDownloadDialog dlg )
	{
		dialog = dlg;
	}

	@Override
	public void onClick( DialogInterface dialogInterface, int which )
	{
		if ( dialog.downloader != null )
		{
			dialog.downloader.cancel();
		}
	}

}
