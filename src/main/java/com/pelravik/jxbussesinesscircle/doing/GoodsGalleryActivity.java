/*
 * Shows a product's images in a ViewPager, one ImageView per page. The image list is read once in
 * onCreate from a serializable intent extra. The inline adapter builds each page on demand, and
 * the shared ImageLoader loads the image asynchronously with the application's image options. The
 * pager drops pages it no longer keeps around the current one.
 */
package com.pelravik.jxbussesinesscircle.doing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.valmelix.www_97pi_com.R;
import com.pelravik.baidumap.DemoApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The product's images, one page each, opened at the "position" extra. "mGoodsGalleryList" holds
 * one map per image with the keys thumb_url, medium_url and img_original.
 */
public class GoodsGalleryActivity extends Activity {
	ArrayList<HashMap<String, String>> mGoodsGalleryList = null;
	ViewPager pager = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_gallery);
		// The cast is unchecked, which is why onCreate carries the suppression; the extra must be
		// an ArrayList of string-to-string maps.
		mGoodsGalleryList = (ArrayList<HashMap<String, String>>) getIntent()
				.getSerializableExtra("mGoodsGalleryList");
		pager = (ViewPager) findViewById(R.id.gallery_pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return mGoodsGalleryList.size();
			}

			@Override
			public Object instantiateItem(View container, int position) {
				ImageView image = new ImageView(GoodsGalleryActivity.this);
				// Only the original-size URL is read here; thumb_url and medium_url go unused on
				// this screen.
				ImageLoader.getInstance().displayImage(mGoodsGalleryList.get(position).get("img_original"),
						image, DemoApplication.getInstance().getImageOptions());
				((ViewPager) container).addView(image);
				return image;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// This is set after the adapter so the pager has pages to move to; without a "position"
		// extra it opens at the first image.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
