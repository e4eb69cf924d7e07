/*
 * Runs a tool screen for one photo from a list passed in the intent, with five tabs: crop, rotate,
 * brightness, contrast and saturation. The last three share one params component. The components
 * report back through three callbacks. A processed bitmap replaces the current one and clears the
 * preview, a bitmap pair updates either or both, and a preview change stores the params settings
 * into the photo's model. Confirm writes a new JPEG only when a crop was confirmed or the rotation
 * changed; params settings travel in the model instead.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.gallery.ImageCompressor;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.export.WatermarkUtil;
import com.meltavex.photo.android.publisher.photo.cropper.CropImageView;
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
 * 高级编辑
 */
public class PhotoToolsActivity extends BaseActivity implements View.OnClickListener, ProcessedBitmapListener, PreviewBitmapListener,
		DualBitmapCallback {

	// 标题栏
	private View titleBackView;
	private View titleRightView;
	private TextView titleView;

	// 图片预览
	private CropImageView cropImageView;
	private FrameLayout imageLayout;

	// 模式切换
	private View cropTabView;
	private View rotateTabView;
	private View brightnessTabView;
	private View contrastTabView;
	private View saturationTabView;
	/**
	 * Holds the five tabs in the order crop, rotate, brightness, contrast, saturation; selectTab
	 * needs every slot filled by initViews.
	 */
	private View[] tabViews = new View[5];

	// 编辑工具条
	private ProgressBar progressBar;
	private PhotoToolsCropComponent cropComponent;
	private PhotoToolsRotateComponent rotateComponent;
	private PhotoToolsParamsComponent paramsComponent;

	// 控制相关
	private ArrayList photoInfoList = new ArrayList();

	private int photoIndex;
	private Bundle requestBundle;
	public EditOperation mode = EditOperation.Crop;

	// 照片相关
	private Bitmap currentBitmap;
	private String photoPath;
	private int photoWidth;
	private int photoHeight;
	private int maxImageWidth;
	private int maxImageHeight;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Preview kept alongside the working bitmap; a processed bitmap clears it.
	 */
	private Bitmap previewBitmap;

	/**
	 * This is the same object as photoInfoList's entry at photoIndex, so settings saved into it
	 * return with the list.
	 */
	private PhotoInfoModel photoInfo;
	private String title = "编辑";

	/**
	 * Hides crop and rotate and shows the params component for type 0 brightness, 1 contrast or 2
	 * saturation, as onClick passes them.
	 */
	private void switchParamsMode(int paramsType) {
		cropComponent.hide();
		rotateComponent.hide();
		paramsComponent.setParamsType(paramsType);
		paramsComponent.show();
	}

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
			photoIndex = requestBundle.getInt("index", 0);
			photoInfo = (PhotoInfoModel) photoInfoList.get(photoIndex);
			photoPath = photoInfo.displayId;
			if (!TextUtils.isEmpty(photoInfo.tag)) {
				photoPath = photoInfo.tag;
			}
		}
	}

	/**
	 * Compares against all five tabs with equals, so only the passed tab ends selected; a view not
	 * in the array clears them all.
	 */
	private void selectTab(View tabSelected) {
		for (int i = 0; i < tabViews.length; i++) {
			if (tabViews[i].equals(tabSelected)) {
				tabViews[i].setSelected(true);
			} else {
				tabViews[i].setSelected(false);
			}
		}
	}

	/**
	 * Same JPEG writer as the smear screen. Quality is 100, and it returns true only when compress
	 * and close succeed. A null input, a failed compress or any exception gives false.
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
	 * Loads the photo and records its size for resetImageLayout; an empty path or a failed load
	 * gives null.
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

	/**
	 * Registers this activity as the listener of all three components and gives the crop component
	 * the image view, so later callbacks reach this activity.
	 */
	private void initViews() {
		titleBackView = findViewById(R.id.dark_titlebar_left_back);
		titleRightView = findViewById(R.id.dark_titlebar_right_image_btn);
		titleView = findViewById(R.id.dark_titlebar_title);
		titleView.setText(title);

		cropImageView = findViewById(R.id.crop_image_view);
		imageLayout = findViewById(R.id.image_layout);

		progressBar = findViewById(R.id.image_preview_progress);
		cropComponent = findViewById(R.id.photo_tools_crop_layout);
		rotateComponent = findViewById(R.id.photo_tools_rotate_layout);
		paramsComponent = findViewById(R.id.photo_tools_params_layout);
		cropComponent.setCropImageView(cropImageView);
		cropComponent.setOnPhotoCropListener(this);
		rotateComponent.setOnPhotoRotateListener(this);
		paramsComponent.setProgressBar(progressBar);
		paramsComponent.setOnPhotoParamsChangeListener(this);

		cropTabView = findViewById(R.id.photo_tools_tab_crop);
		tabViews[0] = cropTabView;
		rotateTabView = findViewById(R.id.photo_tools_tab_rotate);
		tabViews[1] = rotateTabView;
		brightnessTabView = findViewById(R.id.photo_tools_tab_brightness);
		tabViews[2] = brightnessTabView;
		contrastTabView = findViewById(R.id.photo_tools_tab_contrast);
		tabViews[3] = contrastTabView;
		saturationTabView = findViewById(R.id.photo_tools_tab_saturation);
		tabViews[4] = saturationTabView;

		titleView.setText(title);
	}

	private void bindListeners() {
		titleBackView.setOnClickListener(this);
		titleRightView.setOnClickListener(this);
		cropTabView.setOnClickListener(this);
		rotateTabView.setOnClickListener(this);
		brightnessTabView.setOnClickListener(this);
		contrastTabView.setOnClickListener(this);
		saturationTabView.setOnClickListener(this);
	}

	/**
	 * Uses the same fit as the smear screen with a 214 dp reserve, or 259 on the listed models and
	 * brand. For a 1080 by 1400 box and a 4000 by 3000 photo, 3000 × 1080 = 3,240,000 < 4000 ×
	 * 1400 = 5,600,000. The width is therefore 1080 and the height 1080 × 3000 / 4000 = 810.
	 */
	private void resetImageLayout() {
		maxImageWidth = DeviceInfo.shortSide;
		int pixel = 214;
		if ("M040".equals(Build.MODEL) || "MX4".equals(Build.MODEL) || Build.BRAND.contains("Meizu")) {
			pixel = 259;
		}
		int gap = getResources().getDrawable(android.R.drawable.stat_sys_phone_call).getIntrinsicHeight();
		maxImageHeight = DeviceInfo.longSide - CommonUtils.dpToPx(pixel) - gap;
		if (currentBitmap != null && !currentBitmap.isRecycled() && photoWidth != 0 && photoHeight != 0) {
			Log.d("PhotoToolsActivity", "resetImageLayout photoWidth = " + photoWidth + " photoHeight = " + photoHeight + " mMaxImageWidth = " + maxImageWidth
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
			cropImageView.setLayoutParams(originImageLayoutParams);
		}
	}

	private void showCropMode() {
		cropComponent.show();
		rotateComponent.hide();
		paramsComponent.hide();
	}

	private void showRotateMode() {
		cropComponent.hide();
		rotateComponent.show();
		paramsComponent.hide();
	}

	/**
	 * Returns the whole list with RESULT_OK, changed or not, so params settings saved into the
	 * model reach the caller too.
	 */
	private void returnResult() {
		Intent data = new Intent();
		data.putParcelableArrayListExtra("photo_info_list", photoInfoList);
		setResult(RESULT_OK, data);
		finishActivity(true, true);
	}

	/**
	 * Does nothing until a bitmap is loaded. Brightness, contrast or saturation changes alone do
	 * not cause a file write.
	 */
	private void saveAndFinish() {
		if (currentBitmap == null) {
			return;
		}
		if (!cropComponent.isConfirmed() && !rotateComponent.isModified()) {
			returnResult();
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String date = format.format(new Date());
			String newPath = ImageCompressor.getNamedPath("tools_" + date);
			if (saveBitmap(currentBitmap, newPath)) {
				ImageCompressor.copyExifAttributes(photoPath, newPath);
				PhotoInfoModel photoInfo = (PhotoInfoModel) photoInfoList.get(photoIndex);
				// The tag now points at the new file, so a later open of this photo loads the
				// edited copy.
				photoInfo.tag = newPath;
				returnResult();
			}
		}
	}

	/**
	 * A finished bitmap becomes the new source for all three components and the old preview is
	 * dropped. The layout is resized because crop or rotate can change the size.
	 */
	@Override
	public void onProcessed(Bitmap btm) {
		if (btm != null) {
			currentBitmap = btm;
			previewBitmap = null;
			cropComponent.setBitmaps(currentBitmap, previewBitmap);
			rotateComponent.setBitmaps(currentBitmap, previewBitmap);
			paramsComponent.setSourceBitmap(currentBitmap, true);
			photoWidth = btm.getWidth();
			photoHeight = btm.getHeight();
			resetImageLayout();
		}
	}

	@Override
	public void onBitmapPair(Bitmap org, Bitmap preview) {
		// A null argument keeps the current value, so either bitmap can be updated alone.
		if (org != null) {
			currentBitmap = org;
			photoWidth = currentBitmap.getWidth();
			photoHeight = currentBitmap.getHeight();
		}
		if (preview != null) {
			previewBitmap = preview;
		}
		resetImageLayout();
		cropComponent.setBitmaps(currentBitmap, previewBitmap);
		rotateComponent.setBitmaps(currentBitmap, previewBitmap);
		paramsComponent.setSourceBitmap(currentBitmap, false);
	}

	@Override
	public void onPreviewChanged(Bitmap btm) {
		if (btm != null) {
			previewBitmap = btm;
			cropComponent.setBitmaps(currentBitmap, previewBitmap);
			rotateComponent.setBitmaps(currentBitmap, previewBitmap);
		}
		// This runs even for a null bitmap, so the latest params settings always reach the model.
		paramsComponent.saveToModel(photoInfo);
	}

	@Override
	public void onClick(View v) {
		// Every button, back included, is ignored while the params component is processing.
		if (paramsComponent.isProcessing())
			return;
		switch (v.getId()) {
		case R.id.dark_titlebar_left_back:
			finishActivity(true, true);
			break;

		case R.id.dark_titlebar_right_image_btn:
			saveAndFinish();
			break;

		case R.id.photo_tools_tab_crop:
			// Tapping the already selected tab does nothing, so the mode is not set up again.
			if (!cropTabView.isSelected()) {
				selectTab(cropTabView);
				showCropMode();
			}
			break;

		case R.id.photo_tools_tab_rotate:
			if (!rotateTabView.isSelected()) {
				selectTab(rotateTabView);
				showRotateMode();
			}
			break;

		case R.id.photo_tools_tab_brightness:
			if (!brightnessTabView.isSelected()) {
				selectTab(brightnessTabView);
				switchParamsMode(0);
			}
			break;

		case R.id.photo_tools_tab_contrast:
			if (!contrastTabView.isSelected()) {
				selectTab(contrastTabView);
				switchParamsMode(1);
			}
			break;

		case R.id.photo_tools_tab_saturation:
			if (!saturationTabView.isSelected()) {
				selectTab(saturationTabView);
				switchParamsMode(2);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreFromExtras(savedInstanceState);
		setContentView(R.layout.photo_tools_activity);

		initViews();
		bindListeners();

		currentBitmap = decodeImage(photoPath);
		if (currentBitmap == null) {
			finishActivity(true, true);
		}
		cropComponent.setBitmaps(currentBitmap, previewBitmap);
		rotateComponent.setBitmaps(currentBitmap, previewBitmap);
		// Gives the params component the settings stored in the photo's model.
		paramsComponent.applyModel(photoInfo);
		resetImageLayout();
		// No tab is selected yet, so this click passes the isSelected check and opens crop mode
		// with its tab highlighted.
		cropTabView.performClick();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (requestBundle != null) {
			outState.putBundle("request_bundle", requestBundle);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Feeds the current bitmap again on every start, with the same true flag used after a
		// processed bitmap.
		paramsComponent.setSourceBitmap(currentBitmap, true);
	}

}
