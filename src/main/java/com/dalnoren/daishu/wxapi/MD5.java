/*
 * Static-only utility class whose private constructor blocks instantiation.
 */
package com.dalnoren.daishu.wxapi;

public class MD5 {

	private MD5() {
	}

	public static final String getMessageDigest(byte[] buffer) {
		return null;
	}
}
