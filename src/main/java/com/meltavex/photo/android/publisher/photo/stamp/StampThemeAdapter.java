/*
 * Feeds a grid of stamp thumbnails from its own list, which setDataList replaces as a whole. Each
 * cell is square and sized so four fit across the device's short side. Cells are reused through a
 * holder kept in the view's tag, and each cell loads its stamp's tinyUrl.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class StampThemeAdapter extends BaseAdapter {
    private List   stamps;
    private Stamp  currentStamp;
    private Context context;
    private AbsListView.LayoutParams itemLayoutParams;

    public StampThemeAdapter(Context context) {
        this.stamps = new ArrayList();
        // four items per row between the margins and spacings
        int cellSize = (DeviceInfo.shortSide - context.getResources().getDimensionPixelSize(R.dimen.stamp_theme_left_margin) - context.getResources().getDimensionPixelSize(R.dimen.stamp_theme_right_margin) - 2 * context.getResources().getDimensionPixelSize(R.dimen.stamp_theme_horizontal_spacing)) / 4;
        // Example: a short side of 1080, margins of 30 each and spacing of 20 give (1080 - 30 - 30
        // - 40) / 4 = 245 pixels per side.
        this.itemLayoutParams = new AbsListView.LayoutParams(cellSize, cellSize);
        Log.i("sdsads size", "" + cellSize);
        this.context = context;
    }

    public Stamp getStamp(int position) {
        return (Stamp) this.stamps.get(position);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list show
     * up only on the next call.
     */
    public void setDataList(List ss) {
        this.stamps.clear();
        this.stamps.addAll(ss);
        Log.i("setDataList", "setDataList " + ss.size());
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.stamps.size();
    }

    public Object getItem(int position) {
        return getStamp(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new cell stores the position it was built for as its id. A reused cell clears its image
     * when that id differs from the requested position, so an old thumbnail is not shown while the
     * new one loads.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        StampThemeViewHolder holder = null;
        if (convertView == null) {
            holder = new StampThemeViewHolder();
            convertView = View.inflate(this.context, R.layout.stamp_theme_item, null);
            holder.image = (AutoAttachRecyclingImageView) convertView.findViewById(R.id.iv);
            holder.lockIcon = ((ImageView) convertView.findViewById(R.id.single_stamp_lock));
            convertView.setLayoutParams(this.itemLayoutParams);
            convertView.setTag(holder);
            convertView.setId(position);
        } else {
            holder = (StampThemeViewHolder) convertView.getTag();
            if (position != convertView.getId())
                holder.image.setImageBitmap(null);
        }
        this.currentStamp = getStamp(position);
        Log.i("convertView", "convertView " + this.currentStamp.tinyUrl);
        holder.image.load(this.currentStamp.tinyUrl);

        return convertView;
    }
}
