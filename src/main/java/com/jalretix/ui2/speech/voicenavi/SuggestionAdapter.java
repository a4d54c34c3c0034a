/*
 * Adapts a list of search suggestions into numbered two-line rows for a list view. It reads from
 * the caller's list, so changes made to that list show up after a data-set notification. A null
 * list is treated as empty: the count is 0 and items are null. getView reuses recycled rows
 * through a ViewHolder kept in each row's tag.
 */
package com.jalretix.ui2.speech.voicenavi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.hk.galraria.zzx.R;

import java.util.ArrayList;

public class SuggestionAdapter extends BaseAdapter {
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on each call.
     */
    ViewHolder holder = null;
    ArrayList<SuggestionInfo> suggestions;
    Context context;

    public SuggestionAdapter(Context context, ArrayList<SuggestionInfo> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
    }

    public SuggestionInfo getSuggestion(int i) {
        // A non-null list still throws for an index outside it.
        return this.suggestions == null ? null : this.suggestions.get(i);
    }

    @Override
    public int getCount() {
        return this.suggestions == null ? 0 : this.suggestions.size();
    }

    @Override
    public Object getItem(int i) {
        return getSuggestion(i);
    }

    @Override
    public long getItemId(int i) {
        return this.suggestions == null ? 0 : i;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            this.holder = new ViewHolder(this);
            // Inflated with no parent, so the row is not attached here; the list view attaches it.
            view = LayoutInflater.from(this.context).inflate(R.layout.voicenavi_poilist_item, null); // 加入到搜索提示框
            this.holder.keyText = ((TextView) view.findViewById(R.id.textView1));
            this.holder.districtText = ((TextView) view.findViewById(R.id.textView2));
            view.setTag(this.holder);
        } else {
            this.holder = ((ViewHolder) view.getTag());
        }

        SuggestionInfo info = getSuggestion(index);  // 查询到的一个回调数据
        if (info != null) {
            TextView keyView = this.holder.keyText;
            StringBuilder rowNumber = new StringBuilder(String.valueOf(index + 1));
            // For index 0 and key Park, the first line reads 1：Park.
            keyView.setText(rowNumber + "：" + info.key);
            TextView districtView = this.holder.districtText;
            StringBuilder place = new StringBuilder(String.valueOf(info.city));
            // City and district are joined with no separator; a null city or district becomes the
            // text null.
            districtView.setText(place.append(info.district).toString());
        }
        return view;
    }
}
