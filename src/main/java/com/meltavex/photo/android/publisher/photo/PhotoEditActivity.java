/*
 * Edits one or more photos before they are published: a GPU filter with an adjustable strength,
 * stamps (stickers) laid over the image as views, and smear, tools and beauty screens opened as
 * sub-activities. The photos live in mPhotoInfoList as PhotoInfoModel entries, and mCurrentIndex
 * picks the one on screen. loadCurrentPhoto or resetImageData copies that entry into the working
 * fields; decodeSourceBitmap, createRenderer and computeMaxSize then decode, render and size it.
 * Switching photos or opening a sub-screen writes the state back: stampCount holds the filter
 * ordinal, quality the strength in percent, flag the displayed width. savePhoto renders or records
 * each result, mSavingCount counts pending saves, and onPhotoSaveDone opens the result screen once
 * it reaches zero.
 */
package com.meltavex.photo.android.publisher.photo;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.filter.gpuimage.FaceTrackerHolder;
import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.face.FaceTracker;
import com.meltavex.networkdetection.core.FileUtils;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.analytics.OplogFacade;
import com.meltavex.photo.android.base.ActivityNavigator;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.base.TransitionType;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.dao.DaoFactory;
import com.meltavex.photo.android.dao.DaoType;
import com.meltavex.photo.android.dao.NotFoundDaoException;
import com.meltavex.photo.android.dao.PhotoChartStore;
import com.meltavex.photo.android.dao.StampStore;
import com.meltavex.photo.android.gallery.GalleryActivity;
import com.meltavex.photo.android.gallery.ImageCompressor;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.ComboEffect;
import com.meltavex.photo.android.publisher.FliterSliderProcessView;
import com.meltavex.photo.android.publisher.ResultPhotoActivity;
import com.meltavex.photo.android.publisher.camera.CameraManager;
import com.meltavex.photo.android.publisher.export.BitmapCache;
import com.meltavex.photo.android.publisher.export.StampBitmapSaver;
import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.publisher.export.WatermarkUtil;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.photo.stamp.StampAdapter2;
import com.meltavex.photo.android.publisher.photo.stamp.StampChildAdapter;
import com.meltavex.photo.android.publisher.photo.stamp.StampEditCallback;
import com.meltavex.photo.android.publisher.photo.stamp.StampEditView;
import com.meltavex.photo.android.publisher.photo.stamp.StampLibActivity;
import com.meltavex.photo.android.publisher.photo.stamp.StampListener;
import com.meltavex.photo.android.publisher.photo.stamp.StampParser;
import com.meltavex.photo.android.publisher.view.HListView;
import com.meltavex.photo.android.ui.ConceptDialog;
import com.meltavex.photo.android.ui.ConceptDialogBuilder;
import com.meltavex.photo.android.ui.view.TipView;
import com.meltavex.photo.android.ui.view.TouchFrameLayout;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.net.PhotoApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The single editing screen. It receives filter-strength changes, stamp download events and
 * rendered bitmaps through the overridden listener methods further down.
 */
public class PhotoEditActivity extends BaseActivity implements
		View.OnClickListener, ItemCallback, StampListener, PhotoListener {
	private static int sMagicId = 67875;
	/**
	 * 导航栏返回、下一步按钮
	 */
	private View mBackButton;
	private View mNextButton;
	/**
	 * Set only by initTitleBar in MULTI mode, so it stays null in SINGLE mode, and the same holds
	 * for mThumbAdapter.
	 */
	private HListView mThumbListView;

	/**
	 * 最大宽度，图片缩放时使用
	 */
	private int mMaxImageWidth;
	/**
	 * 最大高度，图片缩放时使用
	 */
	private int mMaxImageHeight;
	/**
	 * 已添加到图片上的贴纸列表
	 */
	ArrayList mUsedStampList = new ArrayList();
	/**
	 * Makes onResume load the stamp wall only once. onDestroy clears it again.
	 */
	private boolean mDataLoaded = false;

	/**
	 * 从图片过来的贴纸
	 */
	private ArrayList mDefaultStampList = new ArrayList();
	/**
	 * 从贴纸管理页过来的贴纸
	 */
	private boolean mFromBundle = false;

	/**
	 * 图片过来的贴纸列表是否有数据
	 */
	private boolean mHasStampList = false;

	/**
	 * Shown while a photo decodes or a stamp downloads. Several entry points do nothing while it
	 * is visible.
	 */
	private ProgressBar mProgressBar;
	private FrameLayout mStampListFrame;
	HListView mStampListView;
	RelativeLayout mStampLibLayout; // 贴纸库入口
	LinearLayout mStampLibBigLayout;
	LinearLayout mStampLibSmallLayout;
	private LinearLayout mStampEditLayout; // 贴纸编辑页面
	private EditText mStampEditText;
	private Button mEditDoneBtn;
	private InputMethodManager mImm;
	/**
	 * The top stamp row. Entry 0 is always the placeholder named "STAMP_LIB" added in initViews,
	 * which opens the library. Entry 1 becomes the "STAMP_OFTEN" group when the wall starts with
	 * it, and a click there shows recent stamps. Stamps and groups added later are inserted at
	 * mStampIndex + 1.
	 */
	protected ArrayList mStampList = new ArrayList();
	ArrayList mStampGroupList = new ArrayList();
	// 新的贴纸分组插入在此位置之后
	int mStampIndex = 0;
	// 贴纸分组的缓存
	Map mStampGroupCache = new HashMap();
	// 分组 id 为 -1 时显示的贴纸列表
	ArrayList mCurrentStampList = new ArrayList();
	/**
	 * Reset to -1 whenever hideChildList closes the child row, and set to 2 when addGroupStamps
	 * inserts a new group.
	 */
	int mCurStampId = -1;
	/**
	 * Reads the stamp wall in the background for loadStampGroups.
	 */
	private StampParser mStampLibrary;
	/**
	 * Gives background tasks stamps by group id and recent stamps, and stores a stamp whose file
	 * turned out unusable.
	 */
	StampStore mStampDao;
	private PhotoChartStore mStampJsonDao;
	/**
	 * Holds the top row; its selected stamp is the one highlighted there.
	 */
	StampAdapter2 mStampAdapter;
	/**
	 * Holds the second row with the stamps of one group. Its groupId tells loadStampGroup which
	 * group is already on display.
	 */
	StampChildAdapter mChildAdapter;
	HListView mChildListView;
	/**
	 * Registered in onCreate for the publish action and unregistered in onDestroy. Any broadcast
	 * it receives closes the editor.
	 */
	private BroadcastReceiver mPublishReceiver = null;
	/**
	 * 滤镜条目的宽度，用于滚动定位
	 */
	int mScrollOffset;
	/**
	 * Marks unsaved changes to the current photo. Every stamp callback, strength change or filter
	 * click sets it, and resetImageData clears it. hasEdits only counts the filter, stamp and
	 * smear flags while this is true.
	 */
	boolean mDirty = false;
	boolean mEnabled = true;

	/**
	 * Group to open on start. scrollToDefaultGroup looks for a row entry whose updateTime equals
	 * it, and 0 (the default when the extra is missing) means none.
	 */
	long mDefaultGroupId = 0L;


	/**
	 * 打开贴纸管理
	 */
	final void openStampLibrary() {
		// Closes the child row first and highlights the library entry, so the row does not keep
		// showing an old group while the library is open. The pick comes back under request 1008
		// in onActivityResult.
		hideChildList();
		mStampAdapter.setSelectedStamp((Stamp) mStampList.get(0));
		mStampAdapter.notifyDataSetChanged();
		Intent intent = new Intent(this, StampLibActivity.class);
		intent.putExtra("from_code", 2);
		startActivityForResult(intent, 1008);
	}

	/**
	 * Switches the strip to another photo. A GIF or a photo whose aspect ratio WatermarkUtil
	 * rejects only gets a toast and keeps the current selection. Otherwise the current photo's
	 * state is written back into its model before mCurrentIndex moves.
	 */
	private void selectPhoto(final int position) {
		PhotoInfoModel photo = (PhotoInfoModel) mPhotoInfoList.get(position);
		Log.d("PhotoEditActivity", "mOriginPhotoPath = " + photo.displayId
				+ " mPhotoWidth = " + photo.width + " mPhotoHeight = "
				+ photo.height);
		if (photo.displayId.endsWith(".gif")) {
			CommonUtils.showToast("Gif图片不支持编辑", true);
		} else if (!WatermarkUtil.isValidAspectRatio(photo.width, photo.height)) {
			CommonUtils.showToast("图片尺寸超规，暂不支持编辑", true);
		} else {
			mThumbAdapter.setSelectedPosition(position);
			Log.d("PhotoEditActivity", "mUseFilter = " + mUseFilter
					+ " mUseStamp" + mUseStamp + " mUseSmear = " + mUseSmear);
			// The current photo has unsaved edits. If sourcePath is empty it falls back to the
			// media id as a string, and the working state is stored in the reused fields:
			// mProgress 0.75 is stored as quality 75.
			if (hasEdits()) {
				// 当前选中的图片有编辑需要保存
				if (TextUtils.isEmpty(((PhotoInfoModel) mPhotoInfoList
						.get(mCurrentIndex)).sourcePath)) {
					((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).sourcePath = "" + mPhotoId;
				}
				((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).flag = mImageWidth;
				((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).stamps = mUsedStampList;
				((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).stampCount = mFilterType
						.ordinal();
				((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).quality = (int) (mProgress * 100);
				// A smear-only edit already exists as the file at mCurPhotoPath, so only the path
				// is recorded. Any other edit is rendered in the background by saveEditedPhoto,
				// which sets photoId when it finishes.
				if (isSmearOnly()) {
					((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).photoId = mCurPhotoPath;
				} else {
					saveEditedPhoto();
				}
				// mCurrentIndex has to change before resetImageData, which loads the model at that
				// index.
				mThumbAdapter.notifyDataSetChanged();
				mCurrentIndex = position;
				resetImageData();
			} else {
				// hasEdits was false. With no filter or stamp in use the untouched state is still
				// stored, so the thumbnail and later saves see it. If a flag is set but mDirty is
				// false, nothing is written and only the index moves.
				if (!mUseFilter && !mUseStamp) {
					// 原图无编辑时
					if (TextUtils.isEmpty(((PhotoInfoModel) mPhotoInfoList
							.get(mCurrentIndex)).sourcePath)) {
						((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).sourcePath = "" + mPhotoId;
					}
					((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).photoId = mCurPhotoPath;
					// 保存原图编辑的数据贴纸，比例
					((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).stamps = mUsedStampList;
					((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).stampCount = mFilterType
							.ordinal();
					((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).quality = (int) (mProgress * 100);
					((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).flag = mImageWidth;

					mThumbAdapter.notifyDataSetChanged();
				}

				// Same order as above: move the index, then reload from the model.
				mCurrentIndex = position;
				resetImageData();
			}
		}
	}

	/**
	 * 当前选中图片的index
	 */
	public int mCurrentIndex = 0;

	/**
	 * Starts as MULTI, but restoreFromExtras switches to SINGLE whenever a saved state or intent
	 * extras exist. initTitleBar, computeMaxSize and onActivityResult all branch on it.
	 */
	private PhotoChoiceMode mode = PhotoChoiceMode.MULTI;
	/**
	 * 当前选中图片路径
	 */
	String mCurPhotoPath;

	/**
	 * 待编辑的图片列表
	 */
	ArrayList mPhotoInfoList = new ArrayList();
	/**
	 * Photos already chosen outside this editor. They go to the gallery together with
	 * mPhotoInfoList so it can show them as taken.
	 */
	ArrayList selectedPhotoInfoList = new ArrayList();
	/**
	 * 解码后图片的宽高
	 */
	private int mPhotoWidth;
	/**
	 * Set by decodeSourceBitmap from the decoded bitmap, not from the model's width and height.
	 * resetImageLayout does nothing while either value is 0.
	 */
	private int mPhotoHeight;

	/**
	 * Read from the extras with a default of 0 and only logged here.
	 */
	private int uploadFrom = 0;
	private int uploadFromExtra;

	/**
	 * 读取传入的参数
	 */
	private void restoreFromExtras(Bundle savedInstanceState) {
		// A saved state takes precedence over the launch intent. onSaveInstanceState writes only
		// some of the keys read below, so the rest fall back to their defaults on restore.
		Bundle extras = savedInstanceState;
		if (extras == null) {
			extras = getIntent().getExtras();
		}

		if (extras != null) {

			// A present list sets mHasStampList. resetImageLayout then checks the first stamp's
			// VIP, time and use limits before placing these stamps.
			mDefaultStampList = extras.getParcelableArrayList("stamp_list");
			if (mDefaultStampList == null) {
				mDefaultStampList = new ArrayList();
			} else {
				mHasStampList = true;
			}
			// Set for any bundle, so addDefaultStamp also inserts the incoming stamps into the top
			// row.
			mFromBundle = true;
			mIsDarkCorner = extras.getBoolean("is_dark_corner", false);
			mIsFaceGaussianBlur = extras
					.getBoolean("is_face_gaussian_blur", false);
			// getLong returns 0 when the key is missing, which scrollToDefaultGroup treats as no
			// default group.
			mDefaultGroupId = extras.getLong("default_select_group_id");
			// The extra is a FilterType ordinal. When it is missing, getInt gives 0 and the first
			// declared FilterType is used.
			mFilterType = FilterType.values()[extras.getInt("filter_type")];
			mNeedPhotoTag = extras.getBoolean("need_photo_tag", false);
			uploadFrom = extras.getInt("upload_from", 0);
			uploadFromExtra = extras.getInt("upload_from_extend_extra");
			// A missing list is replaced by an empty one, so later size checks work; indexing into
			// it is still guarded separately.
			if ((ArrayList) extras.getParcelableArrayList("photo_info_list") != null) {
				mPhotoInfoList = extras.getParcelableArrayList("photo_info_list");
			} else {
				mPhotoInfoList = new ArrayList();
			}
			selectedPhotoInfoList = extras.getParcelableArrayList("selected_photo_info_list");
			if (selectedPhotoInfoList == null) {
				selectedPhotoInfoList = new ArrayList();
			}
			// loadCurrentPhoto clamps this into the list's range.
			mCurrentIndex = extras.getInt("index", 0);

			Log.d("PhotoEditActivity", "photoUploadFrom = " + uploadFrom);
			CommonUtils.logWithCaller("photoUploadFrom:" + uploadFrom);
			mRequestCode = extras.getInt("request_code", 0);
			// The extra can only lower the cap, never raise it above the initial 9. A value of 4
			// gives 4, while 12 keeps 9.
			int consumeMaxCount = extras.getInt("max_count", 9);
			if (consumeMaxCount < maxCount) {
				maxCount = consumeMaxCount;
			}
			// Any bundle, even an empty one, selects the single-photo layout.
			mode = PhotoChoiceMode.SINGLE;
		}
	}

	/**
	 * Upper limit on photos in the strip. The thumb adapter gets it, and openGalleryForMore
	 * subtracts the current count from it.
	 */
	int maxCount = 9;

	/** The strip's trailing "add" cell: the gallery picks up to the room left, answered under request 1003. */
	final void openGalleryForMore() {
		Intent intent = new Intent(this, GalleryActivity.class);
		intent.putExtra("request_code", 1003);
		intent.putExtra("upload_from", 25);
		// The list passed on combines both lists, so the gallery knows every photo already taken.
		ArrayList selectedPhotoItem = new ArrayList(mPhotoInfoList);
		selectedPhotoItem.addAll(selectedPhotoInfoList);
		intent.putExtra("selected_photo_info_list", selectedPhotoItem);
		intent.putExtra("need_photo_effect", false);
		intent.putExtra("need_photo_tag", false);
		intent.putExtra("show_video", false);
		intent.putExtra("show_camera", true);
		// The gallery may add only the room that is left: with maxCount 9 and 3 photos in the
		// strip it allows 6 more.
		intent.putExtra("max_count", maxCount - mPhotoInfoList.size());
		intent.putExtra("gallery_filter_mode", 2);
		putFromExtra("gallery_pick_from", "photo_batch_edit");
		startActivityForResult(intent, 1003);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 through an 8192-byte buffer. Returns true only
	 * when compress succeeds and the stream closes. A null bitmap, a failed compress or any
	 * exception returns false.
	 */
	boolean saveBitmapToFile(Bitmap bitmap, String toFilePath) {

		boolean result = false;
		if (bitmap != null) {

			OutputStream output = null;
			try {

				output = new BufferedOutputStream(new FileOutputStream(
						toFilePath), 8192);

				// On success the stream is closed here and the method returns at once. Every other
				// path falls through to the close attempt below.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
					output.close();
					return true;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// The toasts tell a file that could not be created apart from a failed write.
				Toast.makeText(this, "创建合成文件失败", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "保存合成文件失败", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Closes the stream after a failed compress or an exception. A second close after the
			// early close is never reached, because success returns before this point.
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Draws the stamp views in mPhotoLayout onto the bitmap. The photo width and the view width
	 * are passed so StampEditView.drawStamps can map view positions onto bitmap pixels. Returns
	 * null for a null input, an OutOfMemoryError or any other exception.
	 */
	Bitmap mergeStamps(Bitmap bitmap) {
		Bitmap result = null;
		if (bitmap != null) {
			try {
				// 图片拼上贴纸
				result = StampEditView.drawStamps(bitmap, mPhotoLayout, mPhotoWidth,
						mImageView.getWidth());
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/*
	 * 显示滤镜强度的文字
	 */
	TextView mProgressText;

	/*
	 * 强度文字的渐隐动画
	 */
	AlphaAnimation mAlpha;

	private ConceptDialog mDialog;

	/**
	 * Fades the strength label over 300 ms. setFillAfter keeps it transparent after the animation,
	 * so the label looks hidden while it stays VISIBLE.
	 */
	private Runnable mHideProgressRunnable = new Runnable() {
		public void run() {
			mAlpha = new AlphaAnimation(1.0f, 0.0f);
			mAlpha.setDuration(300L);
			mAlpha.setFillAfter(true);
			mProgressText.startAnimation(mAlpha);
		}
	};

	/**
	 * 在屏幕中间显示当前滤镜强度百分比
	 */
	private void showProgressText(int progressNumber) {
		String strNumber = String.valueOf(progressNumber);
		// Removing the pending fade and clearing the running animation first makes each new value
		// restart the timer. While the slider keeps moving the number stays fully visible, and it
		// fades 300 ms after the last change.
		TCameraApplication.getHandler().removeCallbacks(mHideProgressRunnable);
		mProgressText.clearAnimation();
		mProgressText.setVisibility(View.VISIBLE);
		mProgressText.setText(strNumber);
		TCameraApplication.getHandler().postDelayed(mHideProgressRunnable, 300L);
	}

	/**
	 * 启动 PhotoSaveService 保存编辑过的照片
	 */
	private void startPhotoSaveService(PhotoInfoModel bean) {
		// Hands one finished photo to PhotoSaveService. Nothing is started when StampBitmapSaver
		// reports a special stamp. Otherwise the service starts even with an empty list, which
		// happens when the photo is unedited and has no caption.
		ArrayList photoList = new ArrayList();
		if (!StampBitmapSaver.hasSpecialStamp(bean.stamps)) {
			// 只有经过编辑，两者才不相同
			if (!bean.photoId.equals(bean.displayId) || !TextUtils.isEmpty(bean.caption)) {
				if (TextUtils.isEmpty(bean.filter)) {
					// The model's filter field is reused to hold the target path. If empty, a
					// timestamped name such as edited_yyyyMMddHHmmss is generated once and kept in
					// the model.
					bean.filter = ImageCompressor.getNamedPath("edited_"
							+ new SimpleDateFormat("yyyyMMddHHmmss")
									.format(new Date()));
				}
				// Field mapping: filePath is the edited file, originalPath the target from filter,
				// editedPath the caption, and rotation the stored flag (the displayed width).
				EditedPhotoInfo photoInfo = new EditedPhotoInfo();
				photoInfo.filePath = bean.photoId;
				photoInfo.originalPath = bean.filter;
				photoInfo.editedPath = bean.caption;
				photoInfo.rotation = bean.flag;
				photoList.add(photoInfo);
			}
			Intent intent = new Intent(this, PhotoSaveService.class);
			intent.putParcelableArrayListExtra("photo_list", photoList);
			startService(intent);
		}
	}

	/**
	 * Root that reports keyboard changes. setLoading installs its touch listener to block input
	 * while loading.
	 */
	private InputFrameLayout mInputLayout;
	/**
	 * 图片区域的根布局
	 */
	private RelativeLayout mRootLayout;
	/**
	 * 多图编辑显示图片列表
	 */
	private View mThumbLayout;
	/**
	 * 单图编辑的标题栏
	 */
	private View mDarkTitleBar;

	/**
	 * Hides the text-entry bar for stamps only when it is visible. Clearing the focus takes it
	 * away from the text field.
	 */
	final void hideStampEdit() {

		if (mStampEditLayout.getVisibility() != View.GONE) {

			mStampEditLayout.setVisibility(View.GONE);
			mStampEditText.clearFocus();
		}
	}

	/**
	 * Shows a group's stamps in the second row, scrolls to the first item when there is one, and
	 * makes the row visible.
	 */
	private void setStampChildList(long stampGroupId, List stampList) {

		mChildAdapter.setStamps(stampGroupId, stampList);
		int count = mChildAdapter.getCount();
		if (count > 0) {
			mChildListView.setSelection(0);
		}
		if (!mChildListView.isShown()) {
			mChildListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Waits for the camera to finish writing the photo. onCreate registers it before decoding and
	 * unregisters it at once if the photo is already readable. Otherwise the broadcast brings the
	 * saved list, and the photo is reloaded, decoded, rendered and sized the same way onCreate
	 * does.
	 */
	private void registerSaveReceiver() {
		CommonUtils.logWithCaller("registerPhotoSaveReceiver()");
		mSaveReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A failed camera save closes the editor; a saved one brings its photo list.
				if (!intent.getBooleanExtra(CameraManager.resultExtra, false)) {
					// The camera reported a failed save, so there is nothing to edit.
					finish();
					return;
				}
				mPhotoInfoList = intent.getParcelableArrayListExtra(CameraManager.photoInfoListExtra);
				// loadCurrentPhoto must come before decodeSourceBitmap, which reads mCurPhotoPath.
				mCurPhotoPath = loadCurrentPhoto();
				// 照片保存完成后重新加载
				mOriginBitmap = decodeSourceBitmap(true);
				if (mOriginBitmap != null) {
					mImageView.setImageBitmap(mOriginBitmap);
					setLoading(false);
					createRenderer();
					computeMaxSize();
					mGpuRenderer.processPhoto(mFilterType, mProgress, mPhotoConfig, mIsDarkCorner, mIsFaceGaussianBlur);
				}
			}
		};
		// The save result comes from this app's camera; from API 33 other apps can't send one in.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mSaveReceiver, new IntentFilter(
					CameraManager.photoSaveAction), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mSaveReceiver, new IntentFilter(
					CameraManager.photoSaveAction));
		}
		// Tells the sender that the receiver is registered, so a result sent after this broadcast
		// is not lost.
		Intent intent = new Intent(CameraManager.receiverReadyAction);
		sendBroadcast(intent);
	}

	/**
	 * Built lazily on the first filter-tab click. Filter thumbnails are made from the current
	 * photo path, and the animation adapter wraps the filter adapter, which gets a reference back
	 * to it.
	 */
	private void initFilterList() {
		mFilterAdapter = new FilterAdapter(TCameraApplication.getContext(),
				mCurPhotoPath);

		PhotoEditHListAnimationAdapter animAdapter = new PhotoEditHListAnimationAdapter(
				mFilterListView, mFilterAdapter);
		mFilterAdapter.setParentAdapter(animAdapter);
		mFilterListView.setAdapter(animAdapter);

		mFilterListView.setCacheColorHint(0);
		mFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks are ignored while a render is running or a save is busy, so two renders
				// cannot overlap.
				if (mGpuRenderer == null || mGpuRenderer.isProcessing()
						|| mBusy) {
					return;
				}
				ComboEffect effect = (ComboEffect) mFilterAdapter.getItem(position);
				if (effect == null) {
					return;
				}
				mFilterType = effect.filter;
				// Picking NORMAL turns mUseFilter off, but mDirty is still set.
				mUseFilter = mFilterType != FilterType.NORMAL;
				mDirty = true;
				selectFilterItem(position);
				updateFilterPanel(false);
			}
		});
	}

	TipView mGuidePopup;

	/**
	 * Shows the strength-slider hint once. The first-enter preference is cleared right after
	 * showing, so it never appears again.
	 */
	private void showFilterGuide() {

		if (PhotoEditPrefs.isFirstEnter()) {

			mGuidePopup = new TipView(this);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.filter_guide, null);

			mGuidePopup.setContent(view, Gravity.CENTER, 0, 0, 0, 0,
					new TipView.OnDismissListener() {
						public void onDismiss() {
							mGuidePopup = null;
						}
					});
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			// Fixes the hint size at 165 by 136 density-scaled units, whatever size the inflated
			// layout has.
			params.height = CommonUtils.scaleByDensity(136);
			params.width = CommonUtils.scaleByDensity(165);
			view.setLayoutParams(params);
			mGuidePopup.show();
			PhotoEditPrefs.setFirstEnter(false);
		}
	}

	/**
	 * Runs only when no default account could be loaded. It copies the account and session fields
	 * from the launch intent into static holders that other code reads. A missing session key
	 * becomes an empty string, and the sign key is stored as it arrives.
	 */
	private void readUserFromIntent() {

		Intent intent = getIntent();
		if (intent != null) {
			// ////// account related ///////
			DeviceInfo.userId = intent.getLongExtra("user_id", 0L);
			DeviceInfo.account = intent.getStringExtra("account");
			DeviceInfo.password = intent.getStringExtra("password");
			DeviceInfo.ticket = intent.getStringExtra("ticket");
			DeviceInfo.webTicket = intent.getStringExtra("web_ticket");
			DeviceInfo.uniqKey = intent.getStringExtra("uniq_key");
			DeviceInfo.userName = intent.getStringExtra("user_name");
			// //////// session and sign ////////////
			PhotoApi.sessionKey = intent.getStringExtra("session_key");
			PhotoApi.signKey = intent.getStringExtra("secret_key");
			if (PhotoApi.sessionKey == null) {
				PhotoApi.sessionKey = "";
			}
		}
	}

	private void initImageViews() {
		// initTitleBar must run first, because it picks mBackButton and mNextButton for the
		// current mode, which bindClickListeners needs.
		initTitleBar();
		mRootLayout = (RelativeLayout) findViewById(R.id.image_root_layout);
		mImageView = (ImageView) findViewById(R.id.image_origin_preview);
		mProgressBar = (ProgressBar) findViewById(R.id.image_preview_progress);
		mFloatOnImage = (FliterSliderProcessView) findViewById(R.id.float_on_image);
		mFloatOnImage.setOnFliterLevelChangedListener(this);
		mImageFrame = (FrameLayout) findViewById(R.id.image_outframe);
		mPhotoLayout = (TouchFrameLayout) findViewById(R.id.image_layout);
		mProgressText = (TextView) findViewById(R.id.progress_text);
		mFilterListView = (HListView) findViewById(R.id.photo_filter_horizon_listview);

		mTwoListFrame = (FrameLayout) findViewById(R.id.two_listview_layout);

		mFilterTab = findViewById(R.id.photo_edit_filter_tab);
		mStampTab = findViewById(R.id.photo_edit_stamp_tab);
		mSmearTab = findViewById(R.id.photo_edit_smear_tab);
		mToolTab = findViewById(R.id.photo_edit_tool_tab);
		mBeautyTab = findViewById(R.id.photo_edit_beauty_tab);
		// The stamp tab starts selected, which is why onCreate makes the stamp row visible.
		mStampTab.setSelected(true);
		mFilterTab.setSelected(false);
		mSmearTab.setSelected(false);
		mToolTab.setSelected(false);
		mBeautyTab.setSelected(false);
		// The slider shows the current strength in percent, e.g. mProgress 0.8 gives 80.
		if (mFloatOnImage.getVisibility() == View.VISIBLE) {
			mFloatOnImage.setProgress((int) (mProgress * 100));
		}
	}
	/**
	 * Chooses the header by mode. SINGLE uses the dark title bar and hides the strip. MULTI shows
	 * the thumbnail strip and wires its adapter with the photos, the cap and the current
	 * selection.
	 */
	private void initTitleBar() {
		mDarkTitleBar = findViewById(R.id.dark_title_bar);
		mThumbLayout = findViewById(R.id.photo_edit_thumb_layout);
		switch (mode) {
		case SINGLE:
			mDarkTitleBar.setVisibility(View.VISIBLE);
			mThumbLayout.setVisibility(View.GONE);
			mBackButton = findViewById(R.id.dark_titlebar_left_back);
			mNextButton = findViewById(R.id.dark_titlebar_right_text_btn);
			((TextView) findViewById(R.id.dark_titlebar_title)).setText("照片编辑");
			break;
		case MULTI:
			mDarkTitleBar.setVisibility(View.GONE);
			mThumbLayout.setVisibility(View.VISIBLE);
			mBackButton = findViewById(R.id.photo_edit_thumb_back);
			mNextButton = findViewById(R.id.photo_edit_thumb_next);
			mThumbListView = (HListView) findViewById(R.id.photo_edit_thumb_list_view);
			mThumbListView.setCacheColorHint(0);
			mThumbListView
					.setSelector(R.drawable.transparent_list_item_selector);
			mThumbAdapter = new PhotoEditThumbAdapter(this);
			mThumbListView.setAdapter(mThumbAdapter);
			mThumbAdapter.setMaxCount(maxCount);
			mThumbAdapter.setPhotos(mPhotoInfoList);
			mThumbAdapter.setSelectedPosition(mCurrentIndex);
			mThumbAdapter.setHandler(new PhotoEditHandler(PhotoEditActivity.this));
			mThumbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions at or past the photo count are the trailing add cell, e.g.
					// position 3 with 3 photos.
					if (position >= mPhotoInfoList.size()) {
						openGalleryForMore();
					} else {
						selectPhoto(position);
					}
				}
			});
			mThumbListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A long press only marks the cell for deletion. refreshThumbs clears the mark
					// on the next button or tab click.
					mThumbAdapter.setDeletePosition(position);
					mThumbAdapter.notifyDataSetChanged();
					return true;
				}
			});
			break;
		default:
			break;
		}
	}
	/**
	 * Works out the largest area the photo may fill: the device's short side wide, and the long
	 * side minus a mode-dependent reserve in dp and the status bar tall. resetImageLayout then
	 * fits the photo into that area.
	 */
	final void computeMaxSize() {
		mMaxImageWidth = DeviceInfo.shortSide;
		int offset = 180;
		switch (mode) {
		case SINGLE:
			offset = 230;
			break;

		case MULTI:
			offset = 250;
			break;

		default:
			break;
		}
		// The listed device models and brand get 45 more dp of reserve, e.g. SINGLE mode then
		// reserves 230 + 45 = 275.
		if ("M040".equals(Build.MODEL)
				|| "MX4".equals(Build.MODEL)
				|| Build.BRAND.contains("Meizu")) {
			offset += 45;
		}
		int statusBarHeight = CommonUtils.getStatusBarHeight();
		mMaxImageHeight = DeviceInfo.longSide - CommonUtils.dpToPx(offset)
				- statusBarHeight;
		resetImageLayout();
	}
	/**
	 * The title-bar buttons, tabs and background areas all go to onClick, which tells them apart
	 * by view id.
	 */
	private void bindClickListeners() {
		mBackButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		mPhotoLayout.setOnClickListener(this);
		mFilterTab.setOnClickListener(this);
		mStampTab.setOnClickListener(this);
		mSmearTab.setOnClickListener(this);
		mToolTab.setOnClickListener(this);
		mBeautyTab.setOnClickListener(this);

		mRootLayout.setOnClickListener(this);
		mTwoListFrame.setOnClickListener(this);
		// False unless set elsewhere. When true, every global layout pass repeats computeMaxSize,
		// and onDestroy removes the listener.
		if (mHasLayoutListener) {
			mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					computeMaxSize();
				}
			};
			mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					mLayoutListener);
		}
	}

	/**
	 * Builds the renderer on the decoded bitmap, with this activity receiving onResult. The
	 * current model's brightness, contrast and saturation are applied. It must follow
	 * decodeSourceBitmap and come before any processPhoto call.
	 */
	final void createRenderer() {
		mGpuRenderer = new PhotoFilterProcessor(mOriginBitmap);
		mGpuRenderer.setListener(this);
		int brightness = ((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).brightness;
		int contrast = ((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).contrast;
		int saturation = ((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).saturation;
		mGpuRenderer.setAdjustments(brightness, contrast, saturation);
	}

	/**
	 * Called from onStart, where it does nothing until the filter adapter exists. It reloads the
	 * filter list with the current type selected and scrolls that item toward the screen centre.
	 */
	private void scrollFilterList() {
		if (mFilterAdapter == null) {
			return;
		}
		mFilterAdapter.setFilters(WatermarkUtil.getFilterList(true),
				mFilterType);
		try {
			final int index = mFilterAdapter.getSelectedIndex();
			mFilterListView.setSelection(index);
			// The scroll distance is the list's left edge minus half the screen plus half an item
			// width: with left 0, shortSide 1080 and mScrollOffset 276 it scrolls by -402 over 300
			// ms.
			int x = mFilterListView.getLeft() - DeviceInfo.shortSide / 2
					+ mScrollOffset / 2;
			mFilterListView.smoothScrollBy(x, 300, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showFilterTab() {
		// Ignored while loading, without a renderer, while rendering or while busy.
		if (mProgressBar.getVisibility() == View.VISIBLE
				|| mGpuRenderer == null || mGpuRenderer.isProcessing()
				|| mBusy) {
			return;
		}
		mStampListFrame.setVisibility(View.GONE);
		mFilterListView.setVisibility(View.VISIBLE);
		mFilterTab.setSelected(true);
		mStampTab.setSelected(false);
		// Deselects the active stamp and closes its child row, so no stamp handles stay on screen
		// over the filter list.
		StampEditView.selectStamp(null, mPhotoLayout);
		updateFilterPanel(false);
		hideChildList();
		StampEditView.resetStampViews(mPhotoLayout);
	}

	private void showStampPanel() {
		// Same guards as the filter tab, checked in a different order.
		if (mGpuRenderer == null || mGpuRenderer.isProcessing() || mBusy
				|| mProgressBar.getVisibility() == View.VISIBLE) {
			return;
		}
		mStampListFrame.setVisibility(View.VISIBLE);
		mFilterListView.setVisibility(View.GONE);
		// Refreshes the row so stamps or groups added while the filter tab was shown appear.
		mStampAdapter.notifyDataSetChanged();
		mFilterTab.setSelected(false);
		mStampTab.setSelected(true);
		updateFilterPanel(false);
		StampEditView.resetStampViews(mPhotoLayout);
	}

	private void openSmearActivity() {
		// Runs only when nothing is loading and the index is in range. Stamp positions are saved
		// into the views and the working state is written back before the whole list goes to the
		// smear screen.
		if (mProgressBar.getVisibility() != View.VISIBLE
				&& mPhotoInfoList != null
				&& mCurrentIndex < mPhotoInfoList.size()) {
			StampEditView.saveStampStates(mPhotoLayout);
			((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).stamps = mUsedStampList;
			((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).stampCount = mFilterType
					.ordinal();
			((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).quality = (int) (mProgress * 100);
			((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).flag = mImageWidth;
			Intent intent = new Intent(this, PhotoSmearActivity.class);
			intent.putParcelableArrayListExtra("photo_info_list", mPhotoInfoList);
			intent.putExtra("index", mCurrentIndex);
			// Request 1004; onActivityResult marks the photo as smeared when it comes back OK.
			launchForResult(intent, 1004, TransitionType.PUBLISHER_SHOW);
		}
	}

	/**
	 * Same write-back as the smear screen, but opens the tools screen under request 1005.
	 */
	private void openToolsActivity() {
		if (mProgressBar.getVisibility() != View.VISIBLE
				&& mPhotoInfoList != null
				&& mCurrentIndex < mPhotoInfoList.size()) {
			StampEditView.saveStampStates(mPhotoLayout);
			((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).stamps = mUsedStampList;
			((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).stampCount = mFilterType
					.ordinal();
			((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).quality = (int) (mProgress * 100);
			((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).flag = mImageWidth;
			Intent intent = new Intent(this, PhotoToolsActivity.class);
			intent.putParcelableArrayListExtra("photo_info_list", mPhotoInfoList);
			intent.putExtra("index", mCurrentIndex);
			launchForResult(intent, 1005, TransitionType.PUBLISHER_SHOW);
		}
	}

	/**
	 * Does the write-back without the loading and range checks and without storing the width in
	 * flag. It shares request 1005 with the tools screen, so both results take the same branch in
	 * onActivityResult.
	 */
	private void openBeautyActivity() {
		StampEditView.saveStampStates(mPhotoLayout);
		((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).stamps = mUsedStampList;
		((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).stampCount = mFilterType
				.ordinal();
		((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).quality = (int) (mProgress * 100);
		Intent intent = new Intent(this, PhotoBeautyActivity.class);
		intent.putParcelableArrayListExtra("photo_info_list", mPhotoInfoList);
		intent.putExtra("index", mCurrentIndex);
		startActivityForResult(intent, 1005);
		ActivityNavigator.applyTransition(PhotoEditActivity.this, true,
				TransitionType.PUBLISHER_SHOW);
	}

	@Override
	public void onReset() {
		// Renders the current photo again with the current filter, strength and extra effects.
		mGpuRenderer.processPhoto(mFilterType, mProgress, mPhotoConfig,
				mIsDarkCorner, mIsFaceGaussianBlur);
	}

	@Override
	public void onItemChecked(int progress, boolean isUser) {
		// The slider reports 0–100. It is stored as a 0–1 fraction, e.g. 65 becomes 0.65. This
		// only records the value, and rendering happens through the renderer's callbacks.
		mProgress = progress / 100f;
		// Only user drags show the big number; changes made in code stay silent.
		if (isUser) {
			showProgressText(progress);
		}
		mDirty = true;
	}

	@Override
	public void onResult(Bitmap bitmap) {
		// A null result keeps the previous image on screen, but the progress bar is hidden either
		// way.
		if (bitmap != null) {
			mImageView.setImageBitmap(bitmap);
		}
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * 保存最终结果到本地.
	 */
	private void savePhoto() {
		// Ignored without a renderer, while rendering or while busy. The progress dialog shown
		// next is dismissed by onPhotoSaveDone or by a failed copy.
		if (mGpuRenderer == null || mGpuRenderer.isProcessing() || mBusy) {
			return;
		}
		mProgressDialog.show();

		// Real edits need a full-resolution render on PhotoSaveThread. The counter goes up before
		// the thread starts, so onPhotoSaveDone cannot see zero too early.
		if (hasEdits() && !isSmearOnly()) {

			mSaveHelper = new PhotoSaveHandler(this);
			mSaveThread = new PhotoSaveThread(this, mSaveHelper);

			mSavingCount++;
			mSaveThread.start();

		} else {
			// Nothing is in use. A photo with a tag path is copied into the Pictures directory
			// under a timestamped .jpg name, with its EXIF data copied too. Otherwise the current
			// path is used as it is.
			if (!mUseFilter && !mUseStamp) {

				if (((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).tag != null) {
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					String name = format.format(new Date()) + ".jpg";
					String toFilePath = CommonUtils.getPicturesDir((String) null)
							+ File.separator + name;
					if (FileUtils.copyFileByPath(mCurPhotoPath, toFilePath)) {
						ImageCompressor.copyExifAttributes(mCurPhotoPath,
								toFilePath);
						onLastEditDone(toFilePath);
					} else {
						// A failed copy only closes the dialog, and the editor stays open.
						mProgressDialog.dismiss();
					}
				} else {
					onLastEditDone(mCurPhotoPath);
				}

			} else {
				// Flags are set but nothing is dirty, so the stored photoId is taken as the
				// result.
				onLastEditDone(((PhotoInfoModel) mPhotoInfoList
						.get(mCurrentIndex)).photoId);
			}

		}
		// Analytics for the chosen filter. Without a built adapter or a valid selected item, the
		// filter's name is looked up by type in the full filter list.
		if (mFilterAdapter == null
				|| mFilterAdapter
						.getItem(mFilterAdapter.getSelectedIndex()) == null) {
			final ArrayList list = WatermarkUtil.getFilterList(true);
			for (int i = 0; i < list.size(); i++) {
				FilterType t = ((ComboEffect) list.get(i)).filter;
				if (mFilterType == t) {
					OplogFacade.obtain("Tj").action("Ac").value(((ComboEffect) list.get(i)).name)
							.send();
					break;
				}
			}
		} else {
			// 滤镜
			ComboEffect filterComboEffect = (ComboEffect) mFilterAdapter
					.getItem(mFilterAdapter.getSelectedIndex());
			if (filterComboEffect != null) {
				OplogFacade.obtain("Tj").action("Ac").value(filterComboEffect.name)
						.send();
			}
		}
		// Counts a save only when there are edits or a tag path, the same test the back button
		// uses.
		if (hasEdits()
				|| ((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).tag != null) {
			// 保存
			OplogFacade.obtain("Tb").action("Ab").count("1").send();
		}

		// 贴纸
		for (int i = 0; i < mPhotoInfoList.size(); i++) {
			if (((PhotoInfoModel) mPhotoInfoList.get(i)).stamps != null) {
				for (int r = 0; r < ((PhotoInfoModel) mPhotoInfoList.get(i)).stamps
						.size(); r++) {
					OplogFacade
							.obtain("Tb")
							.action("Ac")
							.value(((Stamp) ((PhotoInfoModel) mPhotoInfoList
									.get(i)).stamps.get(r)).id).send();
				}
			}
		}
	}

	/**
	 * Finishes the flow once all saves are done. It acts only while the dialog is showing and
	 * mSavingCount is 0: with two saves pending, the first completion does nothing and the second
	 * opens the result screen under 1007.
	 */
	final void onPhotoSaveDone() {
		Log.d("PhotoEditActivity", "onPhotoSaveDone mSavingCount = "
				+ mSavingCount);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			Log.d("PhotoEditActivity",
					"onPhotoSaveDone mProgressDialog isShowing");
			if (mSavingCount == 0) {
				mProgressDialog.dismiss();
				ResultPhotoActivity.start(this, mPhotoInfoList, mCurrentIndex, 1007);
			}
		}
	}

	/**
	 * Releases the renderer's resources. Nothing here sets mGpuRenderer to null afterwards.
	 */
	final void resetRenderer() {
		mGpuRenderer.release();
	}

	ImageView mImageView;// 原图浏览
	TouchFrameLayout mPhotoLayout;
	HListView mFilterListView;
	FilterAdapter mFilterAdapter;
	private FrameLayout mImageFrame;
	FliterSliderProcessView mFloatOnImage;
	/**
	 * Bitmap decoded with a 480 bound. The renderer works on it, and it sets mPhotoWidth and
	 * mPhotoHeight.
	 */
	Bitmap mOriginBitmap;
	PhotoFilterProcessor mGpuRenderer;
	ComboEffect mPhotoConfig;
	/**
	 * Stored per photo as an ordinal in the model's stampCount field.
	 */
	FilterType mFilterType = FilterType.NORMAL;
	/**
	 * 高斯模糊
	 */
	boolean mIsFaceGaussianBlur = false;
	/**
	 * 暗角
	 */
	boolean mIsDarkCorner = false;
	/**
	 * Filter strength from 0 to 1. It is stored in the model's quality field as a percent.
	 */
	float mProgress = 1.0f;
	boolean mBusy = false;
	/**
	 * True exactly when mFilterType is not NORMAL after a photo loads. The filter click listener
	 * updates it the same way.
	 */
	boolean mUseFilter = false;
	private boolean mUseStamp = false;

	/**
	 * 是否启用涂抹
	 */
	private boolean mUseSmear = false;

	/**
	 * Loads the working state for mCurrentIndex and returns its display path, or an empty string
	 * if there is no photo. The index is clamped first: 5 with three photos becomes 2. With an
	 * empty list it becomes -1, and the size check below skips the rest.
	 */
	final String loadCurrentPhoto() {
		String path = "";
		// 防止下标越界
		if (mCurrentIndex < 0)
			mCurrentIndex = 0;
		else if (mCurrentIndex >= mPhotoInfoList.size())
			mCurrentIndex = mPhotoInfoList.size() - 1;

		if (mPhotoInfoList != null && mPhotoInfoList.size() > 0
				&& !TextUtils.isEmpty(((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).displayId)) {
			path = getDisplayPath((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex));
			// The photo's own stamps replace the incoming list. mHasStampList is cleared, so
			// resetImageLayout places them without the VIP and limit checks.
			if (((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).stamps != null) {
				mDefaultStampList = ((PhotoInfoModel) mPhotoInfoList
						.get(mCurrentIndex)).stamps;
				mHasStampList = false;
			} else if (uploadFromExtra == 1) {
			}
			// The stored ordinal goes through WatermarkUtil.getFilterByIndex here, while
			// resetImageData indexes FilterType.values() directly.
			mFilterType = WatermarkUtil
					.getFilterByIndex(((PhotoInfoModel) mPhotoInfoList
							.get(mCurrentIndex)).stampCount);

			mProgress = ((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).quality / 100.0f;
			if (mFilterType == FilterType.NORMAL) {
				mUseFilter = false;
			} else {
				mUseFilter = true;
			}
			// mDirty becomes true when photoId still equals displayId and false when they differ.
			if (((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).photoId
					.equals(((PhotoInfoModel) mPhotoInfoList
							.get(mCurrentIndex)).displayId)) {
				mDirty = true;
			} else {
				mDirty = false;
			}
			// Media store id of the original, used as the sourcePath fallback when edits are
			// recorded.
			mPhotoId = ImageCompressor.getMediaIdForPath(
					TCameraApplication.getContext(),
					((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).displayId);

		}

		return path;
	}

	/**
	 * Loads the photo at mCurrentIndex after a switch or a sub-screen result. It drops the old
	 * stamp views, restores the filter, strength and adjustments from the model, decodes the new
	 * bitmap, hands it to the renderer and lays it out again. That layout also places the photo's
	 * stamps.
	 */
	final void resetImageData() {
		Log.d("PhotoEditActivity", "resetImageData");
		if (mPhotoInfoList != null && mPhotoInfoList.size() > 0
				&& !TextUtils.isEmpty(((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).displayId)) {
			// 移除上一张图片的贴纸
			for (int i = 0; i < mPhotoLayout.getChildCount(); i++) {

				if (mPhotoLayout.getChildAt(i) instanceof StampEditView) {
					mPhotoLayout.removeViewAt(i);
					i--;
				}
			}
			mCurPhotoPath = getDisplayPath((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex));
			Log.i("PhotoEditActivity", "resetImageData mCurPhotoPath = "
					+ mCurPhotoPath);
			if (((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).stamps != null) {
				mDefaultStampList = ((PhotoInfoModel) mPhotoInfoList
						.get(mCurrentIndex)).stamps;
			} else {
				mDefaultStampList = new ArrayList();
			}
			Log.i("PhotoEditActivity", "resetImageData mDefaultStampList.size = "
					+ mDefaultStampList.size());
			// Starts empty. resetImageLayout refills it as it places the photo's stamps through
			// addDefaultStamp.
			mUsedStampList = new ArrayList();

			mFilterType = FilterType.values()[((PhotoInfoModel) mPhotoInfoList
					.get(mCurrentIndex)).stampCount];
			Log.i("PhotoEditActivity", "resetImageData mFilterType = "
					+ mFilterType.ordinal());

			mProgress = ((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).quality / 100.0f;
			Log.i("PhotoEditActivity", "resetImageData fProgress = " + mProgress);
			if (mFilterType == FilterType.NORMAL) {
				mUseFilter = false;
			} else {
				mUseFilter = true;
			}
			Log.i("PhotoEditActivity", "resetImageData mUseFilter = " + mUseFilter);
			mPhotoId = ImageCompressor.getMediaIdForPath(TCameraApplication.getContext(),
					((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).displayId);
			this.mOriginBitmap = decodeSourceBitmap(true);
			// The renderer is reset with the new bitmap before the adjustments are set, so the old
			// photo's values are not kept.
			mGpuRenderer.reset(mOriginBitmap);
			mImageView.setImageBitmap(this.mOriginBitmap);
			resetImageLayout();
			int brightness = ((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).brightness;
			int contrast = ((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).contrast;
			int saturation = ((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).saturation;
			mGpuRenderer.setAdjustments(brightness, contrast, saturation);
			if (mFilterAdapter != null) {
				mFilterAdapter.setImagePath(mCurPhotoPath);
				int index = mFilterAdapter.findIndex(mFilterType);
				mFilterAdapter.setSelectedIndex(index);
			}
			// A freshly loaded photo has no unsaved changes.
			this.mDirty = false;
			// Only a filter or an adjustment needs a render. Otherwise the decoded bitmap already
			// shown is final.
			if (mUseFilter || mGpuRenderer.hasAdjustments()) {
				mFloatOnImage.setProgress((int) (mProgress * 100));
				mGpuRenderer.processPhoto(mFilterType, mProgress, mPhotoConfig,
						mIsDarkCorner, mIsFaceGaussianBlur);
			}
			updateFilterPanel(false);
		}
	}
	/**
	 * Real edits are a filter, stamp or smear while mDirty is set, or any adjustment, dark corner
	 * or face blur. A filter chosen earlier but not dirty gives false unless one of the others
	 * applies.
	 */
	private boolean hasEdits() {
		return ((mUseFilter || mUseStamp || mUseSmear) && mDirty)
				|| mGpuRenderer.hasAdjustments() || mIsDarkCorner
				|| mIsFaceGaussianBlur;
	}

	/**
	 * True when the only edit is the smear, whose file already exists, so no new render is needed.
	 */
	private boolean isSmearOnly() {
		return !mUseFilter && !mUseStamp && mUseSmear
				&& !mGpuRenderer.hasAdjustments();
	}

	final void cancelEditing() {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("photo_info_list", mPhotoInfoList);
		// Result code 0 is RESULT_CANCELED. The list still goes back, so the caller receives the
		// edit states recorded so far.
		setResult(0, intent);
		finishWithStack(true, false);
	}

	/**
	 * Media store id of the current original, stored as text in sourcePath when that is empty.
	 */
	private int mPhotoId;

	/**
	 * Queues a full render of the current photo. Several fields are reused: filterIndex carries
	 * the photo's list index (returned as photoIndex), rotation the displayed width, and
	 * slimLevel, eyeLevel and brightnessLevel carry brightness, contrast and saturation.
	 */
	private void saveEditedPhoto() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = format.format(new Date());
		String namedPath = ImageCompressor.getNamedPath(time);
		EditedPhotoInfo photoInfo = new EditedPhotoInfo();
		photoInfo.filePath = mCurPhotoPath;
		photoInfo.originalPath = namedPath;
		photoInfo.filterIndex = mCurrentIndex;
		photoInfo.rotation = mImageWidth;

		photoInfo.filterType = mFilterType.ordinal();
		// The 0–1 strength is kept in percent; PhotoEditSaveTask divides it back.
		photoInfo.opacity = (int) (mProgress * 100);
		photoInfo.slimLevel = ((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).brightness;
		photoInfo.eyeLevel = ((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).contrast;
		photoInfo.brightnessLevel = ((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).saturation;
		if (!mUsedStampList.isEmpty()) {
			// The three arrays are sized to the used stamps, then filled at scale 1.0 from the
			// stamp views still in mPhotoLayout. So this must run before resetImageData removes
			// those views.
			photoInfo.stamps = new Stamp[mUsedStampList.size()];
			photoInfo.transformMatrices = new Matrix[mUsedStampList.size()];
			photoInfo.inverseMatrices = new Matrix[mUsedStampList.size()];
			StampEditView.fillStampInfo(mPhotoLayout, photoInfo, 1.0F);
		}
		// Incremented before submitting. Both callbacks decrement it and then call
		// onPhotoSaveDone.
		mSavingCount++;
		PhotoEditProcessor.submit(photoInfo, new PhotoEditSaveListener() {
			@Override
			public void onSuccess(String resultPath, String savePath, int photoIndex) {
				mSavingCount--;
				// The list may have been replaced or shrunk while the save ran, so the returned
				// index is checked before use.
				if (photoIndex >= 0 && photoIndex < mPhotoInfoList.size()) {
					PhotoInfoModel model = (PhotoInfoModel) mPhotoInfoList.get(photoIndex);
					model.photoId = savePath;
					mThumbAdapter.notifyDataSetChanged();
					startPhotoSaveService(model);
				}
				onPhotoSaveDone();
			}

			@Override
			public void onFailure() {
				mSavingCount--;
				onPhotoSaveDone();
			}
		}, mIsDarkCorner, mIsFaceGaussianBlur);
	}

	/**
	 * Clears any delete mark set by a long press and redraws the strip. Does nothing in SINGLE
	 * mode.
	 */
	public void refreshThumbs() {
		if (mThumbAdapter != null) {
			mThumbAdapter.clearDeletePosition();
			mThumbAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * A non-empty tag is an alternative path and wins over displayId.
	 */
	private String getDisplayPath(final PhotoInfoModel item) {
		String path = item.displayId;
		return !TextUtils.isEmpty(item.tag) ? item.tag : path;
	}

	/**
	 * Keeps the first occurrence of each element, in order, judged by equals and hashCode: [a, b,
	 * a] becomes [a, b]. The input list is left as it is.
	 */
	public static ArrayList removeDuplicates(ArrayList l) {
		Set s = new HashSet();
		ArrayList result = new ArrayList();
		Iterator it = l.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (s.add(o))
				result.add(o);
		}
		return result;
	}

	/**
	 * Read from the extras and kept here.
	 */
	private int mRequestCode = 0;

	private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

	private FrameLayout mTwoListFrame;

	/**
	 * Marks the item, redraws the list and renders at once with the type the caller set.
	 */
	private void selectFilterItem(int index) {
		this.mFilterAdapter.setSelectedIndex(index);
		this.mFilterAdapter.notifyDataSetChanged();
		this.mGpuRenderer.processPhoto(mFilterType, mProgress, mPhotoConfig,
				mIsDarkCorner, mIsFaceGaussianBlur);
	}

	/**
	 * Back with edits asks first. OK discards the edits through cancelEditing, and Cancel only
	 * closes the dialog.
	 */
	public void confirmDelete() {
		ConceptDialogBuilder builder = new ConceptDialogBuilder(this);
		builder.setButtonFlags(1114129);
		builder.setTitleRes(R.string.sure_to_delete);
		builder.setOkButtonRes(R.string.beforePositiveButtonText, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelEditing();
			}
		});
		builder.setCancelButtonRes(R.string.beforeNegativeButtonText, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog = builder.create();
		mDialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result screen came back canceled with the list: editing resumes on that list and
		// index. mDirty is set after resetImageData, which had cleared it.
		if (requestCode == 1007) {
			if (resultCode == RESULT_CANCELED && data != null) {
				mPhotoInfoList = data.getParcelableArrayListExtra("photo_info_list");
				mCurrentIndex = data.getIntExtra("index", 0);
				mFromBundle = false;
				switch (mode) {
				case MULTI:
					mThumbAdapter.setPhotos(mPhotoInfoList);
					break;
				default:
					break;
				}
				resetImageData();
				mDirty = true;
			}
		} else if (requestCode == 1003) {
			// Photos from the gallery are appended, and the first new one is selected if it is
			// supported. With 3 photos and 2 added, addIndex is 3.
			if (resultCode == RESULT_OK && data != null) {
				ArrayList newPhotoInfoList = data.getParcelableArrayListExtra("photo_info_list");
				int addIndex = mPhotoInfoList.size();
				mPhotoInfoList.addAll(newPhotoInfoList);
				mThumbAdapter.setPhotos(mPhotoInfoList);
				PhotoInfoModel infoModel = (PhotoInfoModel) mPhotoInfoList.get(addIndex);
				if (WatermarkUtil.isPhotoSupported(infoModel)) {
					imageInvalid = false;
					selectPhoto(addIndex);
					if (infoModel.photoId.equals(infoModel.displayId)) {
						mDirty = false;
					} else {
						mDirty = true;
					}
				} else {
					// An unsupported first new photo makes this search for any valid one. -1 marks
					// the editor invalid, which blocks the tabs. A valid one is selected only if
					// the editor was invalid before.
					invalidIndex = WatermarkUtil.findFirstValidPhotoIndex(mPhotoInfoList);
					if (invalidIndex == -1) {
						imageInvalid = true;
					} else if (imageInvalid) {
						imageInvalid = false;
						int index = invalidIndex;
						PhotoInfoModel photoModel = (PhotoInfoModel) mPhotoInfoList.get(index);
						selectPhoto(index);
						if (photoModel.photoId.equals(photoModel.displayId)) {
							mDirty = false;
						} else {
							mDirty = true;
						}
					}
				}
				// Scrolls the strip to its end, where the new photos and the add cell are.
				mThumbListView.setSelection(mThumbAdapter.getCount());
			}
		} else if (requestCode == 1004) {
			// Smear result: reload the returned list and mark the photo as smeared and dirty,
			// which makes isSmearOnly true when nothing else is used.
			if (resultCode == RESULT_OK && data != null) {
				mPhotoInfoList = data.getParcelableArrayListExtra("photo_info_list");
				switch (mode) {
				case MULTI:
					mThumbAdapter.setPhotos(mPhotoInfoList);
					break;
				default:
					break;
				}
				mFromBundle = false;
				resetImageData();
				// 标识已经编辑过
				mUseSmear = true;
				mDirty = true;
			}
		} else if (requestCode == 1005) {
			// Tools or beauty result: the list is reloaded and marked dirty, but the smear flag
			// stays as it was.
			if (resultCode == RESULT_OK && data != null) {
				mPhotoInfoList = data.getParcelableArrayListExtra("photo_info_list");
				switch (mode) {
				case MULTI:
					mThumbAdapter.setPhotos(mPhotoInfoList);
					break;
				default:
					break;
				}
				mFromBundle = false;
				resetImageData();
				// 标识已经编辑过
				mDirty = true;
			}
		} else if (requestCode == 1006) {
			// Handled the same way as the smear result, including the smear flag.
			if (resultCode == RESULT_OK && data != null) {
				mPhotoInfoList = data.getParcelableArrayListExtra("photo_info_list");
				switch (mode) {
				case MULTI:
					mThumbAdapter.setPhotos(mPhotoInfoList);
					break;
				default:
					break;
				}
				mFromBundle = false;
				resetImageData();
				// 标识已经编辑过
				mUseSmear = true;
				mDirty = true;
			}
		} else if (requestCode == 1008 && resultCode == RESULT_OK && data != null) {
			mFromBundle = true;
			addDefaultStamp((Stamp) data.getParcelableExtra("stamp"));
			ArrayList groupStampList = data.getParcelableArrayListExtra("group_stamp");
			if (groupStampList != null && groupStampList.size() > 0) {
				// A group's stamps all share the group id in updateTime. The first one's value is
				// used, and 0 means no group.
				final long groupId = ((Stamp) groupStampList.get(0)).updateTime;
				if (groupId > 0) {
					new AsyncTask<Void, Void, ArrayList>() {

						@Override
						protected ArrayList doInBackground(Void... params) {
							// Database read off the main thread. addGroupStamps then caches and
							// shows the group, and showCachedGroup opens it if it was already
							// cached.
							return (ArrayList) mStampDao.listStampsByGroup(PhotoEditActivity.this, groupId);
						}

						@Override
						protected void onPostExecute(ArrayList result) {
							addGroupStamps(result);
							showCachedGroup(result);
						}

					}.execute(new Void[0]);
				}
			}
		}
	}

	private BroadcastReceiver mSaveReceiver;

	/**
	 * Renders still running. Each save increments it and its completion decrements it, and
	 * onPhotoSaveDone waits for 0.
	 */
	int mSavingCount;

	private View mToolTab;

	private View mFilterTab;

	private View mStampTab;

	private View mSmearTab;

	private View mBeautyTab;

	ProgressDialog mProgressDialog;

	private PhotoSaveThread mSaveThread;

	private PhotoSaveHandler mSaveHelper;

	/**
	 * Width of the photo as laid out, with mImageHeight next to it. Stamps are placed relative to
	 * this size, and it is stored in the model's flag field.
	 */
	private int mImageWidth;

	private int mImageHeight;

	/**
	 * Records the finished file as the current photo's photoId together with its edit state. It
	 * then asks the media scanner to index the file and lets onPhotoSaveDone decide whether
	 * everything is done. An empty list skips all of this.
	 */
	void onLastEditDone(String saveFile) {
		Log.d("Edit_Publisher", "onLastEditDone saveFile = " + saveFile);
		if (null != mPhotoInfoList && mPhotoInfoList.size() > 0) {
			if (mCurrentIndex < mPhotoInfoList.size()) {
				if (TextUtils.isEmpty(((PhotoInfoModel) mPhotoInfoList
						.get(mCurrentIndex)).sourcePath)) {
					((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).sourcePath = ""
							+ mPhotoId;
				}
				((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).photoId = saveFile;
				// 保存原图编辑的数据贴纸，比例
				((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).stamps = mUsedStampList;
				((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).stampCount = mFilterType
						.ordinal();
				((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).quality = (int) (mProgress * 100);
				((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).flag = mImageWidth;
			}
			TCameraApplication.getContext().sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saveFile)));
			onPhotoSaveDone();
		}
	}

	/**
	 * Places a stamp on the photo. With mFromBundle it is also inserted into the top row after
	 * mStampIndex, unless already there, and highlighted.
	 */
	final void addDefaultStamp(Stamp defaultStamp) {
		if (defaultStamp != null) {
			if (mFromBundle) {
				if (!StampManager.containsStamp(mStampList, defaultStamp)) {
					mStampList.add(mStampIndex + 1, defaultStamp);
					mStampAdapter.setStamps(mStampList);
					StampManager.deleteStampAsync(defaultStamp);
				}
				mStampAdapter.setSelectedStamp(defaultStamp);
			}
			addStampView(defaultStamp);
		}
	}

	/**
	 * 是否有贴纸添加到图片上
	 */
	private boolean mStampAdded = false;

	/**
	 * Adds a group loaded from the database. Its first stamp stands for the group in the top row,
	 * inserted once and selected. The list is cached under the group id, and the group opens only
	 * when it was not cached before, so a repeat does nothing.
	 */
	private void addGroupStamps(ArrayList rsList) {

		if (rsList != null && rsList.size() > 0) {

			Stamp firstStamp = (Stamp) rsList.get(0);
			long groupId = firstStamp.updateTime;
			if (groupId != 0) {

				if (!StampManager.containsStamp(mStampList, firstStamp)) {
					mStampList.add(mStampIndex + 1, firstStamp);
					mCurStampId = 2;
					mStampAdapter.setSelectedStamp(firstStamp);
					mStampAdapter.setStamps(mStampList);
					StampManager.deleteStampAsync(firstStamp);
				}
				if (mStampGroupCache != null) {

					if (!mStampGroupCache.containsKey(groupId)) {
						mStampGroupCache.put(groupId, rsList);
						loadStampGroup(firstStamp);
					}
				}
			}
		}
	}

	/**
	 * Opens the group only when the cache already holds it.
	 */
	private void showCachedGroup(ArrayList stampList) {
		if (stampList != null && stampList.size() > 0) {

			Stamp firstStamp = (Stamp) stampList.get(0);
			long groupId = firstStamp.updateTime;
			if (groupId != 0) {

				if (mStampGroupCache != null) {

					if (mStampGroupCache.containsKey(groupId)) {
						loadStampGroup(firstStamp);
					}
				}
			}
		}
	}

	/**
	 * The same stamp object is recorded once, but mUseStamp is set either way. Locked on the list
	 * because download callbacks also reach this path.
	 */
	private void addStamp(Stamp stamp) {
		Log.d("PhotoEditActivity", "addStamp");
		synchronized (mUsedStampList) {
			if (!mUsedStampList.contains(stamp)) {
				Log.d("PhotoEditActivity", "addStamp !contains add");
				mUsedStampList.add(stamp);
				Log.d("PhotoEditActivity", "addStamp done add mCurIndex = " + mUsedStampList.indexOf(stamp));
				mDirty = true;
			}
			mUseStamp = true;
		}
	}
	/**
	 * Puts a stamp on the photo and returns true only if it was placed. At 10 used stamps it
	 * refuses with a toast. A stamp with status 1 is not downloaded yet, so a download starts and
	 * onStampUpdated tries again later.
	 */
	private boolean addStampView(final Stamp stamp) {
		boolean addFlag = false;
		Log.d("PhotoEditActivity", "addStampView");
		if (stamp == null) {
			Log.d("PhotoEditActivity", "addStampView stamp is null");
		} else {
			Log.d("PhotoEditActivity", "addStampView mUsedStampList.size = "
					+ mUsedStampList.size());
			if (mUsedStampList != null && mUsedStampList.size() >= 10) {
				CommonUtils.showToast("最多只能使用 10 张贴纸", true);
			} else if (stamp.status == 1 && mStampAdapter != null) {
				// 贴纸未下载
				Log.d("PhotoEditActivity",
						"addStampView Stamp.UNDOWNLOADED loadFromDbOrNet");
				StampManager.loadStampAsync(stamp, this, false, this);
			} else {

				try {
					Log.d("PhotoEditActivity", "addStampView addStamp");
					// A copy is placed, so the same stamp can go on the photo several times, each
					// with its own position.
					Stamp copyStamp = stamp.copy();
					if (StampEditView.addStamp(mPhotoLayout, copyStamp,
							mStampCallback, mImageWidth, mImageHeight)) {
						addStamp(copyStamp);
						mStampAdded = true;
						addFlag = true;
					} else {
						// 贴纸文件不可用，标记为未下载
						stamp.status = 1;
						new Thread(new Runnable() {
							@Override
							public void run() {
								mStampDao.updateStamp(PhotoEditActivity.this, stamp);
							}
						}).start();
					}
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
		}
		return addFlag;
	}

	/**
	 * Closes the child row only if it is showing, clearing the row highlight and mCurStampId.
	 */
	final void hideChildList() {
		if (mChildListView != null && mChildListView.isShown()) {
			mCurStampId = -1;
			mStampAdapter.setSelectedStamp((Stamp) null);
			mStampAdapter.notifyDataSetChanged();
			mChildListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Stamps with vip 1 are ignored. StampManager.checkStampLimit returning true also stops the
	 * click; otherwise the stamp's group opens.
	 */
	final void handleStampClick(Stamp stamp) {
		if (stamp.vip == 1) {
			return;
		}
		if (StampManager.checkStampLimit(stamp, this)) {
			return;
		}
		loadStampGroup(stamp);
	}
	/**
	 * Reads the stamp wall in the background, removes what the row already shows, appends the rest
	 * and opens the default group if one was requested.
	 */
	private void loadStampGroups() {
		new AsyncTask<Void, Void, ArrayList>() {
			@Override
			protected ArrayList doInBackground(Void... params) {
				return mStampLibrary.getStampWall();
			}

			@Override
			protected void onPostExecute(ArrayList result) {
				if (result != null) {
					filterStampWall(result);
					mStampList.addAll(result);
					mStampAdapter.setStamps(mStampList);
				}
				scrollToDefaultGroup();
			}
		}.execute(new Void[0]);
	}
	/**
	 * Fits the stamp wall to the row: its "STAMP_OFTEN" entry goes right after the library entry (mStampIndex is then
	 * 1), and single stamps (updateTime 0) the row already holds are dropped from the wall, as are groups it already
	 * shows.
	 */
	final void filterStampWall(ArrayList wall) {
		mStampIndex = 0;
		if (!wall.isEmpty() && "STAMP_OFTEN".equals(((Stamp) wall.get(0)).name)) {
			mStampIndex = 1;
			mStampList.add(1, wall.remove(0));
			mStampList = removeDuplicates(mStampList);
		}
		// Filtering happens only when the row holds more than its fixed entries: the row
		// [STAMP_LIB, STAMP_OFTEN] with mStampIndex 1 has size 2, which is not more than 2.
		if (mStampList.size() > mStampIndex + 1) {
			Iterator it = wall.iterator();
			while (it.hasNext()) {
				Stamp stamp = (Stamp) it.next();
				if (stamp.updateTime == 0 && StampManager.containsStamp(mStampList, stamp)
						|| stamp.updateTime > 0 && StampManager.containsSameGroup(mStampList, stamp)) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Finds the entry whose group id matches and selects it by simulating a click on the row, so
	 * the child row opens. Only the first match is used.
	 */
	final void scrollToDefaultGroup() {
		if (mDefaultGroupId > 0) {
			for (int i = 0; i < mStampList.size(); i++) {
				Stamp stamp = (Stamp) mStampList.get(i);
				if (stamp != null && stamp.updateTime == mDefaultGroupId) {
					mStampListView.clickItem(mStampListView.getChildAt(i), i, mStampListView.getItemIdAt(i));
					mStampListView.setSelection(i);
					return;
				}
			}
		}
	}
	/**
	 * Opens a group in the child row. If that group is already shown only the highlight is
	 * refreshed. A cached list is shown at once, and otherwise the database is read in the
	 * background and the result cached.
	 */
	private void loadStampGroup(final Stamp stamp) {

		final long updateTime = stamp.updateTime;
		if (updateTime == mChildAdapter.groupId
				&& mChildAdapter.getCount() > 0) {
			// 已经在显示该分类
			if (!mChildListView.isShown()) {
				mChildListView.setVisibility(View.VISIBLE);
			}
			mStampAdapter.setSelectedStamp(stamp);
			mStampAdapter.setStamps(mStampList);
			return;
		}
		mChildAdapter.clearStamps();
		if (mStampGroupCache.size() > 0
				&& mStampGroupCache.containsKey(updateTime)) {
			List groupList = (List) mStampGroupCache.get(updateTime);
			mStampAdapter.setSelectedStamp(stamp);
			mStampAdapter.setStamps(mStampList);
			if (!mChildListView.isShown()) {
				mChildListView.setVisibility(View.VISIBLE);
			}
			mChildAdapter.setStamps(updateTime, groupList);
			int count = mChildAdapter.getCount();
			if (count > 0) {
				mChildListView.setSelection(0);
			}
		} else {
			new AsyncTask<Void, Void, ArrayList>() {

				@Override
				protected ArrayList doInBackground(Void... params) {
					return (ArrayList) mStampDao.listStampsByGroup(PhotoEditActivity.this, updateTime);
				}

				@Override
				protected void onPostExecute(ArrayList result) {
					// An empty result caches nothing, so a later click reads the database again.
					if (result != null && result.size() > 0) {
						mStampGroupCache.put(updateTime, result);
						mStampAdapter.setSelectedStamp(stamp);
						mStampAdapter.setStamps(mStampList);
						setStampChildList(updateTime, result);
					}
				}

			}.execute(new Void[0]);
		}
	}

	/**
	 * Every change made on the photo marks it dirty, and selecting or activating a stamp closes
	 * the child row. onRemove also drops the stamp from mUsedStampList.
	 */
	private StampEditCallback mStampCallback = new StampEditCallback() {

		@Override
		public void onRemove(Stamp stamp) {
			removeStamp(stamp);
		}

		@Override
		public void onStampSelected(Stamp stamp) {
			hideChildList();
		}

		@Override
		public void onStampIndexChanged(StampEditView stampEditView, int index) {
		}

		@Override
		public void refresh() {
			mDirty = true;
		}

		@Override
		public void onEditStart() {
			mDirty = true;
		}

		@Override
		public void onEditEnd() {
			mDirty = true;
		}

		@Override
		public void setStampActive(StampEditView stampEditView, boolean isActive) {
			hideChildList();
		}

		@Override
		public void onReset() {
			mDirty = true;
		}

		@Override
		public void onScaleChanged() {
			mDirty = true;
		}
	};

	private boolean mNeedPhotoTag;

	PhotoEditThumbAdapter mThumbAdapter;

	private PhotoDialogBuilder mDialogBuilder;

	/**
	 * Created once in onCreate and published through FaceTrackerHolder. onDestroy releases it.
	 */
	private FaceTracker mFaceTracker = null;

	/**
	 * 当前图片是否无效，无效时不允许编辑
	 */
	boolean imageInvalid = false;

	/**
	 * Result of WatermarkUtil.findFirstValidPhotoIndex after a gallery add; -1 means no valid
	 * photo.
	 */
	private int invalidIndex = -2;

	/**
	 * Fits the decoded photo into the largest area while keeping its ratio, resizes the frames,
	 * and places the photo's stamps. Nothing happens before a bitmap was decoded.
	 */
	private void resetImageLayout() {
		if (mPhotoWidth != 0 && mPhotoHeight != 0) {
			Log.d("PhotoEditActivity", "resetImageLayout photoWidth = "
					+ mPhotoWidth + " photoHeight = " + mPhotoHeight
					+ " mMaxImageWidth = " + mMaxImageWidth
					+ " mMaxImageHeight = " + mMaxImageHeight);
			// 按最大显示区域等比缩放
			if (mPhotoHeight * mMaxImageWidth >= mPhotoWidth * mMaxImageHeight) {
				mImageWidth = mMaxImageHeight * mPhotoWidth / mPhotoHeight;
				mImageHeight = mMaxImageHeight;
			} else {
				mImageWidth = mMaxImageWidth;
				mImageHeight = mMaxImageWidth * mPhotoHeight / mPhotoWidth;
			}
			FrameLayout.LayoutParams lay = (FrameLayout.LayoutParams) mPhotoLayout
					.getLayoutParams();
			lay.width = mImageWidth;
			lay.height = mImageHeight;

			mPhotoLayout.setLayoutParams(lay);
			lay = (FrameLayout.LayoutParams) mFloatOnImage.getLayoutParams();
			lay.width = DeviceInfo.shortSide;
			lay.height = mMaxImageHeight;
			mFloatOnImage.setLayoutParams(lay);
			RelativeLayout.LayoutParams lpv = (RelativeLayout.LayoutParams) mImageFrame
					.getLayoutParams();
			lpv.width = DeviceInfo.shortSide;
			lpv.height = mMaxImageHeight;
			mImageFrame.setLayoutParams(lpv);
			// 带过来的贴纸需先判断是否可用
			if (!mHasStampList || mDefaultStampList.isEmpty()
					|| (((Stamp) mDefaultStampList.get(0)).vip != 1 || WatermarkUtil.isVipUser())
					&& (((Stamp) mDefaultStampList.get(0)).limitedTime != 1
							|| ((Stamp) mDefaultStampList.get(0)).expireTime >= System.currentTimeMillis())
					&& !StampManager.checkStampLimit((Stamp) mDefaultStampList.get(0), this)) {
				if (mDefaultStampList.size() == 1) {// 插入一个贴纸
					addDefaultStamp((Stamp) mDefaultStampList.get(0));
				} else if (mDefaultStampList.size() > 1) {// 插入多个贴纸
					// Stamps saved on the photo are each placed. A list from the bundle is treated
					// as a group, keyed by the first stamp's updateTime, and loaded through
					// addGroupStamps.
					if (!mFromBundle) {
						for (Object stamp : mDefaultStampList) {
							addDefaultStamp((Stamp) stamp);
						}
					} else if (mDefaultStampList != null
							&& mDefaultStampList.size() > 0) {
						final long updateTime = ((Stamp) mDefaultStampList
								.get(0)).updateTime;
						if (updateTime > 0) {
							new AsyncTask<Void, Void, ArrayList>() {

								@Override
								protected ArrayList doInBackground(Void... params) {
									return (ArrayList) mStampDao.listStampsByGroup(PhotoEditActivity.this, updateTime);
								}

								@Override
								protected void onPostExecute(ArrayList result) {
									addGroupStamps(result);
								}

							}.execute(new Void[0]);
						}
					}
				}
			}
		}
	}

	/**
	 * Controls whether bindClickListeners adds the layout listener. False unless set elsewhere.
	 */
	boolean mHasLayoutListener = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("PhotoEditActivity", " pid = " + android.os.Process.myPid());
		// Registered before anything else, so a camera result sent right after launch is not
		// missed.
		registerSaveReceiver();
		restoreFromExtras(savedInstanceState);
		if (!CommonUtils.loadDefaultAccount(TCameraApplication.getContext())) {
			readUserFromIntent();
		}
		setContentView(R.layout.photo_edit_activity);
		mCurPhotoPath = loadCurrentPhoto();
		initImageViews();
		initViews();
		bindClickListeners();
		setLoading(true);
		// A null bitmap means the photo is not written yet. The loading state then stays on until
		// mSaveReceiver gets the saved result.
		this.mOriginBitmap = decodeSourceBitmap(true);
		if (this.mOriginBitmap != null) {
			// The photo is readable, so the camera-save receiver is no longer needed, and the null
			// tells onDestroy not to unregister it again.
			unregisterReceiver(this.mSaveReceiver);
			this.mSaveReceiver = null;
			mImageView.setImageBitmap(this.mOriginBitmap);
			setLoading(false);
			createRenderer();
			computeMaxSize();
		}
		mStampListFrame.setVisibility(View.VISIBLE);
		mDialogBuilder = new PhotoDialogBuilder(this);
		mPublishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		registerReceiver(mPublishReceiver, new IntentFilter(
				"com.meltavex.mobile.android.publisher.photo"));
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(
				R.string.multiupload_processing));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		// Width of one filter item, used by scrollFilterList to centre the selection.
		mScrollOffset = CommonUtils.dpToPx(92);
		if (mFaceTracker == null) {
			mFaceTracker = new FaceTracker(this);
			mFaceTracker.init();
		}
		// Published so filter code elsewhere can reach the tracker created here.
		FaceTrackerHolder.setFaceTracker(mFaceTracker);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mPublishReceiver);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (mImageView != null) {
			mImageView.setImageDrawable(null);
		}
		if (mLayoutListener != null && mRootLayout != null
				&& mRootLayout.getViewTreeObserver() != null) {
			mRootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
		}
		// Lets a new instance load the stamp wall again.
		mDataLoaded = false;
		if (mSaveReceiver != null) {
			unregisterReceiver(mSaveReceiver);
		}
		BitmapCache.clearCache();
		if (mFaceTracker != null) {
			mFaceTracker.release();
			mFaceTracker = null;
			Log.e("FaceModel", "release Model");
		}
		if (mGpuRenderer != null) {
			mGpuRenderer.clearProcessing();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		CommonUtils.logWithCaller("onNewIntent  intent.getData() = "
				+ intent.getData());
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stamp wall is loaded on the first resume only. Later resumes just redraw the row,
		// and each resume renders the photo again.
		if (!mDataLoaded) {
			loadStampGroups();
			mDataLoaded = true;
		} else {
			mStampAdapter.notifyDataSetChanged();
		}
		if (mGpuRenderer != null) {
			mGpuRenderer.processPhoto(mFilterType, mProgress, mPhotoConfig, mIsDarkCorner, mIsFaceGaussianBlur);// 滤镜处理
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// restoreFromExtras reads back the list, index, filter type, tag flag and stamps. The used
		// stamps are saved under "stamp_list", so they come back as the incoming stamps.
		outState.putString("photo_path", mCurPhotoPath);
		outState.putParcelableArrayList("stamp_list", mUsedStampList);
		outState.putInt("filter_type", mFilterType.ordinal());
		outState.putInt("index", mCurrentIndex);
		outState.putBoolean("need_photo_tag", mNeedPhotoTag);
		outState.putParcelableArrayList("photo_info_list", mPhotoInfoList);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Puts the selected filter in view when the filter list already exists.
		scrollFilterList();
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.v("PhotoEditActivity", "屏幕宽度" + DeviceInfo.shortSide);
		Log.v("PhotoEditActivity", "mImageRootLayout"
				+ mRootLayout.getWidth() + "  " + mRootLayout.getHeight());
		Log.v("PhotoEditActivity", "mPhotoLayout"
				+ mPhotoLayout.getWidth() + "  " + mPhotoLayout.getHeight());
		Log.v("PhotoEditActivity", "mImageView"
				+ mImageView.getWidth() + "  " + mImageView.getHeight());
		Log.v("PhotoEditActivity", "float_on_image"
				+ mFloatOnImage.getWidth() + " "
				+ mFloatOnImage.getHeight());
	}

	/**
	 * 解码当前图片，并记录其宽高.
	 */
	Bitmap decodeSourceBitmap(final boolean bounded) {
		Bitmap result = null;
		if (bounded) {
			result = WatermarkUtil.decodeBoundedBitmap(mCurPhotoPath, 480, null);
		} else {
			result = WatermarkUtil.loadThumbnail(mCurPhotoPath);
		}
		if (result != null) {
			this.mPhotoWidth = result.getWidth();
			this.mPhotoHeight = result.getHeight();
			CommonUtils.logWithCaller("source bitmap.getWidth()="
					+ result.getWidth() + " bitmap.getHeight()="
					+ result.getHeight());
		}
		return result;
	}
	/**
	 * Drops the stamp and clears mUseStamp when none are left, so hasEdits stops counting stamps.
	 * Removing a stamp that is not in the list changes nothing except that check.
	 */
	private void removeStamp(Stamp stamp) {
		Log.d("PhotoEditActivity", "removeStamp");
		synchronized (mUsedStampList) {
			if (mUsedStampList.contains(stamp)) {
				Log.d("PhotoEditActivity", "removeStamp contains remove");
				mUsedStampList.remove(stamp);
				mDirty = true;
			}
			Log.d("PhotoEditActivity", "removeStamp done size = "
					+ mUsedStampList.size());
			if (mUsedStampList.isEmpty()) {
				mUseStamp = false;
			}
		}
	}

	/**
	 * While loading, a touch listener that consumes every event blocks input to the editor. Ending
	 * the loading swaps in one that passes everything through.
	 */
	private void setLoading(boolean loading) {
		if (loading) {
			if (mProgressBar.getVisibility() == View.GONE) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
			// 加载中拦截触摸事件
			mInputLayout.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} else {
			mProgressBar.setVisibility(View.GONE);
			mInputLayout.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
		}
	}

	/**
	 * Binds the stamp panel: the top row with the library entry, the group child row, the
	 * text-entry bar and the keyboard listener. Data sources that cannot be found fail with an
	 * IllegalStateException.
	 */
	private void initViews() {
		mInputLayout = (InputFrameLayout) findViewById(R.id.input_fl);
		mProgressBar = (ProgressBar) findViewById(R.id.image_preview_progress);
		mStampListFrame = (FrameLayout) findViewById(R.id.stamp_list_fl);
		mStampListView = (HListView) findViewById(R.id.stamp_list);
		mStampLibLayout = (RelativeLayout) findViewById(R.id.stamp_lib_rl);
		mStampLibSmallLayout = (LinearLayout) findViewById(R.id.stamp_lib_small_ll);
		mStampLibBigLayout = (LinearLayout) findViewById(R.id.stamp_lib_big_ll);
		mStampEditLayout = (LinearLayout) findViewById(R.id.stamp_edit_ll);
		mStampEditText = (EditText) findViewById(R.id.stamp_et);
		mEditDoneBtn = (Button) findViewById(R.id.edit_done_btn);
		mStampLibLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openStampLibrary();
			}

		});

		mStampAdapter = new StampAdapter2(PhotoEditActivity.this);
		PhotoEditHListAnimationAdapter animAdapter = new PhotoEditHListAnimationAdapter(
				mStampListView, mStampAdapter);
		mStampAdapter.setWrappedAdapter(animAdapter);
		mStampListView.setAdapter(animAdapter);
		mStampListView.setCacheColorHint(0);
		mStampListView.setSelector(R.drawable.transparent_list_item_selector);
		mStampListView.setOnScrollListener(new HListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(HListView view, int scrollState) {
				// Any scroll of the top row closes the open child row.
				if (scrollState != 0) {
					hideChildList();
				}
			}

			@Override
			public void onScroll(HListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mStampListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Stamp stamp = (Stamp) parent.getItemAtPosition(position);
				// Position 0 is the library entry and position 1 the recent stamps. Any other
				// position opens the stamp's group.
				if (position == 0) {
					// 贴纸库入口
					openStampLibrary();
				} else if (position == 1) {
					showRecentStamps();
				} else if (stamp != null) {
					handleStampClick(stamp);
				}
			}
		});

		mChildListView = (HListView) findViewById(R.id.photo_stamp_child_listview);
		mChildAdapter = new StampChildAdapter(PhotoEditActivity.this);
		mChildListView.setAdapter(mChildAdapter);
		mChildListView.setCacheColorHint(0);
		mChildListView
				.setSelector(R.drawable.transparent_list_item_selector);
		mChildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Stamp stamp = (Stamp) parent.getItemAtPosition(position);
				if (stamp != null) {
					onStampUpdated(stamp);
				}
			}
		});
		// Returning false lets the row still handle the touch after the child row is closed.
		mStampListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					hideChildList();
				}
				return false;
			}
		});

		try {
			mStampJsonDao = (PhotoChartStore) DaoFactory.getInstance().getDao(
					DaoType.STAMP_JSON);
			mStampDao = (StampStore) DaoFactory.getInstance().getDao(
					DaoType.STAMP);
		} catch (NotFoundDaoException e) {
			throw new IllegalStateException(
					"there is no DAOFactory.DAOTYPE.STAMP_JSON");
		}
		this.mStampLibrary = new StampParser();

		// 列表第一项为贴纸库入口
		Stamp stamp = new Stamp();
		stamp.name = "STAMP_LIB";
		mStampList.add(stamp);
		this.mImm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		mInputLayout.setOnKeyboardChangeListener(new IndexCallback() {

			@Override
			public void onPositionSelected(int keyboardState) {
				// State 100 shows the large library layout. Every other state shows the small one
				// and closes the stamp text editor.
				if (keyboardState == 100) {
					mStampLibSmallLayout.setVisibility(View.GONE);
					mStampLibBigLayout.setVisibility(View.VISIBLE);
				} else {
					mStampLibSmallLayout.setVisibility(View.VISIBLE);
					mStampLibBigLayout.setVisibility(View.GONE);
					hideStampEdit();
				}
			}
		});

	}

	/**
	 * 显示列表第二项对应的贴纸
	 */
	final void showRecentStamps() {
		if (!mChildListView.isShown()) {
			mChildListView.setVisibility(View.VISIBLE);
		}
		mStampAdapter.setSelectedStamp((Stamp) mStampList.get(1));
		mStampAdapter.notifyDataSetChanged();
		mChildAdapter.clearStamps();
		if (mCurrentStampList.size() > 0) {
			mChildAdapter.setStamps(-1L, mCurrentStampList);
			if (mChildAdapter.getCount() > 0) {
				mChildListView.setSelection(0);
			}
		} else {
			new AsyncTask<Void, Void, ArrayList>() {

				@Override
				protected ArrayList doInBackground(Void... params) {
					return mStampDao.listRecentStamps(PhotoEditActivity.this);
				}

				@Override
				protected void onPostExecute(ArrayList result) {
					if (result != null && result.size() > 0) {
						mCurrentStampList.addAll(result);
						setStampChildList(-1L, mCurrentStampList);
					}
				}

			}.execute(new Void[0]);
		}
	}

	/**
	 * 选中滤镜页时，非原图滤镜显示强度滑条
	 */
	private void updateFilterPanel(boolean refresh) {
		if (mFilterTab.isSelected()) {
			if (mFilterType == FilterType.NORMAL) {
				mFloatOnImage.setVisibility(View.GONE);
			} else {
				mFloatOnImage.setVisibility(View.VISIBLE);
				showFilterGuide();
			}
		} else {
			mFloatOnImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Called after a stamp was picked or downloaded. Only a stamp actually placed is passed to
	 * StampManager.deleteStampAsync and closes the child row.
	 */
	@Override
	public void onStampUpdated(Stamp stamp) {
		if (addStampView(stamp)) {
			StampManager.deleteStampAsync(stamp);
			hideChildList();
		}
	}

	@Override
	public void onError() {
		// A failed stamp download only hides the progress bar.
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onStampRemoved(Stamp stamp) {
	}

	@Override
	public void onStampSelected(Stamp stamp) {
		// Starts downloading the stamp, and the result comes back through onStampUpdated or
		// onError.
		StampManager.loadStampAsync(stamp, this, false, this);
	}

	@Override
	public void onStart2() {
		// Shows the progress bar when a download starts.
		if (mProgressBar.getVisibility() == View.GONE) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles all clicks. Back leaves at once with no edits and no tag path, and otherwise asks
	 * first. Next saves. Tabs and image areas show a toast instead while the photo is invalid.
	 * Almost every case ends with refreshThumbs, which clears a pending delete mark.
	 */
	@Override
	public void onClick(final View v) {
		int eventId = v.getId();
		switch (eventId) {
		case R.id.dark_titlebar_left_back:
		case R.id.photo_edit_thumb_back:
			if (!hasEdits() && ((PhotoInfoModel) mPhotoInfoList.get(mCurrentIndex)).tag == null) {
				// 没有编辑效果关闭页面
				cancelEditing();
			} else {
				// 有编辑效果弹出对话框
				confirmDelete();
			}
			refreshThumbs();
			break;

		case R.id.dark_titlebar_right_text_btn:
		case R.id.photo_edit_thumb_next:
			hideChildList();
			savePhoto();
			refreshThumbs();
			break;
		case R.id.image_root_layout:
			if (imageInvalid) {
				CommonUtils.showToast(getResources().getText(R.string.imageIsInvalid), true);
				break;
			}
			hideChildList();
			refreshThumbs();
			break;
		case R.id.image_layout:
			if (imageInvalid) {
				CommonUtils.showToast(getResources().getText(R.string.imageIsInvalid), true);
				break;
			}
			StampEditView.selectStamp(null, mPhotoLayout);
			hideChildList();
			refreshThumbs();
			break;
		case R.id.two_listview_layout:
		case R.id.photo_edit_thumb_layout:
			if (imageInvalid) {
				CommonUtils.showToast(getResources().getText(R.string.imageIsInvalid), true);
				break;
			}
			refreshThumbs();
			break;
		case R.id.photo_edit_tool_tab:
			if (imageInvalid) {
				CommonUtils.showToast(getResources().getText(R.string.imageIsInvalid), true);
				break;
			}
			openToolsActivity();
			refreshThumbs();
			break;
		case R.id.photo_edit_stamp_tab:
			if (imageInvalid) {
				CommonUtils.showToast(getResources().getText(R.string.imageIsInvalid), true);
				break;
			}
			showStampPanel();
			refreshThumbs();
			break;
		case R.id.photo_edit_filter_tab:
			if (imageInvalid) {
				CommonUtils.showToast(getResources().getText(R.string.imageIsInvalid), true);
				break;
			}
			// The filter list is built and scrolled on the first visit only.
			if (mFilterAdapter == null) {
				initFilterList();
				scrollFilterList();
			}
			showFilterTab();
			refreshThumbs();
			break;
		case R.id.photo_edit_beauty_tab:
			if (imageInvalid) {
				CommonUtils.showToast(getResources().getText(R.string.imageIsInvalid), true);
				break;
			}
			openBeautyActivity();
			refreshThumbs();
			break;
		case R.id.photo_edit_smear_tab:
			if (imageInvalid) {
				CommonUtils.showToast(getResources().getText(R.string.imageIsInvalid), true);
				break;
			}
			openSmearActivity();
			refreshThumbs();
			break;
		default:
			break;
		}
	}
}
