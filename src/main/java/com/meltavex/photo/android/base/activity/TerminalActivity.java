/*
 * Hosts a single fragment named in the intent that FragmentLauncher builds, inside the status bar
 * layout. On a fresh create, loadFragment loads the class by name, applies its arguments and puts
 * it in the content container. After recreation, the fragment manager restores the fragment
 * instead. Finishing goes through the stack-aware path with the default transition, and results
 * reach the Weibo SSO handler before the base handling.
 */
package com.meltavex.photo.android.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.thirdPart.share.weibo.WeiboManager;

public class TerminalActivity extends BaseStatusBarActivity {
	
	public static FragmentLauncher createLauncher(Context context,Class clazz,Bundle args){
		FragmentLauncher l = new FragmentLauncher(context, clazz, args, TerminalActivity.class) ;
		return l ;
	}
	
	public static void start(Context context,Class clazz,Bundle args){
		FragmentLauncher l = createLauncher(context, clazz, args) ;
		l.start();
	}
	
	private void loadFragment(){
		Intent intent = getIntent() ;
		String clazzName = intent.getStringExtra("arg_fragment_class_name") ;
		// With no class name there is nothing to show, so the activity closes at once.
		if(TextUtils.isEmpty(clazzName)){
			Log.e("TerminalActivity", "invalid fragment class name") ;
			finish() ;
			return ;
		}
		ClassLoader loader = getClassLoader() ;
		Fragment fragment ;
		try {
			// The class needs an accessible no-argument constructor. A load or construction
			// failure is printed and the activity finishes.
			fragment = (Fragment)loader.loadClass(clazzName).newInstance() ;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			finish() ;
			return ;
		} catch (InstantiationException e) {
			e.printStackTrace();
			finish() ;
			return ;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			finish() ;
			return ;
		}
		Bundle args = intent.getBundleExtra("arg_fragment_args") ;
		if(args != null){
			fragment.setArguments(args) ;
		}
		FragmentManager manager = getSupportFragmentManager() ;
		FragmentTransaction tran = manager.beginTransaction() ;
		tran.replace(R.id.content_container_view, fragment) ;
		// Allowing state loss keeps the commit from throwing if state has already been saved.
		tran.commitAllowingStateLoss() ;
	}
	@Override
	public void finish(){
		// needTransition true and needInOut false select the RENREN_DEFAULT transition.
		super.finishWithStack(true, false) ;
	}
    /**
     * 微博授权回调，
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
            // Any exception from the Weibo callback is printed, so the base result forwarding
            // still runs.
            try {
            	WeiboManager.getInstance(this).getSsoHandler(this).authorizeCallBack(requestCode,
        				resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
            super.onActivityResult(requestCode, resultCode, data);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on recreation, so the restored fragment is not replaced by a duplicate.
		if(savedInstanceState == null){
			loadFragment() ;
		}
	}
	
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
