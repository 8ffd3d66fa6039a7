// Stand-in for the publisher SDK's string checks, handed on to android.text.TextUtils.
package com.ujoy.sdk.utils;

import android.text.TextUtils;

public class StringVerifyUtil {
	public static boolean isEmpty(String value) {
		return TextUtils.isEmpty(value);
	}

	public static boolean isNotEmpty(String value) {
		return !TextUtils.isEmpty(value);
	}
}
