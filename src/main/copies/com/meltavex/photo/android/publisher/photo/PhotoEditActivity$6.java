/*
 * Handles a tap on an item of the photo editor's filter strip. On an invalid image it only shows a
 * toast. Otherwise it resets the edit state, then drops the tap while the filter renderer is
 * missing, busy or applying. A new filter type, or a combo effect marked for reapply, becomes the
 * current filter at full strength, and the strip scrolls to center the tapped item. A repeat tap
 * on the current type takes the other branch. hasFilter then follows whether the current type is
 * NORMAL.
 */
package com.meltavex.photo.android.publisher.photo;

import android.util.Log;
import android.view.View;

import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.settings.CameraSettings;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.publisher.ComboEffect;
import com.meltavex.photo.android.publisher.view.HListView2;
import com.meltavex.photo.android.publisher.view.ItemClickListener;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;

/**
 * 滤镜
 * @see com.meltavex.photo.android.publisher.photo.PhotoEditActivity
 */
class PhotoEditActivity$6 implements ItemClickListener {
	final PhotoEditActivity activity;

	/**
	 * 默认构造器
	 * @param activity PhotoEditActivity
	 */
	PhotoEditActivity$6(PhotoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(HListView2 parent, View view, int position, long id) {
		Log.i("wlf", "mFilterListView  onItemClick");
		if (!activity.imageInvalid) {
			// This runs before the busy check, so even a dropped tap clears the edit state.
			activity.resetEditState();
			if (activity.filterRenderer == null || activity.filterRenderer.isBusy() || activity.isFilterApplying) {
				return;
			}
			boolean needScroll = false;
			FilterType newFilterType = activity.filterAdapter.getFilterType(position);
			ComboEffect newComboEffect = (ComboEffect) activity.filterAdapter.getItem(position);
			double rand = Math.random();
			CameraSettings cameraSettings = new CameraSettings(
					TCameraApplication.getAppContext());
			// Math.random lies in [0,1), so the stored value runs 0 to 99; for example 0.734 gives
			// 73.
			cameraSettings.setRandomValue((int) (rand * 100));

			// 同一滤镜再次点击时，除非该效果可重复应用，否则只切换状态
			if (activity.currentFilterType != newFilterType || (newComboEffect != null && newComboEffect.reapplyOnClick)) {
				activity.currentFilterType = newFilterType;
				activity.currentComboEffect = newComboEffect;
				// A newly chosen filter always starts at full strength, 100.
				activity.filterStrengthBar.setProgress(100);
				PhotoEditActivity.access$6500(activity, position);
				PhotoEditActivity.access$7200(activity, false);

				activity.filterChanged = true;
				needScroll = true;
			} else {
				PhotoEditActivity.access$7200(activity, true);
			}

			if (activity.currentFilterType == FilterType.NORMAL) {
				activity.hasFilter = false;
			} else {
				activity.hasFilter = true;
			}

			if (needScroll) {
				int orgX = view.getLeft();
				int offX = DeviceInfo.shortSide / 2;
				// Moves the tapped item's center to the middle of the short screen side. With the
				// item's left at 500, a short side of 1080 and an item width of 200, it scrolls
				// 500 - 540 + 100 = 60 pixels over 300 ms.
				activity.filterListView.smoothScrollBy(orgX - offX + activity.filterItemWidth / 2, 300, true);
			}
		} else {
			CommonUtils.showToast(activity.getResources().getText(R.string.imageIsInvalid), true);
		}
	}
}
