/*
 * Turns XML product feeds from an InputStream into ProductType, ProductInfo and TProduct objects
 * using Android's pull parser. Every method walks the parser events in one loop. A start tag
 * selects the field to fill and nextText reads its text. A url tag opens a new ProductInfo, which
 * later title, thumb and price tags fill until the next url tag. Each method closes the stream it
 * is given and catches every exception, so a malformed feed returns whatever was built before the
 * error instead of throwing.
 */
package com.pelravik.visitormobile.tool;

import android.util.Xml;

import com.valmelix.bean.ProductInfo;
import com.valmelix.bean.ProductType;
import com.valmelix.bean.TProduct;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ParserXML {

	/**
	 * Reads a flat list of categories. Each url tag starts a new ProductType and adds it at once,
	 * and any later name or next tag sets that field on the most recent entry. Returns null if
	 * parsing fails before the START_DOCUMENT event is handled, because the list is only created
	 * there.
	 */
	public static List<ProductType> getProductTypeCategory(InputStream is) {
		List<ProductType> alistProductTypes = null;
		ProductType productType = new ProductType();
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			// A non-null encoding is passed, so the parser reads the bytes as UTF-8 instead of
			// detecting the encoding from the document.
			pullParser.setInput(is, "UTF-8");

			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					alistProductTypes = new ArrayList<ProductType>();

					break;
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();

					if ("url".equals(name)) {
						productType = new ProductType();
						// nextText leaves the parser on this element's END_TAG, so the next() at
						// the bottom of the loop steps past it, and the END_TAG case never sees
						// text-only elements.
						productType.TypeUrl = pullParser.nextText();
						alistProductTypes.add(productType);
					}
					if ("name".equals(name)) {
						productType.TypeName = pullParser.nextText();
					}
					if ("next".equals(name)) {
						productType.next = pullParser.nextText();

					}

					break;
				case XmlPullParser.END_TAG:

					break;

				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (Exception e) {
			// Errors are only logged, so the caller gets the list as far as it was built.
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					// The stream is closed here on success and failure alike, so the caller must
					// not read it again after this method returns.
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return alistProductTypes;

	}

	/**
	 * Parses a feed of goods sections into one TProduct. Each goods start tag opens a ProductType
	 * with the fixed id "0" and a fixed label. Url tags append a new ProductInfo to it, and the
	 * goods end tag adds the finished type to the list. Two goods sections therefore yield two
	 * entries, both with id "0".
	 */
	public static TProduct getProductTypeOther(InputStream is) {
		TProduct tProduct = new TProduct();
		ProductType productType = new ProductType();
		ProductInfo productInfo = new ProductInfo();
		ArrayList<ProductType> alistProductTypes = null;
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(is, "UTF-8");

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					alistProductTypes = new ArrayList<ProductType>();
					break;

				case XmlPullParser.START_TAG:

					String name = pullParser.getName();

					if ("goods".equals(name)) {
						productType = new ProductType();
						productType.TypeName = "全部";
						productType.id = "0";
					}
					if ("url".equals(name)) {
						productInfo = new ProductInfo();
						productInfo.url = pullParser.nextText();// 获取url标签中的文本
						// The item is added to its type before its title, thumb and price tags
						// arrive, and those later tags fill this same object through productInfo.
						productType.arrayListInfos.add(productInfo);
					}
					if ("title".equals(name)) {
						// The title text is stored in Pic_L and the thumb text in Pic_B.
						productInfo.Pic_L = pullParser.nextText();
					}
					if ("thumb".equals(name)) {
						productInfo.Pic_B = pullParser.nextText();
					}
					if ("price".equals(name)) {
						productInfo.Price = pullParser.nextText();
						// Strips the currency sign and every ".00" substring, so "￥128.00" becomes
						// "128" while "￥128.50" stays "128.50".
						productInfo.Price = productInfo.Price.replace("￥", "")
								.replace(".00", "");
					}
					if ("next".equals(name)) {
						productType.next = pullParser.nextText();
					}

					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					// The goods element is never read with nextText, so its END_TAG reaches this
					// case, and this is where a completed section is committed to the list.
					if ("goods".equals(name2)) {
						alistProductTypes.add(productType);
					}
					break;

				default:
					break;
				}
				event = pullParser.next();
			}// end while
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Null if parsing failed before START_DOCUMENT was handled.
		tProduct.arrayListTypes = alistProductTypes;
		return tProduct;
	}

	/**
	 * Builds a TProduct holding one ProductType with the fixed id "2" and a label set at
	 * START_DOCUMENT. Every url tag in the feed adds an item to that type, and a next tag sets its
	 * next field.
	 */
	public static TProduct getProductTypeOthernew(InputStream is) {
		TProduct tProduct = new TProduct();
		ProductType productType = new ProductType();
		ProductInfo productInfo = new ProductInfo();
		// Created up front as well as at START_DOCUMENT, so the add after the try block has a list
		// even when setInput throws.
		ArrayList<ProductType> alistProductTypes = new ArrayList<ProductType>();
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(is, "UTF-8");

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					alistProductTypes = new ArrayList<ProductType>();
					productType = new ProductType();
					productType.TypeName = "新品上架";
					productType.id = "2";
					break;

				case XmlPullParser.START_TAG:

					String name = pullParser.getName();

					if ("url".equals(name)) {
						productInfo = new ProductInfo();
						productInfo.url = pullParser.nextText();
						productType.arrayListInfos.add(productInfo);
					}
					if ("title".equals(name)) {
						productInfo.Pic_L = pullParser.nextText();
					}
					if ("thumb".equals(name)) {
						productInfo.Pic_B = pullParser.nextText();
					}
					if ("price".equals(name)) {
						productInfo.Price = pullParser.nextText();
						productInfo.Price = productInfo.Price.replace("￥", "")
								.replace(".00", "");
					}
					if ("next".equals(name)) {
						productType.next = pullParser.nextText();
					}

					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;
				}
				event = pullParser.next();
			}// end while

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Added once, after the loop and outside the try, so the list holds exactly one type
		// whether or not parsing succeeded.
		alistProductTypes.add(productType);
		tProduct.arrayListTypes = alistProductTypes;
		return tProduct;
	}

	/**
	 * Same single-type parse as getProductTypeOthernew, but the type gets id "3" and its own
	 * label.
	 */
	public static TProduct getProductTypeOtherhot(InputStream is) {
		TProduct tProduct = new TProduct();
		ProductType productType = new ProductType();
		ProductInfo productInfo = new ProductInfo();
		ArrayList<ProductType> alistProductTypes = new ArrayList<ProductType>();
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(is, "UTF-8");

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					alistProductTypes = new ArrayList<ProductType>();
					productType = new ProductType();
					productType.TypeName = "热卖商品";
					productType.id = "3";
					break;

				case XmlPullParser.START_TAG:

					String name = pullParser.getName();

					if ("url".equals(name)) {
						productInfo = new ProductInfo();
						productInfo.url = pullParser.nextText();
						productType.arrayListInfos.add(productInfo);
					}
					if ("title".equals(name)) {
						productInfo.Pic_L = pullParser.nextText();
					}
					if ("thumb".equals(name)) {
						productInfo.Pic_B = pullParser.nextText();
					}
					if ("price".equals(name)) {
						productInfo.Price = pullParser.nextText();
						productInfo.Price = productInfo.Price.replace("￥", "")
								.replace(".00", "");
						
					}
					if ("next".equals(name)) {
						productType.next = pullParser.nextText();
					}

					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;
				}
				event = pullParser.next();
			}// end while

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		alistProductTypes.add(productType);
		tProduct.arrayListTypes = alistProductTypes;
		return tProduct;
	}

	/**
	 * Same single-type parse again, with id "1" and its own label.
	 */
	public static TProduct getProductTypeOtherbest(InputStream is) {
		TProduct tProduct = new TProduct();
		ProductType productType = new ProductType();
		ProductInfo productInfo = new ProductInfo();
		ArrayList<ProductType> alistProductTypes = new ArrayList<ProductType>();
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(is, "UTF-8");

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					alistProductTypes = new ArrayList<ProductType>();
					productType = new ProductType();
					productType.TypeName = "精品推荐";
					productType.id = "1";
					break;

				case XmlPullParser.START_TAG:

					String name = pullParser.getName();

					if ("url".equals(name)) {
						productInfo = new ProductInfo();
						productInfo.url = pullParser.nextText();
						productType.arrayListInfos.add(productInfo);
					}
					if ("title".equals(name)) {
						productInfo.Pic_L = pullParser.nextText();
					}
					if ("thumb".equals(name)) {
						productInfo.Pic_B = pullParser.nextText();
					}
					if ("price".equals(name)) {
						productInfo.Price = pullParser.nextText();
						productInfo.Price = productInfo.Price.replace("￥", "")
								.replace(".00", "");
					}
					if ("next".equals(name)) {
						productType.next = pullParser.nextText();
					}

					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;
				}
				event = pullParser.next();
			}// end while

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		alistProductTypes.add(productType);
		tProduct.arrayListTypes = alistProductTypes;
		return tProduct;
	}

	/**
	 * Parses one page of items into a bare ProductType. Url tags start items collected in a local
	 * list, and a next tag sets the type's next field; no id or name is set.
	 */
	public static ProductType getProductType1(InputStream is) {
		ProductType productType = new ProductType();
		ArrayList<ProductInfo> alistProductInfo = new ArrayList<ProductInfo>();
		ProductInfo productInfo = new ProductInfo();
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(is, "UTF-8");

			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					// Replaces the list created above, so collection starts from an empty list at
					// the START_DOCUMENT event.
					alistProductInfo = new ArrayList<ProductInfo>();

					break;
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();

					if ("url".equals(name)) {
						productInfo = new ProductInfo();
						productInfo.url = pullParser.nextText();// 获取url标签中的文本
						alistProductInfo.add(productInfo);
					}
					if ("title".equals(name)) {
						productInfo.Pic_L = pullParser.nextText();
					}
					if ("thumb".equals(name)) {
						productInfo.Pic_B = pullParser.nextText();
					}
					if ("price".equals(name)) {
						productInfo.Price = pullParser.nextText();
						productInfo.Price = productInfo.Price.replace("￥", "")
								.replace(".00", "");
					}
					if ("next".equals(name)) {
						productType.next = pullParser.nextText();
					}

					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;
				}
				event = pullParser.next();
			}// end while
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A fresh list is assigned and filled by addAll, so the returned type holds its own list.
		// Items gathered before an exception are still returned.
		productType.arrayListInfos = new ArrayList<ProductInfo>();
		productType.arrayListInfos.addAll(alistProductInfo);
		return productType;
	}

	/**
	 * Parses a feed with best, new and hot sections into one TProduct. Each section's start tag
	 * opens a ProductType with id "1", "2" or "3", the items inside attach to it, and its end tag
	 * adds it. List order therefore follows document order, and a section that appears twice gives
	 * two entries.
	 */
	public static TProduct getProductType(InputStream is) {
		TProduct tProduct = new TProduct();
		ProductType productType = new ProductType();
		ProductInfo productInfo = new ProductInfo();
		ArrayList<ProductType> alistProductTypes = null;
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(is, "UTF-8");

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					alistProductTypes = new ArrayList<ProductType>();
					break;

				case XmlPullParser.START_TAG:

					String name = pullParser.getName();

					// Url tags outside any of the three sections attach to the ProductType created
					// at the top, which is not added to the list.
					if ("best".equals(name)) {
						productType = new ProductType();
						productType.TypeName = "精品推荐";
						productType.id = "1";
					}
					if ("new".equals(name)) {
						productType = new ProductType();
						productType.TypeName = "新品上架";
						productType.id = "2";
					}
					if ("hot".equals(name)) {
						productType = new ProductType();
						productType.TypeName = "热卖商品";
						productType.id = "3";

					}

					if ("url".equals(name)) {
						productInfo = new ProductInfo();
						productInfo.url = pullParser.nextText();// 获取url标签中的文本
						productType.arrayListInfos.add(productInfo);
					}
					if ("title".equals(name)) {
						productInfo.Pic_L = pullParser.nextText();
					}
					if ("thumb".equals(name)) {
						productInfo.Pic_B = pullParser.nextText();
					}
					if ("price".equals(name)) {
						productInfo.Price = pullParser.nextText();
						productInfo.Price = productInfo.Price.replace("￥", "")
								.replace(".00", "");
					}

					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					// Section tags are never read with nextText, so their END_TAG events reach
					// this switch.
					if ("best".equals(name2)) {
						alistProductTypes.add(productType);
					}
					if ("new".equals(name2)) {
						alistProductTypes.add(productType);
					}
					if ("hot".equals(name2)) {
						alistProductTypes.add(productType);
					}
					break;

				default:
					break;
				}
				event = pullParser.next();
			}// end while
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		tProduct.arrayListTypes = alistProductTypes;
		return tProduct;
	}

	/**
	 * Parses a single product detail document into one ProductInfo, filling title, dsc, market,
	 * price, thumb, buy and id from their tags. Unlike the list parsers, this method stores the
	 * price text as read, without stripping.
	 */
	public static ProductInfo getProductInfo(InputStream is) {
		ProductInfo productInfo = new ProductInfo();
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(is, "UTF-8");

			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					productInfo = new ProductInfo();
					break;

				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					// If a single-value tag such as title repeats, the last occurrence overwrites
					// the earlier ones.
					if ("title".equals(name)) {
						productInfo.title = pullParser.nextText();
					}
					if ("dsc".equals(name)) {
						productInfo.dsc = pullParser.nextText();
					}
					if ("market".equals(name)) {
						productInfo.market = pullParser.nextText();
					}
					if ("price".equals(name)) {
						productInfo.price = pullParser.nextText();
					}
					if ("thumb".equals(name)) {
						productInfo.thumb = pullParser.nextText();
					}
					// Repeated rankprice, rankname and img tags append to their lists in document
					// order, so a rankprice and a rankname share an index only when the feed lists
					// them in matching order.
					if ("rankprice".equals(name)) {
						productInfo.rankprices.add(pullParser.nextText());
					}
					if ("rankname".equals(name)) {
						productInfo.ranknames.add(pullParser.nextText());
					}
					if ("img".equals(name)) {
						productInfo.attrListUrl.add(pullParser.nextText());
					}
					if ("buy".equals(name)) {
						productInfo.buy = pullParser.nextText();
					}
					if ("id".equals(name)) {
						productInfo.id = pullParser.nextText();
					}

					break;
				case XmlPullParser.END_TAG:

					break;

				default:
					break;
				}
				event = pullParser.next();
			}// end while
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// On a parse error this still returns the object with whatever fields were read before it.
		return productInfo;

	}

}
