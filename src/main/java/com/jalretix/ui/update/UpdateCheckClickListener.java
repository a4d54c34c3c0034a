/*
 * Handles UpdateCheckDialog's single button. It always schedules dismissal, then installs an APK
 * already on disk, asks the host activity to download the update, or does nothing more.
 */
package com.jalretix.ui.update;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class UpdateCheckClickListener implements View.OnClickListener{
    final UpdateCheckDialog dialog;
    UpdateCheckClickListener(UpdateCheckDialog dlg){
        dialog = dlg;
    }
    @Override
    public void onClick(View v) {
        // Dismissal is posted to the handler, so it runs after this click returns, and it also
        // cancels any pending timeout.
        dialog.scheduleDismiss(0);
        if(dialog.installReady){
            
	    	try{
		        // The file name is the server's version name plus ".apk", the same path
		        // ApkDownloadDialog writes to.
		        String apkFile = UpdateUtils.getApkFile(dialog.getActivity(), dialog.appInfo.versionName);
		    	Intent intent = new Intent(); 
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		        intent.setAction(android.content.Intent.ACTION_VIEW); 
		        intent.setDataAndType(Uri.fromFile(new File(apkFile)),  "application/vnd.android.package-archive"); 
		        dialog.getActivity().startActivity(intent); 
		        
            }
            catch( Exception evt ) 
            {
            	evt.printStackTrace();
            }
            
        }else if(dialog.updateReady){
            ((DownloadStarter)dialog.getActivity()).startDownload(dialog.appInfo.downloadUrl, dialog.appInfo.versionName);
        }
    }
}
