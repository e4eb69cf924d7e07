/*
 * Lets the user paint smear effects over one photo from a list passed in the intent, then saves
 * the result as a new JPEG. onCreate reads the list and index, loads the photo, sizes the preview
 * to the screen, and hands the bitmap and pen controls to a SmearEditManager. Confirm writes the
 * edited bitmap, copies EXIF data, points the photo's tag at the new file and returns the list
 * with RESULT_OK. The pen width is read from SettingsStore on create and written back on destroy.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.gallery.ImageCompressor;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.export.WatermarkUtil;
import com.meltavex.photo.android.publisher.photo.stamp.SmearEditManager;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 涂抹特效
 */
public class PhotoSmearActivity extends BaseActivity implements View.OnClickListener {

	// 标题栏
	private View titleBackView;
	private View titleRightView;

	// 图片预览
	private ImageView originImageView;
	private FrameLayout imageLayout;

	// 涂抹编辑
	private View smearLayout;
	private SeekBar seekBar;
	private TextView oilPenView;
	private TextView eraserView;
	private TextView splashPenView;
	private TextView strawberryPenView;
	private TextView spacePenView;
	private TextView mosaicPenView;
	private ImageView backView;
	private ImageView recoverView;

	/**
	 * Owns the painting state; its isSmearing and canUndo decide whether back and confirm may act.
	 */
	private SmearEditManager smearEditManager;

	// 控制相关
	private ArrayList photoInfoList = new ArrayList();

	/**
	 * Position of the edited photo in photoInfoList; it is 0 when the extras lack it.
	 */
	private int index;
	/**
	 * Holds the request extras so a recreated activity restores the same request.
	 */
	private Bundle requestBundle;

	// 照片相关
	private Bitmap originalBitmap;
	private String photoPath;
	/**
	 * Size of the loaded bitmap, set by decodeImage and read by resetImageLayout; zero until a
	 * bitmap loads.
	 */
	private int photoWidth;
	private int photoHeight;
	private int maxImageWidth;
	private int maxImageHeight;
	private int imageWidth;
	private int imageHeight;

	/**
	 * Saved state wins over the intent, because it holds the same bundle stored in
	 * onSaveInstanceState. The index must fall inside the list, or get throws.
	 */
	private void restoreFromExtras(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			requestBundle = savedInstanceState.getBundle("request_bundle");
		} else {
			requestBundle = getIntent().getExtras();
		}
		if (requestBundle != null) {
			photoInfoList = requestBundle.getParcelableArrayList("photo_info_list");
			if (photoInfoList == null) {
				photoInfoList = new ArrayList();
			}
			index = requestBundle.getInt("index", 0);
			PhotoInfoModel photoInfo = (PhotoInfoModel) photoInfoList.get(index);
			photoPath = photoInfo.displayId;
			// A non-empty tag holds the path of an earlier edited copy, so editing continues from
			// that copy.
			if (!TextUtils.isEmpty(photoInfo.tag)) {
				photoPath = photoInfo.tag;
			}
		}
	}

	/**
	 * Writes JPEG at quality 100 through an 8 KB buffer. It returns true only when compress and
	 * the close after it both succeed. A null bitmap, a failed compress or any exception gives
	 * false, and the failure path closes the stream.
	 */
	private boolean saveBitmap(Bitmap btm, String newpath) {
		boolean isSuccess = false;
		if (btm != null) {
			OutputStream os = null;
			try {
				os = new BufferedOutputStream(new FileOutputStream(newpath), 8192);
				if (btm.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
					os.close();
					return true;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Returns null for an empty path or a failed load; on success it also records the bitmap's
	 * size.
	 */
	private Bitmap decodeImage(String path) {
		Bitmap btm = null;
		if (!TextUtils.isEmpty(path)) {
			btm = WatermarkUtil.loadThumbnail(path);
			if (btm != null) {
				photoWidth = btm.getWidth();
				photoHeight = btm.getHeight();
			}
		}
		return btm;
	}

	private void initViews() {
		titleBackView = findViewById(R.id.dark_titlebar_left_back);
		titleRightView = findViewById(R.id.dark_titlebar_right_image_btn);
		TextView tv = findViewById(R.id.dark_titlebar_title);
		tv.setText("涂抹");

		originImageView = findViewById(R.id.image_origin_preview);
		imageLayout = findViewById(R.id.image_layout);
		smearLayout = findViewById(R.id.smear_layout);

		seekBar = findViewById(R.id.smear_seekbar);
		oilPenView = findViewById(R.id.smear_oil_pen_view);
		eraserView = findViewById(R.id.smear_eraser_view);
		splashPenView = findViewById(R.id.smear_splash_pen_view);
		strawberryPenView = findViewById(R.id.smear_strawberry_pen_view);
		spacePenView = findViewById(R.id.smear_space_pen_view);
		mosaicPenView = findViewById(R.id.smear_mosaic_pen_view);
		backView = findViewById(R.id.smear_back_view);
		recoverView = findViewById(R.id.smear_recover_view);
		smearLayout.setVisibility(View.VISIBLE);
	}

	private void bindListeners() {
		titleBackView.setOnClickListener(this);
		titleRightView.setOnClickListener(this);
	}

	/**
	 * Fits the preview into a box as wide as the short screen side. The box is as tall as the long
	 * side less a toolbar reserve and the height of a system status icon. Cross-multiplying picks
	 * the limiting side: for a 1080 by 1400 box and a 3000 by 4000 photo, 4000 × 1080 = 4,320,000
	 * ≥ 3000 × 1400 = 4,200,000. The height is therefore 1400 and the width 1400 × 3000 / 4000 =
	 * 1050.
	 */
	private void resetImageLayout() {
		maxImageWidth = DeviceInfo.shortSide;
		int pixel = 230;
		// The listed models and brand reserve 275 dp instead of 230.
		if ("M040".equals(Build.MODEL) || "MX4".equals(Build.MODEL) || Build.BRAND.contains("Meizu")) {
			pixel = 275;
		}
		int gap = getResources().getDrawable(android.R.drawable.stat_sys_phone_call).getIntrinsicHeight();
		maxImageHeight = DeviceInfo.longSide - CommonUtils.dpToPx(pixel) - gap;
		// Sizing is skipped without a usable bitmap and size, which also keeps the divisions below
		// off zero.
		if (originalBitmap != null && !originalBitmap.isRecycled() && photoWidth != 0 && photoHeight != 0) {
			Log.d("PhotoSmearActivity", "resetImageLayout photoWidth = " + photoWidth + " photoHeight = " + photoHeight + " mMaxImageWidth = " + maxImageWidth
					+ " mMaxImageHeight = " + maxImageHeight);
			if (photoHeight * maxImageWidth >= photoWidth * maxImageHeight) {
				imageWidth = maxImageHeight * photoWidth / photoHeight;
				imageHeight = (int) maxImageHeight;
			} else {
				imageWidth = maxImageWidth;
				imageHeight = maxImageWidth * photoHeight / photoWidth;
			}
			RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
			imageLayoutParams.width = imageWidth;
			imageLayoutParams.height = imageHeight;
			imageLayout.setLayoutParams(imageLayoutParams);

			FrameLayout.LayoutParams originImageLayoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
			originImageView.setLayoutParams(originImageLayoutParams);
		}
	}

	/**
	 * Ignored while a stroke is in progress. With nothing to undo, the activity closes without
	 * setting a result. Otherwise the edited bitmap is saved under a timestamped name, and a null
	 * bitmap or a failed save leaves the activity open.
	 */
	private void saveAndFinish() {
		if (smearEditManager.isSmearing()) {
			return;
		}
		if (!smearEditManager.canUndo()) {
			finishActivity(true, true);
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String date = format.format(new Date());
			String newPath = ImageCompressor.getNamedPath("smear_" + date);
			Bitmap newBitmap = smearEditManager.finishEditing();
			if (newBitmap != null && saveBitmap(newBitmap, newPath)) {
				ImageCompressor.copyExifAttributes(photoPath, newPath);
				PhotoInfoModel photoInfo = (PhotoInfoModel) photoInfoList.get(index);
				// Only the tag changes, so displayId still names the source while later loads use
				// the new file.
				photoInfo.tag = newPath;
				Intent data = new Intent();
				data.putParcelableArrayListExtra("photo_info_list", photoInfoList);
				setResult(RESULT_OK, data);
				finishActivity(true, true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dark_titlebar_left_back:
			if (!smearEditManager.isSmearing()) {
				finishActivity(true, true);
			}
			break;

		case R.id.dark_titlebar_right_image_btn:
			saveAndFinish();
			break;
		}
	}

	/**
	 * Order matters. The extras come first so photoPath is known, and decoding precedes
	 * resetImageLayout because it sets the photo size. The manager gets the bitmap before its pen
	 * width is restored.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreFromExtras(savedInstanceState);
		setContentView(R.layout.photo_smear_activity);

		initViews();
		bindListeners();

		originalBitmap = decodeImage(photoPath);
		if (originalBitmap == null) {
			finishActivity(true, true);
		}
		originImageView.setImageBitmap(originalBitmap);
		resetImageLayout();

		smearEditManager = new SmearEditManager(this, originImageView, oilPenView, eraserView, splashPenView, strawberryPenView, spacePenView, mosaicPenView, backView, recoverView,
				seekBar);
		smearEditManager.setBitmap(originalBitmap);
		smearEditManager.setSizeProgress(SettingsStore.getInstance().getPhotoSmearPenWidth());
	}

	@Override
	protected void onDestroy() {
		if (smearEditManager != null) {
			// Stores the last pen width so the next session starts with it.
			SettingsStore.getInstance().setPhotoSmearPenWidth(smearEditManager.getSizeProgress());
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (requestBundle != null) {
			outState.putBundle("request_bundle", requestBundle);
		}
		super.onSaveInstanceState(outState);
	}
}
