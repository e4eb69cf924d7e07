/*
 * Shows a list of ComboEffect filters, each as an icon with its name, and highlights the one at
 * selectedIndex. setFilters fills the list and picks the default. setSelectedIndex moves the
 * highlight. getView inflates or reuses a row, and bindView then styles it as selected or plain. A
 * small thumbnail of the image at imagePath is decoded up front and handed to a BitmapCache, and
 * setImagePath swaps both. When a parent adapter is set, every change notification goes to it
 * instead of to this adapter's own observers.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.publisher.ComboEffect;
import com.meltavex.photo.android.publisher.export.BitmapCache;
import com.meltavex.photo.android.publisher.export.WatermarkUtil;
import com.meltavex.photo.android.utils.DeviceInfo;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {

    private Context context;

    /**
     * Index of the highlighted effect; -1 means nothing is selected yet, and getItemViewType then
     * treats every row as type 0.
     */
    private int selectedIndex = -1;

    private ArrayList filters = new ArrayList();

    private LayoutInflater inflater;

    private BitmapCache previewProcessor;

    private BaseAdapter parentAdapter;

    private String imagePath = null;

    private Bitmap thumbnail;

    private boolean changed = false;

    private String logTag = "testtesttest";

    public FilterAdapter(Context context, String imagePath) {
        this.context = context;
        this.imagePath = imagePath;
        // The decode bound is a fifth of the device's short side, so a short side of 1080 passes
        // 216.
        this.thumbnail = WatermarkUtil.decodeBoundedBitmap(this.imagePath, DeviceInfo.shortSide / 5, null);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        previewProcessor = new BitmapCache(thumbnail)
        {};
    }

    /**
     * 绑定view
     * 
     * @param view
     *            节点view
     * @param effect
     *            滤镜效果
     */
    private void bindView(View view, ComboEffect effect, int position) {
        // The holder comes from the tag set in getView, so this only works on views created there.
        FilterViewHolder holder = (FilterViewHolder) view.getTag();
        // Rows are recycled, so each branch resets the states the other one sets: selection, label
        // colors and the background layer, which shows only for a selected random effect.
        if (position == selectedIndex) {
            view.setSelected(true);
            holder.label.setTextColor(TCameraApplication.getContext().getResources().getColor(R.color.gallery_photo_fliter_text_selected));
            holder.label.setBackgroundColor(TCameraApplication.getContext().getResources().getColor(R.color.gallery_photo_fliter_bg_selected));
            if (effect != null && effect.filterIsRandom) {
                holder.background.setVisibility(View.VISIBLE);
            } else {
                holder.background.setVisibility(View.GONE);
            }
        } else {
            view.setSelected(false);
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setTextColor(TCameraApplication.getContext().getResources().getColor(R.color.gallery_photo_fliter_text));
            holder.label.setBackgroundColor(TCameraApplication.getContext().getResources().getColor(R.color.gallery_photo_fliter_bg));
            holder.background.setVisibility(View.GONE);
        }
        holder.label.setText(effect.name);
        // Only a positive resource id replaces the icon.
        if (effect.drawableResId > 0) {
            Drawable drawable = null;
            drawable = context.getResources().getDrawable(effect.drawableResId);
            holder.image.setImageDrawable(drawable);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int findIndex(FilterType type) {
        // Returns the first match, or 0 when no effect has this type, which is the same value as a
        // match at the first position.
        int index = 0;
        for (int i = 0; i < filters.size(); i++) {
            if (((ComboEffect) filters.get(i)).filter == type) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Picking the index that is already selected clears changed; a first pick from -1, or any
        // different index, sets it.
        if (this.selectedIndex != -1) {
            if (this.selectedIndex == selectedIndex) {
                changed = false;
            } else {
                changed = true;
            }
        } else {
            changed = true;
        }
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setParentAdapter(BaseAdapter parentAdapter) {
        this.parentAdapter = parentAdapter;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        this.thumbnail = WatermarkUtil.decodeBoundedBitmap(this.imagePath, DeviceInfo.shortSide / 5, null);
        // The new thumbnail also replaces the one held by the BitmapCache before the list is
        // refreshed.
        previewProcessor.setBitmap(thumbnail);
        notifyDataSetChanged();
    }

    public void setFilters(ArrayList filters, FilterType defaultType) {
        // The entries are copied into this adapter's own list, so later edits to the caller's list
        // don't show here.
        this.filters.clear();
        this.filters.addAll(filters);
        for (int i = 0; i < this.filters.size(); i++) {
            // The first effect of defaultType becomes selected; with no match, selectedIndex keeps
            // its previous value, even if that lies beyond the new list.
            if (((ComboEffect) this.filters.get(i)).filter == defaultType) {
                this.selectedIndex = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public FilterType getFilterType(int pos) {
        return ((ComboEffect) filters.get(pos)).filter;
    }

    /**
     * 获取数量
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return filters.size();
    }

    /**
     * 获取节点
     * 
     * @param position
     *            位置
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        if (filters != null) {
            return filters.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The selected row is type 1 and all others are type 0, matching getViewTypeCount of 2, so
        // the list keeps the two kinds in separate recycle pools.
        if (selectedIndex == -1) {
            return 0;
        }
        int type = position == selectedIndex ? 1 : 0;
        return type;
    }

    /**
     * 获取view
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);

        // A new row is inflated without a parent, and its child views are looked up once into a
        // FilterViewHolder kept as the tag, which bindView reads back.
        if (convertView == null) {
            FilterViewHolder holder = new FilterViewHolder();
            convertView = inflater.inflate(R.layout.publisher_photo_filter_item_kengdie, null);
            holder.image = (ImageView) convertView.findViewById(R.id.photo_filter_img_list_item);
            holder.label = (TextView) convertView.findViewById(R.id.photo_filter_text_list_item);
            holder.background = convertView.findViewById(R.id.image_bg_layout);
            convertView.setTag(holder);
        }

        ComboEffect effect = (ComboEffect) filters.get(position);
        Log.v(logTag, effect.toString());
        bindView(convertView, effect, position);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void notifyDataSetChanged() {
        // With a parent adapter set, only the parent is notified and this adapter's own observers
        // are not.
        if (parentAdapter != null) {
            parentAdapter.notifyDataSetChanged();
        } else {
            super.notifyDataSetChanged();
        }
    }
}
