/*
 * A picker screen that shows photos and videos in a grid, which MediaLoader fills page by page.
 * The user picks up to maxCount photos or exactly one video, never both. The photo selection lives
 * in photoInfoList and is mirrored in the grid items' selected flags and the album counts.
 * updateUploadCount alone sets the confirm button and canSelectMore, and the tap handlers read
 * that flag. A confirm drops files that no longer exist and checks free storage. It then returns
 * the list as the result, opens PhotoEditActivity, or shows a publish-option dialog.
 */
package com.meltavex.photo.android.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.filter.gpuimage.settings.CameraSettings;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.analytics.OplogFacade;
import com.meltavex.photo.android.base.ActivityNavigator;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.base.TransitionType;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.img.ImageLoader2;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.SpaceService;
import com.meltavex.photo.android.publisher.camera.CameraManager;
import com.meltavex.photo.android.publisher.export.WatermarkUtil;
import com.meltavex.photo.android.publisher.photo.PhotoEditActivity;
import com.meltavex.photo.android.publisher.photo.UploadService;
import com.meltavex.photo.android.ui.ConceptDialog;
import com.meltavex.photo.android.ui.ConceptDialogBuilder;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DensityUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.android.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The loader callback and updateUploadCount hand their view work to runOnUiThread, so grid and
 * button updates run on the UI thread whichever thread calls them.
 */
public class GalleryActivity extends BaseActivity {

    /**
     * Used for maxCount when the launch extras carry no max_count; it is public and not final, so
     * other code can change it for later launches.
     */
    public static int DEFAULT_MAX_COUNT = 30;
    public static int MAX_EDIT_COUNT = 9;
    /** Free megabytes, beyond a spare one, that ImageCompressor.hasEnoughStorage asks for before compressing. */
    static int requiredStorageMb = 10;

    private FrameLayout galleryLayout;
    /**
     * Upper bound on picked photos in multi-select mode; updateUploadCount clears canSelectMore
     * once the count reaches it.
     */
    int maxCount;

    String text;
    ThumbnailLoader thumbnailLoader;
    ThumbnailLoader unusedPlaceholder;
    /**
     * Album ids read from the selected_album_id preference; startLoading treats a list holding
     * only "-1" as the choice of all albums.
     */
    ArrayList selectedAlbumIds;
    ImageView previewImageView;
    private ConceptDialogBuilder dialogBuilder;
    /**
     * Launch extras kept only when restoreFromExtras takes the photo branch, otherwise null;
     * finishWithResult writes photo_info_list and index into it before forwarding it.
     */
    Bundle extrasBundle;
    private ScaleAnimation scaleAnimation;
    private BroadcastReceiver photoSaveReceiver;
    /**
     * A value of 3 makes preselectPhoto pick a photo by itself after each load.
     */
    private int uploadExtendFlag;
    private BroadcastReceiver videoPreviewReceiver;
    Context context;
    ListView folderListView;
    LinearLayout folderLayout;
    MediaLoader photoLoader;
    private ProgressDialog uploadDialog;
    ProgressDialog loadingDialog;
    private ConceptDialog dialog;
    protected TextView titleTextView;
    ConceptDialog popupDialog;
    /**
     * Grid item count after the latest load; it decides whether the empty view is shown and
     * whether flings pause thumbnail loading (above 20).
     */
    int photoCount;
    GalleryPhotoAdapter photoAdapter;
    TextView previewDoneButton;
    private View titleRightView;
    private View titleLeftView;
    int itemSize;
    TextView previewCountView;
    /**
     * Modes 1 and 2 read the photo extras; any other value takes the video branch of
     * restoreFromExtras, and 3 also loads type 3 across all albums.
     */
    int filterMode = 2;
    /**
     * Current photo pick in tap order; this is the list handed back to the caller, and its size
     * feeds updateUploadCount.
     */
    ArrayList photoInfoList = new ArrayList();
    /**
     * Photos from the selected_photo_info_list extra, passed to the loader through
     * setExcludedModels on every load.
     */
    private ArrayList selectedPhotoInfoList = new ArrayList();
    /**
     * Grid data filled by the loader callback; load type 1 replaces the whole list, other types
     * append to it.
     */
    ArrayList mediaItems = new ArrayList();
    GridView imageGrid = null;
    AlbumFolderAdapter folderAdapter = new AlbumFolderAdapter(this);
    ArrayList albums = new ArrayList();
    ArrayList albumIds = new ArrayList();
    /**
     * In single mode a new tap replaces the previous pick, tracked by selectedIndex, and
     * updateUploadCount leaves the label and canSelectMore alone.
     */
    boolean isSinglePhoto = true;
    private boolean showPreview = false;
    /**
     * Written only by updateUploadCount in multi mode; false once the count reaches maxCount,
     * which turns further photo taps into a limit message.
     */
    boolean canSelectMore = true;
    int uploadFrom = 0;
    int requestCode = 0;
    private int newState = -1;
    boolean formH5 = false;
    private boolean needsProcessing = false;
    AtomicBoolean submitting = new AtomicBoolean(false);
    /**
     * Cleared when the editor returns OK, so onResume neither redraws nor clears submitting while
     * the automatic confirm runs; set again when the editor is cancelled.
     */
    private boolean resumeRefresh = true;
    /**
     * Set once the editor returns OK; processSelection then skips the upload progress dialog.
     */
    private boolean pendingPreview = false;
    private boolean needPhotoEffect = false;
    boolean showCamera = false;
    private boolean needPublish = false;
    private int remindPhotoId = -1;
    /**
     * True while one video is picked; photo taps are then refused, and only a tap on that video
     * does anything, which is to clear it.
     */
    boolean videoMode = false;
    private String fromParam = null;
    private String savedPath = null;
    String key = null;
    String callback = null;
    /**
     * Read only in video mode: 2 makes from and saved_path be read and saved, and 1 turns on the
     * size notice at confirm.
     */
    int selectVideoFrom = 2;
    /**
     * Together with the next two lists these describe the single picked video; handleItemClick
     * always clears or fills all three at once.
     */
    ArrayList selectedVideoIds = new ArrayList();
    ArrayList selectedVideoPaths = new ArrayList();
    ArrayList selectedVideos = new ArrayList();
    private long maxDurationMs = 600000L;
    private long minDurationMs = 2000L;

    boolean isSingleVideo = false;
    int videoCount = 0;
    private PublishOptionClickListener publishOptionListener = new PublishOptionClickListener(
            this);
    long loadStartTime = 0;
    /**
     * Grid position of the current pick in single mode, so the next pick can clear that item's
     * flag; -1 when nothing is picked.
     */
    int selectedIndex = -1;
    private BroadcastReceiver finishReceiver = new FinishReceiver(this);

    private int screenHeight;
    private ListView albumListView;

    /**
     * Static, so the value is shared by every instance of the activity and outlives any one of
     * them.
     */
    private static Uri imageCaptureUri;

    /**
     * Formats a length in milliseconds as mm:ss below one hour and hh:mm:ss up to 60 hours, with
     * each field padded to two digits. It returns null under one second and "60h+" from 60 hours
     * on. Example: 75,000 ms is 1 minute and 15 s, giving "01:15"; 3,725,000 ms is 1 h, 2 min and
     * 5 s, giving "01:02:05".
     */
    String formatDuration(long duration) {
        String length = null;
        if (duration < 1000) {// 小于1秒,不显示视频时长
            return null;
        } else if (duration >= 1000 && duration < 60 * 1000) {// 小于1分钟
            // Seconds below 10 get a leading zero: 7,500 ms divides to 7, giving "00:07".
            if (duration / 1000 < 10) {
                length = "00:" + "0" + duration / 1000;
            } else {
                length = "00:" + duration / 1000;
            }
            return length;
        } else if (duration >= 60 * 1000 && duration < 60 * 60 * 1000) {// 大于1分钟小于1小时
            if (duration / 60000 < 10) {
                if (duration % 60000 / 1000 < 10) {
                    length = "0" + duration / 60000 + ":0" + duration % 60000
                            / 1000;
                } else {
                    length = "0" + duration / 60000 + ":" + duration % 60000
                            / 1000;
                }
                return length;
            } else {
                if (duration % 60000 / 1000 < 10) {
                    length = duration / 60000 + ":0" + duration % 60000 / 1000;
                } else {
                    length = duration / 60000 + ":" + duration % 60000 / 1000;
                }
                return length;
            }

        } else if (duration >= 60 * 60 * 1000
                && duration < 60 * 60 * 60 * 1000) {// 超过1小时
            // Hours, minutes and seconds each come from integer division of the remainder, and
            // each is padded on its own, which is why there are four branches per hour width.
            if (duration / (60 * 60 * 1000) < 10) {
                if (duration % (60 * 60 * 1000) / 60000 < 10) {
                    if ((duration % (60 * 60 * 1000)) % 60000 / 1000 < 10) {
                        length = "0" + duration / (60 * 60 * 1000) + ":0"
                                + duration % (60 * 60 * 1000) / 60000 + ":0"
                                + (duration % (60 * 60 * 1000)) % 60000 / 1000;
                    } else {
                        length = "0" + duration / (60 * 60 * 1000) + ":0"
                                + duration % (60 * 60 * 1000) / 60000 + ":"
                                + (duration % (60 * 60 * 1000)) % 60000 / 1000;
                    }
                } else {
                    if ((duration % (60 * 60 * 1000)) % 60000 / 1000 < 10) {
                        length = "0" + duration / (60 * 60 * 1000) + ":"
                                + duration % (60 * 60 * 1000) / 60000 + ":0"
                                + (duration % (60 * 60 * 1000)) % 60000 / 1000;
                    } else {
                        length = "0" + duration / (60 * 60 * 1000) + ":"
                                + duration % (60 * 60 * 1000) / 60000 + ":"
                                + (duration % (60 * 60 * 1000)) % 60000 / 1000;
                    }
                }
                return length;
            } else {
                if (duration % (60 * 60 * 1000) / 60000 < 10) {
                    if ((duration % (60 * 60 * 1000)) % 60000 / 1000 < 10) {
                        length = duration / (60 * 60 * 1000) + ":0"
                                + duration % (60 * 60 * 1000) / 60000 + ":0"
                                + (duration % (60 * 60 * 1000)) % 60000 / 1000;
                    } else {
                        length = duration / (60 * 60 * 1000) + ":0"
                                + duration % (60 * 60 * 1000) / 60000 + ":"
                                + (duration % (60 * 60 * 1000)) % 60000 / 1000;
                    }
                } else {
                    if ((duration % (60 * 60 * 1000)) % 60000 / 1000 < 10) {
                        length = duration / (60 * 60 * 1000) + ":"
                                + duration % (60 * 60 * 1000) / 60000 + ":0"
                                + (duration % (60 * 60 * 1000)) % 60000 / 1000;
                    } else {
                        length = duration / (60 * 60 * 1000) + ":"
                                + duration % (60 * 60 * 1000) / 60000 + ":"
                                + (duration % (60 * 60 * 1000)) % 60000 / 1000;
                    }
                }
                return length;
            }
        } else {
            // 60 * 60 * 60 * 1000 ms is 60 hours, and at that point the exact length is no longer
            // shown.
            return "60h+";
        }

    }

    /**
     * Copies launch options from intent extras or from a bundle written by onSaveInstanceState.
     * Photo modes 1 and 2 read the photo keys and keep the bundle as extrasBundle; any other mode
     * reads the video keys. Afterwards it makes photoInfoList non-null, resolves each model's
     * media id and loads the saved album choice. It must run before initViews, whose title setup
     * reads filterMode.
     */
    private final void restoreFromExtras(Bundle extras) {
        int i = 0;
        boolean showPreviewDefault = true;
        if (extras != null) {
            // A missing key gives mode 2, which is a photo mode.
            this.filterMode = extras.getInt("gallery_filter_mode", 2);

            this.uploadExtendFlag = extras.getInt("upload_from_extend_extra");
            this.remindPhotoId = extras.getInt(
                    "photo_upload_remind_selectd_photo_id", -1);
            if (this.filterMode != 1 && this.filterMode != 2) {
                this.selectVideoFrom = extras.getInt("select_video_from",
                        2);
                // from and saved_path exist only for source 2, and onSaveInstanceState follows the
                // same rule.
                if (selectVideoFrom == 2) {
                    this.fromParam = extras.getString("from");
                    this.savedPath = extras.getString("saved_path");
                }
                this.key = extras.getString("key");
                this.callback = extras.getString("callback");
                this.isSingleVideo = extras.getBoolean("is_single_video", false);
            } else {
                this.extrasBundle = extras;
                this.isSinglePhoto = extras.getBoolean("is_single_photo", true);
                // A missing key gives null here; the check after the branch replaces it with an
                // empty list.
                this.photoInfoList = extras
                        .getParcelableArrayList("photo_info_list");
                this.selectedPhotoInfoList = extras
                        .getParcelableArrayList("selected_photo_info_list");
                this.uploadFrom = extras.getInt("upload_from", 0);
                this.requestCode = extras.getInt("request_code", 0);
                Log.i("yj", "uploadFrom is " + this.uploadFrom
                        + ", requestCodes is " + this.requestCode);
                this.text = extras.getString("text");
                this.needPhotoEffect = extras.getBoolean("need_photo_effect",
                        false);
                this.formH5 = extras.getBoolean("form_h5");
                this.needPublish = extras.getBoolean("need_publish", false);
                // Only a non-empty string replaces the static imageCaptureUri; otherwise the
                // earlier value stays.
                String captureUri = extras.getString("image_capture_uri");
                if (!TextUtils.isEmpty(captureUri)) {
                    imageCaptureUri = Uri.parse(captureUri);
                    Log.d("GalleryActivity", imageCaptureUri.toString());
                }
                this.maxCount = extras.getInt("max_count",
                        DEFAULT_MAX_COUNT);
                // With no show_preview key, preview is on only when more than one photo may be
                // picked: max_count 1 gives false, 9 gives true.
                this.showPreview = extras.getBoolean("show_preview", this.maxCount > 1 ? showPreviewDefault : false);
                this.showCamera = extras.getBoolean("show_camera", false);
                this.newState = extras.getInt("new_state", -1);
            }
        }
        CommonUtils.logWithCaller("content:" + this.text);
        if (this.photoInfoList == null) {
            this.photoInfoList = new ArrayList();
        }

        // Each model's sourcePath must parse as an int media id; -1 means unknown and is looked up
        // from the model's photoId, and the result is written back as text.
        while (i < this.photoInfoList.size()) {
            int sourceId = Integer
                    .parseInt(((PhotoInfoModel) this.photoInfoList.get(i)).sourcePath);
            String photoId = ((PhotoInfoModel) this.photoInfoList.get(i)).photoId;
            if (sourceId == -1) {
                sourceId = ImageCompressor.getMediaIdForPath(this, photoId);
            }
            ((PhotoInfoModel) this.photoInfoList.get(i)).sourcePath = String
                    .valueOf(sourceId);
            ++i;
        }
        // Read on every path, so the saved album choice applies in every mode; startLoading uses
        // it as the album filter.
        this.selectedAlbumIds = CommonUtils.getStringListPref(this,
                "selected_album_id");
        Log.i("GalleryActivity", "mSelectAlbumIdList:"
                + this.selectedAlbumIds.toString());
    }

    /**
     * Walks the view tree depth first: it detaches each background drawable's callback and then
     * empties each ViewGroup once its children are done. AdapterView is not emptied because
     * adapter views do not allow removeAllViews.
     */
    private final void releaseViewTree(View root) {
        if(root.getBackground() != null) {
            root.getBackground().setCallback(null);
        }

        if (root instanceof ViewGroup) {
            // Children are visited before the parent is emptied; after removeAllViews there would
            // be none left to visit.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                releaseViewTree(((ViewGroup) root).getChildAt(i));

            }
            if (! (root instanceof AdapterView<?>))
                ((ViewGroup) root).removeAllViews();
        }
    }

    /**
     * Returns the index of the first non-GIF photo whose width and height pass
     * WatermarkUtil.isValidAspectRatio, or -1. It only searches when photo effects were requested
     * and at most 9 photos are picked; with 10 picks, or needPhotoEffect false, it returns -1 at
     * once. finishWithResult uses a non-negative result as the editor's start index.
     */
    private int getEditablePhotoIndex(ArrayList selectedList) {
        int resultIndex = -1;
        if(this.needPhotoEffect && selectedList.size() <= 9) {
            for(Iterator localIterator = selectedList.iterator();localIterator.hasNext();) {
                PhotoInfoModel localPhotoInfoModel = (PhotoInfoModel)localIterator.next();
                // The GIF test is a case-sensitive check of the displayId suffix.
                if(!localPhotoInfoModel.displayId.endsWith(".gif")) {
                    if (WatermarkUtil.isValidAspectRatio(localPhotoInfoModel.width,
                            localPhotoInfoModel.height)) {
                        resultIndex = selectedList.indexOf(localPhotoInfoModel);
                        break;
                    }
                }
            }
        }
        return resultIndex;
    }

    /**
     * Toggles the tapped grid item. A video tap starts video mode if no photo is picked, or clears
     * the video if it is the picked one. A photo tap adds or removes a PhotoInfoModel and updates
     * the check box, shadow, album count and counter. Positions outside mediaItems are ignored.
     */
    final void handleItemClick(GalleryItemViewHolder holder, int position) {
        if (position < 0 || position >= this.mediaItems.size())
            return;

        GalleryMediaItem item = (GalleryMediaItem)this.mediaItems.get(position);
        // Photos and a video never mix: in video mode every tap except one on the picked video
        // only shows a toast.
        if (this.videoMode) {
            if (item.isVideo()) {
                if (item.isSelected()) {
                    String itemVideoId = String.valueOf(item.getMediaId());
                    item.setSelected(false);
                    // Leaving video mode empties all three video lists, so the counter below falls
                    // to 0.
                    videoMode = false;
                    selectedVideoPaths.clear();
                    selectedVideoIds.clear();
                    selectedVideos.clear();
                    if (photoAdapter != null) {
                        photoAdapter.notifyDataSetChanged();
                    }
                    updateUploadCount(selectedVideos.size());
                } else {
                    CommonUtils.showToast("一次只能发布一条视频", false);
                }
            } else {
                CommonUtils.showToast("照片和视频不能同时发布", false);
            }
        } else {
            if (item.isVideo()) {
                // A video is refused while photoInfoList holds any photo.
                if (photoInfoList.size() > 0) {
                    CommonUtils.showToast("照片和视频不能同时发布", false);
                } else {
                    String itemVideoId = String.valueOf(item.getMediaId());
                    videoMode = true;
                    selectedVideoIds.clear();
                    selectedVideoPaths.clear();
                    selectedVideos.clear();
                    // The lists were just cleared, so this path leaves exactly one video held.
                    selectedVideoIds.add(itemVideoId);
                    selectedVideoPaths.add(item.getThumbPath());
                    selectedVideos.add((VideoItem)item);
                    item.setSelected(true);
                    if (photoAdapter != null) {
                        photoAdapter.notifyDataSetChanged();
                    }
                    updateUploadCount(selectedVideos.size());
                }
            } else {
                String itemPhotoId = String.valueOf(item.getMediaId());
                ImageView checkBox = holder.checkBox;
                // A check box with no id, or a cell whose thumbnail has not been drawn yet, is
                // reported as an image error and nothing changes.
                if (checkBox.getId() != -1) {
                    Drawable image = holder.thumbImage.getDrawable();
                    if (image != null) {
                        // Albums are matched by the item's file path against AlbumItem.albumId; -1
                        // skips the album count update.
                        int albumIndex = findAlbumIndex(item.getFilePath());
                        if (item.isSelected()) {
                            int photoIndex = ImageLoader2.findPhotoIndex(itemPhotoId, photoInfoList);
                            boolean isLastSelected = false;
                            if (!this.isSinglePhoto && photoIndex >= 0) {
                                // Only when the removed photo was the last one added is its check
                                // box reset here; other cells are redrawn by notifyDataSetChanged
                                // below.
                                if (photoIndex + 1 == photoInfoList.size()) {
                                    isLastSelected = true;
                                }
                                try {
                                    photoInfoList.remove(photoIndex);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                item.setSelected(false);
                                if (isLastSelected) {
                                    checkBox.setImageResource(R.drawable.publisher_checkbox_default_select);
                                    if (holder.shadowImage.getVisibility() == View.VISIBLE)
                                        holder.shadowImage.setVisibility(View.GONE);
                                }
                            }
                            //更新相册选中数目
                            if (albumIndex >= 0 && albumIndex < albums.size()) {
                                if (!this.isSinglePhoto) {
                                    ((AlbumItem) albums.get(albumIndex)).deselect();
                                } else {
                                    ((AlbumItem) albums.get(albumIndex)).selectedCount = 0;
                                }
                            }
                        } else {
                            if (canSelectMore) {
                                if (this.isSinglePhoto) {
                                    // Single mode drops the previous pick and clears its grid flag
                                    // before this position becomes selectedIndex.
                                    this.photoInfoList.clear();
                                    if (selectedIndex >= 0 && selectedIndex< this.mediaItems.size()) {
                                        ((GalleryMediaItem) this.mediaItems.get(selectedIndex)).setSelected(false);
                                    }
                                    selectedIndex = position;
                                }
                                PhotoInfoModel model = new PhotoInfoModel(itemPhotoId, item.getThumbPath());
                                model.description = item.getFilePath();

                                // inJustDecodeBounds reads only the image header, so width and
                                // height are filled in without building the bitmap.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(item.getThumbPath(), options);
                                model.width = options.outWidth;
                                model.height = options.outHeight;

                                photoInfoList.add(model);

                                checkBox.setImageResource(R.drawable.publisher_checkbox_select);
                                if (holder.shadowImage.getVisibility() == View.GONE)
                                    holder.shadowImage.setVisibility(View.VISIBLE);
                                item.setSelected(true);

                                //更新相册选中数目
                                if (albumIndex >= 0 && albumIndex < albums.size()) {
                                    if (this.isSinglePhoto) {
                                        ((AlbumItem) albums.get(albumIndex)).selectedCount = 1;
                                    } else {
                                        ((AlbumItem) albums.get(albumIndex)).select();
                                    }
                                }
                                // The pulse runs on the check box of the tapped cell only.
                                startScaleAnimation(holder.checkBox);
                            } else {
                                // Reached when updateUploadCount has set canSelectMore to false; a
                                // pick from batch edit gets its own limit message.
                                String toastMsg = null;
                                if (getFromExtra("gallery_pick_from") != null && getFromExtra("gallery_pick_from").equals("photo_batch_edit"))
                                    toastMsg = "批量编辑最多支持9张照片";
                                else {
                                    toastMsg = String.format(getString(R.string.gallery_toast_reach_max_num), maxCount);
                                }

                                // Upload source 26 shows a dialog instead of the toast, and its OK
                                // button returns the current pick at once through
                                // finishWithResult.
                                if (this.uploadFrom == 26) {
                                    // An earlier limit dialog is closed first, so repeated taps do
                                    // not stack dialogs.
                                    if (this.dialog != null && this.dialog.isShowing())
                                        this.dialog.dismiss();
                                    String title = String.format(getString(R.string.gallery_upload_max_num_title), maxCount);
                                    this.dialog = new ConceptDialogBuilder(this)
                                            .setTitle(title)
                                            .setMessage(getResources().getString(R.string.gallery_upload_max_num_message))
                                            .setLeftDrawableRes(R.drawable.publisher_more_picture_left_icon)
                                            .setOkButtonRes(R.string.mine_upload, new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    OplogFacade.obtain("Tb").setLparam("Ba").commit();
                                                    finishWithResult(photoInfoList);
                                                }
                                            })
                                            .setCancelButtonRes(R.string.dialog_cancel, null)
                                            .create();
                                    dialog.show();
                                } else if (toastMsg != null) {
                                    CommonUtils.showToast(toastMsg, false);
                                }
                            }
                        }
                        // Every cell is redrawn and then the counter is updated, which also
                        // recomputes canSelectMore for the next tap.
                        if (photoAdapter != null)
                            photoAdapter.notifyDataSetChanged();

                        updateUploadCount(photoInfoList.size());
                    } else {
                        CommonUtils.showToast(getString(R.string.gallery_image_error), false);
                    }
                } else {
                    CommonUtils.showToast(getString(R.string.gallery_image_error), false);
                }
            }
        }
    }

    /**
     * Reloads the grid for the given album ids. It empties mediaItems, sets the counter from the
     * photo pick or else the video pick, and restarts the loader with the current picks. With no
     * ids it only redraws the now empty grid. A list holding only "-1" becomes a null album
     * filter.
     */
    void loadPhotos(ArrayList albumIds, int loadType) {
        if (this.mediaItems != null) {
            this.mediaItems.clear();
        }
        if (this.photoInfoList.size() != 0) {
            updateUploadCount(this.photoInfoList.size());
        } else if (this.selectedVideos.size() != 0) {
            updateUploadCount(this.selectedVideos.size());
        } else {
            updateUploadCount(0);
        }
        if (albumIds == null || albumIds.size() <= 0) {
            this.photoAdapter.notifyDataSetChanged();
            return;
        }
        this.photoLoader.setLoadType(loadType);
        // albumIds is already known to be non-empty here, so this reduces to: pass the ids unless
        // they are exactly ["-1"].
        if ((albumIds == null || albumIds.size() != 1 || !((String) albumIds
                .get(0)).equals("-1")) && albumIds != null) {
            this.photoLoader.setAlbumIds(albumIds);
        } else {
            this.photoLoader.setAlbumIds(null);
        }
        this.photoLoader.setSelectedModels(this.photoInfoList);
        this.photoLoader.setExcludedModels(this.selectedPhotoInfoList);
        this.photoLoader.setSelectedIds(this.selectedVideoPaths);
        this.photoLoader.startLoad();
    }

    /**
     * Plays one pulse on the view: it scales to 1.3x around the centre over 200 ms and reverses
     * once, 400 ms in all. The animation is built once and reused, and clearAnimation stops any
     * pulse still running on that view.
     */
    private void startScaleAnimation(View view) {
        if (this.scaleAnimation == null) {
            this.scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            this.scaleAnimation.setDuration(200);
            this.scaleAnimation.setRepeatCount(1);
            this.scaleAnimation.setRepeatMode(Animation.REVERSE);
            this.scaleAnimation.setInterpolator(new DecelerateInterpolator());
        }
        view.clearAnimation();
        view.startAnimation(this.scaleAnimation);
    }

    /**
     * Last step of a photo confirm. With too little storage, as ImageCompressor reports it, it
     * shows a message chosen by whether external storage is in use and closes the screen.
     * Otherwise it may show the upload dialog for a single photo and passes the list to
     * finishWithResult.
     */
    private final void processSelection(ArrayList selectedList) {
        if (!ImageCompressor.hasEnoughStorage()) {
            if (!ImageCompressor.useExternalStorage) {
                CommonUtils.showToastWithDefaultContext(
                        R.string.gallery_toast_please_insert_sdcard, false);
            } else {
                CommonUtils.showToast(
                        getString(R.string.gallery_space_error), false);
            }
            finish();
            return;
        }
        // For one photo, the aspect check against 1/3 to 3 sets needsProcessing. The dialog shows
        // only when that is false, no editor result is pending and the activity is not finishing;
        // finishWithResult, called next, closes it if it is still showing.
        if (selectedList != null && selectedList.size() == 1) {
            this.needsProcessing = ImageLoader2.isAspectInRange(
                    ((PhotoInfoModel) selectedList.get(0)).photoId,
                    0.33333334f, 3.0f);
            if (!(this.needsProcessing || this.pendingPreview || isFinishing()))
                this.uploadDialog.show();
        }
        finishWithResult(selectedList);
    }

    /**
     * Linear search of albums for an entry whose albumId equals the given path; returns -1 when
     * albums is null or nothing matches.
     */
    private int findAlbumIndex(String photoPath) {
        if (this.albums != null) {
            for (int i = 0; i < this.albums.size(); ++i) {
                AlbumItem item = (AlbumItem) this.albums.get(i);
                if ((item.albumId != null) && (item.albumId.equals(photoPath))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Builds the editor launch: the kept extras go in first, then the current pick, start index
     * and max count, so these later values replace any keys of the same name.
     */
    private Intent createIntent(int from) {
        Intent intent = new Intent(this, PhotoEditActivity.class);
        if (this.extrasBundle != null) {
            intent.putExtras(this.extrasBundle);
        }
        intent.putParcelableArrayListExtra("photo_info_list", this.photoInfoList);
        intent.putExtra("index", from);
        intent.putExtra("max_count", this.maxCount);
        CommonUtils.putAccountExtras(intent);
        return intent;
    }

    /**
     * Ends a confirm. An empty list returns result 0 and closes. For upload source 20 the list
     * goes to the publish-option dialog. Otherwise the list goes into extrasBundle, and if
     * getEditablePhotoIndex finds a photo the editor opens at it, or for H5 callers the bundle is
     * returned as OK. With no such photo the bundle is returned as OK, unless photo effects were
     * requested, in which case only a toast is shown and the screen stays.
     */
    final void finishWithResult(ArrayList selectedList) {
        // processSelection may have shown this dialog just before the call.
        if (this.uploadDialog.isShowing()) {
            this.uploadDialog.dismiss();
        }

        if (selectedList.size() <= 0) {
            setResult(0);
            finish();
            return;
        }

        if (this.uploadFrom != 20) {
            final Intent data = new Intent();
            extrasBundle.putParcelableArrayList("photo_info_list", selectedList);

            int needGoNextIndex = this.getEditablePhotoIndex(selectedList);

            if (needGoNextIndex >= 0) {
                extrasBundle.putInt("index", needGoNextIndex);
                data.putExtras(this.extrasBundle);
                CommonUtils.putAccountExtras(data);

                Log.v("needGoNext Gallery", "进入");
                new CameraSettings(this).clearFaceData();
                // Request code 10015 is also written into the data, so the editor receives it as
                // an extra.
                if (this.requestCode == 10015) {
                    data.putExtra("request_code", this.requestCode);
                    data.setClass(this, PhotoEditActivity.class);
                } else {
                    data.setClass(this, PhotoEditActivity.class);
                }

                // H5 callers get the bundle back as the OK result, with class and index already
                // set, and the editor is not started here.
                if (this.formH5) {
                    setResult(RESULT_OK, data);
                    finishOptionally(false);
                } else {
                    startActivityForResult(data, this.requestCode);
                }
            } else {
                if(needPhotoEffect) {
                    CommonUtils.showToast("您选择的照片不合规范",false);
                } else {
                    data.putExtras(this.extrasBundle);
                    setResult(Activity.RESULT_OK, data);
                    finishOptionally(false);
                }
            }
        } else {
            this.publishOptionListener.setSelectedItems(selectedList);
            this.dialogBuilder.create().show();
        }
        // Cleared on every path that gets here; the empty-list return skips it but closes the
        // screen.
        submitting.set(false);
    }

    /**
     * Returns false instead of throwing, so removeDeletedPhotos treats an unusable path as a
     * deleted file.
     */
    private boolean fileExists(String path) {
        boolean result;
        try {
            result = new File(path).exists();
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Shows the loading dialog, and on the first call only creates the loader and starts it. Its
     * callback merges each batch into mediaItems and then, on the UI thread, applies the
     * preselection, hides the dialog and switches between grid and empty view. The first load type
     * and albums come from filterMode and the saved album choice.
     */
    private void startLoading() {
        this.loadingDialog.show();
        if (this.photoLoader == null) {
            this.photoLoader = new MediaLoader(new LoadCallback() {

                @Override
                public void onPhotosLoaded(ArrayList items, int loadType) {
                    Log.i("yj", "GalleryAcitivity:: onLoadFinished()"
                            + System.currentTimeMillis());
                    // Load type 1 replaces the list; any other type adds the new items after the
                    // existing ones.
                    if (loadType == 1) {
                        mediaItems.clear();
                    }
                    mediaItems.addAll(items);
                    Log.i("yj", "GalleryAcitivity:: Load images use "+ (System.currentTimeMillis() - loadStartTime)+ " ms");
                    photoCount = mediaItems.size();

                    // video_count is read from preferences, not counted from this load.
                    videoCount = PrefUtils.getInt("video_count");

                    CommonUtils.appendPublishLog("setThumbnailPaths end, current time is "
                            + System.currentTimeMillis() + ", count is "+ photoCount);
                    runOnUiThread(new Runnable() {
                        public final void run() {
                            preselectPhoto();
                            if (GalleryActivity.this.loadingDialog != null) {
                                if (GalleryActivity.this.loadingDialog
                                        .isShowing()) {
                                    GalleryActivity.this.loadingDialog
                                            .dismiss();
                                }
                            }
                            // The empty view is shown only when nothing loaded and no camera cell
                            // is wanted.
                            if (GalleryActivity.this.photoCount <= 0
                                    && !GalleryActivity.this.showCamera) {
                                GalleryActivity.this.imageGrid
                                        .setVisibility(View.GONE);
                                GalleryActivity.this.noPicContainer
                                        .setVisibility(View.VISIBLE);
                            } else {
                                GalleryActivity.this.noPicContainer
                                        .setVisibility(View.GONE);
                                GalleryActivity.this.imageGrid
                                        .setVisibility(View.VISIBLE);
                                if (GalleryActivity.this.photoAdapter != null) {
                                    GalleryActivity.this.photoAdapter
                                            .notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            });

            // By default the load type equals filterMode and the saved albums are used. Mode 3
            // loads type 3 over all albums. A saved choice of just "-1" loads type 3 over all
            // albums in mode 1, and type 2 over the ids collected by loadAlbumInfo in mode 2.
            int loadType = this.filterMode;
            ArrayList albumIds = this.selectedAlbumIds;

            if (this.filterMode == 3) {
                loadType = 3;
                albumIds = null;
            } else if (this.selectedAlbumIds != null
                    && this.selectedAlbumIds.size() == 1
                    && ((String) this.selectedAlbumIds.get(0)).equals("-1")) {
                if (this.filterMode == 1) {
                    loadType = 3;
                    albumIds = null;
                } else {
                    loadType = 2;
                    albumIds = this.albumIds;
                }
            }

            this.photoLoader.setLoadType(loadType);
            this.photoLoader.setAlbumIds(albumIds);
            this.photoLoader.setSelectedModels(this.photoInfoList);
            this.photoLoader.setExcludedModels(this.selectedPhotoInfoList);
            this.photoLoader.setSelectedIds(this.selectedVideoPaths);
            this.photoLoader.startLoad();
        }
    }

    /**
     * Removes only the first grid item whose thumbnail path equals the argument; the caller
     * redraws the adapter afterwards.
     */
    private void removePhotoByPath(String photoPath) {
        for (int i = 0; i < this.mediaItems.size(); i++) {
            if (((GalleryMediaItem) this.mediaItems.get(i)).getThumbPath()
                    .equals(photoPath)) {
                this.mediaItems.remove(i);
                break;
            }
        }
    }

    /**
     * Runs after each load. With extend flag 3 and a non-empty grid, it picks the item whose media
     * id is remindPhotoId, or the first item, and selects it the way a tap would, setting
     * DeviceInfo.selectionLocked. It returns early, leaving the lock as it was, when remindPhotoId
     * already matches a picked sourcePath. Any other case clears the lock.
     */
    final void preselectPhoto() {
        if (this.uploadExtendFlag == 3 && this.mediaItems != null
                && this.mediaItems.size() > 0) {
            for (Object photoInfo : this.photoInfoList) {
                if (("" + this.remindPhotoId).equals(((PhotoInfoModel) photoInfo).sourcePath)) {
                    return;
                }
            }

            DeviceInfo.selectionLocked = true;
            GalleryMediaItem mediaItem = (GalleryMediaItem) this.mediaItems.get(0);
            // With no remind id, or none that matches a loaded item, the first grid item is used.
            if (this.remindPhotoId != -1) {
                for (Object item : this.mediaItems) {
                    if (((GalleryMediaItem) item).getMediaId() == this.remindPhotoId) {
                        mediaItem = (GalleryMediaItem) item;
                        break;
                    }
                }
            }
            String mediaId = String.valueOf(mediaItem.getMediaId());
            if (ImageLoader2.findPhotoIndex(mediaId, photoInfoList) >= 0) {
                return;
            }
            // Album count and canSelectMore follow the same rules as in handleItemClick, but no
            // cell view is touched; the loader callback redraws the grid afterwards.
            int albumIndex = findAlbumIndex(mediaItem.getFilePath());
            if (canSelectMore) {
                if (this.isSinglePhoto) {
                    photoInfoList.clear();
                    if (selectedIndex >= 0 && selectedIndex < this.mediaItems.size()) {
                        ((GalleryMediaItem) this.mediaItems.get(selectedIndex)).setSelected(false);
                    }
                    selectedIndex = 0;
                }
                PhotoInfoModel model = new PhotoInfoModel(mediaId, mediaItem.getThumbPath());
                model.description = mediaItem.getFilePath();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mediaItem.getThumbPath(), options);
                model.width = options.outWidth;
                model.height = options.outHeight;

                photoInfoList.add(model);

                mediaItem.setSelected(true);

                //更新相册选中数目
                if (albumIndex >= 0 && albumIndex < albums.size()) {
                    if (this.isSinglePhoto) {
                        ((AlbumItem) albums.get(albumIndex)).selectedCount = 1;
                    } else {
                        ((AlbumItem) albums.get(albumIndex)).select();
                    }
                }

            } else {
                String toastMsg = null;
                if (getFromExtra("gallery_pick_from") != null && getFromExtra("gallery_pick_from").equals("photo_batch_edit"))
                    toastMsg = "批量编辑最多支持9张照片";
                else {
                    toastMsg = String.format(getString(R.string.gallery_toast_reach_max_num), maxCount);
                }

                if (toastMsg != null) {
                    CommonUtils.showToast(toastMsg, false);
                }
            }
            // Updates the counter and canSelectMore in the same way as after a tap.
            updateUploadCount(this.photoInfoList.size());
        } else {
            DeviceInfo.selectionLocked = false;
        }
    }

    /**
     * Runs an AlbumLoader for the current filter mode. A non-empty result replaces albums and
     * appends its ids to albumIds; an empty or null result leaves both as they were.
     */
    private void loadAlbumInfo() {
        new AlbumLoader(new AlbumCallback() {

            @Override
            public void onAlbumsLoaded(ArrayList albumItems,
                    ArrayList albumIds) {
                if (albumItems != null && albumItems.size() > 0) {
                    albums = new ArrayList();
                    albums.addAll(albumItems);
                    GalleryActivity.this.albumIds.addAll(albumIds);
                }
            }
        }, this.filterMode).execute(new Object[0]);
    }

    /**
     * Wires up the title, confirm button, grid and dialogs. It needs the views found in onCreate
     * and the fields set by restoreFromExtras. It creates photoAdapter, uploadDialog and
     * loadingDialog, which later methods use without null checks.
     */
    private void initViews() {
        this.titleLeftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back first closes an open album list. Only when no list is open does it ask
                // before dropping a pick, or cancel at once when nothing is picked.
                if (!hideAlbumList()) {
                    if (photoInfoList.size() > 0) {
                        showCancelDialog();
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                        finishWithStack(true,true);
                    }
                } else {
                    titleTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, getResources().getDrawable(R.drawable.icon_down_arrow), null);
                }
            }
        });

        this.titleTextView
                .setCompoundDrawablePadding(DensityUtils.dpToPx(5f));
        this.titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.icon_down_arrow), null);

        this.titleTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Slides the album list down from one own height above its place over 350 ms; the
                // Z adjustment of -1 draws it below other content while it moves.
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1f,
                        Animation.RELATIVE_TO_SELF, 0f);
                animation.setDuration(350);
                animation.setZAdjustment(-1);
                // A second tap hides the list with the album_out animation and turns the arrow
                // back down.
                if (folderLayout.getVisibility() == View.VISIBLE) {
                    Animation albumOutAnimation = AnimationUtils
                            .loadAnimation(GalleryActivity.this,
                                    R.anim.album_out);
                    folderLayout.clearAnimation();
                    folderLayout.setAnimation(albumOutAnimation);
                    folderLayout.setVisibility(View.INVISIBLE);
                    titleTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, getResources().getDrawable(R.drawable.icon_down_arrow), null);


                } else {
                    folderLayout.clearAnimation();
                    folderLayout.startAnimation(animation);
                    folderLayout.setVisibility(View.VISIBLE);
                    // The folder adapter is set again each time the list opens.
                    folderListView.setAdapter(folderAdapter);
                    titleTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, getResources().getDrawable(R.drawable.icon_up_arrow), null);
                }
            }
        });
        this.previewDoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // submitting guards against double taps. It is cleared in finishWithResult, when
                // deleted photos are found, when the dialog is cancelled, after the video branch,
                // and in onResume.
                if (submitting.get()) {
                    CommonUtils.showToast("已经点击确定了，就不要再点了嘛", false);
                } else {
                    OplogFacade.obtain("Tb").setLparam("Ba").commit();
                    // For photos the flag is set before deleted files are dropped;
                    // removeDeletedPhotos then either goes on to processSelection or clears the
                    // flag.
                    if (!videoMode) {
                        if (photoInfoList != null && photoInfoList.size() > 0) {
                            String mediaIds = String.valueOf(photoInfoList.size());
                        }
                        submitting.set(true);
                        if (requestCode == 10015 ) {
                            if(!CommonUtils.loadDefaultAccount(context)) {
                            }
                        }
                        removeDeletedPhotos();
                    } else {// 视频
                        submitting.set(true);
                        float videoSize = ((VideoItem) selectedVideos
                                .get(0)).getSize();
                        switch (selectVideoFrom) {
                        case 1:
                            // For source 1, a video above the size limit only gets a notice
                            // dialog.
                            if (videoSize > 1.572864E07F) {
                                new ConceptDialogBuilder(GalleryActivity.this)
                                        .setMessage(
                                                getResources()
                                                        .getString(
                                                                R.string.video_gallery_selected_tip2))
                                        .setCancelButtonRes(
                                                R.string.video_gallery_dialog_btn_positive,
                                                null).create().show();
                            }
                            break;
                        default:
                            break;
                        }
                        // Nothing here sends the video on, so the flag must not stay set and
                        // block a later photo choice.
                        submitting.set(false);
                    }
                }
            }
        });
        // The adapter exists from here on; the loader callback and other methods still check it
        // for null.
        this.photoAdapter = new GalleryPhotoAdapter(this);
        this.imageGrid.setAdapter(this.photoAdapter);
        this.imageGrid
                .setSelector(R.color.transparent);
        // Any touch on the grid closes an open album list. Returning true for touches inside
        // previewImageView consumes them, so the grid does not handle them.
        this.imageGrid.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (hideAlbumList()) {
                    titleTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, getResources().getDrawable(R.drawable.icon_down_arrow), null);
                }
                return CommonUtils.isTouchInsideView(previewImageView, event);
            }
        });

        this.imageGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Holds the firstVisibleItem at the moment the last page was asked for, so one scroll
            // position asks for at most one next page.
            private int savedFirstVisibleItem = 0;

            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                if (firstVisibleItem != this.savedFirstVisibleItem) {
                    // A page is requested once the last visible item is within 10 of the end: with
                    // 60 items loaded and 12 visible from 40, 40 + 12 + 10 = 62 >= 60 triggers it.
                    if (lastVisibleItem + 10 >= totalItemCount
                            && GalleryActivity.this.photoLoader != null) {
                        GalleryActivity.this.photoLoader.loadNextPage();
                        this.savedFirstVisibleItem = firstVisibleItem;
                    }
                }
            }

            @Override
            public final void onScrollStateChanged(AbsListView view,
                    int scrollState) {
                if (GalleryActivity.this.photoAdapter != null) {
                    // For grids over 20 items, thumbnail loading pauses only during a fling (state
                    // 2) and resumes when idle (0) or when scrolling by touch (1); smaller grids
                    // never pause.
                    if (GalleryActivity.this.photoCount > 20) {
                        switch (scrollState) {
                        case 0:
                            GalleryActivity.this.thumbnailLoader.setBusy(false);
                            return;
                        case 1:
                            GalleryActivity.this.thumbnailLoader.setBusy(false);
                            return;
                        case 2:
                            GalleryActivity.this.thumbnailLoader.setBusy(true);
                            return;
                        }
                    } else {
                        GalleryActivity.this.thumbnailLoader.setBusy(false);
                    }
                }
            }
        });
        this.imageGrid.setOnItemClickListener(new GalleryItemClickListener(this));
        // Not cancelable, so it stays up until finishWithResult or onDestroy closes it.
        this.uploadDialog = new ProgressDialog(this);
        this.uploadDialog.setMessage(getResources().getString(
                R.string.multiupload_processing));
        this.uploadDialog.setCancelable(false);
        this.uploadDialog.setIndeterminate(true);
        this.previewImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onUploadClick();
            }
        });
        // Not cancelable; the loader callback closes it once items arrive.
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage(getResources().getString(
                R.string.multiupload_loading));
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setIndeterminate(true);
        // The title depends on filterMode, which restoreFromExtras has already set.
        updateTitle();
    }

    /**
     * First step of a photo confirm. It removes each picked photo whose photoId no longer exists
     * as a file, together with its grid item, and redraws the grid and counter. If any were
     * removed, the user is told and submitting is cleared so they can confirm again. Otherwise the
     * list goes on to processSelection.
     */
    final void removeDeletedPhotos() {
        boolean deletedAny = false;
        // The index moves on only when nothing is removed, because remove shifts the next entry
        // into position i: for [a, b, c] with b gone, i stays 1 and c is checked next.
        for (int i = 0; i < this.photoInfoList.size();) {
            String path = ((PhotoInfoModel) this.photoInfoList.get(i)).photoId;
            if (!fileExists(path)) {
                this.photoInfoList.remove(i);
                removePhotoByPath(path);
                deletedAny = true;
            } else
                ++i;
        }
        if (this.photoAdapter != null) {
            this.photoAdapter.notifyDataSetChanged();
        }
        updateUploadCount(this.photoInfoList.size());
        if (deletedAny) {
            CommonUtils.showToast("抱歉，您选择的照片已被删除请重新选择",
                    false);
            submitting.set(false);
        } else
            processSelection(this.photoInfoList);
    }

    /**
     * Sets the title from the saved album name. Mode 1 shows "全部" where the name is "全部图片". Mode 2
     * shows "全部图片" where the name is "全部" or "video". Any other mode shows the video title and
     * turns off the album dropdown by removing its arrow and click listener.
     */
    private final void updateTitle() {
        if (this.filterMode == 1) {
            if (PrefUtils.getString("selected_album_name", "全部").equals(
                    "全部图片")) {
                setTitleText("全部");
            } else {
                setTitleText(PrefUtils.getString("selected_album_name",
                        "全部"));
            }
        } else if (this.filterMode == 2) {
            if (PrefUtils.getString("selected_album_name", "全部图片").equals(
                    "全部")
                    || PrefUtils.getString("selected_album_name", "全部图片")
                            .equals("video")) {
                setTitleText("全部图片");
            } else {
                setTitleText(PrefUtils.getString("selected_album_name",
                        "全部图片"));
            }
        } else {
            setTitleText("全部视频");
            this.titleTextView
                    .setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                            null);
            this.titleTextView.setOnClickListener(null);
        }
    }

    /**
     * Asks before leaving with a pick; confirming clears photoInfoList, sets RESULT_CANCELED and
     * finishes, while the negative button's listener does nothing.
     */
    final void showCancelDialog() {
        new ConceptDialogBuilder(this)
                .setTitle(
                        getResources().getString(
                                R.string.gallery_dialog_cancel_message))
                .setOkButton(
                        getResources().getString(
                                R.string.gallery_dialog_cancel_positive),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                setResult(Activity.RESULT_CANCELED);
                                photoInfoList.clear();
                                finish();
                            }
                        })
                .setCancelButton(
                        getResources().getString(
                                R.string.gallery_dialog_cancel_negative),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }).create().show();
    }

    /**
     * Listens for the video preview action. Outside video mode it runs the photo confirm path
     * through removeDeletedPhotos. It also registers the photo save receiver, and onDestroy
     * unregisters both.
     */
    private void registerVideoReceiver() {
        this.videoPreviewReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (!"GalleryActivity.action_video_preview_send".equals(intent.getAction())
                        || videoMode)
                    return;

                removeDeletedPhotos();
            }
        };
        // The preview comes from this app; from API 33 other apps can't send one in.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.videoPreviewReceiver, new IntentFilter(
                    "GalleryActivity.action_video_preview_send"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.videoPreviewReceiver, new IntentFilter(
                    "GalleryActivity.action_video_preview_send"));
        }
        registerPhotoSaveReceiver();
    }

    /**
     * For H5 callers only. It waits for the camera's save result: on failure it closes, and on
     * success it replaces the pick with the list sent and finishes with it. The ready broadcast
     * goes out only after the receiver is registered.
     */
    private void registerPhotoSaveReceiver() {
        CommonUtils.logWithCaller("registerPhotoSaveReceiver()");
        if (this.formH5) {
            this.photoSaveReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean success = intent.getBooleanExtra(
                            CameraManager.resultExtra, false);
                    CommonUtils.logWithCaller("onReceive() success = "
                            + success);
                    if (!success) {
                        finish();
                    } else {
                        photoInfoList = intent.getExtras()
                                .getParcelableArrayList(
                                        CameraManager.photoInfoListExtra);
                        finishWithResult(photoInfoList);
                    }
                }
            };
            // The save result comes from this app's camera; from API 33 other apps can't send one in.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(this.photoSaveReceiver, new IntentFilter(
                        CameraManager.photoSaveAction), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this.photoSaveReceiver, new IntentFilter(
                        CameraManager.photoSaveAction));
            }
            sendBroadcast(new Intent(CameraManager.receiverReadyAction));
        }
    }

    private void resumeExtendUpload() {

    }

    /**
     * Counts a position as visible when it lies within 6 of the visible range, with the last
     * visible position raised to at least 15; a missing or hidden grid gives false. Example: first
     * 0 and last 8 give last 15 and bound 21, so positions up to 20 count. With first 30, position
     * 24 is out and 25 is in.
     */
    public boolean isPositionVisible(int position) {
        int i = 15;
        if (this.imageGrid == null) {
            return false;
        }
        int firstVisible = this.imageGrid.getFirstVisiblePosition();
        int lastVisible = this.imageGrid.getLastVisiblePosition();
        if (lastVisible < 15) {
            lastVisible = i;
        }
        if (this.imageGrid.getVisibility() != View.VISIBLE
                || position <= firstVisible - 6) {
            Log.d("Gallery", "position " + position + " is invisiable");
            return false;
        }
        lastVisible += 6;
        if (position >= lastVisible) {
            Log.d("Gallery", "position " + position + " is invisiable");
            return false;
        }
        Log.d("Gallery", "position " + position + " is visiable");
        return true;
    }

    /**
     * Cuts titles longer than 10 chars to the first 10 plus an ellipsis: a 12-char name shows 10
     * chars and "…".
     */
    public void setTitleText(String text) {
        String page = text;
        if (text.length() > 10) {
            page = text.substring(0, 10) + "…";
        }
        this.titleTextView.setText(page);
    }

    /**
     * A close not caused by the back key goes through the navigator with the publisher transition;
     * the system back key uses the base behaviour.
     */
    @Override
    public void finishWithDefault(boolean sysBackKeyPressed) {
        if (!sysBackKeyPressed) {
            ActivityNavigator.finishActivity(this, sysBackKeyPressed,
                    TransitionType.PUBLISHER_SHOW);
        } else {
            super.finishWithDefault(sysBackKeyPressed);
        }
    }

    /**
     * Returns whether it hid the album list, so callers turn the arrow back down only in that
     * case.
     */
    public boolean hideAlbumList() {
        if (this.folderLayout.getVisibility() == View.VISIBLE) {
            Animation albumOutAnimation = AnimationUtils
                    .loadAnimation(this, R.anim.album_out);
            this.folderLayout.clearAnimation();
            this.folderLayout.setAnimation(albumOutAnimation);
            this.folderLayout.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Opens the editor at index 0 with the current photos under request 151, whose result
     * onActivityResult handles.
     */
    public void onUploadClick() {
        if (photoInfoList != null && photoInfoList.size() > 0) {
            startActivityForResult(createIntent(0), 151);
        }
        if (selectedVideos != null && selectedVideos.size() > 0) {

        }
    }

    /**
     * Handles returns from the editor (151) and from request 10011. OK with an empty list cancels
     * and closes. OK with photos hides the window, marks an editor result as pending and clicks
     * confirm to run the usual confirm path. Cancel takes any returned list as the pick and
     * rebuilds the grid flags.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode,
            final Intent intent) {
        Log.v("GalleryActivity", "onActivityResult()");
        if (requestCode == 151
                || requestCode == 10011) {
            switch (resultCode) {
            case Activity.RESULT_OK:
                // With no intent the current pick is used as it is.
                if(intent != null)
                    photoInfoList = intent.getParcelableArrayListExtra("photo_info_list");
                if(photoInfoList != null) {
                    if (photoInfoList.size() <= 0) {
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                    } else {
                        // The window is hidden while the confirm runs; the delayed task shows it
                        // again after 1500 ms unless the activity is finishing by then.
                        setVisible(false);
                        previewDoneButton.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (GalleryActivity.this != null
                                        && !GalleryActivity.this.isFinishing()) {
                                    GalleryActivity.this.setVisible(true);
                                }
                            }
                        }, 1500);
                        pendingPreview = true;
                        // With resumeRefresh false, onResume after this result does not clear the
                        // submitting flag that performClick sets.
                        resumeRefresh = false;
                        previewDoneButton.performClick();
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                resumeRefresh = true;
                ArrayList<PhotoInfoModel> photoModels = null;
                if (intent != null)
                    photoModels = intent.getParcelableArrayListExtra("photo_info_list");
                if (photoModels != null && photoModels.size() >= 0) {
                    Log.i("yj", "some pic added in PhotoEditActivity");
                    photoInfoList.clear();
                    photoInfoList.addAll(photoModels);

                    // Every flag is cleared, then set again for each returned photo whose
                    // displayId equals a grid item's thumbnail path.
                    for (int i = 0; i < mediaItems.size(); i++) {
                        ((GalleryMediaItem) mediaItems.get(i)).setSelected(false);
                    }

                    for (int i = 0; i < photoInfoList.size(); i++) {
                        int sourceId = Integer
                                .valueOf(((PhotoInfoModel) photoInfoList.get(i)).sourcePath);
                        String id = ((PhotoInfoModel) photoInfoList.get(i)).displayId;
                        int j = 0;
                        for (; j < mediaItems.size(); j++) {
                            if (((GalleryMediaItem) mediaItems.get(j)).getThumbPath()
                                    .equals(id)) {
                                ((GalleryMediaItem) mediaItems.get(j))
                                        .setSelected(true);
                                break;
                            }
                        }
                        // A returned photo with no grid match is added at the top as a new picked
                        // item, but only if its media id is known or can be looked up from
                        // displayId.
                        if(j == mediaItems.size())
                        {
                            GalleryMediaItem galleryItem = new GalleryMediaItem();
                            PhotoInfoModel photoInfo = (PhotoInfoModel) photoInfoList
                                    .get(i);

                            if (sourceId == -1) {

                                sourceId = ImageCompressor
                                        .getMediaIdForPath(
                                                TCameraApplication.getAppContext(),
                                                photoInfo.displayId);
                            }
                            if (sourceId != -1) {
                                galleryItem.setMediaId(sourceId);
                                galleryItem.setThumbPath(photoInfo.displayId);
                                galleryItem.setSelected(true);
                                galleryItem.setFilePath(photoInfo.description);
                                galleryItem.setVideo(false);
                                galleryItem.setPhotoCount(photoInfo.width);
                                galleryItem.setSortIndex(photoInfo.height);

                                mediaItems.add(0,galleryItem);
                            }
                        }
                        }
                    photoAdapter.notifyDataSetChanged();
                    updateUploadCount(photoInfoList.size());
                }
                break;
            }
        }
    }

    /**
     * Switches the grid to 5 columns and a 5 dp tip margin in landscape, or 3 columns and 26 dp in
     * portrait, and closes any popup dialog.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LinearLayout.LayoutParams noPicParams = (LinearLayout.LayoutParams) noPicTipTwoView.getLayoutParams();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.imageGrid.setNumColumns(5);

            noPicParams.topMargin = CommonUtils.dpToPx(5);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.imageGrid.setNumColumns(3);
            noPicParams.topMargin = CommonUtils.dpToPx(26);
        }
        if (popupDialog != null) {
            if (popupDialog.isShowing()) {
                popupDialog.dismiss();
            }
        }
    }

    /**
     * Empty-state view that the loader callback shows in place of the grid.
     */
    LinearLayout noPicContainer;
    private TextView noPicTipView;
    private TextView noPicTipTwoView;
    private MediaScanReceiver mediaScanReceiver;
    private ImageCompressor imageCompressor;

    /**
     * Order matters here. The media scan receiver is registered first. Saved state or extras are
     * read before any view setup that depends on them. initViews runs before loading, so the
     * adapter and dialogs exist. The upload and camera services start only when the main queue
     * first goes idle.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState){
        Log.v("GalleryActivity", "onCreate()");

        // register sdcard scanner receiver
        IntentFilter mediaScanIntentFilter = new IntentFilter();
        mediaScanIntentFilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
        mediaScanIntentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // These media broadcasts carry a file URI, so without the file scheme the filter would not
        // match them.
        mediaScanIntentFilter.addDataScheme("file");
        mediaScanReceiver = new MediaScanReceiver(this);
        registerReceiver(mediaScanReceiver, mediaScanIntentFilter);

        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.v5_7_gallery_activity);
        this.galleryLayout = (FrameLayout) findViewById(R.id.gallery_layout);
        this.titleLeftView = findViewById(R.id.title_left_iv);
        this.titleTextView = ((TextView) findViewById(R.id.title_middle_tv));
        this.previewDoneButton = ((TextView) findViewById(R.id.gallery_btn_preview_done));
        this.previewCountView = ((TextView) findViewById(R.id.gallery_preview_count));

        // Saved state takes priority over the launch intent, so a recreated screen keeps the pick
        // saved by onSaveInstanceState.
        if (savedInstanceState != null) {
            this.restoreFromExtras(savedInstanceState);
        } else {
            Intent intent1 = this.getIntent();
            if (intent1 != null)
                this.restoreFromExtras(intent1.getExtras());
        }

        this.titleRightView = findViewById(R.id.title_right_view);

        // The right title view shows only in multi-select mode.
        if (this.isSinglePhoto)
            this.titleRightView.setVisibility(View.GONE);
        else
            this.titleRightView.setVisibility(View.VISIBLE);
        if (this.uploadFrom == 26)
            this.previewDoneButton.setText(getString(R.string.mine_upload));

        this.noPicContainer = (LinearLayout) findViewById(R.id.gallery_nopic_container);
        noPicTipView = (TextView) findViewById(R.id.gallery_no_pic_tip1);
        noPicTipTwoView = (TextView) findViewById(R.id.gallery_nopic_tip2);
        if (filterMode == 3) {
            noPicTipView
            .setText(getResources().getString(R.string.gallery_no_video_tip1));
            noPicTipTwoView.setVisibility(View.INVISIBLE);
        } else {
            noPicTipView.setText(getResources().getString(R.string.gallery_no_pic_tip1));
            noPicTipTwoView.setVisibility(View.VISIBLE);
        }

        this.imageGrid = ((GridView) findViewById(R.id.gallery_image_grid));
        this.previewImageView = ((ImageView) findViewById(R.id.gallery_preview_iv));

        initViews();

        this.albumListView = new ListView(this);
        albumListView.setBackgroundResource(R.drawable.gallery_album_list_bg);
        albumListView.setDivider(null);
        albumListView.setCacheColorHint(0);
        albumListView.setFadingEdgeLength(0);
        albumListView.setVerticalFadingEdgeEnabled(false);
        albumListView.setScrollbarFadingEnabled(true);
        albumListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.folderListView = (ListView) findViewById(R.id.gallery_pictures_floder_list);
        this.folderLayout = (LinearLayout) findViewById(R.id.gallery_pictures_floder_layout);
        this.imageCompressor = new ImageCompressor();
        this.thumbnailLoader = new ThumbnailLoader(this);
        // Dialog shown by finishWithResult for upload source 20; its item listener gets the pick
        // there, and cancel clears submitting so confirm works again.
        this.dialogBuilder = new ConceptDialogBuilder(this);
        this.dialogBuilder
                .setTitle(
                        getResources().getString(
                                R.string.ChatListAdapter_java_1))
                .setItems(
                        getResources()
                                .getStringArray(R.array.select_chat_background_items),
                        this.publishOptionListener)
                .setCancelButton(
                        getResources().getString(
                                R.string.feed_dialog_cancle),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                submitting.set(false);
                            }
                        });
        // Returning false removes the idle handler after its first run, so the services start once
        // for each create.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

            @Override
            public boolean queueIdle() {
                UploadService.start(GalleryActivity.this);
                GalleryActivity.this.startCameraService();
                return false;
            }
        });
        registerVideoReceiver();
        loadAlbumInfo();
        startLoading();
        startService(new Intent(this, SpaceService.class));
    }

    /**
     * Undoes onCreate: it stops the camera and space services, closes dialogs, unregisters
     * receivers, and releases the view tree so drawables drop their callbacks.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        Log.v("GalleryActivity", "onDestroy()");
        stopCameraService();
        if (this.uploadDialog != null)
            this.uploadDialog.dismiss();
        if (this.loadingDialog != null)
            this.loadingDialog.dismiss();

        if (mediaScanReceiver != null)
            unregisterReceiver(mediaScanReceiver);
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        if (this.videoPreviewReceiver != null) {
            unregisterReceiver(this.videoPreviewReceiver);
        }
        // Only H5 callers create this receiver, hence the null check.
        if (this.photoSaveReceiver != null) {
            unregisterReceiver(this.photoSaveReceiver);
        }
        if ((this.popupDialog != null) && (this.popupDialog.isShowing())) {
            this.popupDialog.dismiss();
        }

        releaseViewTree(findViewById(R.id.gallery_layout));

        stopService(new Intent(this, SpaceService.class));
    }

    /**
     * Stops thumbnail work while the screen is hidden; onResume unpauses it only when
     * resumeRefresh is set.
     */
    @Override
    protected final void onPause() {
        Log.v("GalleryActivity", "onPause()");
        super.onPause();
        if (this.thumbnailLoader != null) {
            this.thumbnailLoader.setBusy(false);
            this.thumbnailLoader.setPaused(true);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.v("GalleryActivity", "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * After the editor returns OK, resumeRefresh is false, so the grid is not redrawn and
     * submitting stays set for the automatic confirm.
     */
    @Override
    protected void onResume() {
        Log.v("lihua", "onResume()");
        super.onResume();
        if (this.resumeRefresh) {
            if (this.thumbnailLoader != null) {
                this.thumbnailLoader.setPaused(false);
            }
            if (this.photoAdapter != null)
                this.photoAdapter.notifyDataSetChanged();
            submitting.set(false);
        }
        if (this.uploadExtendFlag == 1) {
            resumeExtendUpload();
        }
    }

    /**
     * Writes keys that restoreFromExtras reads, split by the same photo or video test on
     * filterMode, so a restore goes through the same path as a launch.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("gallery_filter_mode", this.filterMode);
        outState.putInt("upload_from_extend_extra", this.uploadExtendFlag);
        outState.putInt("upload_from", this.uploadFrom);
        outState.putInt("request_code", this.requestCode);
        if (this.filterMode == 1 || this.filterMode == 2) {
            outState.putParcelableArrayList("photo_info_list",
                    this.photoInfoList);
            outState.putParcelableArrayList("selected_photo_info_list",
                    this.selectedPhotoInfoList);
            outState.putBoolean("is_single_photo", this.isSinglePhoto);
            outState.putString("text", this.text);
            outState.putBoolean("need_photo_effect", this.needPhotoEffect);
            outState.putBoolean("form_h5", this.formH5);
            outState.putBoolean("need_publish", this.needPublish);
            if (imageCaptureUri != null) {
                outState.putString("image_capture_uri", imageCaptureUri.getPath());
            }
            outState.putInt("max_count", maxCount);
            outState.putBoolean("show_preview", this.showPreview);
            outState.putBoolean("show_camera", this.showCamera);
        } else {
            outState.putInt("select_video_from", this.selectVideoFrom);
            if (selectVideoFrom == 2) {
                outState.putString("from", this.fromParam);
                outState.putString("saved_path", this.savedPath);
            }
            outState.putString("key", this.key);
            outState.putString("callback", this.callback);
            outState.putBoolean("is_single_video", this.isSingleVideo);
        }
        Log.v("GalleryActivity", "onSaveInstanceState()");
    }

    /**
     * Sizes grid cells from the screen width before super.onStart. With an 8 dp gap, portrait
     * takes 4 gaps off the width across 3 columns and landscape takes 6 gaps across 5. Example: at
     * 1080 px wide with 8 dp = 24 px, (1080 - 96) / 3 = 328 px per cell. It then restores the
     * counter.
     */
    @Override
    protected void onStart() {
        Log.v("GalleryActivity", "onStart()");
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;
        this.screenHeight = metric.heightPixels;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.imageGrid.setNumColumns(5);
            this.itemSize = (screenWidth - DensityUtils.dpToPx(8f) * 6) / 5;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.imageGrid.setNumColumns(3);
            this.itemSize = (screenWidth - DensityUtils.dpToPx(8f) * 4) / 3;
        }

        // A photo pick takes priority over a video pick for the counter.
        if (this.photoInfoList.size() != 0) {
            updateUploadCount(this.photoInfoList.size());

        } else {
            if (this.selectedVideos.size() != 0) {
                updateUploadCount(this.selectedVideos.size());
                Log.i("yj",
                        "若mSelectedVideoList的大小不为0，则mSelectedIdList、mSelectedPathList的大小也不为0:"
                                + this.selectedVideoIds.size() + ","
                                + this.selectedVideoPaths.size() + ","
                                + this.selectedVideos.size());

                // Flags are rebuilt from selectedVideos by thumbnail path, and videoMode is set
                // only when a match exists in the current grid.
                for (int i = 0; i < mediaItems.size(); i++) {
                        ((GalleryMediaItem) mediaItems.get(i)).setSelected(false);
                }

                for (int j = 0; j < selectedVideos.size(); j++) {
                    for (int i = 0; i < mediaItems.size(); i++) {
                        if (((GalleryMediaItem) mediaItems.get(i)).getThumbPath().equals(
                                    ((VideoItem) selectedVideos.get(j)).getThumbPath())) {
                            ((GalleryMediaItem) mediaItems.get(i))
                                    .setSelected(true);
                            videoMode = true;
                            break;
                        }
                    }
                }

            } else {
                updateUploadCount(0);
            }

        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.v("GalleryActivity", "onStop()");
        super.onStop();
    }

    /**
     * Resource titles go through setTitleText, so the 10-char cut applies to them too.
     */
    @Override
    public void setTitle(int resId) {
        setTitleText(getResources().getString(resId));
    }

    /**
     * Posts to the UI thread, so loader callbacks may call it. Any positive count enables confirm.
     * In multi mode the button shows the upload label with the count in bold plus the unit, and
     * canSelectMore stays true only while count < maxCount: with maxCount 9, 8 picks allow more
     * and 9 do not. Zero resets the label and allows picks.
     */
    final void updateUploadCount(final int count) {
        runOnUiThread(new Runnable() {
            public final void run() {
                if (count > 0)
                    GalleryActivity.this.previewDoneButton.setEnabled(true);
                else {
                    GalleryActivity.this.previewDoneButton.setEnabled(false);
                }
                if (!GalleryActivity.this.isSinglePhoto) {
                    if (count > 0) {
                        GalleryActivity.this.previewCountView.setText(""
                                + count);
                        // The separate count view stays hidden; the count is shown inside the
                        // button label instead.
                        GalleryActivity.this.previewCountView.setVisibility(View.GONE);
                        GalleryActivity.this.previewDoneButton
                                .setText(Html
                                        .fromHtml(getString(R.string.mine_upload)
                                                + "<b>"
                                                + count
                                                + "</b>"
                                                + getString(R.string.gallery_upload_unit)));
                        if (count < GalleryActivity.this.maxCount) {
                            GalleryActivity.this.canSelectMore = true;
                        } else {
                            GalleryActivity.this.canSelectMore = false;
                        }
                    } else {
                        GalleryActivity.this.previewDoneButton.setText(getString(R.string.mine_upload));
                        GalleryActivity.this.previewCountView.setVisibility(View.GONE);
                        GalleryActivity.this.canSelectMore = true;
                    }
                }
            }
        });
    }
}
