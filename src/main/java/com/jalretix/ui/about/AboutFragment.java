/*
 * Shows the app's about screen. onCreateView inflates the layout, and initViews registers this
 * fragment as the click listener on four views and fills the version line from a manifest
 * meta-data value and the package version name. onClick dispatches by view id to pop the back
 * stack, open a web address, call the customer-service number, or show UpdateCheckDialog through
 * the host, which must be a MainActivity for that last case.
 */
package com.jalretix.ui.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;
import com.jalretix.ui.update.UpdateCheckDialog;

public class AboutFragment extends Fragment implements View.OnClickListener {

	/**
	 * Returns the string stored under the fixed meta-data key, or "UNKNOW" when the package lookup
	 * throws NameNotFoundException.
	 */
	private String getAppType() {
		String result = "";
		try {
			result = readMetaData(getActivity(),
					"com.ifengstar.AppType");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			result = "UNKNOW";
		}
		return result;
	}

	/**
	 * Reads a string meta-data entry from this application's manifest entry; GET_META_DATA is
	 * needed or the metaData bundle is not filled in.
	 */
	public static String readMetaData(Context ctx, String name)
			throws NameNotFoundException {
		PackageManager packageManager = ctx.getPackageManager();
		ApplicationInfo app = packageManager.getApplicationInfo(ctx.getPackageName(),
				PackageManager.GET_META_DATA);
		Bundle bundle = app.metaData;
		return bundle.getString(name);
	}

	private void initViews(View root) {
		ViewBinder.setOnClickListener(root, R.id.comm_title_left, this);
		ViewBinder.setOnClickListener(root, R.id.about_web, this);
		ViewBinder.setOnClickListener(root, R.id.about_kefu_number, this);
		ViewBinder.setOnClickListener(root, R.id.about_checkNewVersion, this);
		// The nowversion format string receives the app type first and the version name second, so
		// its placeholders must take two arguments in that order.
		ViewBinder.setText(root, R.id.about_now_version, getString(R.string.nowversion, getAppType(), this.getVersionName()));
	}
	
	/**
	 * open update dialog
	 */
	@SuppressLint("NewApi")
	private void openUpdate(){
		UpdateCheckDialog df = new UpdateCheckDialog();
		if(!df.isAdded()){
			((MainActivity)(this.getActivity())).showDialog(df);
		}
		
	}
	
	/**
	 * get version name
	 */
	private String getVersionName(){
		// Any failure, including a detached fragment whose getActivity returns null, leaves the
		// empty string, so the version line still formats.
		String version = "";
		try{
			String pkName = this.getActivity().getPackageName();
			 version = this.getActivity().getPackageManager().getPackageInfo(pkName, 0).versionName;
		}catch(Exception e){
			
		}
		return version;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.comm_title_left:
			this.getFragmentManager().popBackStack();
			break;
		case R.id.about_web:
			// Opens the address held in the comweb string resource with whatever app handles
			// ACTION_VIEW for it.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getString(R.string.comweb)));
			getActivity().startActivity(intent);
			break;
		case R.id.about_kefu_number:
			String telphone = getString(R.string.CustomerService);
			String tel = "tel:" + telphone;
			// ACTION_CALL places the call directly rather than opening the dialer, which requires
			// the call-phone permission.
			Intent intent_phone = new Intent(Intent.ACTION_CALL,
					Uri.parse(tel));
			getActivity().startActivity(intent_phone);
			break;
		case R.id.about_checkNewVersion:
			this.openUpdate();
			break;
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.aboutapp_layout, container, false);
		initViews(root);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
