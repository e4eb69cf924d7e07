/*
 * A carousel page that inflates the item layout once and sizes its image from the screen width. On
 * setData it loads the entry's picture and, when tapped, opens the entry's jump URL in a web view
 * activity.
 */
package com.meltavex.photo.android.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.img.recycling.DisplayOptions;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.webview.CommonWebViewActivity;

public class DiscoverItemView extends RelativeLayout {
	
	public DiscoverItemView(Context context) {
		this(context, null, 0);
	}

	public DiscoverItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		itemView = View.inflate(getContext(), R.layout.discover_item_view, null);
		image = (AutoAttachRecyclingImageView)itemView.findViewById(R.id.discovery_img);
		// Width and height come from the display metrics, which describe the whole screen rather
		// than the parent's size.
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		float density = getResources().getDisplayMetrics().density;
		Log.d("DiscoverDebug", "width = " + width);
		Log.d("DiscoverDebug", "height = " + height);
		Log.d("DiscoverDebug", "desity = " + density);
		
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)image.getLayoutParams();
		//设置图片的宽和高
		params.width = width - CommonUtils.dpToPx(60);
		// The image is 60 dp narrower than the screen and 1.5 times as tall as it is wide. A 1080
		// px screen where dpToPx(60) is 180 gives 900 by 1350.
		params.height = (int) (params.width * 1.5);
		image.setLayoutParams(params);
		
		itemView.requestLayout();
		this.addView(itemView);
	}
	
	public void setData(final DiscoverItem item) {
		// A null item leaves the view unchanged, with no image and no click handler.
		if (item != null) {
			this.item = item;
			DisplayOptions options = new DisplayOptions();
			// The gallery background colour fills the image both while it loads and on error.
			options.loadingResId = R.color.gallery_background;
			options.errorResId = R.color.gallery_background;
			image.load(item.picUrl, options, null);
			
			Log.d("DiscoverDebug", "imageView width = " + image.getMeasuredWidth());
			Log.d("DiscoverDebug", "imageView height = " + image.getMeasuredHeight());
			
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CommonWebViewActivity.start(getContext(), "", item.jumpUrl);
				}
			});
		}
	}
	
	private AutoAttachRecyclingImageView image;
	
	private View itemView;
	
	private DiscoverItem item;
}
