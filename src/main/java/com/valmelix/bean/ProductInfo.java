/*
 * Serializable product record. Its string fields default to empty, and Attrs defaults to "true".
 * It also holds lists of rank names, rank prices, attribute URLs and attributes. List_home_Adapter
 * shows Pic_L as the item number and Price with a retail or agent label, and loads Pic_B as the
 * image.
 */
package com.valmelix.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String dsc = "";

	public String price = "";

	public String market = "";

	public String title = "";

	public String thumb = "";

	public String PId = "";

	public String PName = "";

	public String Pic_B = "";

	public String Pic_M = "";

	public String Pic_L = "";

	public String Price = "";

	public String TaobaoUrl = "";

	public String Remark = "";

	public String colors = "";

	public String Measures = "";

	public String Attrs = "true";

	public String url = "";

	public String id;

	public ArrayList<String> ranknames = new ArrayList<String>();

	public ArrayList<String> rankprices = new ArrayList<String>();

	public ArrayList<String> attrListUrl = new ArrayList<String>();

	public ArrayList<Attr> attrList = new ArrayList<Attr>();

	public String buy;
	public int img = 0;
	public String rankname;
	public String rankprice;
}
