/*
 * Adapts a list of image URLs to square image views, each sized to the app-wide width. Every row
 * loads its URL through the shared ImageLoader using the application's image options. Tapping an
 * image builds a gallery list in which each URL fills the thumbnail, medium and original slots,
 * then starts the gallery activity at the tapped position.
 */
package com.pelravik.jxbussesinesscircle;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valmelix.www_97pi_com.R;
import com.pelravik.baidumap.DemoApplication;
import com.pelravik.jxbussesinesscircle.doing.GoodsGalleryActivity;
import com.pelravik.jxbussesinesscircle.doing.ImgShowCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class List_GoodsInfoImg_Adapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference and read on each call, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	private List<String> itemTexts = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private ImgShowCallback call = null;

	public List_GoodsInfoImg_Adapter(Context context, List<String> itemTexts,
			ImgShowCallback call) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.inflater = LayoutInflater.from(context);
		this.itemTexts = itemTexts;
		this.context = context;
		this.call = call;
	}

	/**
	 * The number of items in the list is determined by the number of image
	 * URLs in our list.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		return itemTexts.size();
	}

	/**
	 * Returns the image URL at the given position.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) {
		return itemTexts.get(position);
	}

	/**
	 * Use the array index as a unique id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled and only a null convertView is inflated, so every property below must
		// be set again on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_img, null);
		}

		String itemText = itemTexts.get(position);
		ImageView iv_img = (ImageView) convertView.findViewById(R.id.ItemImage);
		android.view.ViewGroup.LayoutParams params = iv_img.getLayoutParams();
		// Both sides come from DemoApplication.width, which makes the image square. For example, a
		// width of 300 gives a 300×300 image.
		params.height = DemoApplication.getInstance().width;
		params.width = DemoApplication.getInstance().width;
		iv_img.setLayoutParams(params);

		// A new listener replaces the one left on the recycled view, so a tap always uses this
		// row's position.
		iv_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
				ArrayList<HashMap<String, String>> mGoodsGalleryList = new ArrayList<HashMap<String, String>>();
					  
				// The whole list is copied, not just the tapped URL, so the gallery can page
				// through every image. Three URLs give three maps with identical values in all
				// three keys.
				for (int i = 0; i < itemTexts.size(); i++) 
				{          
				HashMap<String, String> map = new HashMap<String, String>(); 
				map.put(
				"thumb_url",
				itemTexts.get(i)
				); 
				map.put(
				"medium_url",
						itemTexts.get(i)
				              );      
				map.put("img_original",
						itemTexts.get(i)); 
				        
				mGoodsGalleryList.add(map); 
				           
				}
				  
				        
				Intent intent = new Intent(); //首先声明一个intetnt用来携带信息 
				          
				        
				// The zero-based index of the tapped image within mGoodsGalleryList, so the
				// gallery opens on that image.
				intent.putExtra("position", position); 
				    
				// ArrayList and HashMap are Serializable, which lets the list travel through
				// putExtra.
				intent.putExtra("mGoodsGalleryList", mGoodsGalleryList); 
				    
				intent.setClass(context, GoodsGalleryActivity.class); 
				    
				context.startActivity(intent);
				
			}
		});

		// Called on every bind so a recycled view switches to this row's URL. The options clear
		// the view before the new image arrives.
		ImageLoader.getInstance().displayImage(itemText, iv_img, DemoApplication.getInstance().getImageOptions());
		
		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {
		// Null observers are ignored, and only non-null ones reach BaseAdapter.
		if (arg0 != null) {
			super.unregisterDataSetObserver(arg0);
		}
	}
}
