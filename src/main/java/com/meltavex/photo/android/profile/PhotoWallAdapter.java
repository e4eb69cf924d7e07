/*
 * Feeds a ListView whose rows each hold up to three photos. The photo list is split into per-row
 * lists, and a ProfilePhotoWallView draws each row. The same photo list also fills the GalleryData
 * url and id lists, which a tap passes to FeedGalleryActivity along with the tapped position.
 * setPhotos and replacePhotos regroup the rows and notify the list. setGalleryPhotos and
 * replaceGalleryPhotos replace that photo list and rebuild only the gallery data.
 */
package com.meltavex.photo.android.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.ui.gallery.FeedGalleryActivity;
import com.meltavex.photo.android.ui.gallery.GalleryData;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册适配器
 */
public class PhotoWallAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Flat copy of the current photos; rows are built from it and the gallery lists are filled
	 * from it.
	 */
	private List photos;
	/**
	 * Each element is a list of one to three PhotoInfo, one per ListView row; getCount returns its
	 * size.
	 */
	private List rows;
	 GalleryData galleryData;
	 Context context;
	/**
	 * One listener is shared by every row view. Because of the cast, context must be a
	 * BaseActivity when a photo is tapped, or a ClassCastException is thrown.
	 */
	private final PhotoClickListener clickListener = new PhotoClickListener() {

		@Override
		public void onPhotoClick(int position) {
			FeedGalleryActivity.start((BaseActivity) context, galleryData, position);
		}
	};
	
	/**
	 * 初始化adapter
	 * 
	 * @param context 上下文
	 * @param photos 图片数据
	 */
	public PhotoWallAdapter(Context context, List photos) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		this.photos = new ArrayList<PhotoInfo>();
		this.rows = new ArrayList<List<PhotoInfo>>();

		this.galleryData = new GalleryData();
		
		// The passed list is copied, so later changes to the caller's list are not seen; a null
		// list leaves the adapter empty.
		if (null != photos) {
			this.photos.addAll(photos);
			groupRows();
		}
		
	}

	/**
	 * 将图片数据分组 3个为一组，GridView中
	 */
	private void groupRows() {
	
		if (null == rows) {
			rows = new ArrayList<List<PhotoInfo>>();
		}
				
		// groupRows only appends and never clears rows, so callers must clear rows first or the
		// rows repeat.
		int size = photos.size();
		// One more row than there are full groups: 7 photos give 7/3+1 = 3 rows of 3, 3 and 1. 6
		// photos also give 3, and the empty third row is dropped below, as is the single row for 0
		// photos.
		int iRowCnt = size / 3 + 1;
		
		// j walks the photos across all rows, while k counts the slots filled in the current row.
		for (int i = 0, j = 0; i < iRowCnt; i++) {
			List litRows = new ArrayList<PhotoInfo>();			
			for (int k = 0; k < 3 && j < photos.size(); k++, j++) {				
				litRows.add(photos.get(j));
			}
			
			if (null != litRows && litRows.size() > 0)
				rows.add(litRows);
		}
	}
	
	/**
	 * 设置图片数据，刷新相册，并重新分组
	 */
	public void setPhotos(List photos) {
		
		if(null == this.photos){
			this.photos = new ArrayList<PhotoInfo>();
		}
		
		if(null == this.rows){
			this.rows = new ArrayList<List<PhotoInfo>>();
		}
				
		// Both lists are cleared before regrouping because groupRows only appends; a null argument
		// makes addAll throw NullPointerException.
		this.photos.clear();
		this.rows.clear();
		this.photos.addAll(photos);


		groupRows();
		notifyDataSetChanged();
	}
	/**
	 * 设置图片数据供图片浏览界面使用
	 */
	public void setGalleryPhotos(List photos){
		if(null == galleryData){
			galleryData = new GalleryData();
		}
		
		if(null == this.photos){
			this.photos = new ArrayList<PhotoInfo>();
		}
		
		// urls and pids are rebuilt in parallel, so index i in each refers to the same photo. rows
		// are not regrouped and no change is notified, so the shown grid keeps its rows.
		this.galleryData.urls.clear();
		this.galleryData.pids.clear();
		this.photos.clear();
		this.photos.addAll(photos);
		
		
		for(int i = 0; i < this.photos.size(); i++){
			this.galleryData.urls.add(((PhotoInfo)this.photos.get(i)).url);
			this.galleryData.pids.add(((PhotoInfo)this.photos.get(i)).id);
			
		}
	}

	/**
	 * 替换图片数据，刷新相册，并重新分组
	 */
	public void replacePhotos(List photos) {
		if(null == this.photos){
			this.photos = new ArrayList<PhotoInfo>();
		}
		
		if(null == this.rows){
			this.rows = new ArrayList<List<PhotoInfo>>();
		}
		
		this.photos.clear();
		
		this.photos.addAll(photos);
		
	
		this.rows.clear();
		groupRows();
		notifyDataSetChanged();
	}
	
	/**
	 * Gives the same result as setGalleryPhotos, with the clearing done in a different order.
	 */
	public void replaceGalleryPhotos(List photos){
		if(null == this.galleryData){
			this.galleryData = new GalleryData();
		}
		
		if(null == this.photos){
			this.photos = new ArrayList<PhotoInfo>();
		}
		
		this.photos.clear();		
		this.photos.addAll(photos);
		this.galleryData.urls.clear();
		this.galleryData.pids.clear();
		for(int i = 0; i < this.photos.size(); i++){
			this.galleryData.urls.add(((PhotoInfo)this.photos.get(i)).url);
			this.galleryData.pids.add(((PhotoInfo)this.photos.get(i)).id);
		}
		
		
	}

	@Override
	public int getCount() {
		// Counts rows, not photos: 7 photos report 3.
		if (null == this.rows || this.rows.size() <= 0)
			return 0;
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PhotoWallHolder holder = null;
		
		// A new row inflates the layout and stores a holder in its tag; a recycled row reuses that
		// holder, so findViewById runs once per row view.
		if (null == convertView) {
			holder = new PhotoWallHolder(this);
			convertView = inflater.inflate(R.layout.profile_photo_list_item_layout, null);
			holder.photoWall = (ProfilePhotoWallView)convertView.findViewById(R.id.photo_list_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (PhotoWallHolder)convertView.getTag();
		}
		
		// Passes the row's photo list and its row index, and sets the shared listener again on
		// every bind.
		holder.photoWall.setPhotos((List)rows.get(position), position);
		holder.photoWall.setClickListener(clickListener);
		
		return convertView;
	}

}
