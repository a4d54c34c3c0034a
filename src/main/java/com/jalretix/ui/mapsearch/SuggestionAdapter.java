/*
 * Adapter for the search box dropdown, created anew by SuggestionListener for each suggestion
 * reply. It keeps its own SuggestionInfo list, which getCount, getItem and getView all read. Each
 * row shows the key, then city plus district, bound through a ViewHolder kept in the row's tag.
 */
package com.jalretix.ui.mapsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.hk.galraria.zzx.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends ArrayAdapter {

	/**
	 * Never null after construction, because setSuggestions swaps null for an empty list.
	 */
	private List<SuggestionInfo> suggestions = null;
	private Context context = null;
	private int layoutId = 0;
	/**
	 * Refers to the holder of the row being bound and is only meaningful inside getView.
	 */
	private ViewHolder holder = null;
	
	public SuggestionAdapter(Context context, int id, List objects) {
		super(context, id, objects);
		
		this.context = context;
		layoutId = id;
		
		setSuggestions(objects);
	}
	
	public SuggestionInfo getSuggestion(int pos) {
		// Throws IndexOutOfBoundsException for a position outside the list.
		return this.suggestions.get(pos);
	}

	public void setSuggestions(List<SuggestionInfo> list) {
		if (list == null) {
			this.suggestions = new ArrayList<SuggestionInfo>();
		} else {
		    this.suggestions = list;
		}
	}
	
	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public Object getItem(int pos) {
		return getSuggestion(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the row id.
		return pos;
	}

	@Override 
	public View getView(int pos, View convertView, ViewGroup group) {
		
		// New rows get a holder stored as their tag, and recycled rows reuse it, so findViewById
		// runs only once per row view.
		if (convertView == null) {
			
			holder = new ViewHolder(this);
			
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder.keyView = (TextView)convertView.findViewById(R.id.search_title_key);
			holder.addressView = (TextView)convertView.findViewById(R.id.search_title_address);
			convertView.setTag(holder);
			
		} else {
			
			holder = (ViewHolder)convertView.getTag();
			
		}
		
		SuggestionInfo info = getSuggestion(pos);
		
		holder.keyView.setText(info.key);
		// City and district are joined with no separator; a null part prints as "null".
		holder.addressView.setText(info.city + info.district);
		
		return convertView;
	}
}
