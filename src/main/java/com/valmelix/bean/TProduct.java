/*
 * Holds a list of product types, which starts empty.
 */
package com.valmelix.bean;

import java.util.ArrayList;

public class TProduct {

	public ArrayList<ProductType> arrayListTypes = new ArrayList<ProductType>();
}
