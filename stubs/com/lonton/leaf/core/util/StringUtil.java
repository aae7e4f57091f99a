package com.lonton.leaf.core.util;

/**
 * Stand-in for the Leaf framework's StringUtil, which can't be had.
 */
public class StringUtil {

	/**
	 * True for null, empty or whitespace-only text.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
