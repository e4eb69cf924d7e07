/*
 * Puts a fragment class name and its argument bundle into an intent for a host activity, which
 * reads both extras back and creates the fragment. After construction, either call start or take
 * the intent; getIntent and buildIntent return the same object.
 */
package com.meltavex.photo.android.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** 构建一个Activity，在该Activity的onCreate方法里，加载对应的类名的Fragment，避免了自己定义Activity的麻烦，也从另一方面规范了代码。
 *  此类目的用于在TerminalActivity中加载具体Fragment对象，如果要在TerminalActivity新加载界面，实现Fragment即可
 */
public class FragmentLauncher {
	private Intent intent = null ;
	private Context context ;
	public FragmentLauncher(Context context,Class fragmentClass,Bundle args,Class launchActivityClass)
	{
		this(context,fragmentClass.getName(),args,launchActivityClass) ;
	}
	public FragmentLauncher(Context context,String fragmentClassName,Bundle args,Class launchActivityClass){
		this.context = context ;
		intent = new Intent(context,launchActivityClass) ;
		// These extra keys must match the ones TerminalActivity.loadFragment reads.
		intent.putExtra("arg_fragment_class_name", fragmentClassName) ;
		intent.putExtra("arg_fragment_args", args) ;
	}
	
	public Intent getIntent(){
		return intent ;
	}
	
	public Intent buildIntent(){
		return intent ;
	}
	
	public void start(){
		if(context instanceof Activity == false){
			// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; setFlags
			// replaces any other flags.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
		}
		if(context instanceof BaseActivity){
			((BaseActivity)context).startActivity(intent);
		}else{
			context.startActivity(intent) ;
		}
	}
}
