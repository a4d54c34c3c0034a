/*
 * Inflates the Bluetooth-off layout into this LinearLayout and ties its button to a
 * ConfirmClickListener. requestBluetoothEnable asks the system to switch Bluetooth on, through the
 * stored activity when there is one and otherwise through the view's context.
 */
package com.jalretix.ui.findcar2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;

public class BluetoothCloseView extends LinearLayout {
	
	public BluetoothCloseView(Activity activity) {
		super(activity);
		
		// initView runs before activity is assigned, so activity is still null while the layout is
		// inflated.
		initView();
		
		this.activity = activity;		
	}
	
	Activity activity;
	
	final void requestBluetoothEnable(){
		Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		
		// Through the activity, the enable result returns to its onActivityResult with request
		// code 100; the context path starts the request but gets no result back.
		if(this.activity != null)
			this.activity.startActivityForResult(enabler, 100);
		else
			this.getContext().startActivity(enabler);
	}
	
	View view = null;
	
	public void initView() {
		view = LayoutInflater.from(getContext()).inflate(R.layout.findcar2_btclose_layout, this, true);
        view.setId(R.id.findcar2_btclose_main);
        
        ViewBinder.setOnClickListener(view, R.id.findcar2_btBtn, new ConfirmClickListener(this));
	}

}
