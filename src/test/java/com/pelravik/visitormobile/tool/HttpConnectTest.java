/*
 * Checks HttpConnect's three jobs: wrapping SOAP request bodies in a SOAP 1.2 envelope, reading
 * replies by tag into ProductType, ProductInfo and picture lists, and sending GETs and POSTs to
 * ShopServer. The login test shows that the session cookie from a POST is kept in the static
 * cookieString and sent on later requests. It can tell because ShopServer adds the agent price
 * only for a known session.
 */
package com.pelravik.visitormobile.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelravik.host.ShopTest;
import com.valmelix.bean.ProductInfo;
import com.valmelix.bean.ProductType;
import com.valmelix.www_97pi_com.R;

import org.junit.Test;

import java.util.ArrayList;

public class HttpConnectTest extends ShopTest {
	static final String LOGIN = "http://www.shop.example/app/user.php?act=do_login";

	@Test
	public void soapRequestsAreWrappedInTheEnvelope() {
		String body = HttpConnect.CreateBody("<x/>");
		assertTrue(body.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope "));
		assertTrue(body.endsWith("<soap12:Body><x/></soap12:Body></soap12:Envelope>"));
		assertTrue(HttpConnect.GetProductType().contains("<GetProductType xmlns=\"http://www.bom.com/\"><ptype>1</ptype></GetProductType>"));
		assertTrue(HttpConnect.GetProductInfo("a", 5, 3, "n").contains("<PT1>a</PT1><PT2>1</PT2><PT3>3</PT3><PName>n</PName>"));
		assertTrue(HttpConnect.GetProductPic("7").contains("<ns1:in xmlns:ns1=\"http://www.bom.com/\">7</ns1:in>"));
		assertTrue(HttpConnect.GetLawType("0", "9").contains("<ns1:types>0</ns1:types><ns1:ext>1</ns1:ext>"));
	}

	@Test
	public void repliesAreReadByTagAndUnescaped() {
		// getContent returns the first element with the tag, with &lt; and &gt; turned back into
		// brackets. It gives an empty string when the tag is missing.
		assertEquals("x<y>", HttpConnect.getContent("<r><a>x&lt;y&gt;</a><a>z</a></r>", "a"));
		assertEquals("", HttpConnect.getContent("<r></r>", "a"));
		// replaceBlank removes spaces, tabs and line breaks, and turns null into an empty string.
		assertEquals("abc", HttpConnect.replaceBlank("a b\tc\r\n"));
		assertEquals("", HttpConnect.replaceBlank(null));

		ArrayList<ProductType> types = HttpConnect.ProductType("<sys_producttype_1><Id>1</Id><TypeName>裤</TypeName>"
				+ "</sys_producttype_1><sys_producttype_1><Id>2</Id><TypeName>裙</TypeName></sys_producttype_1>");
		assertEquals("1裤 2裙", types.get(0).id + types.get(0).TypeName + " " + types.get(1).id + types.get(1).TypeName);
		assertEquals("[p1, p2]", HttpConnect.ProductPic("<pic><picurl>p1</picurl></pic><pic><picurl>p2</picurl></pic>").toString());
		// A price loses a ".00" ending, so "12.00" becomes "12", but other decimals stay, as
		// "12.50" shows.
		ArrayList<ProductInfo> infos = HttpConnect.GetProductInfo("<ns1:ProductInfo><ns1:PId>7</ns1:PId><ns1:PName>N</ns1:PName>"
				+ "<ns1:Price>12.00</ns1:Price><ns1:Pic_L>L</ns1:Pic_L></ns1:ProductInfo>"
				+ "<ns1:ProductInfo><ns1:Price>12.50</ns1:Price></ns1:ProductInfo>");
		assertEquals(2, infos.size());
		assertEquals("7 N 12 L", infos.get(0).PId + " " + infos.get(0).PName + " " + infos.get(0).Price + " " + infos.get(0).Pic_L);
		assertEquals("12.50", infos.get(1).Price);
		// The second product has no Pic_L and is expected to carry the pic0 drawable as its image.
		assertEquals(R.drawable.pic0, infos.get(1).img);
		assertEquals(0, HttpConnect.ProductType("").size());
	}

	@Test
	public void aLoginPostKeepsTheCookieForBothGetsAndAReplyWithoutOneKeepsIt() throws Exception {
		// Starts without a cookie, so the one found after login must come from the login reply.
		HttpConnect.cookieString = "";
		assertEquals("<p>登录成功</p>", HttpConnect.sendDataByHttpPost(LOGIN, "username=demo&pwd=demo123&登录=登录"));
		String cookie = HttpConnect.cookieString;
		assertTrue(cookie.startsWith("sid="));
		// ShopServer includes the agent price only when the request's sid is a logged-in session.
		// Finding that price in both GET replies shows that each GET sends the stored cookie.
		assertTrue(HttpConnect.sendDataByHttpGet1("http://shop.example/app/goods.php?id=1").contains("代理价"));
		assertTrue(new String(HttpConnect.getInstance().sendDataByHttpGet("http://shop.example/app/goods.php?id=1"), "UTF-8")
				.contains("代理价"));
		// The category reply has no Set-Cookie header, and the stored cookie must come through it
		// unchanged.
		assertTrue(HttpConnect.sendDataByHttpPost("http://shop.example/app/category.php", "x=1").startsWith("<category>"));
		assertEquals(cookie, HttpConnect.cookieString);
		// A 404 from the server gives an empty string, while an address that cannot be used at all
		// gives the literal "Connerr".
		assertEquals("", HttpConnect.sendDataByHttpPost("http://shop.example/none", "x=1"));
		assertEquals("Connerr", HttpConnect.sendDataByHttpPost("not a url", "x=1"));
	}

	@Test
	public void getsReturnBytesOrStrippedTextOrNothing() {
		// The bytes come back as sent: the first two match the PNG signature of the server's
		// placeholder image.
		byte[] png = HttpConnect.getInstance().sendDataByHttpGet("http://shop.example/images/1.png");
		assertEquals((byte) 0x89, png[0]);
		assertEquals('P', png[1]);
		// For a 404, the byte form gives null and the text form an empty string.
		assertNull(HttpConnect.getInstance().sendDataByHttpGet("http://shop.example/none"));
		assertEquals("", HttpConnect.sendDataByHttpGet1("http://shop.example/none"));
		assertTrue(HttpConnect.sendDataByHttpGet1("http://shop.example/app/goods.php?id=1").startsWith("<goods><id>1</id>"));
	}
}
