// Stand-in for the publisher SDK's network helper: only the callback that its callers use.
package com.ujoy.sdk.utils;

public class NetUtil {
	public interface DataCallback<T> {
		void callbackSuccess(T data);

		void callbackError(String message);
	}
}
