package com.eltanix.android.util;

import java.nio.charset.Charset;

public class BFSStringUtilities {
	/**
	 * The native engine hands its strings over as UTF-32 little endian bytes.
	 */
	public static String stringFromUTF32LEBytes(byte[] p_bytes) {
		return new String(p_bytes, Charset.forName("UTF-32LE"));
	}
}
