// Stand-in for Facebook's app-event logger: logs each event.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		Log.i("AppEventsLogger", "logEvent " + eventName);
	}
}
