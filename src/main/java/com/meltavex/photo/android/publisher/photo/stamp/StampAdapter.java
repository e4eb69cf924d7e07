/*
 * Shows stamps as centre-cropped images in a grid and reacts to taps on them. getView loads each
 * stamp's image from titleAlt and attaches a click handler. A stamp with a positive updateTime
 * opens a StampGroupFragment for that group, and any other stamp goes to
 * StampManager.dispatchStampAction with this adapter as the listener. onStampSelected hands the
 * stamp to StampManager.loadStampAsync. When the host is a StampLibActivity, onStampUpdated either
 * starts a single-photo task with the stamp or returns it as the activity result, depending on
 * initStatusBar().
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.base.activity.BaseStatusBarActivity;
import com.meltavex.photo.android.img.recycling.DisplayOptions;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.publisher.photo.PhotoPublishLauncher;
import com.meltavex.photo.android.utils.DensityUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.android.view.adapter.BaseImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid for stamps. When unlimited and not empty, it reports Integer.MAX_VALUE items and
 * wraps positions with index % count, so that it cycles without end.
 */
public class StampAdapter extends BaseImageAdapter implements StampListener, StampGroupListener {
	private int count;
	private List stamps;
	BaseActivity activity;
	private boolean unlimited;
	/**
	 * Every cell requests its image at the screen's short side by 152dp.
	 */
	private DisplayOptions imageLoader;

	public StampAdapter(BaseActivity activity, List stamps) {
		this.activity = activity;
		this.stamps = stamps;
		// The count is taken once, here in the constructor. Changing the list afterward will not
		// alter the count.
		count = stamps.size();
		imageLoader = new DisplayOptions();
		imageLoader.setSize(DeviceInfo.shortSide, DensityUtils.dpToPx(152.0F));
	}

	public int getSize() {
		return count;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		AutoAttachRecyclingImageView imageView = null;
		if (convertView == null) {
			imageView = new AutoAttachRecyclingImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The id is the wrapped position the view was first built for. On reuse it is compared
			// with the new position, and the bitmap is cleared when they differ, so the old stamp
			// does not show while the new one loads.
			imageView.setId(index % count);
			convertView = imageView;
		} else {
			imageView = (AutoAttachRecyclingImageView) convertView;
			if ((index % count) != imageView.getId()) {
				imageView.setImageBitmap(null);
			}
		}
		// With 5 stamps and unlimited on, position 12 maps to 12 % 5 = 2, the third stamp.
		// getCount returns 0 for an empty list, so no position is requested and the modulo by zero
		// is not reached.
		final Stamp stamp = (Stamp) stamps.get(index % count);
		imageView.load(stamp.titleAlt, imageLoader, null);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// updateTime holds the group_id read by StampParser; a positive value makes the
				// tap open that group instead of acting on the stamp.
				if (stamp.updateTime > 0) {
					StampGroupInfo groupInfo = new StampGroupInfo();
					groupInfo.groupId = stamp.updateTime;
					if (null != stamp.showTitle) {
						groupInfo.groupName = stamp.showTitle;
					}
					StampGroupFragment fragment = StampGroupFragment.newInstance(groupInfo);
					// The fragment goes on the back stack under its class name, so Back removes
					// the group page again.
					activity.getSupportFragmentManager().beginTransaction()
							.add(R.id.fragmentContainer, fragment).addToBackStack(fragment.getClass().getSimpleName()).commit();
					if(activity instanceof BaseStatusBarActivity) {
						((BaseStatusBarActivity)activity).applyCoverColor();
					}
				} else {
					StampManager.dispatchStampAction(activity, stamp,StampAdapter.this);
                }
			}
		});

		return convertView;
	}

	@Override
	public void onStampSelected(Stamp stamp) {
		StampManager.loadStampAsync(stamp, this, true, activity);
	}

	@Override
	public void onStampRemoved(Stamp stamp) {

	}

	@Override
	public void onStampUpdated(Stamp stamp) {
		if (activity instanceof StampLibActivity) {
			switch (((StampLibActivity) activity).initStatusBar()) {
			case 1:
			case 3:
				final Bundle data = new Bundle();
				ArrayList<Stamp> stampList = new ArrayList<Stamp>();
				stampList.add(stamp);
				data.putParcelableArrayList("stamp_list",
						stampList);
				final int maxCount = PhotoPublishLauncher.getMaxCount();
				// The mode is the launcher's max count with flag 16 removed by removeFlags; the
				// bundle carries the stamp in a one-element stamp_list and marks the task as
				// single-photo.
				int mode = PhotoPublishLauncher.removeFlags(maxCount,
						16);
				data.putBoolean("is_single_photo", true);
				activity.startPhotoTask(mode, data, 0);
				break;
			case 2:
				Intent intent = new Intent();
				intent.putExtra("stamp", stamp);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onGroupSelected(StampGroupInfo groupInfo) {
	}

	@Override
	public void onGroupPreview(StampGroupInfo groupInfo) {
	}

	@Override
	public void onGroupDismiss(StampGroupInfo groupInfo) {
	}

	public void setUnlimited(boolean flag) {
		unlimited = flag;
	}

	@Override
	public int getCount() {
		return unlimited && count > 0 ? Integer.MAX_VALUE : count;
	}
}
