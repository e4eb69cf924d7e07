/*
 * Feeds a list of stamps to an adapter view and picks one of four row layouts for each stamp:
 * library entry, often-used entry, group stamp or single stamp. setStamps replaces the content,
 * and setSelectedStamp marks the stamp whose row shows a cover. getView builds or reuses rows
 * through StampViewHolder. When a wrapping adapter is set, change notifications go to that adapter
 * instead of this one, so the wrapper must be set before setStamps for its views to refresh.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.publisher.export.StampManager;

import java.util.ArrayList;
import java.util.List;

public class StampAdapter2 extends BaseAdapter {
    private BaseActivity activity;
    // 所有的贴纸，包括表情库，常用，每个group的贴纸
    private ArrayList stamps = new ArrayList();
    // 当前所选中的贴纸，用于动态更改贴纸的背景
    private Stamp selectedStamp;
    /**
     * When this is non-null, notifyDataSetChanged forwards to this adapter and does not notify
     * this adapter's own observers.
     */
    private BaseAdapter parentAdapter;

    /**
     * setSelectedStamp sets this to false when the same stamp (by equals) is chosen again, and to
     * true otherwise, including the very first choice.
     */
    private boolean selectionChanged = false;

    public StampAdapter2(BaseActivity activity) {
        this.activity = activity;
    }

    // 返回第i个贴纸
    public Stamp getStamp(int i) {
        return (Stamp) stamps.get(i);
    }

    public void setWrappedAdapter(BaseAdapter adapter) {
        parentAdapter = adapter;
    }

    // 设置选中的贴纸
    public void setSelectedStamp(Stamp selectedStamp) {
        if (this.selectedStamp != null && this.selectedStamp.equals(selectedStamp)) {
            selectionChanged = false;
        } else {
            selectionChanged = true;
        }
        this.selectedStamp = selectedStamp;
    }

    // 更新贴纸列表信息
    public void setStamps(List stamps) {
        // The list is cleared before the null check, so passing null empties the adapter instead
        // of keeping the old stamps.
        this.stamps.clear();
        if (stamps != null) {
            this.stamps.addAll(stamps);
        }
        notifyDataSetChanged();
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
        // The position serves as the id, so an id can point to a different stamp after setStamps.
        return index;
    }

    /* 四种贴纸样式
     * 表情库贴纸：名称STAMP_LIB
     * 常用组贴纸：名称STAMP_OFTEN
     * 单张贴纸：updateTime=0
     * 组贴纸：updateTime!=0
     */
    @Override
    public int getItemViewType(int i) {
        // The name checks run before updateTime, so a library or often-used entry gets type 0 or 3
        // whatever its updateTime is. The values 0 to 3 match getViewTypeCount.
        Stamp stamp = (Stamp) stamps.get(i);
        if ("STAMP_LIB".equals(stamp.name)) {
            return 0;
        } else if ("STAMP_OFTEN".equals(stamp.name)) {
            return 3;
        } else if (stamp.updateTime != 0) {
            // 是组贴纸
            return 1;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // The type decides the layout and which holder fields get set. Type 0 sets none, type 3
        // sets only coverView, type 2 sets imageView and iconView, and type 1 sets all three.
        final int type = getItemViewType(index);
        StampViewHolder holder = null;
        if (convertView == null) {
            holder = new StampViewHolder(this);
            switch (type) {
                case 0:
                    convertView = View.inflate(activity, R.layout.photo_edit_lib_stamp_item, null);
                    break;
                case 1:
                    convertView = View.inflate(activity, R.layout.photo_edit_group_stamp_item, null);
                    holder.coverView = convertView.findViewById(R.id.group_cover);
                    holder.imageView = (AutoAttachRecyclingImageView) convertView
                            .findViewById(R.id.group_stamp_iv);
                    holder.iconView = (ImageView) convertView.findViewById(R.id.group_stamp_ic);
                    break;
                case 2:
                    convertView = View.inflate(activity, R.layout.photo_edit_single_stamp_item, null);
                    holder.imageView = (AutoAttachRecyclingImageView) convertView
                            .findViewById(R.id.single_stamp_iv);
                    holder.iconView = (ImageView) convertView.findViewById(R.id.single_stamp_ic);
                    break;
                case 3:
                    convertView = View.inflate(activity, R.layout.photo_edit_often_stamp_item, null);
                    holder.coverView = convertView.findViewById(R.id.often_cover);
                    break;
                default:
                    break;
            }
            convertView.setTag(holder);
            // The row's id records the position it was first built for, so a later reuse can tell
            // whether the row now shows another stamp.
            convertView.setId(index);
        } else {
            holder = (StampViewHolder) convertView.getTag();
            // Types 0 and 3 have no imageView, so only image rows are blanked. A row is blanked
            // only when it was built for another position, which keeps the old picture hidden
            // while the new one loads.
            if (type != 0 && type != 3 && index != convertView.getId()) {
                // recycle scene item.
                holder.imageView.setImageBitmap(null);
            }
        }

        Stamp stamp = (Stamp) stamps.get(index);

        // Library rows need no binding. The cover is set both ways because a reused row may have
        // been the selected one.
        if (type != 0) {
            // not LIB.
            if (stamp.equals(selectedStamp)) {
                // 选中的显示背景, 常用/组
                if (type == 3 || type == 1) {
                    holder.coverView.setVisibility(View.VISIBLE);
                }
            } else {
                // 其余
                if (type == 3 || type == 1) {
                    holder.coverView.setVisibility(View.GONE);
                }
            }

            // Often-used rows have no image or badge, so only group and single rows get a badge
            // and a picture.
            if (type != 3) {
                // 更新角标
                StampManager.updateStampBadge(stamp, holder.iconView);
                // 加载贴纸列表图
                holder.imageView.load(stamp.tinyUrl);
            }
        }

        return convertView;
    }

    /**
     * When a wrapping adapter is set, views bound directly to this adapter are not told of
     * changes.
     */
    @Override
    public void notifyDataSetChanged() {
        if (parentAdapter != null) {
            parentAdapter.notifyDataSetChanged();
        } else {
            super.notifyDataSetChanged();
        }
    }
}
