/*
 * Initializes the game SDK. It loads the manifest meta-data once into a shared static bundle and
 * takes debug mode, publish platform and pid from it. In release mode it then requires certain
 * SDKConfig constants to be non-empty and throws if any is not. After that it reports identifiers
 * to the caller's callback, asks the server whether a newer game version exists (and may prompt an
 * upgrade), and in release mode uploads ad parameters.
 */
package com.mimetra.sdk.platform;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.crop.SDKConfig;
import com.ujoy.sdk.business.BussinessCallsUtils;
import com.ujoy.sdk.utils.NetUtil;
import com.ujoy.sdk.utils.StringVerifyUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AtlasGameSDK {

	public static final String TAG = AtlasGameSDK.class.getSimpleName();

	public static String PACKAGENAME;

	/**
	 * Shared across calls and filled from the manifest only while it is empty, so later calls
	 * reuse the first load. A failed or empty load leaves it empty, and the load is retried on the
	 * next call.
	 */
	public static Bundle metaData = new Bundle();

	public static final String DEBUGMODE_LABEL = "Atlas.DebugMode";
	public static final String PUBLISHPLATFORM_LABEL = "Atlas.PublishPlatform";
	public static final String PID_LABEL = "Atlas.Pid";
	public static String DEBUGMODE;
	public static String PUBLISHPLATFORM;

	public static final String LOGINCOLSE = "Atlas.LoginClose";
	/**
	 * 初始化SDK配置：读取Manifest中的meta-data，并通过回调返回初始化结果
	 * 
	 * @param context
	 *            主调函数的上下文
	 * @param publishPlatform
	 *            发行渠道号
	 * @param callback
	 *            主调函数传入的回调函数
	 * @param isDebugMode
	 *            是否为调试模式（实际取值以meta-data中的配置为准）
	 */
	public static void initialSDKConfiguration(final Context context,
			String publishPlatform, final SDKCallback callback,
			boolean isDebugMode) {
		PACKAGENAME = context.getPackageName();
		if (metaData.isEmpty()) {
			try {
				ApplicationInfo ai = context.getPackageManager()
						.getApplicationInfo(PACKAGENAME,
								PackageManager.GET_META_DATA);
				if (ai != null && ai.metaData != null && !ai.metaData.isEmpty()) {
					metaData.putAll(ai.metaData);
				}
			} catch (PackageManager.NameNotFoundException e1) {
			}
		}
		// The isDebugMode argument is ignored because the manifest value wins. A missing key makes
		// String.valueOf(null) return "null", which parses to false, so an app without
		// Atlas.DebugMode runs in release mode.
		isDebugMode = Boolean.parseBoolean(String.valueOf(metaData
				.get(DEBUGMODE_LABEL)));
		if (null == publishPlatform || publishPlatform.length() == 0) {
			// With neither an argument nor meta-data, the platform becomes the text "null"; pid
			// below is handled the same way.
			publishPlatform = String.valueOf(metaData
					.get(PUBLISHPLATFORM_LABEL));
		}
		final String pid = String.valueOf(metaData.get(PID_LABEL));
		// In release mode this can throw before the callback runs, so the caller then gets no
		// result at all. A failed check also leaves PUBLISHPLATFORM unchanged.
		configSDKValue(publishPlatform, isDebugMode);
		if (callback != null) {
			Map<String, String> callbackData = new HashMap<String, String>();
			callbackData.put("bundle", PACKAGENAME);
			callbackData.put("gid",
					reflectSDKConfigValue("PRODUCTID"));
			callbackData.put("pid", pid);
			callbackData.put("ptCode", SDKConfig.PTCODE);
			callbackData.put("device", "android");
			// Code 1 is sent whenever configuration passes. gid is read by reflection from
			// SDKConfig.PRODUCTID, so it is empty if that field cannot be read.
			callback.onResult(1,
					callbackData);
		}
		//取游戏版本更新状态
		BussinessCallsUtils.getGameVersionUpdateStatus(context,new NetUtil.DataCallback<JSONObject>() {
			
			@Override
			public void callbackSuccess(JSONObject paramObject) {
				System.out.println("--------getGameVersionUpdateStatus----------"+paramObject);
				int result=paramObject.optInt("result");
				if(result==1){
					JSONObject data=paramObject.optJSONObject("data");
					if(null!=data){
						// 根据服务端返回的 UPDATE 字段判断是否需要更新
						final int needUpdate = data.optInt("UPDATE");
						System.out.println("--------getGameVersionUpdateStatus-------needUpdate---:"+needUpdate);
						final String downloadUrl = data.optString("DOWNLOAD_URL");
						// The prompt appears only when UPDATE is 1 and the URL is non-empty;
						// optInt yields 0 for a missing key.
						if(1==needUpdate && StringVerifyUtil.isNotEmpty(downloadUrl)){
							//弹出更新对话框
							// 创建对话框构建器
					        AlertDialog.Builder builder = new AlertDialog.Builder(context);
					        builder.setTitle("New Update available!");
					        builder.setMessage("There is newer version of this application available,please click OK to upgrade!");
					        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Uri uri = Uri.parse(downloadUrl);
									Intent it = new Intent(Intent.ACTION_VIEW, uri);
									context.startActivity(it);
								}
							});
					        // Because the dialog cannot be cancelled and has only an OK button,
					        // the user can leave it only by opening the download URL.
					        builder.setCancelable(false);
					        AlertDialog dialog = builder.create();
					        dialog.show();
						}
					}
				}
			}
			
			@Override
			public void callbackError(String paramString) {
				
			}
		});
		if (!isDebugMode) {// 数据上报
			// The ad parameter upload runs only in release mode, and its outcome is only logged.
			BussinessCallsUtils.uploadADParams(context, "3", new NetUtil.DataCallback<JSONObject>() {
				@Override
				public void callbackSuccess(JSONObject paramObject) {
					Log.i(TAG, "uploadADParams success!");
					Log.i(TAG, "paramObject:"+paramObject.toString());
				}

				@Override
				public void callbackError(String paramString) {
					Log.i(TAG, "uploadADParams error:"+paramString);
				}
			});
		}
	}

	/**
	 * Reads a static field of SDKConfig by name, so callers depend on the exact field names there.
	 * Any lookup or access failure is printed and yields an empty string, which
	 * checkSDKConfiguration treats as missing.
	 */
	public static String reflectSDKConfigValue(String valueLabel) {
		String tmpValue = "";
		try {
			Field field = SDKConfig.class.getDeclaredField(valueLabel);
			tmpValue = String.valueOf(field.get(null));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return tmpValue;
	}

	private static void configSDKValue(String loginChannel, boolean isDebugMode) {
		// is not debug MODE
		if (!isDebugMode) {
			checkSDKConfiguration();
		}
		PUBLISHPLATFORM = loginChannel;
	}

	// checkSDKConfiguration
	private static void checkSDKConfiguration() {
		// check com.qualevel.gamesdk.crop.SDKConfig
		if (StringVerifyUtil.isEmpty(reflectSDKConfigValue("PRODUCTID"))
				|| StringVerifyUtil.isEmpty(reflectSDKConfigValue("GAMECODE"))
				|| StringVerifyUtil.isEmpty(reflectSDKConfigValue("SECRETKEY"))
				|| StringVerifyUtil.isEmpty(reflectSDKConfigValue("ADWORDS_APP_ID"))
				|| StringVerifyUtil.isEmpty(reflectSDKConfigValue("ADWORDS_APP_INSTALL_LABEL"))
				|| StringVerifyUtil.isEmpty(reflectSDKConfigValue("ADWORDS_PURCHASE_LABEL"))) {
			// Six fields are required; any that is empty or cannot be read by name stops
			// initialization with this unchecked exception.
			throw new RuntimeException("请与我方运营确认SDK 参数配置文件是否齐全!(com.qualevel.gamesdk.crop.config/SDKConfig.java)");
		}
	}

	private static void checkConfigGpid() {
	}
}
