/*
 * Connects download callbacks to ApkDownloadDialog's progress views and its install step.
 */
package com.jalretix.ui.update;

import android.annotation.SuppressLint;

class DownloadProgressListener implements DownloadListener
{
	final ApkDownloadDialog dialog;

	DownloadProgressListener( final ApkDownloadDialog dlg )
	{
		dialog = dlg;
	}

	@SuppressLint( "DefaultLocale" )
	@Override
	public void onProgress( long current, long total )
	{
		dialog.progressBar.setMax( (int) total );
		dialog.progressBar.setProgress( (int) current );
		if ( total > 0 )
		{
			// Example: 512000 of 2048000 bytes gives 25, shown as "25/100". When total is 0, the
			// text is left unchanged.
			String percentage = String.format( "%d/100", (int) ( (float) current / (float) total * 100.0f ) );
			dialog.progressText.setText( percentage );
		}
	}

	@Override
	public void onFinished( String file )
    {
        // Dismisses first, because installApk only sends the intent when the dialog does not
        // report itself visible.
        dialog.dismissAllowingStateLoss(  );
        dialog.installApk(file);
    }
}
