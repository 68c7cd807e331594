/*
 * Adapts a list of ProductType entries to a ListView, using the platform's one-line row layout and
 * reusing recycled rows.
 */
package com.pelravik.jxbussesinesscircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmelix.bean.ProductType;

import java.util.List;

/**
 * One row per category, showing its TypeName. The caller's list is kept by reference.
 */
public class ListContentAdapter extends BaseAdapter {

	private List<ProductType> itemTexts = null;
	private LayoutInflater inflater = null;

	public ListContentAdapter(Context context, List<ProductType> itemTexts) {
		this.inflater = LayoutInflater.from(context);
		this.itemTexts = itemTexts;
	}

	public int getCount() {
		return itemTexts.size();
	}

	public Object getItem(int position) {
		return itemTexts.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row id, so an id names a row slot, not a category, and
		// changes when the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is passed in; false leaves attaching the row to
			// the ListView.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(itemTexts.get(position).TypeName);
		return convertView;
	}
}
