package com.pelravik.jxbussesinesscircle;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmelix.bean.ProductInfo;
import com.valmelix.www_97pi_com.R;
import com.pelravik.baidumap.DemoApplication;
import com.pelravik.jxbussesinesscircle.doing.DoingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * List adapter for product items
 */
public class List_home_Adapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference. Each row shows Pic_L as the item number, Price, and
	 * the Pic_B image.
	 */
	private List<ProductInfo> itemTexts = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private DoingActivity.IOnClickListener clickListener;

	public List_home_Adapter(Context context, List<ProductInfo> itemTexts,
			DoingActivity.IOnClickListener clickListener) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.inflater = LayoutInflater.from(context);
		this.itemTexts = itemTexts;
		this.context = context;
		this.clickListener = clickListener;
	}

	/**
	 * The number of items in the list is determined by the number of products
	 * in our list.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		return itemTexts.size();
	}

	/**
	 * Returns the product at the given position.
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
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_items, null);
		}

		ProductInfo itemText = itemTexts.get(position);

		TextView title3 = (TextView) convertView.findViewById(R.id.ItemTitle3);
		// position is captured each time the row is bound, so a recycled row reports its current
		// item.
		title3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clickListener.onClick(position);
			}
		});
		TextView title = (TextView) convertView.findViewById(R.id.ItemTitle);
		TextView title1 = (TextView) convertView.findViewById(R.id.ItemTitle1);
		title.setText("货    号:" + (itemText.Pic_L));
		String rank = "零售价:";
		// Logged-in users see the price labelled 代理价 and others see 零售价. The Price value shown is
		// the same in both cases.
		if (DemoApplication.getInstance().isLogin) {
			rank = "代理价:";
		}
		title1.setText(rank + itemText.Price);
		// ItemTitle3 is hidden only after login. ItemTitle1 stays visible either way.
		if (DemoApplication.getInstance().isLogin) {
			title3.setVisibility(View.GONE);
			title1.setVisibility(View.VISIBLE);
		} else {
			title3.setVisibility(View.VISIBLE);
			title1.setVisibility(View.VISIBLE);
		}
		ImageView iv_img = (ImageView) convertView.findViewById(R.id.ItemImage);
		android.view.ViewGroup.LayoutParams params = iv_img.getLayoutParams();
		// Makes the image square, using the application width for both sides.
		params.height = DemoApplication.getInstance().width;
		params.width = DemoApplication.getInstance().width;
		iv_img.setLayoutParams(params);
		// The default drawable stays as the background behind the image that the loader sets.
		iv_img.setBackgroundResource(R.drawable.defaultimage);
		ImageLoader.getInstance().displayImage(itemText.Pic_B, iv_img,
				DemoApplication.getInstance().getImageOptions());

		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {
		// A null observer is ignored instead of being handed to the base class.
		if (arg0 != null) {
			super.unregisterDataSetObserver(arg0);
		}
	}
}
