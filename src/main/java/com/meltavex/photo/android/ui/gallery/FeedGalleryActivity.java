/*
 * Shows a full-screen pager over a GalleryData's photo URLs, opened for result at a given
 * position, with save and delete actions. start packs the data and position into a "data" bundle,
 * and onCreate unpacks it in readIntent before initViews builds the pager, so the label and
 * adapter see the parsed values. Saving writes the adapter's current bitmap as a JPEG under
 * external storage and asks the media scanner to index it. Deleting asks for confirmation and
 * calls PhotoApi for the entry at currentIndex. On success it broadcasts that entry's pid and URL,
 * removes it from the shared GalleryData lists and rebuilds the pager at a neighbouring page.
 */
package com.meltavex.photo.android.ui.gallery;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.ui.ConceptDialog;
import com.meltavex.photo.android.ui.ConceptDialogBuilder;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;
import com.meltavex.pfiwth.photo.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeedGalleryActivity extends BaseActivity
{
	RenrenPhotoViewPager pager;
	PhotoGalleryAdapter adapter;
	private RelativeLayout RelativeLayout_back;
	GalleryData photographer;
	int currentIndex;
	int photoCount;
	TextView photoNumberView;
	int pageCount;
	private TextView textview_save;
	private TextView textview_delete;
	private ConceptDialog dialog;
	/**
	 * Absolute folder path ending in a separator, so savePhoto appends the file name directly and
	 * ensureSaveDirectory creates the folder from the same string.
	 */
	private String dir = Environment.getExternalStorageDirectory()
			+ File.separator + "Pictures" + File.separator + "小贴" + File.separator;

	List photoUrls = new ArrayList();

	private int position;
	private int displayPosition;
	/**
	 * Page to show after a delete: the deleted index, or the one before it when the last page was
	 * removed.
	 */
	int pendingIndex = 0;
	
	Set deletedIds = new HashSet();

	/**
	 * Request code given to startActivityForResult, so the calling activity can match this
	 * screen's result.
	 */
	static int request_code = 111;

	GalleryData photographerData;

	public static void start(FragmentActivity activity,
			GalleryData photographerData, int p)
	{
		// Any exception while launching is printed and swallowed, so a failed start leaves the
		// caller where it was with no error shown.
		try
		{
			Intent intent = new Intent(activity, FeedGalleryActivity.class);
			Bundle data = new Bundle();
			data.putSerializable("photographer", photographerData);
			data.putInt("position", p);
			intent.putExtra("data", data);
			activity.startActivityForResult(intent, request_code);
			activity.overridePendingTransition(
					R.anim.activity_switch_pop_out_open_enter,
					R.anim.activity_switch_pop_out_open_exit);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photographer_large_img_layout);
		readIntent();
		initViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	private void readIntent()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			Bundle data = intent.getBundleExtra("data");
			if (data != null)
			{
				photographerData = (GalleryData) data
						.getSerializable("photographer");
				
				position = data.getInt("position");
			}
		}
		// If the intent or its bundle is missing, position stays 0 and photoCount stays 0.
		// displayPosition is 1-based for the "n/total" label, so position 2 of 5 photos shows 3/5.
		displayPosition = position + 1;
		if (photographerData != null)
			photoCount = photographerData.urls.size();
	}

	private void initViews()
	{
		RelativeLayout_back = (RelativeLayout) findViewById(R.id.back_btn);
		RelativeLayout_back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();
				
			}
		});
		photoNumberView = (TextView) findViewById(R.id.textview_photo_number);
		photoNumberView.setText(displayPosition + "/" + photoCount);
		// The label text is filled in but hidden; the page listener keeps updating it anyway.
		photoNumberView.setVisibility(View.GONE);
		textview_save = (TextView) findViewById(R.id.photographer_save_tv);
		textview_save.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				savePhoto();

			}
		});
		textview_delete = (TextView) findViewById(R.id.photographer_delete_tv);
		textview_delete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				confirmDelete();

			}
		});
		pager = (RenrenPhotoViewPager) findViewById(R.id.view_pager);
		adapter = new PhotoGalleryAdapter(FeedGalleryActivity.this,
				photographerData, FeedGalleryActivity.this, position);
		pager.setAdapter(adapter);
		pager.requestFocus();

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int arg0)
			{
				pager.setCurrentIndex(arg0);
				// arg0 is zero-based, so the first page reads "1/" followed by the total.
				photoNumberView.setText(arg0 + 1 + "/" + photoCount);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
		pager.setCurrentItem(position);
		// pageCount is assigned only in the delete handler, so this first call passes its default
		// of 0.
		pager.setpagerCount(pageCount);
		pager.setCurrentIndex(position);

	}

	/**
	 * Every close, including back and the delete paths, goes through here and plays the close
	 * animations that pair with the open animations in start.
	 */
	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(
				R.anim.activity_switch_pop_out_close_enter,
				R.anim.activity_switch_pop_out_close_exit);
	}

	private void ensureSaveDirectory()
	{
		File saveDir = new File(dir);
		if(!saveDir.exists())
		{
			// The mkdirs result is ignored. If the folder can't be made, the FileOutputStream in
			// savePhoto throws and the save-failure toast is shown.
			saveDir.mkdirs();
		}
	}
	
	final void savePhoto()
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		// The name is a 14-digit timestamp to the second plus ".jpg", so two saves within the same
		// second write to the same file and the second one overwrites the first.
		String filename = df.format(new Date()) + ".jpg";
		FileOutputStream fos = null;
		try
		{
			if(adapter == null)
			{
				CommonUtils.showToast("照片正在加载，请稍候重试", false);
				return;
			}
			// Refuses to save until the current page's image has loaded, so getCurrentBitmap is
			// only reached after that check.
			if(!adapter.isCurrentLoaded())
			{
				CommonUtils.showToast("照片正在加载，请稍候重试", false);
				return;
			}
			ensureSaveDirectory();
			File image = new File(dir + filename);
			fos = new FileOutputStream(image);
			Bitmap b = adapter.getCurrentBitmap();
			// Quality 100 is the highest JPEG quality the Bitmap API accepts.
			b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			CommonUtils.showToast("成功保存到本地", true);
			// Tells the media scanner about the new file so gallery apps can list it.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + dir + filename)));
		} catch (Exception e)
		{
			CommonUtils.showToast("照片保存失败，请检查SD卡是否正确", false);
			e.printStackTrace();
		}
		catch(OutOfMemoryError e)
		{
			e.printStackTrace();
			System.gc();
			CommonUtils.showToast("内存不足，暂时不能保存图片。", false);
			runOnUiThread(new Runnable() {
				public void run() {
					finish();
				}
			});
		}
		finally
		{
			// Runs on success and on both failure paths, so the stream is closed whenever it was
			// opened.
			if(fos != null)
			{
				try
				{
					fos.flush();
					fos.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	final void confirmDelete()
	{
		if(adapter == null)
		{
			CommonUtils.showToast("照片正在加载，请稍候重试", false);
			return;
		}
		ConceptDialogBuilder dialogBuider = new ConceptDialogBuilder(this);
		dialogBuider.setTitle("确定删除？");
		dialogBuider.setOkButtonRes(R.string.beforePositiveButtonText, new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if(isFinishing()){
					return;
				}
				
				deletePhoto();
			}});
		dialogBuider.setCancelButtonRes(R.string.beforeNegativeButtonText, new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
		dialog = dialogBuider.create();
		dialog.show();
	}
	
	final void deletePhoto()
	{
		ResponseListener deleteListener = new ResponseListener()
		{
			
			@Override
			public void onResponse(HttpRequest request, JsonValue jsonValue)
			{
				// Acts only when the body is a JsonObject, checkResponseError passes, and "result"
				// equals 1; any other response changes nothing.
				if(jsonValue instanceof JsonObject)
				{
					JsonObject result = (JsonObject) jsonValue;
					if(CommonUtils.checkResponseError(request, result))
					{
						int code = (int)result.getNumber("result");
						if(code == 1)
						{
							CommonUtils.showToast("删除照片成功", false);
							Intent intent = new Intent();
							// The broadcast is built before the removal, so it carries the deleted
							// entry's pid and URL.
							intent.putExtra("pid", (Serializable)photographerData.pids.get(currentIndex));
							intent.putExtra("picUrl", (String)photographerData.urls.get(currentIndex));
							intent.setAction("GALLERY_DELETE_PHOTO");
							sendBroadcast(intent);
							pendingIndex = currentIndex;
							// With 5 photos, deleting index 4 (the last one) sets pendingIndex to
							// 3. Deleting index 2 keeps pendingIndex at 2, which after removal
							// holds the photo that followed.
							if(currentIndex == (photographerData.pids.size() - 1))
							{
								pendingIndex = currentIndex - 1;
							}
							// Removes from pids and urls at the same index so the two parallel
							// lists stay aligned.
							photographerData.pids.remove(currentIndex);
							photographerData.urls.remove(currentIndex);
							pageCount = photographerData.pids.size();
							photoCount = pageCount;
							if(adapter != null)
							{
								if(photographerData.pids.size() == 0)
								{
									CommonUtils.showToast("没有照片啦", false);
									finish();
								}
								else if(pendingIndex >= 0 && pendingIndex < (photographerData.pids.size()))
								{
									// Posts the pager rebuild to the UI thread because it replaces
									// the adapter and changes views.
									runOnUiThread(new Runnable()
									{
										public void run()
										{
											refreshPager();
										}
									});
								}
								else
								{
									CommonUtils.showToast("数据有问题，请稍后重试", false);
								}
							}
						}
					}
				}
			}
		};
		// The list element is cast to Long before unboxing, and the request is sent only for a
		// positive pid.
		long pid = (Long) photographerData.pids.get(currentIndex);
		if(pid > 0)
		{
			PhotoApi.deletePhoto(pid, deleteListener, false);
		}
	}
	
	final void refreshPager()
	{
		if(photographerData.pids.size()<=0 || photographerData==null)
		{
			CommonUtils.showToast("没有照片啦", false);
			finish();
			return;
		}

		// Builds a fresh adapter over the shortened data so the pager drops the removed page. It
		// still passes the original opening position.
		adapter = new PhotoGalleryAdapter(FeedGalleryActivity.this, photographerData, FeedGalleryActivity.this, position);
		pager.setAdapter(adapter);
		pager.requestFocus();
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int arg0)
			{
				pager.setCurrentItem(arg0);
				photoNumberView.setText(arg0 + 1 + "/" + photoCount);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});

		// pendingIndex is in range when called from the delete handler, which selects that page
		// and updates the label. Otherwise the pager falls back to the opening position.
		if(pendingIndex >= 0 && pendingIndex < (photographerData.pids.size()))
		{
			pager.setCurrentItem(pendingIndex);
			photoNumberView.setText(pendingIndex + 1 + "/" + photoCount);
		}
		else
		{
			pager.setCurrentItem(position);
		}
		pager.setpagerCount(pageCount);
	}
}
