/*
 * Form-encodes a query value as UTF-8, so "a b&c" becomes "a+b%26c".
 */
package com.mirabex.tunekast3.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class MirabexAppUtils {

	public static String encodeParameter(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
