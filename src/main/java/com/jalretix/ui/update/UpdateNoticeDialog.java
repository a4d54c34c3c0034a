/*
 * Offers a known update to the user. showNotice stores the changelog, APK file name, version code
 * and URL, then adds the fragment; onCreateDialog builds the view and calls updateView to show the
 * changelog and label the button. The button, through UpdateNoticeClickListener, either installs
 * an APK already on disk or asks the host activity to download it. Handler messages close the
 * dialog 2 s after showing that no update is needed, or 45 s after creation when the user does
 * nothing.
 */
package com.jalretix.ui.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;

import java.io.File;

public class UpdateNoticeDialog extends DialogFragment {

    private ImageView progressBar = null;
    private TextView messageView = null;
    private Button cancelButton = null;
    /**
     * updateView sets the title on this field, so it must be assigned in onCreateDialog before
     * bindViews runs.
     */
    Dialog dialog;
    final int timeoutWhat = 1;
    final int dismissWhat = 2;
    boolean installReady = false;
    boolean updateReady = false;

    /**
     * These are set only by showNotice and are not saved in instance state, so a fragment
     * recreated by the system sees these initial empty strings.
     */
    String log = "";
    String apkFileName = "";
    String versionCode = "";
    String downloadUrl = "";

    private Handler handler = new Handler( new UpdateNoticeHandler(this) ); 

	
    /**
     * Removes the timeout and any earlier dismiss, so at most one dismiss is pending; dt is in
     * milliseconds.
     */
    void scheduleDismiss( int dt )
    {
    	handler.removeMessages( timeoutWhat );
    	handler.removeMessages( dismissWhat );
    	handler.sendEmptyMessageDelayed( dismissWhat, dt );
    }

    private void bindViews(View view) {
        
        progressBar = (ImageView)view.findViewById(R.id.ProgressBar1);
        progressBar.setVisibility( View.GONE );
        messageView = (TextView)view.findViewById(R.id.message);
        cancelButton = (Button)view.findViewById(R.id.button_cannel);
        ViewBinder.setOnClickListener(view, R.id.button_cannel,new UpdateNoticeClickListener(this));
        updateView();
        // Message 1 makes UpdateNoticeHandler close the dialog, so the notice auto-closes after 45
        // s.
        handler.sendEmptyMessageDelayed( timeoutWhat, 45000L );
        
    }
    
    private boolean isDownloaded(String apkfilename, String apkVersion){
        boolean installState = false;
        
        String apkFile = UpdateUtils.getApkFile(getActivity(), apkfilename);
        
        File file = new File(apkFile);
        if(file.exists()){
            String version = UpdateUtils.getApkVersion(getActivity(), apkFile, getActivity().getPackageName());
            // The stored APK must carry this app's package name and a versionName equal to
            // verCode, ignoring case.
            if(version!=null && version.equalsIgnoreCase(apkVersion)){
                installState = true;
            } 
        }
        
        return installState;
    }

    public void showNotice(FragmentManager manager, String log, String apkFileName, String verCode, String downloadUrl){
        this.log = log;
        this.apkFileName = apkFileName;
        this.versionCode = verCode;
        this.downloadUrl = downloadUrl;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this,getClass().getName());

        transaction.commitAllowingStateLoss();
        transaction.show(UpdateNoticeDialog.this);
    }
    protected boolean updateView() {
    	
    	boolean bOk = true;
        // Only a null URL returns false and leaves the title and button text untouched; an empty
        // URL passes this check.
        if( downloadUrl == null ) 
        {
        	bOk = false;
        }
        else if(UpdateUtils.isNewerVersion(getActivity(), versionCode))
        {
            boolean isDownloaded = isDownloaded(apkFileName, versionCode);
            dialog.setTitle("更新日志");
            messageView.setText(log);
            if(isDownloaded){
                cancelButton.setText("立即安装");
                installReady = true;
            }
            else{
                cancelButton.setText("立即更新");
            }
            // updateReady is set whether or not the APK is present; the click listener checks
            // installReady first.
            updateReady = true;
        }
        else
        {
            messageView.setText("本软件已更新到最新");
            cancelButton.setText("关闭");
        	scheduleDismiss(2000);
        }
        
        return bOk;
    }




    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(true);
        installReady = false;
    }


    @Override
    public Dialog onCreateDialog(Bundle args) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.abuoutapp_checkappversion_layout, null);
        contentView.setKeepScreenOn(true);
        builder.setTitle("应用更新");
        builder.setView(contentView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        bindViews(contentView);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


}
