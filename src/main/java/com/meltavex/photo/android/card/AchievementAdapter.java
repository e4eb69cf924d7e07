/*
 * Feeds a list where each row shows up to two achievement cards side by side. setItems copies the
 * given rows into the adapter's own list and refreshes the view. getView reuses a recycled row
 * view when one is passed in, taking its ViewHolder from the view tag, and bindItem fills both
 * card slots from that row's list. Tapping an unlocked card passes the row position and slot index
 * (0 for the first card, 1 for the second) to the listener from setListener, if one is set.
 */
package com.meltavex.photo.android.card;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.img.recycling.DisplayOptions;
import com.meltavex.photo.android.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each list item is itself a List of one or two CardInfo objects, shown side by side as one
 * row.
 */
public class AchievementAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items = new ArrayList();
	private Activity activity;
	/**
	 * Read at click time, so a listener set after rows are bound still receives their clicks.
	 */
	CardClickListener listener;

	public AchievementAdapter(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns early for a null row or one with more than two cards, which leaves the recycled view
	 * showing whatever it held before.
	 */
	private void bindItem(ViewHolder viewHolder, final List values, final int position) {
		if (values == null || values.size() > 2 ) {
			return;
		}
		CardInfo item1 = (CardInfo) values.get(0);
		CardInfo item2 = null;
		// The row size is at most 2 here, so only a two-card row gets a second card; a one-card
		// row leaves item2 null.
		if(values.size() % 2 == 0){
			item2 = (CardInfo) values.get(1);
		}
		
		// One options object serves both slots, using the same colour while the image loads and
		// when it fails.
		DisplayOptions options = new DisplayOptions();
		options.loadingRes = R.color.common_btn_page_style_disable_text;
		options.failRes = R.color.common_btn_page_style_disable_text;

		// An activated card shows its name, sampleIntro and background, hides the lock and is
		// clickable. A locked card shows "?", its highlighted lightIntro and the lock icon.
		if (item1.activated) {
			viewHolder.layout1
					.setBackgroundResource(R.drawable.card_background);
			viewHolder.title1.setBackgroundResource(R.drawable.card_title);
			viewHolder.title1.setText(item1.name);
			viewHolder.picture1.load(item1.lightUrl, options, null);
			viewHolder.describe1.setText(item1.sampleIntro);
			viewHolder.lock1.setVisibility(View.GONE);
			viewHolder.layout1.setTag(item1.name);
			viewHolder.layout1.setEnabled(true);
			viewHolder.layout1.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (listener != null)
						listener.onCardClick(position, 0);
				}
			});
			
		} else {
			viewHolder.layout1
					.setBackgroundResource(R.drawable.card_background_unlocked);
			viewHolder.title1
					.setBackgroundResource(R.drawable.card_title_unlocked);
			viewHolder.title1.setText("?");
			viewHolder.picture1.load(item1.lightUrl, options, null);
			viewHolder.describe1.setText(CommonUtils.highlightText(item1.lightIntro.toString()));
			viewHolder.lock1.setVisibility(View.VISIBLE);
			// Disabling the layout keeps a click listener left over from an earlier binding of
			// this recycled row from firing.
			viewHolder.layout1.setEnabled(false);
		}

		if (item2 != null) {
			viewHolder.layout2.setVisibility(View.VISIBLE);
			if (item2.activated) {
				viewHolder.layout2
						.setBackgroundResource(R.drawable.card_background);
				viewHolder.title2.setBackgroundResource(R.drawable.card_title);
				viewHolder.title2.setText(item2.name);
				viewHolder.picture2.load(item2.lightUrl, options, null);
				viewHolder.describe2.setText(item2.sampleIntro);
				viewHolder.lock2.setVisibility(View.GONE);
				viewHolder.layout2.setTag(item2.name);
				viewHolder.layout2.setEnabled(true);
				viewHolder.layout2.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (listener != null)
							listener.onCardClick(position, 1);
					}
				});
			} else {
				viewHolder.layout2
						.setBackgroundResource(R.drawable.card_background_unlocked);
				viewHolder.title2
						.setBackgroundResource(R.drawable.card_title_unlocked);
				viewHolder.title2.setText("?");
				viewHolder.picture2.load(item2.lightUrl, options, null);
				viewHolder.describe2.setText(CommonUtils.highlightText(item2.lightIntro.toString()));
				viewHolder.lock2.setVisibility(View.VISIBLE);
				viewHolder.layout2.setEnabled(false);
			}
			
			// The row container's parent must use RelativeLayout params, or this cast fails.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.layout
					.getLayoutParams();
			// For example, the first row gets a top margin of scaleByDensity(20) and a bottom
			// margin of scaleByDensity(14), while later two-card rows get only the bottom margin.
			if(position == 0){
				layoutParams.setMargins(0, CommonUtils.scaleByDensity(20), 0, CommonUtils.scaleByDensity(14));
			}
			else
			{
				layoutParams.setMargins(0, 0, 0, CommonUtils.scaleByDensity(14));
			}
			viewHolder.layout.setLayoutParams(layoutParams);
		} else {
			// INVISIBLE rather than GONE keeps the empty slot's space, so a lone card keeps the
			// same width as cards in full rows.
			viewHolder.layout2.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Stores the listener that receives taps on unlocked cards.
	 */
	public void setListener(CardClickListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Copies the given rows into this adapter's list, so later changes to the caller's list do not
	 * affect it until setItems is called again.
	 */
	public void setItems(List values) {
		items.clear();
		items.addAll(values);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		List values = (List) items.get(position);
		ViewHolder holder = null;
		// A new row is inflated without a parent and gets its holder stored in the tag. A recycled
		// row reuses that holder instead of repeating the view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.card_achievement_listview_item, null);
			holder = new ViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindItem(holder, values,position);
		return convertView;
	}

}
