/*
 * Shows a progress dialog while an update APK downloads, then starts the package installer when
 * the download is done. showDownload stores the URL and file name and adds the fragment.
 * onCreateDialog builds the view, and bindViews starts an ApkDownloader whose
 * DownloadProgressListener updates the progress views. The stop button, the dismiss listener and
 * onDestroy each cancel that same downloader.
 */
package com.jalretix.ui.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hk.galraria.zzx.R;

import java.io.File;

public class ApkDownloadDialog extends DialogFragment
{
	/**
	 * Package-private so the button and dismiss listeners can cancel it; it stays null until
	 * onCreateDialog has run.
	 */
	ApkDownloader downloader = null;
	ProgressBar progressBar = null;
	/**
	 * Here versionName holds the target file name. It must be set by showDownload or restored in
	 * onCreate before onCreateDialog runs, and onSaveInstanceState assumes it is set.
	 */
	AppInfo downloadInfo = null;
	TextView progressText = null;
	
	private void bindViews( View view ) 
	{
	    progressBar = (ProgressBar)view.findViewById(R.id.progressBar1); 
	    progressText = (TextView)view.findViewById(R.id.textView1);
		// The downloader is built on the thread running onCreateDialog, so its messages arrive
		// there. Each new dialog creation starts a new download, and each download first clears
		// the APK folder.
		downloader = new ApkDownloader( getActivity(), new DownloadProgressListener(this) );
		downloader.start( downloadInfo.downloadUrl, downloadInfo.versionName );
	}
	public void showDownload( FragmentManager manager, String url, String apkFileName  )
	{
		downloadInfo = new AppInfo();
		downloadInfo.downloadUrl = url;
		downloadInfo.versionName = apkFileName;
		// Adds the suffix the same way UpdateUtils.getApkFile does, so "2.3.1" becomes "2.3.1.apk"
		// on both sides.
		if( ! downloadInfo.versionName.endsWith( ".apk" ) )
			downloadInfo.versionName = downloadInfo.versionName + ".apk";
		
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add( this,getClass().getName() );

		transaction.commitAllowingStateLoss();
		transaction.show( ApkDownloadDialog.this );
	}
	
	protected void installApk( String apkFile )
	{       
		// The installer intent is sent only when isVisible() returns false; otherwise nothing
		// happens.
		if ( isVisible( ) );
		else
		{
	    	try
	    	{
		    	Intent intent = new Intent( ); 
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		        intent.setAction(android.content.Intent.ACTION_VIEW); 
		        intent.setDataAndType(Uri.fromFile(new File(apkFile)),  "application/vnd.android.package-archive"); 
		        getActivity().startActivity(intent); 
	        }
	        catch( Exception evt ) 
	        {
	        	evt.printStackTrace( );
	        }
		}
    }
	

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ( savedInstanceState != null )
		{
			downloadInfo = new AppInfo();
			downloadInfo.downloadUrl = savedInstanceState.getString( "downloadUrl" );
			downloadInfo.versionName = savedInstanceState.getString( "versionName" );
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString( "downloadUrl", downloadInfo.downloadUrl );
		outState.putString( "versionName", downloadInfo.versionName );
	}


	@Override
	public Dialog onCreateDialog(Bundle args) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View contentView = inflater.inflate(R.layout.downapppfile_layout, null);
		contentView.setKeepScreenOn(true);
		builder.setTitle("自动下载");
		builder.setView(contentView);
		builder.setPositiveButton( "停止下载", new CancelDownloadListener(this) );
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DownloadDismissListener(this));
		dialog.setCanceledOnTouchOutside(false);
		bindViews(contentView);
		return dialog;
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if ( downloader != null )
		{
			downloader.cancel();
		}
	}
	

}
