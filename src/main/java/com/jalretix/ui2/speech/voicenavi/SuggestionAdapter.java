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

/**
 * Keeps the given list by reference, so changes to it show after a notifyDataSet call. holder only
 * reflects the last bound row.
 */
public class SuggestionAdapter extends BaseAdapter {
    ViewHolder holder = null;
    ArrayList<SuggestionInfo> suggestions;
    Context context;

    public SuggestionAdapter(Context context, ArrayList<SuggestionInfo> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
    }

    /**
     * Null when there is no list. An out-of-range index throws IndexOutOfBoundsException from
     * ArrayList.get.
     */
    public SuggestionInfo getSuggestion(int i) {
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
        // The id is the position itself.
        return this.suggestions == null ? 0 : i;
    }

    @Override
    public View getView(int index, View paramView, ViewGroup paramViewGroup) {
        View localView = paramView;
        // Inflates only when there is no recycled view. The holder is kept in the view's tag so
        // recycled rows skip findViewById.
        if (localView == null) {
            this.holder = new ViewHolder(this);
            localView = LayoutInflater.from(this.context).inflate(R.layout.voicenavi_poilist_item, null); // 加入到搜索提示框
            this.holder.keyText = ((TextView) localView.findViewById(R.id.textView1));
            this.holder.districtText = ((TextView) localView.findViewById(R.id.textView2));
            localView.setTag(this.holder);
        } else {
            this.holder = ((ViewHolder) localView.getTag());
        }

        SuggestionInfo localSubPoiInfo = getSuggestion(index);  // 查询到的一个回调数据
        if (localSubPoiInfo != null) {
            TextView localTextView1 = this.holder.keyText;
            // Rows are numbered from 1, so index 0 shows "1：" before the key.
            StringBuilder localStringBuilder1 = new StringBuilder(String.valueOf(index + 1));
            localTextView1.setText(localStringBuilder1 + "：" + localSubPoiInfo.key);
            TextView localTextView2 = this.holder.districtText;
            // City and district are joined with no separator. String.valueOf turns a null city
            // into the text "null".
            StringBuilder localStringBuilder2 = new StringBuilder(String.valueOf(localSubPoiInfo.city));
            localTextView2.setText(localStringBuilder2.append(localSubPoiInfo.district).toString());
        }
        return localView;
    }
}
