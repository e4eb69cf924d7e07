/*
 * Backs a strip of up to maxCount photo thumbnails, followed by an add cell while fewer photos are
 * present. getView tells the two apart because getPhotoInfo returns null past the last photo. It
 * marks the row at selectedPosition and shows a delete badge on the row at deletePosition. Delete
 * taps are not handled here: they send a message to the handler given by setHandler, so setHandler
 * must be called before a badge can be tapped.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.img.recycling.DisplayOptions;
import com.meltavex.photo.android.img.recycling.ImageSource;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditThumbAdapter extends BaseAdapter {

    private Context context;

    private int selectedPosition;

    /**
     * Thumbnail edge in pixels, from 50 dp, passed as both sides of each image's display size.
     */
    private int thumbSize;

    /**
     * 最大数量
     */
    private int maxCount = 9;

    public List photos = new ArrayList();

    Handler handler;

    private boolean enabled = false;

    /**
     * -5 matches no row, since positions start at 0, so no delete badge shows.
     */
    private int deletePosition = -5;

    public PhotoEditThumbAdapter(Context context) {
        this.context = context;
        this.thumbSize = CommonUtils.dpToPx(50);
    }

    /**
     * 清除删除位置
     */
    public void clearDeletePosition() {
        this.deletePosition = -5;
    }

    /**
     * 设置删除位置
     * 
     * @param deletePosition
     *            删除的位置
     */
    public void setDeletePosition(int deletePosition) {
        this.deletePosition = deletePosition;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 设置照片列表
     * 
     * @param photos
     *            照片列表
     */
    public void setPhotos(List photos) {
        // A null list keeps the current photos but still refreshes the views.
        if (photos != null) {
            this.photos.clear();
            this.photos.addAll(photos);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取删除的位置
     * 
     * @return 删除的位置
     */
    public int getDeletePosition() {
        return this.deletePosition;
    }

    /**
     * 设置选择节点
     * 
     * @param selectedPosition
     *            选择节点位置
     */
    public void setSelectedPosition(int selectedPosition) {
        // photos.size() is the position of the add cell, so passing it is ignored: with 3 photos,
        // position 3 never becomes the selection.
        if (selectedPosition != photos.size()) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * 设置最大数量
     * 
     * @param maxCount
     *            最大数量
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 获取照片信息对象
     * 
     * @param position
     *            节点位置
     * @return 照片信息实体
     */
    public PhotoInfoModel getPhotoInfo(int position) {
        PhotoInfoModel photoInfo = null;
        // Positions at or past the photo count, which means the add cell, give null.
        if (position < photos.size()) {
            photoInfo = (PhotoInfoModel) photos.get(position);
        }
        return photoInfo;
    }

    /**
     * 获取数量
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        int count = photos.size(); // 由于多了一个添加按钮
        // With maxCount 9, 5 photos give 6 rows including the add cell, while 9 photos give 9 rows
        // and no add cell.
        return count < maxCount ? count + 1 : count;
    }

    /**
     * 获取节点
     * 
     * @param position
     *            节点位置
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return getPhotoInfo(position);
    }

    /**
     * 获取节点ID
     * 
     * @param position
     *            节点位置
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取view
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ThumbViewHolder viewHolder = null;
        // Child views are looked up once on inflation and kept in a ThumbViewHolder as the tag.
        if (convertView == null) {
            viewHolder = new ThumbViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_edit_thumb_list_item_layout, null);
            viewHolder.image = (AutoAttachRecyclingImageView) convertView.findViewById(R.id.photo_edit_thumb_image);
            viewHolder.selectedView = convertView.findViewById(R.id.photo_edit_thumb_selected);
            viewHolder.addView = (ImageView) convertView.findViewById(R.id.photo_edit_thumb_add);
            viewHolder.promptView = (ImageView) convertView.findViewById(R.id.select_prompt);
            viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.photo_edit_thumb_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ThumbViewHolder) convertView.getTag();
        }
        PhotoInfoModel photoInfo = getPhotoInfo(position);
        // A null photo means the add cell, so every photo-only view is hidden.
        if (photoInfo == null) {
            viewHolder.addView.setVisibility(View.VISIBLE);
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.selectedView.setVisibility(View.GONE);
            viewHolder.promptView.setVisibility(View.GONE);
            viewHolder.deleteView.setVisibility(View.GONE);
        } else {
            // 判断是否需要删除
            if (deletePosition == position) {
                viewHolder.deleteView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteView.setVisibility(View.GONE);
            }
            viewHolder.addView.setVisibility(View.GONE);
            viewHolder.image.setVisibility(View.VISIBLE);
            // Clearing first means a reused view does not keep the previous row's photo while the
            // new one loads.
            viewHolder.image.setImageDrawable(null);
            if (selectedPosition == position) {
                viewHolder.selectedView.setVisibility(View.VISIBLE);
                viewHolder.promptView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedView.setVisibility(View.GONE);
                viewHolder.promptView.setVisibility(View.GONE);
            }

            DisplayOptions options = DisplayOptions.create();
            options.setSize(thumbSize, thumbSize);
            options.limitSize = true;

            // photoId is wrapped as a file source, so it has to be a local file path.
            String iamgePath = photoInfo.photoId;
            viewHolder.image.load(ImageSource.FILE.wrap(iamgePath), options, null);
        }
        // The listener is set again on every bind, so it captures the position now shown rather
        // than the one the view was first made for.
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With one photo left, the message is what 2 and carries no position; otherwise it
                // is what 3, with the row to delete in arg1.
                if (photos.size() <= 1) {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            }
        });
        return convertView;
    }
}
