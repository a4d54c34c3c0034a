/*
 * Runs a user-started version check in a dialog. bindViews sends the request through the host
 * MainActivity's phoneService and arms a 45-second timeout, UpdateCheckCallback fills in the
 * result, and UpdateCheckClickListener acts on the button. installReady marks a matching APK
 * already on disk, and updateReady marks any newer version found. Delayed work goes through one
 * Handler, whose callback UpdateCheckHandler handles the timeout and dismiss codes.
 */
package com.jalretix.ui.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;

import java.io.File;

import org.json.JSONException;

public class UpdateCheckDialog extends DialogFragment {

    ImageView progressBar = null;
    TextView messageView = null;
    Button cancelButton = null;
    /**
     * These values must stay equal to the case labels 1 and 2 in UpdateCheckHandler.
     */
    final int timeoutWhat = 1;
    final int dismissWhat = 2;
    AppInfo appInfo = null;
    boolean updateReady = false;
    boolean installReady = false;

    
    /**
     * Bound to the looper of the thread that creates the fragment.
     */
    Handler handler = new Handler( new UpdateCheckHandler(this) ); 

	
    /**
     * Keeps at most one dismiss pending and also cancels the timeout. Example: a 2000 ms dismiss
     * followed by scheduleDismiss(0) from a click closes the dialog at once and removes the
     * earlier dismiss.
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
        ViewBinder.setOnClickListener(view, R.id.button_cannel,new UpdateCheckClickListener(this));

        // The host must be MainActivity, or this cast throws.
        MainActivity activity = (MainActivity)getActivity(); 
        activity.phoneService.requestVersionUpdate( new UpdateCheckCallback(this) );
        handler.sendEmptyMessageDelayed( timeoutWhat, 45000L );
        
    }
    
    protected boolean handleResponse(String response) throws JSONException {
        // A null response leaves the text and button as they were, with both flags false.
        if(response==null){
            return false;
        }else{
            appInfo = new AppInfo();
            appInfo.fromJson(response);
            // verCode from the server is compared with the installed app's versionName as a dotted
            // version.
            if(UpdateUtils.isNewerVersion(getActivity(), appInfo.versionCode))
            {
                // The APK on disk counts as downloaded only if its own versionName equals verCode,
                // ignoring case.
                boolean isDownloaded = isDownloaded(appInfo.versionName, appInfo.versionCode);
                getDialog().setTitle("更新日志");
                messageView.setText(appInfo.description);
                if(isDownloaded){
                    cancelButton.setText("立即安装");
                    installReady = true;
                }
                else{
                    cancelButton.setText("立即更新");
                }
                updateReady = true;
            }
            else{
                messageView.setText("本软件已更新到最新");
                cancelButton.setText("关闭");
                // With no newer version, the dialog closes itself 2 s later.
                scheduleDismiss(2000);
            }
        }
        return true;
    }
    
    public boolean isDownloaded(String apkfilename, String apkVersion){
        boolean installState = false;
        
        String apkFile = UpdateUtils.getApkFile(getActivity(), apkfilename);
        
        File file = new File(apkFile);
        if(file.exists()){
            String version = UpdateUtils.getApkVersion(getActivity(), apkFile, getActivity().getPackageName());
            if(version!=null && version.equalsIgnoreCase(apkVersion)){
                installState = true;
            } 
        }
        
        return installState;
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
        updateReady = false;
        installReady = false;
    }


    @Override
    public Dialog onCreateDialog(Bundle args) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.abuoutapp_checkappversion_layout, null);
        contentView.setKeepScreenOn(true);
        builder.setTitle("提示");
        builder.setView(contentView);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        bindViews(contentView);

        return dialog;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


}
