/*
 * Shows the photo just saved, offers sharing to third-party apps, and returns either to the caller
 * or to the home screen. start passes the photo list and index as extras. onCreate reads them,
 * sizes and draws the preview, and may begin a pending upload. Then, depending on
 * loadDefaultAccount, it either checks free storage or requests a reward animation. Back returns
 * the list and index to the caller.
 */
package com.meltavex.photo.android.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.analytics.OplogFacade;
import com.meltavex.photo.android.base.TransitionType;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.base.activity.TerminalActivity;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.profile.ProfileFragment;
import com.meltavex.photo.android.publisher.export.RoundedImageLoader;
import com.meltavex.photo.android.publisher.photo.PhotoUploadHelper;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.view.ShareImageView;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.thirdPart.share.ThirdShareActivity;
import com.meltavex.photo.android.thirdPart.share.weibo.WeiboManager;
import com.meltavex.photo.android.ui.ConceptDialog;
import com.meltavex.photo.android.ui.ConceptDialogBuilder;
import com.meltavex.photo.android.ui.animator.GradeRewardHelper;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;

import java.util.ArrayList;

public class ResultPhotoActivity extends BaseActivity implements View.OnClickListener {

	private PhotoUploadHelper photoPublishTask;
	private ArrayList<PhotoInfoModel> photoInfoList = new ArrayList<PhotoInfoModel>();
	public Bitmap previewBitmap;
	private View backButton;
	private ShareImageView photoView;
	private View rightButton;

	private View weixinShareButton;
	private View wxpyqShareButton;
	private View qqZoneShareButton;
	private View weiboShareButton;

	private LinearLayout bottomBar;

	/**
	 * Stays -1 only until initData, which reads the extra with 0 as the fallback.
	 */
	private int index = -1;
	/**
	 * Replaced in initViews before layoutPreview uses it.
	 */
	private int targetHeight = 600;

	/**
	 * The request code is stored as an extra and is also used to start the activity for a result.
	 */
	public static void start(Activity activity, ArrayList<PhotoInfoModel> photoList, int index, int requestCode) {
		Intent intent = new Intent(activity, ResultPhotoActivity.class);
		intent.putExtra("photo_info_list", photoList);
		intent.putExtra("index", index);
		intent.putExtra("request_code", requestCode);
		activity.startActivityForResult(intent, requestCode);
	}

	public void initData() {
		Intent intent = getIntent();

		photoInfoList = intent.getParcelableArrayListExtra("photo_info_list");
		index = intent.getIntExtra("index", 0);
	}

	public void initViews() {
		photoView = (ShareImageView) findViewById(R.id.result_photo);
		backButton = findViewById(R.id.dark_titlebar_left_back);
		rightButton = findViewById(R.id.dark_titlebar_right_image_btn);

		weixinShareButton = findViewById(R.id.gallery_weixin_share);
		wxpyqShareButton = findViewById(R.id.gallery_wxpyq_share);
		qqZoneShareButton = findViewById(R.id.gallery_QQZone_share);
		weiboShareButton = findViewById(R.id.gallery_weibo_share);

		backButton.setOnClickListener(this);
		weixinShareButton.setOnClickListener(this);
		wxpyqShareButton.setOnClickListener(this);
		qqZoneShareButton.setOnClickListener(this);
		weiboShareButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		bottomBar = (LinearLayout) findViewById(R.id.bottombar);

		// The preview is loaded for the photo at index, so initData must run first.
		previewBitmap = RoundedImageLoader.loadBitmap(photoInfoList.get(index).photoId);

		int availableHeight = CommonUtils.getContentHeight() - CommonUtils.dpToPx(161);
		int totalHeight = CommonUtils.dpToPx(442);

		// Scales a 300 dp preview height from a 442 dp design to the space left after 161 dp of
		// other content. If dpToPx returns its input and the content height is 1000, the target is
		// 839 * 300 / 442 = 569.
		targetHeight = availableHeight * CommonUtils.dpToPx(300) / totalHeight;
		layoutPreview();
	}

	/**
	 * Fits the bitmap to targetHeight by its aspect ratio, then caps the width at the short side
	 * less 76 dp and recomputes the height. A 2000 x 1000 bitmap at height 569 would be 1138 wide.
	 * With a short side of 720, the width becomes 644 and the height 1000 * 644 / 2000 = 322.
	 */
	public void layoutPreview() {
		int width = 0, height = 0;
		height = targetHeight;
		width = previewBitmap.getWidth() * height / previewBitmap.getHeight();
		if (width > DeviceInfo.shortSide - CommonUtils.dpToPx(76)) {
			width = DeviceInfo.shortSide - CommonUtils.dpToPx(76);
			height = previewBitmap.getHeight() * width / previewBitmap.getWidth();
		}

		// The view is 10 dp larger than the bitmap in each direction, leaving room for the
		// background color around the photo.
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width + CommonUtils.dpToPx(10), height + CommonUtils.dpToPx(10));
		para.gravity = Gravity.CENTER_HORIZONTAL;
		photoView.setLayoutParams(para);

		photoView.setBackgroundColor(getResources().getColor(R.color.gallery_first_pic_background));

		// previewBitmap is replaced by the scaled copy, so a second call would scale from the
		// already reduced image.
		previewBitmap = Bitmap.createScaledBitmap(previewBitmap, width, height, true);

		photoView.setPhoto(previewBitmap, 5);
	}

	public void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("photo_info_list", this.photoInfoList);
		intent.putExtra("index", index);
		// The caller receives result code 0 together with the list and index it passed in.
		setResult(0, intent);
		finishActivity(true, false);
	}

	// 处理各分享回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The Weibo SSO handler sees every result first. Its exceptions are only printed, so
			// the super call still runs.
			WeiboManager.getInstance((Context) this).getSsoHandler(this).authorizeCallBack(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.gallery_weixin_share:
			// Each share button logs an event and then shares the first photo's id from the list.
			OplogFacade.obtain("Th").setTarget("xcbc").setValue("wx").send();
			ThirdShareActivity.startShare(this, 3, 1, false, photoInfoList.get(0).photoId,
					"", "", "");
			break;
		case R.id.gallery_wxpyq_share:
			OplogFacade.obtain("Th").setTarget("xcbc").setValue("py").send();
			ThirdShareActivity.startShare(this, 4, 1, false, photoInfoList.get(0).photoId,
					"", "", "");
			break;
		case R.id.gallery_QQZone_share:
			OplogFacade.obtain("Th").setTarget("xcbc").setValue("wb").send();
			ThirdShareActivity.startShare(this, 2, 1, false, photoInfoList.get(0).photoId,
					"", "", "");
			break;
		case R.id.gallery_weibo_share:
			// Kept in the shareText field and passed as the text of the Weibo post.
			shareText = ThirdShareActivity.defaultDescription + ThirdShareActivity.downloadUrl;
			OplogFacade.obtain("Th").setTarget("xcbc").setValue("qz").send();
			WeiboManager.getInstance((Context) this).shareToWeibo(this, photoInfoList.get(0).photoId, shareText, "");
			break;
		case R.id.dark_titlebar_left_back:
			finishWithResult();
			break;
		case R.id.dark_titlebar_right_image_btn:
			Intent intent = new Intent(this, HomepageActivity.class);
			// CLEAR_TOP brings an existing home activity in the task to the front and drops the
			// activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			launch(intent, false, TransitionType.PUBLISHER_SHOW);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_result_photo);

		initData();
		initViews();

		// An upload starts only while pendingUploadTime is positive. The helper gets the same list
		// and this activity.
		if (DeviceInfo.pendingUploadTime > 0) {
			photoPublishTask = new PhotoUploadHelper();
			photoPublishTask.photoList = photoInfoList;
			photoPublishTask.activity = ResultPhotoActivity.this;
			photoPublishTask.startUpload();
		}

		// The storage check runs only when no default account is loaded. Otherwise the reward
		// request below runs.
		if (!(CommonUtils.loadDefaultAccount(this))) {
			int editedPhotoNum = getAndIncrementEditCount();
			// The count is read before it is incremented, so checks run on the returned values 0,
			// 2, 5, 10 and so on, while isHintRom returns true.
			if ((editedPhotoNum == 2 || editedPhotoNum % 5 == 0) && SettingsStore.getInstance().isHintRom()) { // 第二次成功保存照片就开始检测
				// 容量,随后每5次再检测一次
				if (getAvailableStorageRatio() < 0.2) {
					// The dialog waits for a global layout so it appears over a laid-out screen.
					// The listener stays registered, and hasShownLowMemoryDialog limits it to one
					// dialog.
					photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (!hasShownLowMemoryDialog) { // 由于这是layout调用的回调,可能会被反复调用
								showLowMemoryDialog();
								hasShownLowMemoryDialog = true;
							}
						}
					});
				}
			}
		}
		if (CommonUtils.loadDefaultAccount(this)) {
			openAnimator(1);
		}
	}

	/**
	 * Joins the ids of every non-null stamp on every photo, each followed by a comma. For example,
	 * two stamps give "7,9,", and no stamps give an empty string. The type is passed through
	 * unchanged.
	 */
	private void openAnimator(int type) {
		String picIds = "";
		if (photoInfoList != null && photoInfoList.size() > 0) {
			for (PhotoInfoModel photoInfoModel : photoInfoList) {
				if (photoInfoModel != null && photoInfoModel.stamps != null
						&& photoInfoModel.stamps.size() > 0) {
					for (Stamp stamp : (ArrayList<Stamp>) photoInfoModel.stamps) {
						if (stamp != null) {
							picIds += (stamp.id + ",");
						}
					}
				}
			}
		}
		GradeRewardHelper.sendRequest(this, type, picIds);
	}

	boolean hasShownLowMemoryDialog = false;

	/**
	 * 获取data分区的可用空间比例
	 */
	private double getAvailableStorageRatio() {
		StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
		long blockCount = fs.getBlockCount();
		long availableBlocks = fs.getAvailableBlocks();

		// The ratio of free to total blocks on the data partition. 200 free of 1000 gives 0.2,
		// which does not count as low.
		return (availableBlocks) / (double) blockCount;
	}

	/**
	 * Persists the incremented count and returns the value from before the increment.
	 */
	private int getAndIncrementEditCount() {
		int count = SettingsStore.getInstance().getEditPhotoNum();
		SettingsStore.getInstance().setEditPhotoNum(count + 1);// +1
		Log.i("照片编辑次数：", count + "");
		return count;
	}

	final void showLowMemoryDialog() {
		String strCancel = getString(R.string.sound56_backdialogtitle);

		String strMsg = getResources().getString(R.string.desktop_rom_memory_too_small);
		// The ratio is checked again when the dialog is due, so space freed since onCreate
		// suppresses it.
		if (getAvailableStorageRatio() < 0.2) {
			ConceptDialog dialog = new ConceptDialogBuilder(this).setMessage(strMsg).setMessageColor(getResources().getColor(R.color.renren_dialog_title_color))
					.setTopDrawableRes(R.drawable.rom_memory_too_small_message_top_icon)
					.setOkButtonRes(R.string.desktop_to_login, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OplogFacade.obtain("Tb").setTarget("Ca").setValue("0").send();
							TerminalActivity.start(ResultPhotoActivity.this, ProfileFragment.class, null);
						}
					})
					.setCancelButtonRes(R.string.dialog_no_remind, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OplogFacade.obtain("Tb").setTarget("Cb").setValue("0").send();
							// Turning this off makes the isHintRom test in onCreate fail, so no
							// later check runs.
							SettingsStore.getInstance().setHintRom(false);
						}
					}).setCloseButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OplogFacade.obtain("Tb").setTarget("Cc").setValue("0").send();
						}
					}).create();
			// No dialog is shown once the activity is finishing.
			if (!this.isFinishing()) {
				dialog.show();
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Built in the Weibo branch of onClick.
	 */
	String shareText = "";
}
