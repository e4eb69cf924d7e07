/*
 * Wraps each screen in a shared layout: a status bar strip above a FrameLayout content container.
 * onCreate runs the base setup, makes the system status bar translucent on API 19 and above, then
 * sizes the strip to the system status bar height or hides it when hasStatusBar is false. A
 * subclass can return a view from createCustomContent; it is added to the container at screen
 * size, less the status bar height unless fullScreen is set. setFullScreen has to run before that
 * check in onCreate to change the layout. The StatusBarHelper starts fully transparent, and the
 * overlay methods switch its colour.
 */
package com.meltavex.photo.android.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.StatusBarHelper;
import com.meltavex.photo.android.utils.CommonUtils;

public class BaseStatusBarActivity extends BaseActivity {
	protected final String logTag = "BaseStatusBarActivity";
	
	protected View rootView ;
	protected FrameLayout contentContainer ;
	protected View statusBarView ;
	protected View customContentView ;
	
	protected boolean fullScreen = false ;	
	protected StatusBarHelper statusBarHelper ;
	
	private void initStatusBar(){
		// FLAG_TRANSLUCENT_STATUS exists from API 19; it lets the layout draw under the status
		// bar, with the strip view filling that space.
		if (Build.VERSION.SDK_INT >= 19) {
			Window wind = getWindow() ;
			WindowManager.LayoutParams lp = wind.getAttributes() ;
			lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS ;
			wind.setAttributes(lp) ;
		}
		
		// Enabled with alpha 0, so the helper starts transparent until a colour is applied.
		statusBarHelper = new StatusBarHelper(this) ;
		statusBarHelper.setEnabled(true) ;
		statusBarHelper.setAlpha(0) ;
	}
	
	public int getStatusBarHeight(){
		// Looks up the platform dimen by name and returns 0 when it is not found.
		int resId = getResources().getIdentifier("status_bar_height", "dimen", "android") ;
		if(resId > 0){
			return getResources().getDimensionPixelSize(resId) ;
		}
		return 0;
	}
	
	public void setFullScreen(boolean fullscreen){
		this.fullScreen = fullscreen ;
	}
	
	public boolean hasStatusBar(){
		// Below API 19 the status bar is not translucent, so no strip is needed.
		return Build.VERSION.SDK_INT >= 19 && !fullScreen ;
	}
	
	/**
	 * Returns null by default, which leaves the container empty for a fragment to fill.
	 */
	protected View createCustomContent(){
		return null ;
	}
	
	public void applyCoverColor(){
		if(statusBarHelper != null){
			statusBarHelper.setColor(getResources().getColor(R.color.common_background_page_cover_color)) ;
		}
	}
	
	public void applyFullAlphaColor(){
		if(statusBarHelper != null){
			statusBarHelper.setColor(getResources().getColor(R.color.common_full_alpha_color)) ;
		}
	}
	
	public void enterOverlayMode(){
		applyCoverColor() ;
	}
	
	public void exitOverlayMode(){
		applyFullAlphaColor() ;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		initStatusBar() ;
		
		rootView = View.inflate(this, R.layout.base_status_bar_main_layout, null);
		statusBarView = rootView.findViewById(R.id.status_bar) ;
		contentContainer = (FrameLayout)rootView.findViewById(R.id.content_container_view) ;
		
		if(this.hasStatusBar() == false){
			statusBarView.setVisibility(View.GONE) ;
		}else{
			// The cast requires the strip's parent in the layout to be a LinearLayout.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)statusBarView.getLayoutParams() ;
			lp.height = getStatusBarHeight() ;
			statusBarView.setLayoutParams(lp) ;
		}
		
		//全屏时容器占满屏幕高度，否则容器高度等于屏幕高度减去状态栏高度
		customContentView = createCustomContent() ;
		if(customContentView != null){
			// For example, a 1080x1920 screen with a 75 px status bar gives 1080x1845 when not
			// fullScreen, and 1080x1920 when it is.
			int w = getResources().getDisplayMetrics().widthPixels ;
			int h = getResources().getDisplayMetrics().heightPixels ;
			LinearLayout.LayoutParams lp ;
			if(fullScreen){
				lp = new LinearLayout.LayoutParams(w, h) ;
			}else{
				lp = new LinearLayout.LayoutParams(w, h - CommonUtils.getStatusBarHeight()) ;
			}
			contentContainer.addView(customContentView,lp) ;
		}
		
		// Set last so the strip and content are already in place.
		setContentView(rootView);
	}
	
}
