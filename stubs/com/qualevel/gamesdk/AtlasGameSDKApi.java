// Stand-in for the publisher's game SDK: sign-in, store, FAQ, share and report services. Init hands
// on to the project's own AtlasGameSDK; accounts come from the device's AccountManager; sessions,
// binds, the store's catalog and paid items are kept in the app's SharedPreferences, and the
// catalog and paid items are empty unless a test's own call fills them.
package com.qualevel.gamesdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.mimetra.sdk.platform.AtlasGameSDK;
import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.ShowViewCallback;
import com.qualevel.gamesdk.crop.SDKConfig;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AtlasGameSDKApi {
	public enum PLATFORM { SQGames }

	private static final String TAG = "AtlasGameSDKApi";
	private static final String GOOGLE = "com.google";
	private static final String FACEBOOK = "com.facebook.auth.login";

	public AtlasGameSDKApi(PLATFORM platform) {
	}

	public void sqSDKInit(Activity activity, SDKCallback callback) {
		AtlasGameSDK.initialSDKConfiguration(activity, null, callback, false);
	}

	public void onCreate(Activity activity) { Log.i(TAG, "onCreate"); }
	public void onStart(Activity activity) { Log.i(TAG, "onStart"); }
	public void onResume(Activity activity) { Log.i(TAG, "onResume"); }
	public void onPause(Activity activity) { Log.i(TAG, "onPause"); }
	public void onStop(Activity activity) { Log.i(TAG, "onStop"); }
	public void onDestroy(Activity activity) { Log.i(TAG, "onDestroy"); }
	public void onRestart(Activity activity) { Log.i(TAG, "onRestart"); }

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	public void sqSDKReportGoogleEvent(Activity activity, String label, String value) {
		Log.i(TAG, "sqSDKReportGoogleEvent " + label + " " + value);
	}

	public void sqSDKReportServerCode(Activity activity, String serverCode) {
		Log.i(TAG, "sqSDKReportServerCode " + serverCode);
	}

	// ---- sign-in ----

	/** The login view is answered as the guest choice. */
	public void sqSDKPresentLoginView(Activity activity, SDKCallback callback) {
		sqSDKGuestLogin(activity, callback);
	}

	public void sqSDKGuestLogin(Activity activity, SDKCallback callback) {
		signIn(activity, "guest", deviceId(activity), null, callback);
	}

	public void sqSDKGoogleLogin(Activity activity, SDKCallback callback) {
		accountLogin(activity, GOOGLE, "GPName", callback);
	}

	public void sqSDKFacebookLogin(Activity activity, SDKCallback callback) {
		accountLogin(activity, FACEBOOK, "FBName", callback);
	}

	public void sqSDKAutoLogin(Activity activity, SDKCallback callback) {
		if (signedIn(activity) == null) {
			fail(callback, "no account to sign in again");
		} else {
			callback.onResult(1, user(activity));
		}
	}

	public void sqSDKLogout(Activity activity, SDKCallback callback) {
		accounts(activity).edit().remove("user").commit();
		callback.onResult(1, new HashMap<String, String>());
	}

	public void sqSDKGoogleBind(Activity activity, SDKCallback callback) { bind(activity, GOOGLE, "GPName", callback); }
	public void sqSDKFacebookBind(Activity activity, SDKCallback callback) { bind(activity, FACEBOOK, "FBName", callback); }
	public void sqSDKGoogleUnbind(Activity activity, SDKCallback callback) { unbind(activity, "GPName", callback); }
	public void sqSDKFacebookUnbind(Activity activity, SDKCallback callback) { unbind(activity, "FBName", callback); }

	private void accountLogin(Activity activity, String type, String nameKey, SDKCallback callback) {
		Account account = deviceAccount(activity, type);
		if (account == null) {
			fail(callback, "no " + type + " account on this device");
		} else {
			signIn(activity, type, account.name, nameKey, callback);
		}
	}

	private void signIn(Activity activity, String type, String identity, String nameKey, SDKCallback callback) {
		String user = type + ":" + identity;
		SharedPreferences.Editor editor = accounts(activity).edit().putString("user", user);
		if (nameKey != null) {
			editor.putString(user + "#" + nameKey, identity);
		}
		editor.commit();
		callback.onResult(1, user(activity));
	}

	private void bind(Activity activity, String type, String nameKey, SDKCallback callback) {
		String user = signedIn(activity);
		Account account = deviceAccount(activity, type);
		if (user == null) {
			fail(callback, "nobody is signed in");
		} else if (account == null) {
			fail(callback, "no " + type + " account on this device");
		} else {
			accounts(activity).edit().putString(user + "#" + nameKey, account.name).commit();
			callback.onResult(1, user(activity));
		}
	}

	private void unbind(Activity activity, String nameKey, SDKCallback callback) {
		String user = signedIn(activity);
		if (user == null) {
			fail(callback, "nobody is signed in");
		} else {
			accounts(activity).edit().remove(user + "#" + nameKey).commit();
			callback.onResult(1, user(activity));
		}
	}

	private Map<String, String> user(Context context) {
		String user = signedIn(context);
		String userId = Integer.toString(user.hashCode() & 0x7fffffff);
		String timeStamp = Long.toString(System.currentTimeMillis() / 1000);
		String gpName = accounts(context).getString(user + "#GPName", "");
		String fbName = accounts(context).getString(user + "#FBName", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userType", user.substring(0, user.indexOf(':')));
		params.put("userId", userId);
		params.put("sign", md5(userId + timeStamp + SDKConfig.SECRETKEY));
		params.put("timeStamp", timeStamp);
		params.put("dev", deviceId(context));
		params.put("gameCode", SDKConfig.GAMECODE);
		params.put("channelId", AtlasGameSDK.PUBLISHPLATFORM);
		params.put("GPName", gpName);
		params.put("FBName", fbName);
		params.put("isGPbind", gpName.isEmpty() ? "0" : "1");
		params.put("isFBbind", fbName.isEmpty() ? "0" : "1");
		return params;
	}

	private static String signedIn(Context context) {
		return accounts(context).getString("user", null);
	}

	private static SharedPreferences accounts(Context context) {
		return context.getSharedPreferences("publisher_accounts", Context.MODE_PRIVATE);
	}

	private static Account deviceAccount(Context context, String type) {
		Account[] accounts = AccountManager.get(context).getAccountsByType(type);
		return accounts.length == 0 ? null : accounts[0];
	}

	private static String deviceId(Context context) {
		return String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void fail(SDKCallback callback, String msg) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("msg", msg);
		callback.onResult(0, params);
	}

	// ---- store ----

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences("publisher_store", Context.MODE_PRIVATE);
	}

	private static SharedPreferences billing(Context context) {
		return context.getSharedPreferences("publisher_billing", Context.MODE_PRIVATE);
	}

	/** Test only: lists a SKU and its price text in the store's catalog. */
	public static void putSkuPrice(Context context, String sku, String price) {
		store(context).edit().putString(sku, price).commit();
	}

	/** Test only: marks a shop item as paid. */
	public static void setPaid(Context context, String shopId) {
		billing(context).edit().putBoolean(shopId, true).commit();
	}

	public void sqSDKRequestGoogleSkuDetail(Activity activity, List<String> skus, SDKCallback callback) {
		SharedPreferences store = store(activity);
		Map<String, String> prices = new LinkedHashMap<String, String>();
		for (String sku : skus) {
			if (store.contains(sku)) {
				prices.put(sku, store.getString(sku, ""));
			}
		}
		if (prices.isEmpty()) {
			fail(callback, "none of " + skus + " is in the store");
		} else {
			callback.onResult(1, prices);
		}
	}

	public void sqSDKInAppPurchase(Activity activity, String userId, String userName, String lv, String serverId,
			String shopId, String orderId, String ext, SDKCallback callback) {
		if (billing(activity).getBoolean(shopId, false)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("productId", shopId);
			callback.onResult(1, params);
		} else {
			fail(callback, "not paid");
		}
	}

	// ---- FAQ and share ----

	public void sqSDKPresentFAQView(Activity activity, ShowViewCallback callback) {
		callback.onViewShow();
		Log.i(TAG, "sqSDKPresentFAQView");
		callback.onViewDismiss();
	}

	public void sqSDKReportfacebookShareCodeWithTitle(Activity activity, String title, String description,
			String picture, String link, SDKCallback callback) {
		Log.i(TAG, "share " + title + " " + description + " " + picture + " " + link);
		callback.onResult(1, new HashMap<String, String>());
	}
}
