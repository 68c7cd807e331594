/*
 * Feeds ParserXML small XML strings, turned into streams by StreamTools, and checks what each list
 * and detail reader builds, including feeds cut off mid-element and a null stream. The items
 * helper flattens a ProductType into "id:name:next" followed by one "|url,Pic_L,Pic_B,Price" entry
 * per product, so a whole parse compares as one string. In the list readers, an item's title goes
 * to Pic_L and its thumb to Pic_B, and a price loses its ￥ sign and a ".00" ending.
 */
package com.pelravik.visitormobile.tool;

import static org.junit.Assert.assertEquals;

import com.valmelix.bean.ProductInfo;
import com.valmelix.bean.ProductType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParserXMLTest {
	/**
	 * Two complete items; the second price keeps its decimals, which shows that only a ".00"
	 * ending is dropped.
	 */
	static final String ITEMS = "<url>u1</url><title>T1</title><thumb>p1</thumb><price>￥12.00</price>"
			+ "<url>u2</url><title>T2</title><thumb>p2</thumb><price>￥12.50</price>";

	static InputStream in(String xml) {
		return StreamTools.String2InputStream(xml);
	}

	static String items(ProductType type) {
		// A null field would print as "null", so each empty place in the expected strings below
		// means an empty string, not a missing value.
		String s = type.id + ":" + type.TypeName + ":" + type.next;
		for (ProductInfo p : type.arrayListInfos) {
			s += "|" + p.url + "," + p.Pic_L + "," + p.Pic_B + "," + p.Price;
		}
		return s;
	}

	@Test
	public void categoriesOpenOnUrlAndSurviveACutOffFeed() {
		List<ProductType> types = ParserXML.getProductTypeCategory(
				in("<c><i><url>u1</url><name>牛仔</name></i><i><url>u2</url><name>裙</name><next>n</next></i></c>"));
		assertEquals(2, types.size());
		// A category without a next element gets an empty next, which prints as the trailing
		// space.
		assertEquals("u1 牛仔 ", types.get(0).TypeUrl + " " + types.get(0).TypeName + " " + types.get(0).next);
		assertEquals("u2 裙 n", types.get(1).TypeUrl + " " + types.get(1).TypeName + " " + types.get(1).next);
		// The feed stops inside the second name, yet the second category is still kept, with an
		// empty TypeName.
		types = ParserXML.getProductTypeCategory(in("<c><i><url>u1</url><name>牛仔</name></i><i><url>u2</url><na"));
		assertEquals(2, types.size());
		assertEquals("", types.get(1).TypeName);
	}

	@Test
	public void eachGoodsBlockBecomesAnAllTypeAndAnOpenBlockIsDropped() {
		ArrayList<ProductType> types = ParserXML.getProductTypeOther(
				in("<r><goods>" + ITEMS + "<next>n2</next></goods><goods><url>u3</url></goods></r>")).arrayListTypes;
		assertEquals(2, types.size());
		assertEquals("0:全部:n2|u1,T1,p1,12|u2,T2,p2,12.50", items(types.get(0)));
		assertEquals("0:全部:|u3,,,", items(types.get(1)));
		// Here the second block never closes and is dropped, leaving one type.
		types = ParserXML.getProductTypeOther(in("<r><goods>" + ITEMS + "</goods><goods><url>u3</url>")).arrayListTypes;
		assertEquals(1, types.size());
	}

	@Test
	public void theThreeListsKeepTheirNamesAndTheItemsOfACutOffFeed() {
		assertEquals("1:精品推荐:n|u1,T1,p1,12|u2,T2,p2,12.50",
				items(ParserXML.getProductTypeOtherbest(in("<goods>" + ITEMS + "<next>n</next></goods>")).arrayListTypes.get(0)));
		assertEquals("2:新品上架:|u1,T1,p1,12|u2,T2,p2,12.50",
				items(ParserXML.getProductTypeOthernew(in("<goods>" + ITEMS + "<next></next></goods>")).arrayListTypes.get(0)));
		// Unlike getProductTypeOther, the hot reader keeps the unfinished third item, with only
		// its url, when the feed stops mid-tag.
		ArrayList<ProductType> hot = ParserXML.getProductTypeOtherhot(in("<goods>" + ITEMS + "<url>u3</url><ti")).arrayListTypes;
		assertEquals(1, hot.size());
		assertEquals("3:热卖商品:|u1,T1,p1,12|u2,T2,p2,12.50|u3,,,", items(hot.get(0)));
		// No stream at all (a failed download) gives one empty type.
		assertEquals("::", items(ParserXML.getProductTypeOtherbest(null).arrayListTypes.get(0)));
		assertEquals("::", items(ParserXML.getProductTypeOthernew(null).arrayListTypes.get(0)));
		assertEquals("::", items(ParserXML.getProductTypeOtherhot(null).arrayListTypes.get(0)));
		assertEquals("::", items(ParserXML.getProductType1(null)));
	}

	@Test
	public void aNextPageAndTheSectionedFeed() {
		assertEquals("::n3|u1,T1,p1,12|u2,T2,p2,12.50",
				items(ParserXML.getProductType1(in("<goods>" + ITEMS + "<next>n3</next></goods>"))));
		// The sectioned feed gives one type per section, each with its list's fixed id and name.
		// An empty section still gives a type, with no items.
		ArrayList<ProductType> types = ParserXML.getProductType(in("<r><hot><url>h</url><price>￥1.00</price></hot>"
				+ "<best>" + ITEMS + "</best><new></new></r>")).arrayListTypes;
		assertEquals(3, types.size());
		// An item with only url and price leaves title and thumb empty, and "￥1.00" becomes "1".
		assertEquals("3:热卖商品:|h,,,1", items(types.get(0)));
		assertEquals("1:精品推荐:|u1,T1,p1,12|u2,T2,p2,12.50", items(types.get(1)));
		assertEquals("2:新品上架:", items(types.get(2)));
	}

	@Test
	public void aDetailKeepsItsPriceAndPairsItsRanks() {
		ProductInfo info = ParserXML.getProductInfo(in("<goods><id>7</id><title>T</title><price>￥12.00</price>"
				+ "<market>￥20.00</market><thumb>p</thumb><dsc>D</dsc><rankname>零售价</rankname><rankprice>￥12.00</rankprice>"
				+ "<rankname>代理价</rankname><rankprice>￥9.00</rankprice><img>i1</img><img>i2</img><buy>1</buy></goods>"));
		// The detail reader keeps the price as sent, with ￥ and ".00", unlike the list readers.
		assertEquals("7 T ￥12.00 ￥20.00 p D 1", info.id + " " + info.title + " " + info.price + " " + info.market + " "
				+ info.thumb + " " + info.dsc + " " + info.buy);
		// Each rankname is paired by list position with the rankprice after it, and every img goes
		// into attrListUrl in feed order.
		assertEquals("[零售价, 代理价] [￥12.00, ￥9.00] [i1, i2]", info.ranknames + " " + info.rankprices + " " + info.attrListUrl);
		// An empty stream still yields a ProductInfo, with an empty title.
		assertEquals("", ParserXML.getProductInfo(in("")).title);
	}
}
