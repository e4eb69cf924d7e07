/*
 * Base activity for the app's screens. It carries a bundle of "from" values from screen to screen,
 * keeps each instance in the shared ActivityStack, and passes back presses to the visible
 * fragment. On create it pushes itself onto the stack and merges the saved or incoming
 * "from_extra" bundle into fromExtras. Every start and launch method copies that bundle into the
 * outgoing intent, and onSaveInstanceState writes it back, so values set with putFromExtra reach
 * every screen started later. Finish paths call super.finish, may apply a transition, and remove
 * the instance from the stack. Photo picking goes through a PhotoPublishLauncher, which receives
 * the results forwarded from onActivityResult.
 */
package com.meltavex.photo.android.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.meltavex.photo.android.base.ActivityNavigator;
import com.meltavex.photo.android.base.BaseFragment;
import com.meltavex.photo.android.base.TransitionType;
import com.meltavex.photo.android.publisher.camera.CameraService;
import com.meltavex.photo.android.publisher.photo.PhotoPublishLauncher;
import com.meltavex.photo.android.publisher.photo.PhotoSelectionListener;
import com.meltavex.photo.android.utils.ActivityStack;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Merged in from saved state or the launching intent in onCreate, attached to each outgoing
	 * intent, and saved again in onSaveInstanceState.
	 */
	private Bundle fromExtras = new Bundle();
	/**
	 * Replaced on each startPhotoTask call, so only the most recent launcher gets the forwarded
	 * results.
	 */
	private PhotoPublishLauncher photoLauncher;
	/**
	 * Created lazily; unregisterReceiver uses it to ignore receivers that were never registered
	 * through this class.
	 */
	private ArrayList registeredReceivers;
	/**
	 * Fragments are added on attach and never removed here, so onBackPressed filters them by
	 * visibility and name.
	 */
	private final List<Fragment> attachedFragments = new ArrayList<Fragment>();
	/**
	 * Static and shared by all instances: the simple class name of the fragment attached last in
	 * any BaseActivity, and the BaseActivity resumed last.
	 */
	public static String currentFragmentName = "";
	public static Activity currentActivity = null;

	private final String fromExtraKey = "from_extra";
	protected boolean autoFinish = true; // 在launch时是否自动finish

	/**
	 * Saved state wins; the intent's extras are read only on a fresh create. putAll keeps existing
	 * keys and overwrites those with the same name.
	 */
	private void restoreFromExtras(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}
		if (savedInstanceState != null) {
			Bundle from = savedInstanceState.getBundle(fromExtraKey);
			if (from != null) {
				fromExtras.putAll(from);
			}
		}
		CommonUtils.logWithCaller(getClass().getSimpleName() + " from ="
				+ fromExtras.toString());
	}

	/**
	 * Returns null when the key was never put or carried in.
	 */
	public final String getFromExtra(String key) {
		return fromExtras.getString(key);
	}

	/**
	 * Uses request code 10013 when the caller gives none.
	 */
	public final void startPhotoTask(int type, Bundle extra, int maxCount) {
		startPhotoTask(type, extra, maxCount, 10013);
	}

	public final void startPhotoTask(int type, Bundle extra, int maxCount, int requestCode) {
		photoLauncher = new PhotoPublishLauncher(this);
		photoLauncher.openGallery(type, extra, maxCount, requestCode);
	}

	/**
	 * Unlike the startActivityForResult overrides, this does not call autoFinish; it passes true
	 * straight to applyTransition.
	 */
	public void launchForResult(Intent intent, int requestCode, TransitionType type) {
		intent.putExtra(fromExtraKey, fromExtras);
		super.startActivityForResult(intent, requestCode);
		ActivityNavigator.applyTransition(this, true, type);
	}

	/**
	 * The caller's finish flag goes straight to applyTransition instead of going through
	 * autoFinish.
	 */
	public void launch(Intent intent, boolean finish, TransitionType type) {
		intent.putExtra(fromExtraKey, fromExtras);
		super.startActivity(intent);
		ActivityNavigator.applyTransition(this, finish, type);
	}

	public final void startPhotoTask(PhotoSelectionListener listener, Bundle extra, int maxCount, int requestCode) {
		photoLauncher = new PhotoPublishLauncher(this);
		photoLauncher.openGalleryWithListener(listener, extra, maxCount, requestCode);
	}

	public final void putFromExtra(String key, String value) {
		fromExtras.putString(key, value);
	}

	/**
	 * 不想Finish currentActivity 的时候，把这个变量改为false.
	 * 
	 * @param anim
	 */
	protected void autoFinish(boolean anim) {
		if (autoFinish) {
			finishWithDefault(anim);
		}
	}

	/**
	 * Each branch calls super.finish, so the overridden finish is bypassed, and then removes this
	 * activity from the stack. Only the transition differs: PUBLISHER_SHOW with needInOut,
	 * RENREN_DEFAULT without it, and none when needTransition is false.
	 */
	public void finishActivity(boolean needTransition, boolean needInOut) {
		if (needTransition) {
			if (needInOut) {
				super.finish();
				ActivityNavigator.applyTransition(this, false, TransitionType.PUBLISHER_SHOW);
				ActivityStack.getInstance().remove(this);
			} else {
				super.finish();
				ActivityNavigator.applyTransition(this, false, TransitionType.RENREN_DEFAULT);
				ActivityStack.getInstance().remove(this);
			}
		} else {
			super.finish();
			ActivityStack.getInstance().remove(this);
		}
	}

	public void stopCameraService() {
		Intent intent = new Intent(this, CameraService.class);
		stopService(intent);
	}

	public void finishWithDefault(boolean needTransition) {
		// Does not call finish here; it only hands needTransition and the default transition type
		// to ActivityNavigator.
		ActivityNavigator.applyTransition(this, needTransition, TransitionType.RENREN_DEFAULT);
	}

	public void finishWithStack(boolean needTransition, boolean needInOut) {
		// With one entry on the stack, this pushes itself again, finishes, then clears the stack
		// so that nothing is left over.
		if (ActivityStack.getInstance().size() == 1) {
			ActivityStack.getInstance().push(this);
			finishActivity(needTransition, needInOut);
			ActivityStack.getInstance().clear();
		} else {
			finishActivity(needTransition, needInOut);
		}
	}

	/**
	 * 根据情况，决定调用哪个finish的实现
	 * 
	 * @param autoFinish
	 */
	public void finishOptionally(boolean autoFinish) {
		// True uses the overridden finish, with the PUBLISHER_SHOW transition and stack removal.
		// False uses the plain platform finish, and the instance stays on the stack until
		// onDestroy.
		if (autoFinish) {
			finish();
		} else {
			super.finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		ActivityNavigator.applyTransition(this, false, TransitionType.PUBLISHER_SHOW);
		ActivityStack.getInstance().remove(this);
	}

	public void startCameraService() {
		Intent intent = new Intent(this, CameraService.class);
		startService(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("zxc", "onActivityResult in BaseActivity " + requestCode + " " + resultCode + " data " + data);
		super.onActivityResult(requestCode, resultCode, data);
		// Once any photo task has been started, every result is passed to it, whatever its request
		// code.
		if (photoLauncher != null) {
			photoLauncher.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Recorded by simple class name, so two fragments of the same class both match in
		// onBackPressed.
		currentFragmentName = fragment.getClass().getSimpleName();
		attachedFragments.add(fragment);
	}

	@Override
	public void onBackPressed() {
		// Takes the first visible fragment whose name matches currentFragmentName. If it is a
		// BaseFragment, its handleBack result decides whether default back handling is skipped. A
		// matching fragment that is not a BaseFragment does not end the loop.
		List<Fragment> fragments = attachedFragments;
		boolean isBackKeyControlledByFragment = false;
		if (fragments != null && fragments.size() > 0) {
			for (Fragment f : fragments) {
				if (f != null && f.isVisible()
						&& f.getClass().getSimpleName().equals(currentFragmentName)) {
					if (f instanceof BaseFragment) {
						isBackKeyControlledByFragment = ((BaseFragment) f).handleBack();
						break;
					}
				}
			}
		}
		if (!isBackKeyControlledByFragment) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("needGoNext onCreate", "" + ActivityStack.getInstance().size());
		// Pushed before restoring extras, so the stack counts this activity even if it finishes
		// early.
		ActivityStack.getInstance().push(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		DeviceInfo.initScreenMetrics(this, false);
		// Device info is filled in once per process, only while deviceId is still empty.
		if (TextUtils.isEmpty(DeviceInfo.deviceId)) {
			DeviceInfo.initDeviceInfo(this);
		}
		restoreFromExtras(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the activity again, since an activity destroyed without going through these
		// finish methods would otherwise stay on the stack.
		ActivityStack.getInstance().remove(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Static reference to the last resumed activity; nothing here clears it on pause or
		// destroy.
		currentActivity = this;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (fromExtras != null) {
			// Read back by restoreFromExtras when the activity is recreated.
			outState.putBundle(fromExtraKey, fromExtras);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		// The receiver is recorded before registering. If registration throws
		// IllegalArgumentException, the receiver still stays in the list, the error is printed,
		// and null is returned.
		if (registeredReceivers == null)
			registeredReceivers = new ArrayList();
		registeredReceivers.add(receiver);
		
		Intent intent = null;
		try {
			intent = super.registerReceiver(receiver, filter);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return intent;
	}

	@Override
	public void startActivity(Intent intent) {
		// Each start overload attaches fromExtras, starts the activity, then calls
		// autoFinish(true), which acts only while autoFinish is true.
		intent.putExtra(fromExtraKey, fromExtras);
		super.startActivity(intent);
		autoFinish(true);
	}

	@SuppressLint("NewApi")
	public void startActivity(Intent intent, Bundle options) {
		intent.putExtra(fromExtraKey, fromExtras);
		super.startActivity(intent, options);
		autoFinish(true);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		intent.putExtra(fromExtraKey, fromExtras);
		super.startActivityForResult(intent, requestCode);
		autoFinish(true);
	}

	@SuppressLint("NewApi")
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		intent.putExtra(fromExtraKey, fromExtras);
		super.startActivityForResult(intent, requestCode, options);
		autoFinish(true);
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		// Receivers not registered through this class are ignored. An IllegalArgumentException
		// from the platform is printed, not thrown.
		if (registeredReceivers != null) {
			if (registeredReceivers.remove(receiver)) {
				try {
					super.unregisterReceiver(receiver);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
