/*
 * List adapter for a filter picker that keeps a copy of ComboEffect items and one selected
 * position. Each row is built from a recycled layout whose child views are cached in a
 * FilterViewHolder tag. Changing the items or the selection calls notifyDataSetChanged, which
 * redraws the rows so the selected row gets the selected colors and, for random filters, its
 * background layout.
 */
package com.meltavex.photo.android.publisher.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.publisher.ComboEffect;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Position of the highlighted row; it is not bounded by the item count, so a value outside the
	 * list highlights nothing.
	 */
	private int selectedIndex = 0;
	private List items = new ArrayList();
	
	public FilterAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.notifyDataSetChanged();
	}

	/**
	 * A null list keeps the current items but still notifies observers; otherwise the items are
	 * replaced by a copy of the given list.
	 */
	public void setItems(List datas) {
		if (datas != null) {
			this.items.clear();
			this.items.addAll(datas);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Returns null instead of throwing for a position outside 0 to size - 1.
	 */
	public ComboEffect getFilterItem(int position) {
		if (isValidPosition(position)) {
			return (ComboEffect) this.items.get(position + 0);
		}
		return null;
	}

	public boolean isValidPosition(int position) {
		return ((position >= 0) && (position < 0 + this.items.size()));
	}
	
	@Override
	public int getCount() {
		return 0 + this.items.size() + 0;
	}

	@Override
	public Object getItem(int pos) {
		return getFilterItem(pos);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterViewHolder holder;
		// Inflates the row and caches its child views once; a reused row takes its holder from the
		// tag.
		if (convertView == null) {
			holder = new FilterViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.publisher_photo_filter_item_kengdie, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.photo_filter_text_list_item);
			holder.iconView = (ImageView) convertView.findViewById(R.id.photo_filter_img_list_item);
			holder.randomImage = (ImageView) convertView.findViewById(R.id.photo_filter_img_random);
			holder.backgroundLayout = convertView.findViewById(R.id.image_bg_layout);
			convertView.setTag(holder);
		}else{
			holder = (FilterViewHolder) convertView.getTag();
		}
		
		convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		
		ComboEffect ce = getFilterItem(position) ;
		if (ce != null) {
			holder.titleView.setText(ce.name);
			
			if(selectedIndex == position) {
				holder.titleView.setTextColor(0xCDffffff);
			} else {
				holder.titleView.setTextColor(0x66ffffff);
			}
			
			// Only positive resource ids set an icon, so when the id is zero a recycled row keeps
			// the icon of the item it last showed.
			if (ce.drawableResId > 0) {
				holder.iconView.setImageDrawable(this.context.getResources().getDrawable(ce.drawableResId));
			}
		}else {
			holder.titleView.setText("");
		}
		
		// These resource colors are applied after the ARGB text colors above, so they set the
		// final text color of every row.
		if(position == selectedIndex){
			convertView.setSelected(true);
			holder.titleView.setTextColor(TCameraApplication.getAppContext().getResources().getColor(R.color.gallery_photo_fliter_text_selected));
			holder.titleView.setBackgroundColor(TCameraApplication.getAppContext().getResources().getColor(R.color.gallery_photo_fliter_bg_selected));
			if(ce.filterIsRandom){
				holder.backgroundLayout.setVisibility(View.VISIBLE);
			}else{
				holder.backgroundLayout.setVisibility(View.GONE);
			}
		} else {
			convertView.setSelected(false);
			holder.titleView.setTextColor(TCameraApplication.getAppContext().getResources().getColor(R.color.gallery_photo_fliter_text));
			holder.titleView.setBackgroundColor(TCameraApplication.getAppContext().getResources().getColor(R.color.gallery_photo_fliter_bg));
			holder.backgroundLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
}
