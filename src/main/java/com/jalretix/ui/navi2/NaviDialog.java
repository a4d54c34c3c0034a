/*
 * Non-cancelable dialog that announces a received destination and counts down on the OK button.
 * showNavi parses the JSON into NaviInfo and adds the fragment. onCreateDialog inflates the
 * layout, and bindViews picks an installed navigation app, fills in the text and starts the
 * countdown. Handler messages go through NaviDialogCallback to handleTimerMessage. There
 * MSG_COUNTDOWN ticks once a second using the OK button's tag as the remaining count; at zero it
 * either navigates or, for expired data, dismisses. MSG_NAVIGATE, which OK also sends, launches
 * the chosen app at the destination and dismisses. The hosting activity must be a MainActivity and
 * a NavListener.
 */
package com.jalretix.ui.navi2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.voip.NavListener;
import com.hk.galraria.zzx.R;
import com.jalretix.ui.navi.NaviAppManager;

import org.json.JSONException;

public class NaviDialog extends DialogFragment implements View.OnClickListener{
    
	public TextView titleView = null;  
    private Button okButton = null;  
    private Button cancelButton = null;
    
    NaviInfo data = null;
    
    /**
     * 倒记时
     */
    Handler handler = new Handler(new NaviDialogCallback(this));
    
    public int MSG_COUNTDOWN = 1;
    public int MSG_NAVIGATE = 2;
    
	/**
	 * OK label without the countdown suffix; each tick appends the remaining count in brackets.
	 */
	private String buttonText = "";

    
    private void bindViews(View view) { 
    	titleView = (TextView)view.findViewById(R.id.naviTitle);
    	okButton = (Button)view.findViewById(R.id.buttonOk);
    	cancelButton = (Button)view.findViewById(R.id.buttonno);
        
    	okButton.setOnClickListener(this);
    	cancelButton.setOnClickListener(this);
    	
    	buttonText = (String) okButton.getText();
    	
    	// The count starts at 10. The first tick shows (9) at once, and one tick per second brings
    	// it to (0); the next tick, about ten seconds after the start, navigates.
    	okButton.setTag(10);
    	
    	String naviApp = getNaviPackage();

    	NaviAppManager naviAppManager = new NaviAppManager(this.getActivity());
    	
		boolean	installed = naviAppManager.isPackageInstalled(naviApp);

		// If the saved package is not installed, the dialog falls back to whatever navigation app
		// NaviAppManager finds and saves that as the new choice.
		if(!installed){
    		// 获取当前车机安装的地图
			naviApp = naviAppManager.getInstalledNaviPackage();
			
			//本地保存一份
			((MainActivity)this.getActivity()).phoneService.setNaviPackageName(naviApp);
    	}

		// An empty package name disables OK and replaces its label with the no-map text; the
		// countdown below still starts.
		if("".equals(naviApp)){
			okButton.setClickable(false);
			okButton.setTextColor(getResources().getColor(R.color.navi_dialog_btn_no_press));
			
			buttonText = "无地图";
			
			okButton.setText(buttonText);
			
		}else{
			okButton.setClickable(true);
			okButton.setTextColor(getResources().getColor( android.R.color.black));
		}
    	
    	// Only non-null fields are added; NaviInfo defaults them to empty strings, so absent keys
    	// still produce their labels.
    	String str = "";
    	
    	if(data.address != null){
    		str += "收到目的地:" + data.address;
    	}
    	
    	if(data.content != null){
    		str += "\r\n签名:" + data.content;
    	}
    	
    	if(data.time != null){
    		str += "\r\n时间:" + data.time;
    	}
    	
    	titleView.setText(str);
    	
    	handler.sendEmptyMessage(MSG_COUNTDOWN);
    	
    }  
    
    public String getNaviPackage(){
    	return ((MainActivity)this.getActivity()).phoneService.getNaviPackageName();
    }
    
    protected void handleTimerMessage(Message msg){
    	// 定时器
    	if(msg.what == this.MSG_COUNTDOWN){
    		// The remaining count lives in the OK button's tag, which bindViews sets before the
    		// first tick.
    		int t = (Integer)okButton.getTag();
    		
    		if(t < 1){
    			if(!data.expired){
    				handler.sendEmptyMessage(MSG_NAVIGATE);
    			}else{
    				dismissAllowingStateLoss();
    			}
    			
    		}else{
    			t--;
    			okButton.setText(buttonText + "(" + t + ")");
    			okButton.setTag(t);  
    			handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);    			
    		}
    	}else if(msg.what == MSG_NAVIGATE){
    		if(this.getActivity() != null)
    			((NavListener)this.getActivity()).resetMusicMode();
    		
    		NaviLauncher launcher = new NaviLauncher(this.getActivity());
    		
            // The package is read again from the phone service, so this uses the name that
            // bindViews saved when it fell back.
            launcher.launchNavi(getNaviPackage(), data.lat, data.lng);
            
    		dismissAllowingStateLoss();
    	}
    }
    
    /**
     * A parse failure is only logged. Fields read before the bad key keep their values and the
     * rest stay at their defaults, and the dialog still shows. The transaction is committed
     * allowing state loss.
     */
    public void showNavi(FragmentManager manager, String data){
    	this.data = new NaviInfo();
		try {
			this.data.parseJson(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	FragmentTransaction ft = manager.beginTransaction();
    	this.setCancelable(false);
        ft.add(this, getClass().getName());
        ft.commitAllowingStateLoss();
        ft.show(this);    	
    }

	@Override
	public void onClick(View v) {

		// OK navigates at once through the handler; the other button dismisses without launching.
		switch(v.getId()){
		case R.id.buttonOk:
			handler.sendEmptyMessage(MSG_NAVIGATE);
			
			break;
		case R.id.buttonno:
			dismissAllowingStateLoss();
			break;
		}			
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {  
        // Use the Builder class for convenient dialog construction  
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
        LayoutInflater inflater = getActivity().getLayoutInflater();  
        View layout = inflater.inflate(R.layout.layout_nav_dlg, null);

        // Binding here means the countdown starts when the dialog is created, not when it becomes
        // visible.
        bindViews(layout);
        
        // Inflate and set the layout for the dialog  
        // Pass null as the parent view because its going in the dialog layout  
        builder.setView(layout);
        AlertDialog alertDialog = builder.create();
        
        // Touching outside does not dismiss the dialog, and setCancelable(false) in showNavi stops
        // Back from dismissing it.
        alertDialog.setCanceledOnTouchOutside(false);
        
        return alertDialog;  
    }  
}
