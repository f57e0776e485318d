/*
 * Copies original from index from up to, but not including, to into a new array.
 */
package com.fenvilia.util;

import java.util.Arrays;

public class BXLUtility {

	public static byte[] copyOfRange(byte[] original, int from, int to) {
		return Arrays.copyOfRange(original, from, to);
	}
}
