/*
 * Feeds a ListView with MusicEntry rows, each showing its title without the file extension, a
 * highlight on one selected position, and a catalog-letter header above the first entry of each
 * letter. setItems hands over the list by reference and setSelectedPosition picks the highlighted
 * row. Neither setter notifies the list, so a redraw needs notifyDataSetChanged.
 * findPositionForChar finds where a letter starts, and getView uses it to decide which rows show a
 * header.
 */
package com.jalretix.ui.musicbox;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.galraria.zzx.R;

import java.util.List;

public class CatalogMusicListAdapter extends BaseAdapter {
    /**
     * Null until setItems is called; getCount then reports 0 and getItemAt returns null.
     */
    List<MusicEntry> items = null;
    /**
     * -1 means no row is highlighted, since positions start at 0.
     */
    private int selectedPosition = -1;
    private Context context;

    public CatalogMusicListAdapter(Activity activity) {
        this.context = activity;
    }

    /**
     * With no list set this returns null; with a list, pos must be in range or List.get throws.
     */
    public MusicEntry getItemAt(int pos) {
        return items == null ? null : items.get(pos);
    }

    /**
     * Cuts at the last dot only when that dot is past index 0, so "song.mp3" gives "song",
     * "a.b.mp3" gives "a.b", and ".mp3" or "song" come back whole; name must not be null.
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

    /**
     * Returns the key's first character as an int code without changing its case; the key must be
     * non-empty.
     */
    public int getCatalogChar(int position) {
        return items.get(position).getCatalogKey().charAt(0);
    }

    /**
     * Linear scan that returns the index of the first entry whose upper-cased key starts with ch,
     * or -1 when none does or no list is set; for keys "apple", "Bee", "box" and ch 'B' it returns
     * 1.
     */
    public int findPositionForChar(int ch) {
        int position = -1;
        for (int i = 0; i < getCount(); i++) {
            MusicEntry e = items.get(i);
            if (e.getCatalogKey().toUpperCase().charAt(0) == ch) {
                position = i;
                break;
            }
        }

        return position;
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
        CatalogViewHolder holder;
        // A row is inflated and its two TextViews cached in a holder only when no recycled view is
        // passed; recycled rows carry their holder as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fmlauncer_musiclist_item, null);
            holder = new CatalogViewHolder(this);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.textView1);
            holder.catalogView = (TextView) convertView
                    .findViewById(R.id.catalog);
            convertView.setTag(holder);

        } else {
            holder = (CatalogViewHolder) convertView.getTag();

        }
        // With an empty or unset list the row is returned without rebinding.
        if (getCount() > 0) {

            // For keys "Bee" at row 0 and "box" at row 1, row 0 finds itself and shows the header
            // while row 1 hides it.
            int section = getCatalogChar(position);
            MusicEntry item = items.get(position);
            // Only the first entry of each catalog letter shows the letter header
            if (position == findPositionForChar(section)) {
                holder.catalogView.setVisibility(View.VISIBLE);
                holder.catalogView.setText(item.getCatalogKey());
            } else {
                holder.catalogView.setVisibility(View.GONE);
            }
            // Both branches set a colour because rows are recycled; a reused row would otherwise
            // keep the highlight of the row it last showed.
            if (this.selectedPosition == position) {
                holder.titleView
                        .setBackgroundColor(
                        	    context.getResources()
                                .getColor(R.color.list_item_selected));

            } else {
                holder.titleView.setBackgroundColor(context.getResources()
                        .getColor(R.color.list_item_unselected));

            }
            holder.titleView.setText(stripExtension(items.get(position)
                    .getTitle()));
        }

        return convertView;
    }
}
