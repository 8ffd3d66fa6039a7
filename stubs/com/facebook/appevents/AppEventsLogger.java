// Stand-in for Facebook's app-event logger: logs each event and its parameters.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppEventsLogger {
	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	/**
	 * Only logs here; Facebook's logger also queues the event for upload.
	 */
	public void logEvent(String eventName, Bundle parameters) {
		Map<String, Object> values = new TreeMap<String, Object>();
		for (String key : parameters.keySet()) {
			values.put(key, parameters.get(key));
		}
		Log.i("AppEventsLogger", "logEvent " + eventName + " " + values);
	}
}
