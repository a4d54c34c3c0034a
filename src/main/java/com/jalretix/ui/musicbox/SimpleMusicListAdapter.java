/*
 * Adapter for a song list that shows each title without its extension and highlights the selected
 * position. Unlike the catalog adapter it keeps its list private and ignores the catalog header
 * view, even though it inflates the same row layout. Callers set the items and selection, then
 * call notifyDataSetChanged to redraw.
 */
package com.jalretix.ui.musicbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.galraria.zzx.R;

import java.util.List;

public class SimpleMusicListAdapter extends BaseAdapter {
    /**
     * Null until setItems; getCount reports 0 meanwhile and getItemAt returns null.
     */
    private List<MusicEntry> items;
    private Context context = null;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    public SimpleMusicListAdapter(Context context) {
        this.context = context;
    }

    public MusicEntry getItemAt(int pos) {
        return items == null ? null : items.get(pos);
    }

    /**
     * "clip.wav" gives "clip" and "a.b.wav" gives "a.b", while a name whose only dot is first,
     * such as ".wav", comes back whole; name must not be null.
     */
    public String stripExtension(String name) {
        String fileName = "";
        int index = name.lastIndexOf(".");
        if (index > 0) {
            fileName = name.substring(0, index);
        } else {
            fileName = name;
        }
        return fileName;
    }

    public void setItems(List<MusicEntry> items) {
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getItemAt(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleViewHolder holder;
        // The holder is built once per inflated row and reused through the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fmlauncer_musiclist_item, null);
            holder = new SimpleViewHolder(this);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.textView1);
            holder.catalogView = (TextView) convertView
                    .findViewById(R.id.catalog);
            convertView.setTag(holder);

        } else {
            holder = (SimpleViewHolder) convertView.getTag();

        }
        // No guard for an unset list, so getView relies on the list asking only for positions
        // below getCount.
        MusicEntry item = items.get(position);
        // Setting a colour in both branches clears any highlight a recycled row carried from
        // earlier.
        if (this.selectedPosition == position) {
            holder.titleView
                    .setBackgroundColor(context.getResources().getColor(
                            R.color.list_item_selected));

        } else {
            holder.titleView.setBackgroundColor(context.getResources()
                    .getColor(R.color.list_item_unselected));

        }
        holder.titleView.setText(stripExtension(item.getTitle()));

        return convertView;
    }

}
