/*
 * Builds its three cells once in the constructor and reuses them: setPhotos fills them for
 * whichever row the adapter binds, and onMeasure keeps them square after each layout pass. The row
 * stored by setPhotos is read only when a cell is tapped, so a recycled view reports the position
 * of its current row.
 */
package com.meltavex.photo.android.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.utils.CommonUtils;

import java.util.List;

/**
 * One row of the profile's photo wall: up to three square photos side by side. A tap on a photo
 * reports its position in the whole wall (row * 3 + column) to the click listener.
 */
public class ProfilePhotoWallView extends LinearLayout {

    private static final int COLUMNS = 3;

    private final AutoAttachRecyclingImageView[] photoViews = new AutoAttachRecyclingImageView[COLUMNS];

    private PhotoClickListener clickListener;

    /**
     * Set by setPhotos; a click at row 2, column 1 reports 2 * 3 + 1 = 7.
     */
    private int row;

    public ProfilePhotoWallView(Context context) {
        this(context, null);
    }

    public ProfilePhotoWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The outer value pads both sides of the row; the inner one pads the bottom and separates
        // neighbouring cells.
        int outer = CommonUtils.scaleByDensity(10);
        int inner = CommonUtils.scaleByDensity(14);
        setPadding(outer, 0, outer, inner);
        for (int i = 0; i < COLUMNS; i++) {
            final int column = i;
            AutoAttachRecyclingImageView view = new AutoAttachRecyclingImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width 0 with weight 1 splits the row's width equally among the three cells.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (i > 0) {
                params.leftMargin = inner;
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPhotoClick(row * COLUMNS + column);
                    }
                }
            });
            photoViews[i] = view;
            addView(view, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // square cells: each photo is as tall as it is wide
        int size = photoViews[0].getMeasuredWidth();
        for (AutoAttachRecyclingImageView view : photoViews) {
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            // setLayoutParams asks for another layout, so the height is changed only when it
            // differs; the size > 0 check skips passes that have no width yet.
            if (params.height != size && size > 0) {
                params.height = size;
                view.setLayoutParams(params);
            }
        }
    }

    public void setPhotos(List photos, int row) {
        this.row = row;
        for (int i = 0; i < COLUMNS; i++) {
            if (photos != null && i < photos.size()) {
                PhotoInfo info = (PhotoInfo) photos.get(i);
                photoViews[i].setVisibility(View.VISIBLE);
                photoViews[i].load(info.title != null && info.title.length() > 0 ? info.title : info.url);
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so a short last row
                // keeps its photos at full-row column widths.
                photoViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setClickListener(PhotoClickListener listener) {
        this.clickListener = listener;
    }
}
