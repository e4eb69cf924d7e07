/*
 * Renders StampCategoryFragment's groups by reading its groupList and groupStamps directly, with
 * no copy of its own, so the fragment must call notifyDataSetChanged after changing them. Each row
 * shows the group's name, its stamp count and up to four preview images from the group's first
 * stamps. Every row shares one image-strip size, computed once from the screen's short side.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.utils.DeviceInfo;

import java.util.List;

class StampGroupAdapter extends BaseAdapter {
	/**
	 * Holds the stamps of the row being bound and is replaced on each getView call.
	 */
	private List currentStamps;
	final StampCategoryFragment owner;
	private FrameLayout.LayoutParams itemLayoutParams;

	public StampGroupAdapter(StampCategoryFragment owner) {
		super();
		this.owner = owner;
		// The strip spans the short screen side minus both theme margins and is a quarter of that
		// width tall. For example, a 1080-pixel side with 20-pixel margins gives 1040 by 260, and
		// integer division drops any remainder.
		int width = DeviceInfo.shortSide
				- owner.getResources().getDimensionPixelSize(
						R.dimen.stamp_theme_left_margin)
				- owner.getResources().getDimensionPixelSize(
						R.dimen.stamp_theme_right_margin);
		// Every row's image container gets this same LayoutParams object.
		itemLayoutParams = new FrameLayout.LayoutParams(width, width / 4);
	}

	public StampGroupInfo getGroup(int i) {
		return (StampGroupInfo) owner.groupList.get(i);
	}

	@Override
	public int getCount() {
		return owner.groupList.size();
	}

	@Override
	public Object getItem(int index) {
		return getGroup(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = View.inflate(owner.getActivity(),
					R.layout.stamp_category_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.group_name_tv);
			holder.countView = (TextView) convertView
					.findViewById(R.id.group_count_tv);
			holder.imageContainer = (LinearLayout) convertView
					.findViewById(R.id.img_ll);
			holder.image1 = (AutoAttachRecyclingImageView) convertView
					.findViewById(R.id.iv1);
			holder.image2 = (AutoAttachRecyclingImageView) convertView
					.findViewById(R.id.iv2);
			holder.image3 = (AutoAttachRecyclingImageView) convertView
					.findViewById(R.id.iv3);
			holder.image4 = (AutoAttachRecyclingImageView) convertView
					.findViewById(R.id.iv4);
			holder.statusView = (ImageView) convertView
					.findViewById(R.id.down_status_iv);
			holder.useView = (TextView) convertView.findViewById(R.id.use_tv);
			holder.imageContainer.setLayoutParams(itemLayoutParams);
			convertView.setTag(holder);
			convertView.setId(index);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
			// A row moving to another position has its four previews blanked and its position
			// record updated. Rebinding the same position keeps the pictures already loaded.
			if (index != convertView.getId()) {
				// recycle scene item.
				holder.image1.setImageBitmap(null);
				holder.image2.setImageBitmap(null);
				holder.image3.setImageBitmap(null);
				holder.image4.setImageBitmap(null);
				convertView.setId(index);
			}
		}

		StampGroupInfo groupInfo = getGroup(index);
		// A group with no entry in the map leaves all four previews as they were.
		currentStamps = (List) owner.groupStamps.get(groupInfo);
		holder.nameView.setText(groupInfo.groupName);
		holder.countView.setText(String.format(
				owner.getString(R.string.group_stamp_count), groupInfo.stampCount));

		if (currentStamps != null) {
			// subList returns a view of the first four stamps, which is only read here.
			if (currentStamps.size() > 4) {
				currentStamps = currentStamps.subList(0, 4);
			}
			// 最多显示前四张贴纸
			switch (currentStamps.size()) {
			// The cases fall through, so n stamps fill images n down to 1. With 3 stamps, image3,
			// image2 and image1 load stamps 2, 1 and 0. An empty list hits default and changes
			// nothing.
			case 4:
				holder.image4.setVisibility(View.VISIBLE);
				holder.image4.load(((Stamp) currentStamps.get(3)).tinyUrl);
			case 3:
				holder.image3.setVisibility(View.VISIBLE);
				holder.image3.load(((Stamp) currentStamps.get(2)).tinyUrl);
			case 2:
				holder.image2.setVisibility(View.VISIBLE);
				holder.image2.load(((Stamp) currentStamps.get(1)).tinyUrl);
			case 1:
				holder.image1.setVisibility(View.VISIBLE);
				holder.image1.load(((Stamp) currentStamps.get(0)).tinyUrl);
				break;
			default:
				break;
			}
		}

		return convertView;
	}
}
