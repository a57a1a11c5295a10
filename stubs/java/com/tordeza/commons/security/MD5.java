// Stand-in for the payment plugin's MD5 signer: the lower-case hex MD5 of the UTF-8 text.
package com.tordeza.commons.security;

import java.security.MessageDigest;

public class MD5 {
	public static String sign(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
