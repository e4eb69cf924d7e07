/*
 * Supplies the rows of the album dropdown in GalleryActivity and turns a row tap into a new album
 * selection. getCount and getView read the activity's albums, filterMode and videoCount, so these
 * must be set before the list is shown, and the adapter must be refreshed after they change. A tap
 * builds a list of album ids and passes it to activity.loadPhotos. It then stores the list as
 * selectedAlbumIds and in the selected_album_id preference and sets the title and its stored name.
 * Finally it scrolls the grid to the top and closes the dropdown.
 */
package com.meltavex.photo.android.gallery;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.img.recycling.view.RoundedImageView;
import com.meltavex.photo.android.publisher.export.RoundedImageLoader;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.PrefUtils;

import java.util.ArrayList;

/**
 * Backs the album dropdown: row 0 is a synthetic "all" entry, in mode 1 with videos row 1 is the
 * video entry, and the remaining rows come from activity.albums, so the row count is the list size
 * plus one, or plus two with the video row.
 */
class AlbumFolderAdapter extends BaseAdapter {
    /**
     * Shared with the click handlers: every row reads and writes selection state on this activity,
     * not in the adapter.
     */
    final GalleryActivity activity;

    AlbumFolderAdapter(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null album list shows no rows; an empty list still shows the "all" row, so three
        // albums give four rows, or five with the video row.
        return this.activity.albums == null ? 0 : this.activity.albums.size()
                + (this.activity.filterMode == 1 && this.activity.videoCount != 0 ? 2 : 1);
    }

    @Override
    public Object getItem(int position) {
        // Row 0 is the "all" row, and row 1 the video row in mode 1 with videos; the other rows
        // hold the album that getView draws there.
        int first = this.activity.filterMode == 1 && this.activity.videoCount != 0 ? 2 : 1;
        return this.activity.albums == null || position < first ? null : (AlbumItem) this.activity.albums.get(position - first);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // With no album list there is nothing to bind, so the method returns null, matching the
        // zero rows getCount reports in that case.
        View v = null;
        if (this.activity.albums == null) {
            return v;
        }

        final AlbumFolderViewHolder holder;
        // A row is inflated only when no recycled view is offered, and its three child views are
        // cached in a holder tagged on the row so that recycled rows skip the lookups.
        if (convertView == null) {
            v = View.inflate(this.activity, R.layout.gallery_pictures_floder_item, null);
            holder = new AlbumFolderViewHolder();
            holder.albumNameText = ((TextView) v.findViewById(R.id.album_name_tv));
            holder.photoCountText = ((TextView) v.findViewById(R.id.photo_count_tv));
            holder.thumbImage = (RoundedImageView) v.findViewById(R.id.item_image);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (AlbumFolderViewHolder) v.getTag();
        }

        // albumMode 1: 照片和视频, 2: 仅照片
        AlbumItem item = null;
        if (position == 0) {
            if (this.activity.filterMode == 1) {
                holder.albumNameText.setText("全部");
            } else if (this.activity.filterMode == 2) {
                holder.albumNameText.setText("全部图片");
            }
            // The "all" row shows the sum of every album's count; for example, albums of 3 and 5
            // give (8张). Its thumbnail is the first album's cover, and no image load happens when
            // the list is empty.
            int count = 0;
            for (AlbumItem albumItem : (ArrayList<AlbumItem>) this.activity.albums) {
                count += albumItem.count;
            }
            holder.photoCountText.setText("(" + count + "张)");
            item = this.activity.albums.size() > 0 ? (AlbumItem) this.activity.albums.get(0) : null;
            if (item != null) {
                RoundedImageLoader.showImage(holder.thumbImage, item.coverPath);
            }
        } else {
            // With videos present in mode 1, row 1 is the video entry and other rows read
            // albumList at position - 2; no thumbnail is loaded on these branches.
            if (this.activity.filterMode == 1
                    && this.activity.videoCount != 0) {
                if (position == 1) {
                    holder.albumNameText.setText("video");
                    holder.photoCountText.setText("" + this.activity.videoCount);
                } else {
                    item = (AlbumItem) this.activity.albums.get(position - 2);
                    holder.albumNameText.setText(item.albumName);
                    holder.photoCountText.setText("" + item.count);
                }
            } else {
                item = (AlbumItem) this.activity.albums.get(position - 1);
                holder.albumNameText.setText(item.albumName);
                holder.photoCountText.setText("(" + item.count + "张)");
                RoundedImageLoader.showImage(holder.thumbImage, item.coverPath);
            }
        }

        // Captured for the click handler; it stays null on the "all" row and on the video row,
        // whose handlers do not read it.
        final AlbumItem clickedItem = item;

        // The listener is replaced on each bind, so it always acts on this row's position and
        // item.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList albums = new ArrayList();
                if (position == 0) {
                    // When more than one album id is already selected, only the stored name is
                    // rewritten; there is no reload, no title change and no saved ids on this
                    // path.
                    if ((activity.selectedAlbumIds != null && activity.selectedAlbumIds.size() > 1)) {
                        PrefUtils.putString(
                                "selected_album_name", "全部图片");
                    } else {
                        // Otherwise every id in activity.albumIds is selected and loaded with the
                        // current mode, and the title and stored name follow the mode's label.
                        albums.addAll(activity.albumIds);
                        activity.loadPhotos(albums, activity.filterMode);
                        activity.selectedAlbumIds = albums;
                        CommonUtils.putStringListPref(activity,
                                "selected_album_id", albums, true);
                        if (activity.filterMode == 1) {
                            activity.setTitleText("全部");

                            PrefUtils
                                    .putString(
                                            "selected_album_name",
                                            "全部");

                        } else if (activity.filterMode == 2) {
                            activity.setTitleText("全部图片");

                            PrefUtils
                                    .putString(
                                            "selected_album_name",
                                            "全部图片");
                        }
                    }
                } else if (activity.filterMode == 1
                        && activity.videoCount != 0) {
                    if (position == 1) {
                        // The video row selects the id "-1" and loads with mode 3; tapping it
                        // again while "-1" is the only selected id reloads nothing.
                        boolean isSelectedAlbumChanged = true;
                        if (activity.selectedAlbumIds != null
                                && activity.selectedAlbumIds.size() == 1
                                && activity.selectedAlbumIds.get(0).equals("-1")) {
                            isSelectedAlbumChanged = false;
                        }

                        if (isSelectedAlbumChanged) {
                            albums.add("-1");
                            activity.loadPhotos(albums, 3);
                            activity.selectedAlbumIds = albums;
                            CommonUtils.putStringListPref(activity,
                                    "selected_album_id", albums,
                                    true);
                            activity.setTitleText("video");
                            PrefUtils.putString(
                                    "selected_album_name", "video");
                        }
                    } else {
                        // A tap on the album that is already the single selection skips the
                        // reload; any other album tap selects only that album's id.
                        boolean isSelectedAlbumChanged = true;
                        if (clickedItem != null && activity.selectedAlbumIds != null
                                && activity.selectedAlbumIds.size() == 1
                                && clickedItem.albumId.equals(activity.selectedAlbumIds.get(0))) {
                            isSelectedAlbumChanged = false;
                        }

                        if (isSelectedAlbumChanged) {
                            albums.add(clickedItem.albumId);
                            activity.loadPhotos(albums, activity.filterMode);
                            activity.selectedAlbumIds = albums;
                            CommonUtils.putStringListPref(activity,
                                    "selected_album_id", albums,
                                    true);
                            activity.setTitleText(clickedItem.albumName);
                            PrefUtils.putString(
                                    "selected_album_name",
                                    clickedItem.albumName);
                        }
                    }
                } else {
                    // Same rule for the layout without a video row, where row n shows album n - 1.
                    boolean isSelectedAlbumChanged = true;
                    if (clickedItem != null && activity.selectedAlbumIds != null
                            && activity.selectedAlbumIds.size() == 1
                            && clickedItem.albumId.equals(activity.selectedAlbumIds.get(0))) {
                        isSelectedAlbumChanged = false;
                    }
                    if (isSelectedAlbumChanged) {
                        albums.add(clickedItem.albumId);
                        activity.loadPhotos(albums, activity.filterMode);
                        activity.selectedAlbumIds = albums;
                        CommonUtils.putStringListPref(activity,
                                "selected_album_id", albums, true);
                        activity.setTitleText(clickedItem.albumName);
                        PrefUtils.putString("selected_album_name",
                                clickedItem.albumName);
                    }
                }
                // These steps run after every tap, including taps that changed nothing: the grid
                // returns to its first cell and the dropdown closes.
                if (activity.imageGrid != null) {
                    activity.imageGrid.setSelection(0);
                }
                activity.hideAlbumList();
                // Modes 1 and 2 keep the down arrow beside the title; any other mode removes the
                // arrow and the title's click listener.
                if (activity.filterMode == 1
                        || activity.filterMode == 2) {
                    Drawable dw = activity.getResources().getDrawable(R.drawable.icon_down_arrow);
                    activity.titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, dw,
                            null);
                } else {
                    activity.titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                            null);
                    activity.titleTextView.setOnClickListener(null);
                }
            }

        });
        return v;
    }
}
