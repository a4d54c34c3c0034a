/*
 * Form for sending the chosen map point to a phone number. onCreateView fills the address field
 * with the one MapFragment saved. It fills the phone field with a stored number, or with
 * MainActivity's phoneService.getPhone(0) when none is stored, and a picked contact can replace
 * it. On confirm, sendNavi checks both fields, converts the saved point and starts a TaskPoller
 * whose updates appear in the status text; onDestroy stops it.
 */
package com.jalretix.ui.mapsearch;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.my.view.ViewBinder;
import com.hk.galraria.geo.BdToGcjConverter;
import com.hk.galraria.geo.GeoPoint;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.voip.PreferenceUtil;
import com.hk.galraria.zzx.R;

public class SendNaviFragment extends Fragment implements View.OnClickListener {
	
	protected static final String TAG = SendNaviFragment.class.getName();
	/**
	 * Request code that onActivityResult matches for the contact picker.
	 */
	private final int REQUEST_PICK = 1;
	/**
	 * Number taken from the last contact pick.
	 */
	private String pickedPhone = "";
	
	String phoneNum = "";
	
	/**
	 * Holds the most recent send, which onDestroy stops.
	 */
	private TaskPoller sendTask;

	/**
	 * All messages go to StatusHandlerCallback, which ignores their content.
	 */
	Handler handler = new Handler(new StatusHandlerCallback(this));
	
	/**
	 * Requires the fragment's view to exist.
	 */
	private String getTextById(int id) {
		return ((TextView)getView().findViewById(id)).getText().toString();
	}
	
	private void closePage() {
		getFragmentManager().popBackStack();
	}
	
	private void setTextById(View view, int id, String text) {
		((TextView)view.findViewById(id)).setText(text);
	}
	
	void showStatus(String status) {
		TextView statusView = (TextView)getView().
				findViewById(R.id.show_point_tv);
		// Status text is always drawn in red.
		statusView.setTextColor(getResources().getColor(R.color.red));
		statusView.setText(status);
	}
	
	/**
	 * Keeps only the ASCII digits '0' to '9', since ch - 48 is the digit value. For example, "(12)
	 * 3-4" gives "1234", and null or empty input gives "".
	 */
	private static String extractDigits(String phone) {
		String pureDigits = "";
		if (phone != null && phone.length() > 0) {
			int length = phone.length();
			for (int i = 0; i < length; i++) {
				int ch = phone.charAt(i);
				if (ch - 48 <= 9 && ch - 48 >= 0) {
					pureDigits += phone.charAt(i);
				}
			}
		}
		return pureDigits; 
	}
	
	/**
	 * Needs a non-empty phone and address. The coordinates are the point MapFragment saved, converted
	 * to GCJ-02.
	 */
	private void sendNavi() {
		phoneNum = getTextById(R.id.send_phone_num_et);
		// Checked before the coordinates are read; an empty phone stops here with a toast.
		if (phoneNum == null || phoneNum.length() <= 0) {
			Toast.makeText(getActivity(), "接收人手机号不能为空！", 3000).show();
			return;
		}
		
		// Coordinates default to 0 when no point was saved; convertCoordinate takes latitude
		// first.
		NaviParams params = new NaviParams();
		
		// MapFragment saves BD-09; the task carries GCJ-02.
		GeoPoint point = BdToGcjConverter.convertCoordinate(
				(Float)PreferenceUtil.getPreference(getActivity(), PreferenceUtil.poiLatKey, 0f),
				(Float)PreferenceUtil.getPreference(getActivity(), PreferenceUtil.poiLngKey, 0f));
		params.latitude = (float)point.getLat();
		params.longitude = (float)point.getLng();
		params.phone = phoneNum;
		params.content = getTextById(R.id.send_content_et);
		params.address = getTextById(R.id.send_navi_addr_et);
		params.remark = "";
		
		// An empty address stops with a toast, and no task is created.
		if (params.address != null && params.address.length() > 0) {
		    // The task reports progress through StatusTextListener into the status text.
		    sendTask = new TaskPoller(this, params, new StatusTextListener(this));
		} else {
			Toast.makeText(getActivity(),
					"发送地址不能为空！", 3000).show();
		}
	}
	
	private void initFields(View view) {
		// The address MapFragment saved under poiDetailKey, or empty when nothing was saved.
		String address = (String)PreferenceUtil.getPreference(
				getActivity(), PreferenceUtil.poiDetailKey, "");
		setTextById(view, R.id.send_navi_addr_et, address);
		
		String preferPhone = (String)PreferenceUtil.getPreference(
				getActivity(), PreferenceUtil.phoneNumKey, "");
		// With no stored phone, the host must be MainActivity or the cast throws
		// ClassCastException.
		if (preferPhone == null || preferPhone.length() == 0) {
			preferPhone = ((MainActivity)getActivity()).phoneService.getPhone(0);
		}
		setTextById(view, R.id.send_phone_num_et, preferPhone);
	}
		
	private void pickContact() {
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);

        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        // The pick comes back in onActivityResult under REQUEST_PICK.
        startActivityForResult(intent, REQUEST_PICK);
	}
	
	public void bindClicks(View view) {
		ViewBinder.setOnClickListener(view, R.id.comm_title_left, this);
		ViewBinder.setOnClickListener(view, R.id.send_navi_ok_layt, this);
		ViewBinder.setOnClickListener(view, R.id.send_navi_back_layt, this);
		ViewBinder.setOnClickListener(view, R.id.phone_book_layt, this);
	}
	
	private void initPlaceholder(View view) {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	    super.onActivityResult(requestCode, resultCode, data);

	    // Check result code and request code
	    if(resultCode == Activity.RESULT_OK
	            && requestCode == REQUEST_PICK && data != null){

	      // We will get Uri using getData
	      Uri uri = data.getData();
	      if (uri != null) {

	        // Query contacts content provider for the picked contact
	        Cursor cursor = getActivity().
	              managedQuery(uri,  
	                      null, null, 
	                      null, null);

	        // Only the first row of the picked contact is used.
	        if(cursor.moveToFirst()){

	          // HAS_PHONE_NUMBER =   An indicator of 
	            // whether this contact has at 
	            // least one phone number.

	          String id = cursor.getString(
	                  cursor.getColumnIndex(
	                          ContactsContract.
	                              Contacts._ID));        
	          
	          // HAS_PHONE_NUMBER "1" reads as true and any other value as false; for false, the
	          // phone field is left unchanged.
	          boolean hasPhone = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).
	          		equalsIgnoreCase("1") ? "true" : "false");
	          if (hasPhone) {

	            // Query the contact's phone numbers and take
	              // the first one that contains digits
	            Cursor phoneCursor = getActivity().
	                    getContentResolver().
	                    query(ContactsContract.
	                            CommonDataKinds.
	                            Phone.CONTENT_URI, null, 
	                        ContactsContract.
                              CommonDataKinds.
                              Phone.CONTACT_ID + " = ?", 
	                        new String[] { id }, null);

	            // Keeps the first number with at least one digit; if no row has a digit,
	            // pickedPhone keeps its earlier value.
	            if(phoneCursor != null && phoneCursor.moveToFirst()) {
	          	  do {
	                  String num = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.
	                      Phone.NUMBER));
	                	num = extractDigits(num);
	                  if (num != null && num.length() != 0) {
	                  	pickedPhone = num;
	                  	break;
	                  }
	              } while (phoneCursor.moveToNext());
	            } else {
	          	  // A contact with no phone rows clears pickedPhone, so the field is emptied.
	          	  pickedPhone = "";
	            }	          

	            if (phoneCursor != null) {
	            	phoneCursor.close();
	            }
	            
	            // Written even when empty, replacing what the user typed.
	            ViewBinder.setText(getView(), R.id.send_phone_num_et, pickedPhone);
	            
	          }
	        }
	      }
	    }
	}

	@Override
	public void onClick(View view) {
		// The back row and the title's left button both close the page.
		switch(view.getId()) {
		case R.id.send_navi_back_layt : {
			closePage();
		} break;
		case R.id.send_navi_ok_layt : {
			sendNavi();
		} break;
		case R.id.comm_title_left : {
			closePage();
		} break;
		case R.id.phone_book_layt : {
			pickContact();
		} break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.map_send_navi_body, container, false);
		initPlaceholder(view);
		initFields(view);
		bindClicks(view);
		// Touches on the root go to KeyboardHider.
		view.setOnTouchListener(new NaviTouchListener(this));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stops a send still running so it does not outlive the fragment.
		if (sendTask != null) {
			sendTask.stop();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	
}
