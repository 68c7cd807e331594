/*
 * Product category with its id, name, URL and next value, plus the products it holds. toString
 * prints every field except the product list.
 */
package com.valmelix.bean;

import java.util.ArrayList;

public class ProductType {

	public String id = "";

	public String TypeName = "";

	public String TypeUrl = "";
	
	public String next = "";

	public ArrayList<ProductInfo> arrayListInfos = new ArrayList<ProductInfo>();

	@Override
	public String toString() {
		return "ProductType [id=" + id + ", TypeName=" + TypeName
				+ ", TypeUrl=" + TypeUrl + ", next=" + next + "]";
	}

}
