/*
 * Lists the stamps of one group as image rows. It keeps its own copy of the list given to
 * setStamps, along with that group's id. getView reuses rows through ChildViewHolder and reloads
 * each row's picture from the stamp's tinyUrl.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;

import java.util.ArrayList;
import java.util.List;

public class StampChildAdapter extends BaseAdapter {
    private List stamps = new ArrayList();
    /**
     * setStamps updates this even when it is given a null list.
     */
    public long groupId;

    private Context context;

    public StampChildAdapter(Context context) {
        this.context = context;
    }

    public Stamp getStamp(int i) {
        return (Stamp) stamps.get(i);
    }

    public void clearStamps() {
        stamps.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list still updates the id but keeps the old stamps and sends no notification.
     * clearStamps is the call that empties the adapter.
     */
    public void setStamps(long groupId, List stamps) {
        this.groupId = groupId;
        if (stamps != null) {
            this.stamps.clear();
            this.stamps.addAll(stamps);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return stamps.size();
    }

    @Override
    public Object getItem(int index) {
        return getStamp(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder(this);
            convertView = View.inflate(context,
                    R.layout.photo_edit_stamp_child_list_item, null);
            holder.imageView = (AutoAttachRecyclingImageView) convertView
                    .findViewById(R.id.photo_edit_stamp_child_image);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        Stamp stamp = getStamp(i);

        // The picture is blanked on every bind, so a reused row never shows the previous stamp
        // while the new one loads.
        holder.imageView.setImageDrawable(null);
        holder.imageView.load(stamp.tinyUrl);

        return convertView;
    }
}
