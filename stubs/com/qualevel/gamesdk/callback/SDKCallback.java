// Stand-in for the publisher SDK's result callback, as its callers use it.
package com.qualevel.gamesdk.callback;

import java.util.Map;

public interface SDKCallback {
	void onResult(int statusCode, Map<String, String> params);
}
