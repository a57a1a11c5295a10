// Stand-in for the payment plugin's DES helper (the plugin is a billing service that no registry
// serves): real 3DES (DESede/CBC/PKCS5Padding), Base64 text. The key is the UTF-8 bytes of the
// given key padded with zeros or cut to 24 bytes, the IV likewise to 8 bytes.
package com.tordeza.commons.security;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DES {
	public static String encrypt3DES(String data, String key, String iv) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes("UTF-8")),
					Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	public static String decrypt3DES(String data, String key, String iv) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.DEFAULT)),
					"UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 24), "DESede"),
				new IvParameterSpec(Arrays.copyOf(iv.getBytes("UTF-8"), 8)));
		return cipher;
	}
}
