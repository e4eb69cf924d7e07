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

/**
 * Grid adapter showing stamp thumbnails as square cells sized to fit four per row.
 */
public class StampThemeAdapter extends BaseAdapter {
    private List   stamps;
    private Stamp  currentStamp;
    private Context context;
    private AbsListView.LayoutParams itemLayoutParams;

    public StampThemeAdapter(Context paramContext) {
        this.stamps = new ArrayList();
        // four items per row between the margins and spacings
        int i = (int) (((DeviceInfo.shortSide - paramContext.getResources().getDimensionPixelSize(R.dimen.stamp_theme_left_margin) - paramContext.getResources().getDimensionPixelSize(R.dimen.stamp_theme_right_margin) - 2 * paramContext.getResources().getDimensionPixelSize(R.dimen.stamp_theme_horizontal_spacing)) / 4));
        this.itemLayoutParams = new AbsListView.LayoutParams(i, i);
        Log.i("sdsads size", "" + i);
        this.context = paramContext;
    }

    public Stamp getStamp(int paramInt) {
        return (Stamp) this.stamps.get(paramInt);
    }

    /**
     * Replaces the contents rather than keeping the caller's list, so later changes to the passed
     * list need another call.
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

    public Object getItem(int paramInt) {
        return getStamp(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        StampThemeViewHolder localStampThemeViewHolder = null;
        if (paramView == null) {
            localStampThemeViewHolder = new StampThemeViewHolder();
            paramView = View.inflate(this.context, R.layout.stamp_theme_item, null);
            localStampThemeViewHolder.image = (AutoAttachRecyclingImageView) paramView.findViewById(R.id.iv);
            localStampThemeViewHolder.lockIcon = ((ImageView) paramView.findViewById(R.id.single_stamp_lock));
            paramView.setLayoutParams(this.itemLayoutParams);
            paramView.setTag(localStampThemeViewHolder);
            // The view id records the position the cell was created for; a recycled cell for
            // another position has its old bitmap cleared before the new load.
            paramView.setId(paramInt);
        } else {
            localStampThemeViewHolder = (StampThemeViewHolder) paramView.getTag();
            if (paramInt != paramView.getId())
                localStampThemeViewHolder.image.setImageBitmap(null);
        }
        this.currentStamp = getStamp(paramInt);
        Log.i("convertView", "convertView " + this.currentStamp.tinyUrl);
        // Loads the thumbnail URL; the lock icon is looked up but never changed here.
        localStampThemeViewHolder.image.load(this.currentStamp.tinyUrl);

        return paramView;
    }
}
