package com.telmero.android.ddl.utils;

import android.content.Context;

import com.telmero.android.ddl.impl.CardReaderManager;

/**
 * Helpers for the driver's coded enums: lookup of a constant by its protocol value, and the string
 * resource ids of the messages shown to the user.
 */
public class EnumTypeDDL {

	public interface ValueLabel<T extends Enum<T>> {
		String getValue();
	}

	public interface ResIdValueLabel<T extends Enum<T>> extends ValueLabel<T> {
		int getResId();
	}

	/**
	 * The constant whose value equals value, or null when none does.
	 */
	public static <T extends Enum<T> & ValueLabel<T>> T getEnumType(Class<T> type, String value) {
		for (T constant : type.getEnumConstants()) {
			if (constant.getValue().equals(value)) {
				return constant;
			}
		}
		return null;
	}

	/**
	 * The id of the app's string resource with this name, 0 before a card reader was asked for
	 * (CardReaderManager keeps the app context) or when there is no such string.
	 */
	public static int String(String name) {
		Context context = CardReaderManager.appContext;
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
