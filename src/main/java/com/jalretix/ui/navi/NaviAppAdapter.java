/*
 * Fills a list of map app rows from a list of package names. For each row, getView asks
 * NaviAppManager whether the package is installed. An installed app shows its own label and icon,
 * plus a check image marked when it equals the package stored in the activity's phoneService. An
 * absent app takes its name, icon and download tag from the resource arrays and shows a download
 * button. Tapping the check runs NaviSelectListener, which stores the choice and redraws the list.
 */
package com.jalretix.ui.navi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;

import java.util.ArrayList;
import java.util.List;

public class NaviAppAdapter extends BaseAdapter{
	MainActivity activity;
	/**
	 * Holder of the row most recently bound by getView; the set* helpers write into it, so they
	 * must run after getView assigns it.
	 */
	private ViewHolder holder;
	private String[] navTypes;
    private String[] navTypePackages;
    private String[] navNames;
    private TypedArray navIcons;
    
    private NaviAppManager naviManager = null;
	private List<String> packages;

	public NaviAppAdapter(MainActivity context, List<String> packages) {
		this.activity = context;
		this.loadResources(this.activity);
		this.naviManager = NaviAppManager.getInstance(this.activity);
		this.setPackages(packages);
	}
    
    @SuppressLint("Recycle")
	private void loadResources(Context context){
    	this.navTypes = context.getResources().getStringArray(R.array.navi_type);
    	this.navTypePackages = context.getResources().getStringArray(R.array.navi_type_pkg);
    	this.navNames = context.getResources().getStringArray(R.array.navi_name);
    	this.navIcons = context.getResources().obtainTypedArray(R.array.navi_icon); 
    }

    /**
     * Starts a view intent from the activity, so no new-task flag is needed; an address no app can
     * handle makes startActivity throw.
     */
    void openUrl(String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(address));
        activity.startActivity(intent);  
    }
    
    private void setNameText(int pos){
    	 this.holder.nameText.setText(navNames[pos]);
    }
    
    private void setIcon(int pos){
    	int resId = this.navIcons.getResourceId(pos, 0);
    	holder.iconView.setImageResource(resId);
    }
    
    private void setPackageTag(int pos){
    	holder.downloadButton.setTag(this.navTypes[pos]);
    }
    
    /** 
     * 根据packageName加载地图APP 图标
     * @param pManager 
     * @param navi 
     * @return 
     */  
    public Drawable loadAppIcon(PackageManager pManager, String navi){  
        // Stays null when the package can't be found or its icon can't be loaded, and getView then
        // leaves the row's current image.
        Drawable navIcon = null;  
        try {  
            ApplicationInfo info = pManager.getApplicationInfo(navi, 0);  
            navIcon = info.loadIcon(pManager);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return navIcon;  
    }

	public String getPackageAt(int pos) {
		return this.packages.get(pos);
	}

	public void setPackages(List<String> packages) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (packages == null) {
			this.packages = new ArrayList<String>();
		}else {
			this.packages = packages;
		}
	}
    
    /** 
     * 根据packageName加载地图APP label
     * @param pManager 
     * @param navi 
     * @return 
     */  
    public String loadAppLabel(PackageManager pManager, String navi){  
    	// Stays empty on any failure, and getView then keeps the row's current name text.
    	String label = "";
        try {  
            ApplicationInfo info = pManager.getApplicationInfo(navi, 0);  
            if(info != null){  
            	label = info.loadLabel(pManager).toString();  
            }
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return label;  
    } 

    @Override
	public int getCount() {
		return this.packages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getPackageAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Inflates a row only when the list passes no recycled view; the holder is stored as the
		// view's tag so a recycled view reuses its found children.
		if (convertView == null) {
			this.holder = new ViewHolder(this);
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.ui_navi_center_dialog_item, null);
			
			this.holder.nameText = (TextView) convertView.findViewById(R.id.navi_name_tv);
			this.holder.iconView = (ImageView) convertView.findViewById(R.id.navi_icon_iv);
			this.holder.downloadButton = (Button) convertView.findViewById(R.id.dialog_down_load_btn);
			this.holder.checkView = (ImageView) convertView.findViewById(R.id.user_navi_baidu_iv);
			
			convertView.setTag(this.holder);
		}else {
			this.holder = (ViewHolder) convertView.getTag();
		}
		String navi = this.getPackageAt(pos);
		
		PackageManager pManager = this.activity.getPackageManager();  
        // For an installed package, hide the download button and show a check view tagged with the
        // package name, which NaviSelectListener reads back.
        if(this.naviManager.isPackageInstalled(navi)) {
        	this.holder.downloadButton.setVisibility(View.GONE);
			this.holder.checkView.setVisibility(View.VISIBLE);
			this.holder.checkView.setTag(navi);

        	String label = this.loadAppLabel(pManager, navi);
    		if(label != null && label.length()>0) {
    			this.holder.nameText.setText(label);
    		}
    		Drawable icon = this.loadAppIcon(pManager, navi);	
    		if(icon!=null) {
    			this.holder.iconView.setImageDrawable(icon);
    		}
    		
    		// The check is drawn as selected only for the stored package; equals is called on that
    		// stored name, so getNaviPackageName must not return null here.
    		if(this.activity.phoneService.getNaviPackageName().equals(navi)){
    			this.holder.checkView.setImageResource(R.drawable.comm_checkbox_p);
    		}else {
    			this.holder.checkView.setImageResource(R.drawable.comm_checkbox_n);
    		}
    		this.holder.checkView.setOnClickListener(new NaviSelectListener(this));
        	
        }else {
        	// For an absent package, the name, icon and download tag all come from the first index
        	// whose navTypePackages entry equals the package; with no match, none of them is set.
        	this.holder.downloadButton.setVisibility(View.VISIBLE);
        	this.holder.checkView.setVisibility(View.GONE);

			for(int i=0; i<this.navTypePackages.length; i++){
				String packageName = this.navTypePackages[i];
				if (packageName.equals(navi)) {
					this.setNameText(i);
					this.setIcon(i);
					this.setPackageTag(i);
					break;
				}
			}
        }
        // A new listener is made on every bind; it reads the button's tag at click time, not at
        // bind time.
        this.holder.downloadButton.setOnClickListener(new DownloadClickListener(this));
        return convertView;
	}
}
