/*
 * Supplies the stamp library's category tabs. Each row is an inflated stamp_lib_tab_item showing
 * an IdNamePair's groupName, and all rows share one width computed in the constructor.
 * setSelectedIndex records the highlighted tab and redraws the list. getView shows the selected
 * label white on the selected drawable and every other label black with no background.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.publisher.view.TabLayoutParams;
import com.meltavex.photo.android.utils.DensityUtils;
import com.meltavex.photo.android.utils.DeviceInfo;

import java.util.List;

public class StampTabAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts at 0, so the first tab is highlighted until setSelectedIndex is called.
	 */
	private int selectedIndex;
	private List items;
	private int tabWidth;
	/**
	 * One layout params object is shared by every tab container, which gives all of them the same
	 * width.
	 */
	TabLayoutParams tabLayoutParams;

	public StampTabAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		int lib_width = (int) context.getResources().getDimensionPixelSize(
				R.dimen.stamp_lib_tab_width);
		// Tabs share the short side of the screen evenly, but each is at least the dimen width
		// plus 10dp. For example, a 1080px side with 4 tabs gives 270px.
		tabWidth = Math.max(DeviceInfo.shortSide / Math.max(1, this.items.size()), lib_width
				+ DensityUtils.dpToPx(10.0F));
		tabLayoutParams = new TabLayoutParams(tabWidth,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public int getTabWidth() {
		return tabWidth;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	public IdNamePair getItemAt(int index) {
		return (IdNamePair) items.get(index);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TabViewHolder holder = null;
		if (convertView == null) {
			holder = new TabViewHolder();
			convertView = View.inflate(context, R.layout.stamp_lib_tab_item,
					null);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.tab_ll);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.name_tv);
			convertView.setTag(holder);

			// The width is set only on inflate, because a reused view already has the shared
			// params.
			holder.container.setLayoutParams(tabLayoutParams);
		} else {
			holder = (TabViewHolder) convertView.getTag();
		}

		// items must hold IdNamePair objects; anything else fails this cast.
		IdNamePair pair = (IdNamePair) items.get(position);
		holder.nameView.setText(pair.groupName);
		boolean selected = (selectedIndex == position);
		holder.nameView.setTextColor(selected ? 0xFFFFFFFF : 0xFF000000);
		// Resource 0 removes the background from unselected labels.
		holder.nameView
				.setBackgroundResource(selected ? R.drawable.stamp_lib_tab_selected
						: 0);
		return convertView;
	}
}
