/*
 * Name and text pair for one product attribute, both empty by default.
 */
package com.valmelix.bean;

public class Attr {

	public String AttrName = "";

	public String AttrContent = "";
}
