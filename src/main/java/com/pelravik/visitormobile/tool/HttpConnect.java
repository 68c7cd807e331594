/*
 * Talks to a SOAP web service and to plain HTTP endpoints, builds the request XML, and pulls
 * values out of the replies by plain string search. Request builders such as GetProductType wrap
 * an element in CreateBody's SOAP 1.2 envelope. The instance sendDataByHttpPost posts that string
 * to the WSDL URL that getInstance builds. Parsers like ProductType or GetProductInfo then cut the
 * reply text into records with getContent. The static sendDataByHttpPost stores a cookie in
 * cookieString and both GET methods send it back, so that post must come first for GETs that need
 * the cookie. Most failures come back as "Connerr", an empty string or null instead of an
 * exception.
 */
package com.pelravik.visitormobile.tool;

import android.util.Log;

import com.valmelix.bean.ProductInfo;
import com.valmelix.bean.ProductType;
import com.valmelix.www_97pi_com.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpConnect {

	/**
	 * Lazily created single instance; it is set back to null when a post fails mid-exchange, so
	 * getInstance then makes a fresh one.
	 */
	private static HttpConnect connect = null;
	/**
	 * Host and port are joined into urlString by getInstance each time it is called.
	 */
	private static String ip = "203.0.113.10";
	private static String port = "80";
	private static String address = "/VisitorMng/testService.ws";
	private static String urlString = "";
	private static String uplogurlString ="";
	/**
	 * Taken from the first Set-Cookie header of a 200 reply to the static post and added as the
	 * Cookie header of every GET; it keeps its last value until another such reply replaces it.
	 */
	public static String cookieString = "";
	/**
	 * Fixed values written into the ptype, PT2 and ext elements by the request builders below.
	 */
	private static String mType = "1";
	private static String mPt2 = "1";
	private static String mExt = "1";

	private HttpConnect() {

	}

	/**
	 * Rebuilds urlString on every call, so a changed ip or port takes effect on the next call; the
	 * object itself holds no state.
	 */
	public static HttpConnect getInstance() {
		urlString = "http://" + ip + ":" + port + "/safety/services/Service?wsdl";
		if (connect == null) {
			connect = new HttpConnect();
		}
		return connect;
	}

	/**
	 * POST 请求服务器（SOAP）
	 * 
	 * @param post
	 *            请求的数据
	 * @return 服务器返回的数据
	 * @throws Exception
	 */
	public String sendDataByHttpPost(String post) throws Exception {
		// Stays "" when the server answers with anything but 200, which callers must tell apart
		// from the "Connerr" failure marker.
		String result = "";
		Log.e("http", "urlString= " + urlString);
		Log.e("http", "post= " + post);
		HttpURLConnection httpConn = null;
		byte[] data;
		try {
			URL url = new URL(urlString); // 实例化url对象

			httpConn = (HttpURLConnection) url.openConnection(); // 创建HttpURLConnection实例化httpConn

			httpConn.setConnectTimeout(30 * 1000);// 设置连接超时，注意：连接超时与读取超时是不一样的

			httpConn.setReadTimeout(30 * 1000);// 读取超时

			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);// 不使用缓存

			httpConn.setRequestMethod("POST");

			// Content-Length must count UTF-8 bytes, not characters, so the body is encoded before
			// the header is set.
			data = post.getBytes("utf-8"); // 转换为byte数组

			// setRequestProperty()含有两个string参数，第一个为属性名，第二个为属性值
			httpConn.setRequestProperty("Content-Length", "" + data.length);

			// 设置为soap格式
			httpConn.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
			httpConn.setRequestProperty("SOAPAction", "\"\"");
			httpConn.setRequestProperty("Cache-Control", "no-cache");
			httpConn.setRequestProperty("Pragma", "no-cache");

		} catch (Exception e) {
			// Only URL parsing and connection setup run in this block; no bytes have been sent
			// yet.
			Log.e("HttpEngine.sendDataByHttpPost().e", e.toString());
			return "Connerr";

		}

		try {

			OutputStream outputStream = httpConn.getOutputStream();
			outputStream.write(data); // 向服务器输出流数据
			outputStream.close();
			// getResponseCode sends the request and blocks for the status line, up to the
			// 30-second read timeout.
			int responseCode = httpConn.getResponseCode();
			if (HttpURLConnection.HTTP_OK == responseCode) {// 请求成功
				StringBuffer sb = new StringBuffer();
				String readLine;
				BufferedReader responseReader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(),
						"utf-8"));
				// Line breaks are dropped while joining, so a multi-line reply comes back as one
				// line.
				while ((readLine = responseReader.readLine()) != null)
					sb.append(readLine).append("");
				responseReader.close();
				result = sb.toString();
				Log.e("http", "result= " + result);

			} else {
				Log.e("http", "responseCode= " + responseCode);
			}
		} catch (Exception e) {
			if (httpConn != null) {

				httpConn.disconnect();
			}
			// Dropping the singleton makes the next getInstance call build a new object; the
			// connection is disconnected only on this path.
			connect = null;
			Log.e("sendDataByHttpPost.e=", e.toString());
			return "Connerr";

		}
		return result;
	}

	/**
	 * Posts to the given URL. On 200 it stores the first Set-Cookie value, if the reply has one,
	 * for later GETs. A non-200 reply yields "".
	 */
	public static String sendDataByHttpPost(String pathUrl, String post) throws Exception {
		String result = "";
		HttpURLConnection httpConn = null;
		byte[] data;
		try {
			URL url = new URL(pathUrl); // 实例化url对象

			httpConn = (HttpURLConnection) url.openConnection(); // 创建HttpURLConnection实例化httpConn

			// Only a connect timeout is set here, so reading the reply can wait indefinitely.
			httpConn.setConnectTimeout(30 * 1000);// 设置连接超时，注意：连接超时与读取超时是不一样的

			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);// 不使用缓存

			httpConn.setRequestMethod("POST");

			data = post.getBytes("utf-8"); // 转换为byte数组

			// setRequestProperty()含有两个string参数，第一个为属性名，第二个为属性值
			httpConn.setRequestProperty("Content-length", "" + data.length);
			httpConn.setRequestProperty("Charset", "UTF-8");
		} catch (Exception e) {
			Log.e("HttpEngine.sendDataByHttpPost().e", e.toString());
			return "Connerr";
		}

		try {
			OutputStream outputStream = httpConn.getOutputStream();
			outputStream.write(data); // 向服务器输出流数据
			outputStream.close();
			int responseCode = httpConn.getResponseCode();
			if (HttpURLConnection.HTTP_OK == responseCode) {// 请求成功
				// Headers go into the shared map field; only the first Set-Cookie value is kept,
				// so a reply with several cookies sends back just one.
				map = httpConn.getHeaderFields();
				System.out.println("显示响应Header信息\n");
				if (map.get("Set-Cookie") != null)
					cookieString = map.get("Set-Cookie").get(0);
				Log.e("cookie>>>", ">> received");
				StringBuffer sb = new StringBuffer();
				String readLine;
				BufferedReader responseReader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(),
						"utf-8"));
				while ((readLine = responseReader.readLine()) != null)
					sb.append(readLine).append("");
				responseReader.close();
				result = sb.toString();

			}
		} catch (Exception e) {

			Log.e("sendDataByHttpPost.e=", e.toString());
			return "Connerr";
		}
		return result;
	}

	/**
	 * Header fields of the latest 200 reply to the static post; written and read only inside that
	 * method.
	 */
	static Map<String, List<String>> map;

	/**
	 * Get 请求服务器，返回字节数据
	 * 
	 * @param httpUrl
	 *            地址
	 * @return 服务器返回的数据
	 */
	public byte[] sendDataByHttpGet(String httpUrl) {

		// Remains null on a non-200 status or any exception, so callers must check for null.
		byte[] result = null;
		HttpGet httpRequest = new HttpGet(httpUrl);
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpRequest.addHeader("Cookie", cookieString);
			// 响应HttpResponse
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				// Sized from Content-Length. A length of -1 (unknown) reads the whole entity instead.
				int length = (int) httpResponse.getEntity().getContentLength();
				// 获取响应信息
				InputStream is = httpResponse.getEntity().getContent();
				// With a known length, the loop below fills the array and stops early if the
				// stream ends, leaving the tail as zero bytes. For example, length 100 with 60
				// bytes read leaves 40 zeros. With -1, the helper has already read the entity, and
				// the loop is skipped because offset 0 is not below -1.
				result = length < 0 ? EntityUtils.toByteArray(httpResponse.getEntity()) : new byte[length];
				// 一次read不一定读满，循环读取直到读完
				int offset = 0;
				while (offset < length) {
					int count = is.read(result, offset, length - offset);
					if (count == -1) {
						break;
					}
					offset += count;
				}

			}

		} catch (Exception e) {

			Log.e("sendDataByHttpGet.e=", e.toString());
		}
		return result;
	}

	/**
	 * Turns the entity forms written by Str.getEscapeUrl back into characters; sendDataByHttpGet1
	 * applies it to the URL before requesting it.
	 */
	public static String getEscapeUrlForReceive(String url) {

		// The leading space matches the " &lt;" form Str.getEscapeUrl writes. &amp; is decoded
		// last, so "&amp;lt;" ends as "&lt;", not "<".
		url = Str.replace(url, " &lt;", "<");
		url = Str.replace(url, "&gt;", ">");
		url = Str.replace(url, "&apos;", "'");
		url = Str.replace(url, "&quot;", "\"");
		url = Str.replace(url, "&amp;", "&");
		return url;

	}

	/**
	 * Get 请求服务器，返回去掉空白的字符串
	 * 
	 * @param httpUrl
	 *            地址
	 * @return 服务器返回的数据
	 */
	public static String sendDataByHttpGet1(String httpUrl) {

		// 把一些特殊的字符串替换掉
		httpUrl = getEscapeUrlForReceive(httpUrl);
		// Returned as "" both for a non-200 reply and when the request throws.
		String result = "";
		HttpGet httpRequest = new HttpGet(httpUrl);
		try {
			HttpClient httpclient = new DefaultHttpClient(); // 创建HttpClient对象
			httpRequest.addHeader("Cookie", cookieString);
			HttpResponse httpResponse = httpclient.execute(httpRequest); // 响应HttpResponse
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity()); // 获取响应信息

			} else {
				result = "";

			}

			Log.e("Data", "-->" + result);
			// Every whitespace character is removed from the body, including spaces inside text
			// values.
			result = replaceBlank(result);
			Log.e("Data", "-->" + result);

		} catch (Exception e) {
			Log.e("sendDataByHttpGet.e=", e.toString());
		}

		return result;
	}

	/**
	 * A null input yields "". The \s* alternative matches every whitespace run, and empty
	 * positions too, which are replaced by nothing; e.g. "a b\r\n c" becomes "abc".
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 包装http post的请求
	 * 
	 * @param body
	 *            请求的操作
	 * @return 包装完成的正规的发送内容
	 */
	public static String CreateBody(String body) {
		String cont = "";
		// The body is inserted as it is, so it must already be well-formed XML with any text
		// escaped.
		cont = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
				+ "<soap12:Body>";
		cont += body;
		cont += "</soap12:Body>" + "</soap12:Envelope>";
		return cont;
	}

	/**
	 * 生成获取产品种类的请求
	 */
	public static String GetProductType() {
		String cont = "";
		cont = "<GetProductType xmlns=\"http://www.bom.com/\">";
		cont += "<ptype>"+mType+"</ptype>";
		cont += "</GetProductType>";
		cont = CreateBody(cont);
		return cont;
	}

	/**
	 * 生成获取产品信息的请求
	 */
	public static String GetProductInfo(String PT1, int PT2, int PT3, String PName) {
		String cont = "";
		cont = "<GetProductInfo xmlns=\"http://www.bom.com/\">";
		// Values go into the elements as given, with no escaping.
		cont += "<PT1>" + PT1 + "</PT1>";
		cont += "<PT2>" + mPt2 + "</PT2>";
		cont += "<PT3>" + PT3 + "</PT3>";
		cont += "<PName>" + PName + "</PName>";
		cont += "</GetProductInfo>";
		cont = CreateBody(cont);
		return cont;
	}

	/**
	 * 生成获取产品图片的请求
	 * 
	 * @param id
	 *            产品ID
	 */
	public static String GetProductPic(String id) {
		String cont = "";
		cont = "<ns1:in xmlns:ns1=\"http://www.bom.com/\">";
		// The id becomes the text of ns1:in without escaping.
		cont += id;
		cont += "</ns1:in>";
		cont = CreateBody(cont);
		return cont;
	}

	/**
	 * 生成获取法律类型的请求
	 * 
	 * @param type
	 *            类型
	 */
	public static String GetLawType(String type,String ext) {
		String cont = "";
		cont = "<ns1:getlawtype xmlns:ns1=\"http://www.bom.com/\">";
		cont += "<ns1:types>"+type+"</ns1:types>";
		cont += "<ns1:ext>"+mExt+"</ns1:ext>";
		cont += "</ns1:getlawtype>";
		cont = CreateBody(cont);
		return cont;
	}

	/**
	 * Returns the text of the first <temp>…</temp>, with &lt; and &gt; decoded, or "" if the start
	 * tag is absent. A start tag with no end tag throws on substring. Example: ("<a>x&lt;y</a>",
	 * "a") gives "x<y".
	 */
	public static String getContent(String res, String temp) {

		String cont = "";
		String content = res;
		String start = "<" + temp + ">";
		String end = "</" + temp + ">";
		if (res.contains(start)) {

			// Both indexes come from indexOf, so a nested tag of the same name ends at its inner
			// closing tag: ("<a><a>x</a></a>", "a") gives "<a>x".
			int beginIndex = res.indexOf(start) + start.length();
			int endIndex = res.indexOf(end);
			content = res.substring(beginIndex, endIndex);
			cont = Xmlcontent(content);
		}

		return cont;
	}

	/**
	 * Only &lt; and &gt; are decoded; &amp; and every other entity are left as they are.
	 */
	public static String Xmlcontent(String content) {
		content = content.replace("&lt;", "<");
		content = content.replace("&gt;", ">");
		return content;
	}

	/**
	 * 解析产品分类的信息
	 * 
	 * @param res
	 *            http post返回的内容
	 */
	public static ArrayList<ProductType> ProductType(String res) {
		String content = res;
		String start = "<sys_producttype_1>";
		String end = "</sys_producttype_1>";
		int index = 0;
		ArrayList<ProductType> mTypes = new ArrayList<ProductType>();
		if (content.contains(start)) {
			// Walks the reply block by block: content is cut to just past the previous end tag,
			// the next block is read, and index moves past that end tag. The loop ends only
			// through the break when no start tag is left, because a missing end tag throws in
			// substring before index could become -1. Two complete sys_producttype_1 blocks yield
			// two entries.
			while (index != -1) {
				content = content.substring(index);
				if (!content.contains(start)) {
					break;
				}
				int beginIndex = content.indexOf(start) + start.length();
				int endIndex = content.indexOf(end);
				String cont = content.substring(beginIndex, endIndex);
				index = content.indexOf(end) + end.length();
				ProductType pType = new ProductType();
				// A missing Id or TypeName tag leaves that field "" rather than null.
				pType.id = getContent(cont, "Id");
				pType.TypeName = getContent(cont, "TypeName");
				mTypes.add(pType);

			}
		}
		return mTypes;
	}

	/**
	 * 解析图片路径
	 * 
	 * @param res
	 *            http post返回的内容
	 */
	public static ArrayList<String> ProductPic(String res) {
		String content = res;
		String start = "<pic>";
		String end = "</pic>";
		int index = 0;
		ArrayList<String> mTypes = new ArrayList<String>();
		if (content.contains(start)) {
			while (index != -1) {
				content = content.substring(index);
				if (!content.contains(start)) {
					break;
				}
				int beginIndex = content.indexOf(start) + start.length();
				int endIndex = content.indexOf(end);
				String cont = content.substring(beginIndex, endIndex);
				index = content.indexOf(end) + end.length();
				// Uses the same block walk as ProductType over pic blocks and adds one string per
				// block, or "" when a block has no picurl.
				String picpath = getContent(cont, "picurl");
				mTypes.add(picpath);

			}
		}
		return mTypes;
	}

	/**
	 * 解析产品的内容
	 * 
	 * @param res
	 *            http post返回的内容
	 */
	public static ArrayList<ProductInfo> GetProductInfo(String res) {
		String content = res;
		// Tags are matched with their ns1 prefix, so a reply using another prefix yields an empty
		// list.
		String start = "<ns1:ProductInfo>";
		String end = "</ns1:ProductInfo>";
		int index = 0;
		ArrayList<ProductInfo> mTypes = new ArrayList<ProductInfo>();
		if (content.contains(start)) {
			while (index != -1) {
				content = content.substring(index);
				if (!content.contains(start)) {
					break;
				}
				int beginIndex = content.indexOf(start) + start.length();
				int endIndex = content.indexOf(end);
				String cont = content.substring(beginIndex, endIndex);
				index = content.indexOf(end) + end.length();
				ProductInfo pType = new ProductInfo();

				pType.PId = getContent(cont, "ns1:PId");
				pType.PName = getContent(cont, "ns1:PName");
				pType.Pic_B = getContent(cont, "ns1:Pic_B");
				pType.Pic_L = getContent(cont, "ns1:Pic_L");
				pType.Pic_M = getContent(cont, "ns1:Pic_M");
				pType.Attrs = getContent(cont, "ns1:Attrs");
				// Strips ".00" so whole prices show without decimals: "128.00" becomes "128",
				// while "12.50" is kept.
				pType.Price = getContent(cont, "ns1:Price").replace(".00", "");
				pType.Remark = getContent(cont, "ns1:Remark");
				pType.colors = getContent(cont, "ns1:colors");
				pType.Measures = getContent(cont, "ns1:measures");
				pType.TaobaoUrl = getContent(cont, "ns1:TaobaoUrl");
				// Every entry gets the same bundled drawable as img.
				pType.img = R.drawable.pic0;
				mTypes.add(pType);

			}
		}
		return mTypes;
	}

}
