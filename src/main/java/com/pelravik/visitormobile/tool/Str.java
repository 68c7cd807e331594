/*
 * Static string helpers that work on literal substrings, not regular expressions: splitting,
 * dropping inner spaces, replacing with or without regard to case, and escaping the five XML
 * special characters through replace.
 */
package com.pelravik.visitormobile.tool;

import java.util.Vector;

public class Str {

	/**
	 * Separators are literal; adjacent or trailing separators give empty parts, e.g.
	 * split("a,,b,", ",") returns "a", "", "b", "", and a line without c returns one element.
	 */
	public static String[] split(String line, String c) {
		int i, k;
		Vector<String> Vec = new Vector<String>();
		Vec.removeAllElements();
		i = line.indexOf(c);
		while (i >= 0) {
			Vec.addElement(line.substring(0, i));
			line = line.substring(i + c.length());

			i = line.indexOf(c);
		}
		Vec.addElement(line);
		String[] result = new String[Vec.size()];
		if (Vec.size() > 0) {
			for (k = 0; k < Vec.size(); k++) {
				result[k] = Vec.elementAt(k);
			}
		}
		return result;
	}

	public static String removeSpace(String strIn) {
		if (strIn != null) {
			int length = strIn.length(), i, cut = 0;
			char[] ch = new char[length];
			char c;
			for (i = 0; i < length; i++) {
				c = strIn.charAt(i);
				// The first and last characters are always kept, so " a b " becomes " ab "; only
				// ASCII spaces in between are dropped.
				if (i == 0 || i == length - 1) {
					ch[cut] = c;
					cut++;
				} else if (c != 32) {
					ch[cut] = c;
					cut++;
				}
			}
			strIn = new String(ch, 0, cut);
		}
		return strIn;
	}

	/**
	 * With isWhole the search ignores case, while the untouched text keeps its case: ("Ab-aB",
	 * "ab", "x", true) gives "x-x". Any null argument returns strSource unchanged.
	 */
	public static String RepStringX(String strSource, String strSub, String strWith, boolean isWhole) {
		String strTemp = "";
		if (strSource == null || strSub == null || strWith == null)
			return strSource;
		if (isWhole) {
			strSub = strSub.toLowerCase();
			int i;
			while ((i = strSource.toLowerCase().indexOf(strSub)) != -1) {
				String tmpPre = strSource.substring(0, i);
				String tmpNext = strSource.substring(i + strSub.length());
				strTemp += tmpPre + strWith;
				strSource = tmpNext;
			}
		} else {
			int i;
			while ((i = strSource.indexOf(strSub)) != -1) {
				String tmpPre = strSource.substring(0, i);
				String tmpNext = strSource.substring(i + strSub.length());
				strTemp += tmpPre + strWith;
				strSource = tmpNext;
			}
		}
		strTemp += strSource;
		return strTemp;
	}

	public static String getEscapeUrl(String url) {

		// & must be escaped first, or the & of entities added afterwards would be escaped again;
		// "<" gets a leading space, e.g. "a<b&c" becomes "a &lt;b&amp;c".
		url = replace(url, "&", "&amp;");
		url = replace(url, "<", " &lt;");
		url = replace(url, ">", "&gt;");
		url = replace(url, "'", "&apos;");
		url = replace(url, "\"", "&quot;");
		return url;

	}

	public static String getEscapeUrlForReceive(String url) {

		// Expects the spaced form that getEscapeUrl writes; a plain "&lt;" is left encoded.
		url = replace(url, " &lt;", "<");
		url = replace(url, "&gt;", ">");
		url = replace(url, "&apos;", "'");
		url = replace(url, "&quot;", "\"");
		url = replace(url, "&amp;", "&");
		return url;

	}

	public static String replace(String s, String s1, String s2) {
		if (s != null && s1 != null) {
			if (s2 == null)
				s2 = "";
			// 从替换后的位置继续查找
			for (int i = s.indexOf(s1); i != -1; i = s.indexOf(s1, i + s2.length())) {
				s = s.substring(0, i) + s2 + s.substring(i + s1.length());
			}
		}
		return s;
	}
}
