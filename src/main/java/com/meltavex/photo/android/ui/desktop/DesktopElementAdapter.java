/*
 * Supplies the home grid with one cell per DesktopElement, inflating desktop_element cells and
 * reusing them through an ElementViewHolder stored in the view tag. The cell at position 1 shows a
 * badge image when badgeUrl is set and a "new" icon when showNewBadge is true. Every other cell
 * hides both. Both setters call notifyDataSetChanged so visible cells rebind at once.
 */
package com.meltavex.photo.android.ui.desktop;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.img.recycling.ImageSource;
import com.meltavex.photo.android.img.recycling.view.RoundedImageView;

import java.util.HashSet;

public class DesktopElementAdapter extends BaseAdapter {
    private String logTag = "DesktopElementAdapter";

    private Context context;

    private boolean showNewBadge;
    private String badgeUrl;
    /**
     * Device models whose badge background gets zero margins in getView.
     */
    private HashSet deviceModels = new HashSet() {
    };
       

    public DesktopElementAdapter(Context context) {
        this.context = context;
       
    }
    
    /**
     * Passing null hides the badge image and its background on the next bind.
     */
    public void setBadgeUrl(String badgeUrl){
        this.badgeUrl = badgeUrl;      
        this.notifyDataSetChanged();
    }
    
    public void setShowNewBadge(boolean show){  
        this.showNewBadge = show;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Cell count follows the enum, so adding a constant adds a grid cell.
        return DesktopElement.values().length;
    }

    @Override
    public Object getItem(int position) {
        return DesktopElement.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the element list is fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ElementViewHolder holder = null;
        // Recycled cells keep their holder in the tag, so findViewById runs only once per cell.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.desktop_element, null);
            holder = new ElementViewHolder();
            holder.icon = (RoundedImageView)convertView.findViewById(R.id.element_iv);
            holder.nameText = (TextView)convertView.findViewById(R.id.element_name_tv);
            holder.rightDownPic = (RoundedImageView)convertView.findViewById(R.id.right_down_pic); 
            holder.rightDownBg = (ImageView) convertView.findViewById(R.id.right_down_pic_bg); 
            holder.newIcon = (ImageView)convertView.findViewById(R.id.stamp_shop_new_icon);
           
            convertView.setTag(holder);
        } else {
            holder = (ElementViewHolder)convertView.getTag();
        }
        DesktopElement elem = (DesktopElement)getItem(position);
        // The icon is loaded by its drawable resource id turned into a string and wrapped as a
        // drawable source.
        holder.icon.loadImage(ImageSource.DRAWABLE.wrap(String.valueOf(elem.iconRes)));
        holder.nameText.setText(elem.titleRes);
        Log.v(logTag, "position=" + position + " name=" + holder.nameText.getText());
        // Position 1 is STAMP, the only cell that shows badges.
        if(1 == position){         
            if(badgeUrl !=null){
               holder.rightDownPic.loadImage(badgeUrl);
               holder.rightDownPic.setVisibility(View.VISIBLE);
              
                holder.rightDownBg.setVisibility(View.VISIBLE);
                // For listed device models, the badge background's margins are cleared to 0 on all
                // sides.
                if(deviceModels.contains(Build.MODEL)){
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.rightDownBg.getLayoutParams();
                    layoutParams.setMargins(0,0, 0,0);
                    holder.rightDownBg.setLayoutParams(layoutParams);
                 }
            }else{
                holder.rightDownPic.setVisibility(View.GONE);
                 holder.rightDownBg.setVisibility(View.GONE);
            }
            if(showNewBadge){
                holder.newIcon.setVisibility(View.VISIBLE);
            }else{
                holder.newIcon.setVisibility(View.GONE);
            }
        }else{
            // Hidden explicitly because a recycled view may still show badges from position 1.
            holder.newIcon.setVisibility(View.GONE);
            holder.rightDownPic.setVisibility(View.GONE);
            holder.rightDownBg.setVisibility(View.GONE);
        }
      
        return convertView;
    }
}
