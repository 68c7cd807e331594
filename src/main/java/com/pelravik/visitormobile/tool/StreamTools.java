/*
 * Turns a server reply string into an in-memory byte stream for the XML parser.
 */
package com.pelravik.visitormobile.tool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamTools {

	// 服务器返回的字符串转为 UTF-8 字节流，交给 ParserXML 解析
	public static InputStream String2InputStream(String str) {
		return new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
	}
}
