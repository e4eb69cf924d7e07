/*
 * Handles taps on the homepage grid. It maps the tapped position to a DesktopElement and starts
 * the matching flow: a single-photo pick through the activity's photo task, or the stamp library.
 * It then logs the tap through OplogFacade, and other elements do nothing.
 */
package com.meltavex.photo.android.ui.desktop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.meltavex.photo.android.analytics.OplogFacade;
import com.meltavex.photo.android.publisher.photo.PhotoPublishLauncher;
import com.meltavex.photo.android.publisher.photo.stamp.StampLibActivity;

class HomepageItemClickListener implements AdapterView.OnItemClickListener {
	final HomepageActivity activity;

	HomepageItemClickListener(HomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes DesktopElement.values() directly, so the grid order must match the
		// enum's declaration order. A position past the enum length throws
		// ArrayIndexOutOfBoundsException.
		final DesktopElement element = DesktopElement.values()[position];
		if (element == DesktopElement.PHOTO) {
			Bundle photoArgs = new Bundle();
			photoArgs.putInt("gallery_filter_mode", 2);
			photoArgs.putBoolean("is_single_photo", true);
			// Passes the publisher's maximum count and the single-photo bundle along with the
			// fixed values 0 and 10013, which go to the activity unchanged.
			activity.startPhotoTask(
					PhotoPublishLauncher.getMaxCount(),
					photoArgs,
					0,
					10013);
			OplogFacade.obtain("Tb").setLparam("Aa").commit();
		}
		else if(element==DesktopElement.STAMP)
		{
			// Clears the activity's stamp selection before the library screen opens.
			activity.clearStampSelection();
			Intent intent = new Intent(activity, StampLibActivity.class);
			intent.putExtra("from_code", 1);
			activity.startActivity(intent);
			OplogFacade.obtain("Tc").setLparam("Aa").commit();
		}
	}
}
