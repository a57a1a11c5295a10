/*
 * Holds fixed string values that other code reads directly as static fields, with no instance
 * needed.
 */
package com.example.utils;

public class Constant {
	public static final String MERCHANTID = "YOUR_MERCHANT_ID";

	public static final String DES_KEY = "YOUR_DES_KEY";

	public static final String DES_IV = "YOUR_DES_IV";

	public static final String MD5_CERT = "YOUR_MD5_CERT";
}
