/*
 * Supplies the rows of ConceptDialog's item list, one text row per string. It inflates rows
 * through the dialog's inflater and recycles them through a ListItemHolder tag. Positions listed
 * in checkedPositions get the special text colour. The first and last rows get their own
 * background selectors, and the dialog's selectedIndex row gets the pressed background.
 */
package com.meltavex.photo.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * @ClassName: DialogListAdapter.java
 */
class DialogListAdapter extends BaseAdapter {
    final ConceptDialog dialog;

    private String[] items;
    /**
     * Holds boxed Integers. contains(position) boxes the int the same way, so lookups match.
     */
    private Set checkedPositions = new HashSet();

    public DialogListAdapter(ConceptDialog dialog,
                             final String[] items,
                             final int[] checkedPositions,
                             final Hashtable properties) {
        this.dialog = dialog;
        this.items = items;

        // A null array means no row is highlighted.
        if (checkedPositions != null) {
            int length = checkedPositions.length;
            for (int i = 0; i < length; i++) {
                this.checkedPositions.add(checkedPositions[i]);
            }
        }

    }

    public String getItemText(int position) {
        return items[position];
    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int position) {
        return getItemText(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;

        if (convertView == null) {
            holder = new ListItemHolder(this);

            // Inflated with no parent. The holder is stored as the tag so recycled rows skip
            // findViewById.
            convertView = dialog.inflater.inflate(R.layout.vc_0_0_1_renren_dialog_list_item, null);

            holder.label = (TextView) convertView.findViewById(R.id.menu_text);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }

        if (checkedPositions.size() > 0 && checkedPositions.contains(position)) {
            holder.label.setTextColor(TCameraApplication.getAppContext().
                    getResources().getColor(R.color.renren_dialog_list_special_item_text));
        } else {
            holder.label.setTextColor(TCameraApplication.getAppContext().
                    getResources().getColor(R.color.renren_dialog_list_normal_item_text));
        }

        // With a single item, position 0 takes the first-row selector and the last-row branch is
        // never reached.
        if (position == 0)
            holder.label.setBackgroundResource(R.drawable.renren_dialog_list_item_first_bg_selector);
        else if (position == getCount() - 1)
            holder.label.setBackgroundResource(R.drawable.renren_dialog_list_item_last_bg_selector);
        else
            holder.label.setBackgroundResource(R.drawable.vc_0_0_1_renren_dialog_list_item_bg_selector);
        
        // Checked after the position backgrounds, so the selected row's pressed colour always
        // replaces them.
        if (dialog.selectedIndex != -1 && dialog.selectedIndex == position) {
            holder.label.setBackgroundResource(R.color.renren_dialog_list_item_bg_pressed);
        }

        holder.label.setText(getItemText(position));

        return convertView;
    }
}
