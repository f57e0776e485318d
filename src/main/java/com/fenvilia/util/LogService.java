package com.fenvilia.util;

import android.util.Log;

/**
 * Logging of the printer links, with hex dumps of the bytes sent and received.
 */
public class LogService {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	/**
	 * Logs the first maxLength bytes of data as hex after the label, with the full length.
	 */
	public static void dumpEx(String label, byte[] data, int maxLength) {
		int count = Math.min(data.length, maxLength);
		StringBuilder sb = new StringBuilder(label).append(" (").append(data.length).append(")");
		for (int i = 0; i < count; i++) {
			sb.append(String.format(" %02X", data[i]));
		}
		if (count < data.length) {
			sb.append(" ...");
		}
		Log.d("LogService", sb.toString());
	}
}
