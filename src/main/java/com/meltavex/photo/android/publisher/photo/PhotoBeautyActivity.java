/*
 * Lets the user apply beauty effects to one photo picked from a list passed in by the caller,
 * preview them, and return the edited list. onCreate reads the request bundle, decodes the photo,
 * sizes the preview and builds the filter and face objects. Each tool button picks a FilterType,
 * sets the seek bar level and starts a BeautyThread, and releasing the seek bar starts one again.
 * Confirming a tool makes currentBitmap the new baseBitmap, and cancelling returns to baseBitmap.
 * The title image button saves currentBitmap as a JPEG and returns its path in the item's tag.
 */
package com.meltavex.photo.android.publisher.photo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meltavex.filter.gpuimage.BeautyProcessor;
import com.meltavex.filter.gpuimage.FilterGraph;
import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.ImageAdjustments;
import com.meltavex.filter.gpuimage.face.FaceDetector;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.ActivityNavigator;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.base.TransitionType;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.gallery.ImageCompressor;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.export.WatermarkUtil;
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
import java.util.concurrent.atomic.AtomicBoolean;

public class PhotoBeautyActivity
	extends
		BaseActivity
	implements
		View.OnClickListener,
		android.widget.SeekBar.OnSeekBarChangeListener
{
	Bitmap originalBitmap; // 原图, bitmap
	/**
	 * Holds the last confirmed result, which the cancel text button shows again; it starts out
	 * equal to originalBitmap.
	 */
	Bitmap baseBitmap; // 基本图片, bitmap
	Bitmap currentBitmap; // 当前美颜后的效果图, bitmap
	FilterType beautyType = FilterType.NORMAL; // 美颜类型
	ImageAdjustments beautyParams = new ImageAdjustments(); // 美颜参数
	/**
	 * Set when a BeautyThread is started; while it is true, leaving, cancelling and confirming are
	 * ignored and no new thread is started.
	 */
	AtomicBoolean processing = new AtomicBoolean(false); // 正在处理? 
	
	/**
	 * Posted 300 ms after each seek-bar change; repeated changes remove and repost it, so the
	 * number stays visible until the user pauses.
	 */
	private Runnable hideProgressTask = new HideProgressRunnable(this); // 隐藏进度数字
    
    BeautyProcessor facelifter;
    FilterGraph gpuFilter; // renders the beauty filter on the photo (BeautyThread)
    FaceDetector faceDetector; // 五官识别
    
    // ui start
    private View titleLeftBackView;
    private View titleRightImageButton;
    private TextView titleLeftTextButton;
    private TextView titleRightTextButton;
    private TextView titleText;
    ImageView previewImage;
    private android.widget.FrameLayout imageLayout;
    private View tabLayout;
    private View oneKeyButton;
    private View faceThinButton;
    private View whiteButton;
    private View dermabrasionButton;
    private View bigEyeButton;
    private View eyeBrightButton;
    SeekBar editSeekBar;
    TextView progressText;
    AlphaAnimation progressFadeAnimation;
    ProgressBar previewProgress;
    // ui end
    
    private int maxImageHeight; // 图片最大高度
    private int maxImageWidth; // 图片最大宽度
    private int photoHeight; // 图片高度
    private int photoWidth; // 图片宽度
    private int imageDisplayHeight;// 图片显示高度
    private int imageDisplayWidth;// 图片显示宽度
    private String photoPath; // 图片路径
    private int photoIndex; // 选择图片索引
    /**
     * Raw list of PhotoInfoModel items from the request bundle; only the entry at photoIndex is
     * read and edited, and the whole list is sent back as the result.
     */
    private ArrayList photoInfoList = new ArrayList();
    private BeautyThread beautyThread;
    /**
     * Kept so onSaveInstanceState can store it and restoreFromExtras can read it back after
     * recreation instead of the intent extras.
     */
    private Bundle requestBundle; // bundle
    
    private void showProgressText(int progress){
        String progressStr = String.valueOf(progress);
        // Removing the pending hide before reposting means only the latest change's 300 ms delay
        // counts; clearAnimation stops a fade already under way so the number shows at once.
        TCameraApplication.getHandler().removeCallbacks(hideProgressTask);
        progressText.clearAnimation();
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(progressStr);
        TCameraApplication.getHandler().postDelayed(hideProgressTask, 300);
    }
    
    /**
     * Prefers the saved bundle over the intent extras, then takes the item at "index" (default 0).
     * A non-empty tag, which confirmEdit sets to the saved file, replaces displayId as the path,
     * so a photo edited before is reopened from its edited copy.
     */
    private void restoreFromExtras(Bundle bundle){
 	   if(bundle != null){
 		   requestBundle = bundle.getBundle("request_bundle");
 	   } else {
 		   requestBundle = getIntent().getExtras();
 	   }
 	   if(requestBundle != null){
 		   photoInfoList = requestBundle
 				   .getParcelableArrayList("photo_info_list");
 		   if(photoInfoList == null){
 			   photoInfoList = new ArrayList();
 		   }
 		   photoIndex = requestBundle.getInt("index", 0);
 		   PhotoInfoModel selectedItem = (PhotoInfoModel)photoInfoList.get(photoIndex);
 		   photoPath = selectedItem.displayId;
 		   if(!TextUtils.isEmpty(selectedItem.tag)){
 			   photoPath = selectedItem.tag;
 		   }
 	   }
    }
    
    /**
     * Writes bm as a quality-100 JPEG through an 8 KB buffer and returns true only when compress
     * reports success and the stream closes without error; a null bitmap or any exception gives
     * false.
     */
    private boolean saveBitmap(Bitmap bm, String filename){
        boolean result = false;
        if(bm != null){
            OutputStream outStream = null;
            try{
                outStream = new BufferedOutputStream(new FileOutputStream(filename),8192);
                if(bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream)){
                    outStream.close();
                    // Nulling the stream after the explicit close keeps the finally block from
                    // closing it a second time.
                    outStream = null;
                    result = true;
                }
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }finally{
                if(outStream != null){
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        outStream = null;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Loads through WatermarkUtil.loadThumbnail and records the result's size in photoWidth and
     * photoHeight for resetImageLayout; an empty path or a failed load returns null and leaves the
     * old size unchanged.
     */
    private Bitmap decodeBitmap(String photoPath){
    	Bitmap b = null;
    	if(!TextUtils.isEmpty(photoPath)){
    		b = WatermarkUtil.loadThumbnail(photoPath);
    		if(b != null){
    			photoWidth = b.getWidth();
    			photoHeight = b.getHeight();
    			return b;
    		}
    	}
    	return b;
    }

    private void findViews() {
		titleLeftBackView = this.findViewById(R.id.dark_titlebar_left_back);
		titleRightImageButton =this. findViewById(R.id.dark_titlebar_right_image_btn);
		titleLeftTextButton = (TextView) this.findViewById(R.id.dark_titlebar_left_text_btn);
		titleLeftTextButton.setText("\u53d6\u6d88");
		titleRightTextButton = (TextView) this.findViewById(R.id.dark_titlebar_right_text_btn);
		titleRightTextButton.setText("\u786e\u5b9a");
		titleText = (TextView) this.findViewById(R.id.dark_titlebar_title);
		titleText.setText("\u7f8e\u989c");
		
        previewImage = (ImageView) this.findViewById(R.id.image_origin_preview);
        imageLayout = (android.widget.FrameLayout) this.findViewById(R.id.image_layout);
        progressText = (TextView) this.findViewById(R.id.beauty_progress_text);
        
        tabLayout = this.findViewById(R.id.photo_beauty_tab_layout);
		oneKeyButton = this.findViewById(R.id.photo_beauty_onekey_btn);
		faceThinButton = this.findViewById(R.id.photo_beauty_face_thin_btn);
		whiteButton = this.findViewById(R.id.photo_beauty_white_btn);
		dermabrasionButton = this.findViewById(R.id.photo_beauty_dermabrasion_btn);
		bigEyeButton = this.findViewById(R.id.photo_beauty_big_eye_btn);
		eyeBrightButton = this.findViewById(R.id.photo_beauty_eye_bright_btn);
		editSeekBar = (SeekBar) this.findViewById(R.id.photo_beauty_edit_seekbar);
		previewProgress = (ProgressBar) this.findViewById(R.id.image_preview_progress);
    }
    
    private void bindListeners(){
		titleLeftBackView.setOnClickListener(this);
		titleRightImageButton.setOnClickListener(this);
		titleLeftTextButton.setOnClickListener(this);
		titleRightTextButton.setOnClickListener(this);
		
		oneKeyButton.setOnClickListener(this);
		faceThinButton.setOnClickListener(this);
		whiteButton.setOnClickListener(this);
		dermabrasionButton.setOnClickListener(this);
		bigEyeButton.setOnClickListener(this);
		eyeBrightButton.setOnClickListener(this);
		
		editSeekBar.setOnSeekBarChangeListener(this);
		
		previewImage.setOnTouchListener(new PreviewTouchListener(this));
	}
    
    /**
     * 重新设置图片布局
     */
    private void resetImageLayout(){
    	// The width limit is the screen's short side. The height limit is the long side minus a
    	// fixed dp offset and a status bar height taken from the intrinsic height of the platform
    	// phone-call icon.
    	maxImageWidth = DeviceInfo.shortSide;
    	int offsetValue = 224;
    	// These models and this brand get a 269 dp offset instead of 224.
    	if(android.os.Build.MODEL.equals("M040") || 
    			android.os.Build.MODEL.equals("MX4") || 
    			android.os.Build.BRAND.contains("Meizu")){
    		offsetValue = 269;
    	}
    	// 正在通话中图标
		Drawable phoneCallDrawable = getResources()
				.getDrawable(android.R.drawable.stat_sys_phone_call);
		int statusBarHeight = phoneCallDrawable.getIntrinsicHeight();
    	maxImageHeight = DeviceInfo.longSide 
    			- CommonUtils.dpToPx(offsetValue) - statusBarHeight;
    	// Without a usable bitmap or size only the limits are refreshed, which also avoids
    	// dividing by zero below.
    	if(originalBitmap == null || originalBitmap.isRecycled()){
    		return;
    	}
    	if(photoWidth == 0 || photoHeight == 0) {
    		return;
    	}
    	Log.d("PhotoBeautyActivity", "resetImageLayout photoWidth = " + photoWidth  
    			+ " photoHeight = " + photoHeight + " mMaxImageWidth = " + maxImageWidth
    			+ " mMaxImageHeight = " + maxImageHeight);
    	// Cross-multiplied test of whether the photo is taller in ratio than the box. A 3000x4000
    	// photo in a 1080x1400 box gives 4,320,000 ≥ 4,200,000, so height is capped at 1400 and
    	// width becomes 1400*3000/4000 = 1050; otherwise width is capped and height scaled.
    	if(photoHeight * maxImageWidth >= photoWidth * maxImageHeight){
			imageDisplayWidth = maxImageHeight * photoWidth / photoHeight;
			imageDisplayHeight = maxImageHeight;
		} else {
			imageDisplayWidth = maxImageWidth;
			imageDisplayHeight = maxImageWidth * photoHeight / photoWidth;
		}
    	// Expects imageLayout to sit in a RelativeLayout; the preview gets the same size as
    	// FrameLayout params so it fills the container.
    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
    	params.width = imageDisplayWidth;
    	params.height = imageDisplayHeight;
    	imageLayout.setLayoutParams(params);
    	android.widget.FrameLayout.LayoutParams params2 
    		= new android.widget.FrameLayout.LayoutParams(imageDisplayWidth, imageDisplayHeight);
    	previewImage.setLayoutParams(params2);
    }
    
    /**
     * Swaps the back and image buttons for the two text buttons, then slides the tab row down by
     * its own height over 300 ms before sliding the seek bar up from 100 dp over 200 ms.
     */
    private void showBeautyPanel(){
		titleLeftTextButton.setVisibility(View.VISIBLE);
		titleRightTextButton.setVisibility(View.VISIBLE);
		titleLeftBackView.setVisibility(View.GONE);
		titleRightImageButton.setVisibility(View.GONE);

		ObjectAnimator tabAnimator = ObjectAnimator.ofFloat(tabLayout,
				"translationY", 0, tabLayout.getHeight());
		tabAnimator.setDuration(300);
		tabAnimator.setInterpolator(new AccelerateInterpolator());

		ObjectAnimator seekbarAnimation = ObjectAnimator.ofFloat(editSeekBar,
				"translationY", CommonUtils.dpToPx(100), 0);
		seekbarAnimation.setDuration(200);
		seekbarAnimation.setInterpolator(new DecelerateInterpolator());

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playSequentially(tabAnimator, seekbarAnimation);
		animatorSet.start();
    }
    
    /**
     * Runs showBeautyPanel in reverse: the seek bar drops out first, then the tab row returns, and
     * the back and image buttons come back.
     */
    private void hideBeautyPanel(){
		titleLeftTextButton.setVisibility(View.GONE);
		titleRightTextButton.setVisibility(View.GONE);
		titleLeftBackView.setVisibility(View.VISIBLE);
		titleRightImageButton.setVisibility(View.VISIBLE);
		
		ObjectAnimator seekbarAnimation = ObjectAnimator.ofFloat(editSeekBar,
				"translationY", 0, CommonUtils.dpToPx(100));
		seekbarAnimation.setDuration(300);
		seekbarAnimation.setInterpolator(new AccelerateInterpolator());
		
		ObjectAnimator tabAnimator = ObjectAnimator.ofFloat(tabLayout,
				"translationY", tabLayout.getHeight(), 0);
		tabAnimator.setDuration(200);
		tabAnimator.setInterpolator(new DecelerateInterpolator());
        
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playSequentially(seekbarAnimation, tabAnimator);
		animatorSet.start();
    }
    
    /**
     * 确认编辑
     */
    private void confirmEdit(){
    	// Ignored while processing. With no current result the screen just closes. Otherwise the
    	// result is saved to a file named beauty_ plus a timestamp to the second, the source
    	// photo's EXIF is copied onto it, the item's tag points at it, and the list is returned
    	// with RESULT_OK. A failed save leaves the screen open.
    	if(processing.get() == false){
	    	if(currentBitmap == null){
	    		finish();
	    		return;
	    	}
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	    	String tag = sdf.format(new Date());
	    	String tagName = "beauty_" + tag;
	    	String filePath = ImageCompressor.getNamedPath(tagName);
	    	boolean result = saveBitmap(currentBitmap, filePath);
	    	if(result){
	    		ImageCompressor.copyExifAttributes(photoPath, filePath);
	    		((PhotoInfoModel)photoInfoList.get(photoIndex)).tag = filePath;
	    		Intent intent = new Intent();
	    		intent.putParcelableArrayListExtra("photo_info_list", photoInfoList);
	    		setResult(RESULT_OK, intent);
				finish();
	    	}
    	}
    }
    
    /**
     * 开始美颜加工
     */
    private void startBeautyProcessing(){
    	// Interrupts any earlier thread and builds a fresh BeautyThread on each call, but starts
    	// it only when no run is marked in progress; starting shows the spinner and locks the seek
    	// bar.
    	if(beautyThread != null){
    		beautyThread.interrupt();
    	}
    	
    	beautyThread = new BeautyThread(this);
		
    	if(processing.get() == false){
    		beautyThread.start();
    		processing.set(true);
    		previewProgress.setVisibility(View.VISIBLE);
    		editSeekBar.setEnabled(false);
    	}
    }
    
    /**
     * 完成(结束)
     */
    @Override
    public void finish() {
    	// The exit transition pair is applied only when exactly two non-negative resource ids come
    	// back.
    	super.finish();
    	int[] animation = ActivityNavigator
				.getTransitionAnimations(false, TransitionType.PUBLISHER_SHOW);
		if(animation != null && animation.length == 2){
			if(animation[0] >= 0 && animation[1] >= 0){
				this.overridePendingTransition(animation[0], animation[1]);
			}
		}
    }

    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.dark_titlebar_left_back:
			if(processing.get() == false){
				finish();
			}
			break;
		// Cancel hides the panel and drops the tool's result by showing baseBitmap again.
		case R.id.dark_titlebar_left_text_btn:
			if(processing.get() == false){
				hideBeautyPanel();
				titleText.setText("\u7f8e\u989c");
				currentBitmap = baseBitmap;
				previewImage.setImageBitmap(currentBitmap);
			}
			break;
		case R.id.dark_titlebar_right_image_btn:
			confirmEdit();
			break;
		// Confirm keeps the tool's result as the new base, so the next tool builds on it, and
		// starts FaceRedetectRunnable on a new thread.
		case R.id.dark_titlebar_right_text_btn:
			if(processing.get() == false){
				hideBeautyPanel();
				titleText.setText("\u7f8e\u989c");
				if(currentBitmap != null){
					baseBitmap = currentBitmap;
					new Thread(new FaceRedetectRunnable(this)).start();
				}
			}
			break;
    	// Each tool case sets beautyType and its flag before setProgress(50), because a progress
    	// change reaches onProgressChanged, which applies the level to the current beautyType.
    	// Processing then starts. This button uses DERMABRASION, while the dermabrasion button
    	// uses DERMABRASION_SIMPLIFIED.
    	case R.id.photo_beauty_onekey_btn:
    		showBeautyPanel();
    		titleText.setText("\u4e00\u952e\u7f8e\u989c");
    		beautyType = FilterType.DERMABRASION; // 磨皮
    		beautyParams.dermabrasionEnabled = true;
    		editSeekBar.setProgress(50);
    		startBeautyProcessing();
    		break;
    	case R.id.photo_beauty_face_thin_btn: // 瘦脸
    		showBeautyPanel();
    		titleText.setText("\u7626\u8138");
    		beautyType = FilterType.FACELIFT;
    		beautyParams.faceLiftEnabled = true;
    		editSeekBar.setProgress(50);
    		startBeautyProcessing();
    		break;
    	case R.id.photo_beauty_white_btn: // 美白
    		showBeautyPanel();
    		titleText.setText("\u7f8e\u767d");
    		beautyType = FilterType.BEAUTYWHITE;
    		beautyParams.beautyWhiteEnabled = true;
    		editSeekBar.setProgress(50);
    		startBeautyProcessing();
    		break;
    	case R.id.photo_beauty_dermabrasion_btn: // 磨皮
    		showBeautyPanel();
    		titleText.setText("\u78e8\u76ae");
    		beautyType = FilterType.DERMABRASION_SIMPLIFIED;
    		beautyParams.dermabrasionSimplifiedEnabled = true;
    		editSeekBar.setProgress(50);
    		startBeautyProcessing();
    		break;
    	case R.id.photo_beauty_big_eye_btn: // 大眼
    		showBeautyPanel();
    		titleText.setText("\u5927\u773c");
    		beautyType = FilterType.EYEBIGGER;
    		beautyParams.eyeBiggerEnabled = true;
    		editSeekBar.setProgress(50);
    		startBeautyProcessing();
    		break;
    	case R.id.photo_beauty_eye_bright_btn: // 亮眼
    		showBeautyPanel();
    		titleText.setText("\u4eae\u773c");
    		beautyType = FilterType.EYESBEAUTY;
    		beautyParams.eyesBeautyEnabled = true;
    		editSeekBar.setProgress(50);
    		startBeautyProcessing();
    		break;
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request bundle has to be read before decoding because it supplies photoPath, and
        // findViews has to run before the bitmap is shown and resetImageLayout sizes the views.
        restoreFromExtras(savedInstanceState);
        setContentView(R.layout.photo_beauty_activity);
        findViews();
        bindListeners();
        originalBitmap = decodeBitmap(photoPath); // 图片解析(解码bitmap)
        baseBitmap = originalBitmap;
        
        if(originalBitmap == null){
        	finish();
        }

        previewImage.setImageBitmap(originalBitmap);
        resetImageLayout(); // 重新设置图片布局
        // The processor, filter graph and face detector are built with the application context
        // rather than the activity.
        facelifter = new BeautyProcessor(TCameraApplication.getContext());
        gpuFilter = new FilterGraph(TCameraApplication.getContext());
        faceDetector = new FaceDetector(TCameraApplication.getContext());
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.d("PhotoBeautyActivity", "onProgressChanged progress = " + progress 
				+ " fromUser = " + fromUser);
		// Every change, including setProgress from code, stores the level for the current
		// beautyType; only user drags show the number.
		beautyParams.setLevel(progress, beautyType);
		if(fromUser){
			showProgressText(progress);
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Starts FaceDetectRunnable on a new thread on every resume, not only the first.
        new Thread(new FaceDetectRunnable(this)).start();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Processing starts when the finger lifts, not on each progress step.
		startBeautyProcessing();
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Saved under the same key that restoreFromExtras reads back on recreation.
    	if(requestBundle != null){
    		outState.putBundle("request_bundle", requestBundle);
    	}
        super.onSaveInstanceState(outState);
    }


	
}
