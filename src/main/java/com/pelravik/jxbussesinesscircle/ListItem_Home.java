/*
 * Plain holder for one home list row. Its text fields default to empty and icoid to 0.
 */
package com.pelravik.jxbussesinesscircle;

/**
 * Home listitem
 */
public class ListItem_Home {
	public String title = "";
	public String content = "";
	public String basePrice = "";
	public String nowPrice = "";
	public String saleCount = "";
	public int icoid = 0;
}
