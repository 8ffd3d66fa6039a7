/*
 * Shadows NativeActivity so that its onCreate runs only Activity's own onCreate, reached through a
 * Robolectric reflector, which lets subclasses of it be built in tests.
 */
package com.lanrato.pfd;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Stand-in for Android's native loader: NativeActivity.onCreate without loading a native library. */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
	@RealObject NativeActivity activity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		// @Direct runs Activity's unshadowed onCreate body; a plain call on the real object would
		// dispatch back into this shadowed method.
		reflector(ActivityReflector.class, activity).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
