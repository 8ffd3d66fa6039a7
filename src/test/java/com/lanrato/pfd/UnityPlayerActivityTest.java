/*
 * Drives UnityPlayerActivity under Robolectric and checks what reaches Unity and the publisher,
 * Facebook and AppsFlyer SDKs by reading ShadowLog. Each test starts the activity through start(),
 * calls its bridge methods by name through unity(), and reads Unity's answers through sent() and
 * last(). Sign-in, bind, store and release state live in the test application's SharedPreferences
 * and AccountManager, so a test seeds them before starting or calling, and a session saved by one
 * activity is seen by the next.
 */
package com.lanrato.pfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mimetra.sdk.platform.AtlasGameSDK;
import com.qualevel.gamesdk.AtlasGameSDKApi;
import com.ujoy.sdk.business.BussinessCallsUtils;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * setup() takes the activity through create, start, post-create, resume and visible, so each
	 * test begins with a running, shown activity.
	 */
	private static ActivityController<UnityPlayerActivity> start() {
		return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
	}

	/** Calls an activity method by name, private ones too, as Unity's Java bridge does. */
	private static Object unity(UnityPlayerNativeActivity activity, String name, Object... args) throws Exception {
		// Only methods declared on UnityPlayerNativeActivity itself are searched, matched by name
		// and argument count alone; getDeclaredMethods has no fixed order, so two overloads with
		// the same count could resolve to either.
		for (Method method : UnityPlayerNativeActivity.class.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(activity, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** The messages Unity received, as "4,EVENT[,payload]". */
	private static List<String> sent() {
		// Collects every matching log of the current test, across all activities it started, in
		// log order; each entry is the text after the prefix, such as "4,DEBUG_MODE".
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.startsWith("UnitySendMessage GlobalObject.AndroidCallBack: ")) {
				messages.add(item.msg.substring("UnitySendMessage GlobalObject.AndroidCallBack: ".length()));
			}
		}
		return messages;
	}

	private static String last() {
		List<String> messages = sent();
		// Throws IndexOutOfBoundsException when nothing has been sent yet, since get(-1) is out of
		// range.
		return messages.get(messages.size() - 1);
	}

	private static boolean logged(String tag, String start) {
		// Prefix match on any log of the tag; tags compare exactly, so "unity" and "Unity" are
		// separate logs.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	private void addAccount(String name, String type) {
		// These accounts are what the Facebook and Google sign-in and bind paths look up by type.
		shadowOf(AccountManager.get(app)).addAccount(new Account(name, type));
	}

	@Test
	public void launch() throws Exception {
		// hbb holds a file and a nested file, so after the first start its absence shows the whole
		// tree was removed.
		File hbb = new File(Environment.getExternalStorageDirectory(), "Android/data/com.lanrato.pfd/files/hbb");
		assertTrue(new File(hbb, "sub").mkdirs());
		assertTrue(new File(hbb, "a.dat").createNewFile());
		assertTrue(new File(hbb, "sub/b.dat").createNewFile());

		UnityPlayerActivity activity = start().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertTrue(logged("unity", "----------sqSDKInit-------------com.lanrato.pfd  :10  :2 :37games :android"));
		assertTrue(logged("AtlasGameSDKApi", "sqSDKReportGoogleEvent YOUR_GOOGLE_EVENT_LABEL 0.00"));
		assertFalse(logged("AtlasGameSDK", "uploadADParams"));
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(hbb.exists());

		// The second start finds an empty hbb with debug mode off; the folder must then survive
		// and the ad upload succeed.
		assertTrue(hbb.mkdirs());
		// metaData is static, so the flag is put back to true in finally, even if start throws,
		// before any later test reads it.
		AtlasGameSDK.metaData.putBoolean(AtlasGameSDK.DEBUGMODE_LABEL, false);
		try {
			start();
		} finally {
			AtlasGameSDK.metaData.putBoolean(AtlasGameSDK.DEBUGMODE_LABEL, true);
		}
		assertTrue(hbb.exists());
		assertTrue(logged("AtlasGameSDK", "uploadADParams success!"));
	}

	@Test
	public void updatePromptOpensTheDownload() {
		// Version code 2 must be above the installed version code for the release check to report
		// an update.
		BussinessCallsUtils.setNewestRelease(app, 2, "market://details?id=com.lanrato.pfd");
		UnityPlayerActivity activity = start().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the click posted to the main looper before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=com.lanrato.pfd", opened.getDataString());
	}

	@Test
	public void lifecycleAndInputReachUnityAndTheSdk() {
		ActivityController<UnityPlayerActivity> controller = start();
		UnityPlayerActivity activity = controller.get();
		View decor = activity.getWindow().getDecorView();
		// Clears the system UI flags, so the immersive-sticky check below passes only if pause and
		// resume set them again.
		decor.setSystemUiVisibility(0);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		controller.pause().resume();
		assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
		controller.configurationChange(new Configuration()).windowFocusChanged(true);
		// Runs the lifecycle on to destroy, which must lead to quit on the player and onDestroy in
		// the publisher SDK.
		controller.pause().stop().restart().start().resume().pause().stop().destroy();

		// Each entry is a prefix of a "Unity" log; "injectEvent KeyEvent" matches because the
		// player logs the event's toString.
		for (String call : new String[] {"resume", "pause", "quit", "injectEvent KeyEvent", "injectEvent MotionEvent",
				"configurationChanged", "windowFocusChanged true"}) {
			assertTrue(call, logged("Unity", call));
		}
		for (String hook : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy"}) {
			assertTrue(hook, logged("AtlasGameSDKApi", hook));
		}
	}

	@Test
	public void initAndSilentLoginSendTheLastSession() throws Exception {
		UnityPlayerActivity first = start().get();
		unity(first, "Init37SDK");
		assertEquals(Arrays.asList("4,DEBUG_MODE"), sent());
		assertEquals("", unity(first, "GetParam"));
		// The guest session is saved in SharedPreferences, where the second activity's silent
		// login finds it.
		unity(first, "guestLogin");

		UnityPlayerActivity second = start().get();
		unity(second, "Login37SDK");
		// split with limit -1 keeps trailing empty fields: a payload ending "#0#0##" gives 11
		// fields with 9 and 10 empty, where a plain split would drop them and give 9.
		String[] fields = last().substring("4,37_LOGIN_SUC,".length()).split("#", -1);
		assertTrue(last().startsWith("4,37_LOGIN_SUC,"));
		assertEquals(11, fields.length);
		assertEquals(Arrays.asList("guest", "ylzhs", "GooglePlay", "0", "0", "", ""),
				Arrays.asList(fields[0], fields[5], fields[6], fields[7], fields[8], fields[9], fields[10]));
		assertEquals(String.join("#", fields), unity(second, "GetParam"));
	}

	@Test
	public void loginViewAndGuestLoginSignIn() throws Exception {
		UnityPlayerActivity activity = start().get();
		unity(activity, "startSDKLoginView");
		// The login view is answered as a guest sign-in, so this is the first message sent.
		assertTrue(last().startsWith("4,37_LOGIN_SUC,guest#"));
		assertTrue(logged("AppEventsLogger", "logEvent fb_mobile_level_achieved {fb_mobile_level_achieved=60}"));
		unity(activity, "guestLogin");
		assertEquals(2, sent().size());
	}

	@Test
	public void facebookAndGoogleLoginsNeedADeviceAccount() throws Exception {
		UnityPlayerActivity activity = start().get();
		unity(activity, "FBLogin");
		// The failure text is the SDK's msg inside a map's toString.
		assertEquals("4,FacebookLoginFail,{msg=no com.facebook.auth.login account on this device}", last());
		unity(activity, "GGLogin");
		assertEquals("4,GGLoginFail,{msg=no com.google account on this device}", last());
		unity(activity, "FacebookLogin");
		// FacebookLogin with no account sends nothing, so the count stays at the two failures.
		assertEquals(2, sent().size());

		addAccount("fan@fb", "com.facebook.auth.login");
		addAccount("player@gmail.com", "com.google");
		unity(activity, "FacebookLogin");
		assertTrue(last().startsWith("4,37_LOGIN_SUC,com.facebook.auth.login#"));
		// The tail is four fields, 0, 1, empty and fan@fb: only the Facebook side is filled.
		assertTrue(last().endsWith("#0#1##fan@fb"));
		unity(activity, "FBLogin");
		assertEquals("4,FacebookLoginSucc", last());
		unity(activity, "GGLogin");
		assertEquals("4,GGLoginSucc", last());
	}

	@Test
	public void bindsFollowTheSessionAndTheLocalFlag() throws Exception {
		UnityPlayerActivity activity = start().get();
		unity(activity, "GoogleBind");
		// Binding needs a session first; the SDK's message follows the event name after a comma.
		assertEquals("4,GoogleBindFail,nobody is signed in", last());
		unity(activity, "guestLogin");
		unity(activity, "FacebookBind");
		assertEquals("4,FacebookBindFail,no com.facebook.auth.login account on this device", last());

		addAccount("player@gmail.com", "com.google");
		addAccount("fan@fb", "com.facebook.auth.login");
		unity(activity, "GoogleBind");
		assertEquals("4,GoogleBindSucc,player@gmail.com", last());
		unity(activity, "FacebookBind");
		assertEquals("4,FacebookBindSucc,fan@fb", last());
		int count = sent().size();
		unity(activity, "GoogleBind");
		unity(activity, "FacebookBind");
		// Binding again while already bound sends no message at all.
		assertEquals(count, sent().size());

		unity(activity, "GoogleUnBind");
		assertEquals("4,GoogleUnBindSucc", last());
		unity(activity, "FaceBookUnBind");
		assertEquals("4,FacebookUnBindSucc", last());
		unity(activity, "FaceBookUnBind");
		// Each unbind sent one message and the second Facebook unbind sent none, so the count grew
		// by exactly two.
		assertEquals(count + 2, sent().size());
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		UnityPlayerActivity activity = start().get();
		unity(activity, "guestLogin");
		unity(activity, "Logout");
		assertEquals("4,37_LOGOUT_SUC", last());
		// With no session the silent login sends nothing, so the logout stays the last message.
		unity(activity, "Login37SDK");
		assertEquals("4,37_LOGOUT_SUC", last());
	}

	@Test
	public void getPriceSendsKnownSkusWithoutCommas() throws Exception {
		AtlasGameSDKApi.putSkuPrice(app, "a", "US$1,000.00");
		AtlasGameSDKApi.putSkuPrice(app, "b", "US$0.99");
		UnityPlayerActivity activity = start().get();
		// The empty entries in "a##b#" add nothing; "US$1,000.00" loses its comma and the pairs
		// are joined with '#'.
		unity(activity, "GetPrice", "a##b#");
		assertEquals("4,37_PRICE,a=US$1000.00#b=US$0.99", last());
		// No SKU is known, so nothing is sent and the count stays 1.
		unity(activity, "GetPrice", "x#y");
		assertEquals(1, sent().size());
	}

	@Test
	public void req37PaySendsPaidOrTheMessage() throws Exception {
		UnityPlayerActivity activity = start().get();
		// Passed as the varargs array itself, so Req37Pay is matched with seven arguments; "gem1"
		// is the item setPaid marks below.
		Object[] order = {"u1", "name", "5", "s1", "gem1", "o1", "ext"};
		unity(activity, "Req37Pay", order);
		// Unpaid, the SDK's failure text is sent; once paid, the same order sends 1.
		assertEquals("4,37_PAY,not paid", last());
		AtlasGameSDKApi.setPaid(app, "gem1");
		unity(activity, "Req37Pay", order);
		assertEquals("4,37_PAY,1", last());
	}

	@Test
	public void shareFaqReportAndLevelReachTheirSdks() throws Exception {
		UnityPlayerActivity activity = start().get();
		unity(activity, "FBshare", "t", "d", "p.png", "link");
		unity(activity, "CustomService");
		unity(activity, "ReportServerCode", "s7");
		unity(activity, "SendLvUpInfo", "12");
		assertTrue(logged("AtlasGameSDKApi", "share t d p.png link"));
		assertTrue(logged("AtlasGameSDKApi", "sqSDKPresentFAQView"));
		assertTrue(logged("AtlasGameSDKApi", "sqSDKReportServerCode s7"));
		assertTrue(logged("AppsFlyer", "trackEvent af_level_achieved {af_level_achieved=12}"));
	}

	@Test
	@Config(qualifiers = "w720dp-h1000dp-mdpi")
	public void forceWideScreenCentresA916View() throws Exception {
		UnityPlayerActivity activity = start().get();
		// The cast makes args a one-element array holding null; without it args would itself be
		// null and args.length would throw.
		unity(activity, "ForceWideScreen", (Object) null);
		View view = activity.mUnityPlayer.getView();
		assertEquals(564, view.getLayoutParams().width);
		assertEquals(1000, view.getLayoutParams().height);
		// 78 = (720 - 564) / 2: the mdpi screen is 720 pixels wide, so the 564-pixel view sits
		// centred.
		assertEquals(78f, view.getX(), 0f);
	}
}
