// Stand-in for the publisher's server. The newest release is none until a test's own call sets
// it; it is kept in the app's SharedPreferences.
package com.ujoy.sdk.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.ujoy.sdk.utils.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BussinessCallsUtils {
	private static SharedPreferences server(Context context) {
		return context.getSharedPreferences("publisher_server", Context.MODE_PRIVATE);
	}

	/** Test only: publishes a release on the server. */
	public static void setNewestRelease(Context context, int versionCode, String downloadUrl) {
		server(context).edit().putInt("versionCode", versionCode).putString("url", downloadUrl).commit();
	}

	public static void getGameVersionUpdateStatus(Context context, NetUtil.DataCallback<JSONObject> callback) {
		try {
			long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
			SharedPreferences server = server(context);
			JSONObject data = new JSONObject()
					.put("UPDATE", server.getInt("versionCode", 0) > installed ? 1 : 0)
					.put("DOWNLOAD_URL", server.getString("url", ""));
			callback.callbackSuccess(new JSONObject().put("result", 1).put("data", data));
		} catch (PackageManager.NameNotFoundException | JSONException e) {
			callback.callbackError(e.toString());
		}
	}

	public static void uploadADParams(Context context, String type, NetUtil.DataCallback<JSONObject> callback) {
		try {
			JSONObject data = new JSONObject().put("bundle", context.getPackageName()).put("type", type);
			callback.callbackSuccess(new JSONObject().put("result", 1).put("data", data));
		} catch (JSONException e) {
			callback.callbackError(e.toString());
		}
	}
}
