/*
 * Compile-time constants that configure the SDK for one game build. AtlasGameSDK reads PTCODE
 * directly and fetches the others by field name through reflection, so renaming a field makes that
 * lookup return an empty string.
 */
package com.qualevel.gamesdk.crop;

/**
 * Global configuration
 * 
 */
public class SDKConfig {
	// 产品包ID
	public static final String PRODUCTID = "10";
	// 平台ID
	public static final String PLATFORMID = "1";
	// 语言
	public static final String LOCATION = "english";
	// 资源商渠道ＩＤ EN
	public static final String PTCODE = "37games";
	/**
	 * GAMECODE and SECRETKEY, together with PRODUCTID, must be non-empty or release-mode
	 * initialization throws; PASSPORTKEY is not checked.
	 */
	public static final String GAMECODE = "ylzhs";
	public static final String SECRETKEY = "YOUR_SECRET_KEY";
	public static final String PASSPORTKEY = "YOUR_PASSPORT_KEY";

	// Google Play服务接口密钥
	public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";

	// 日志参数
	public static final String APPFLYER_KEY = "YOUR_APPSFLYER_KEY";
	/**
	 * ADWORDS 的配置
	 */
	public static final String ADWORDS_APP_ID = "YOUR_ADWORDS_APP_ID";
	/**
	 * ADWORDS_APP_ID and both label fields are also required in release mode, while
	 * ADWORDS_APP_INSTALL_VALUE is not.
	 */
	public static final String ADWORDS_APP_INSTALL_LABEL = "YOUR_ADWORDS_APP_INSTALL_LABEL";
	public static final String ADWORDS_APP_INSTALL_VALUE = "0.00";
	public static final String ADWORDS_PURCHASE_LABEL = "YOUR_ADWORDS_PURCHASE_LABEL";

	/**
	 * FACEBOOK APP ID
	 */
	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
	public static final String CHARTBOOST_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	/**
	 * 集成统计页
	 */
	public static final String GA_USER_ID = "YOUR_GA_TRACKING_ID";
	
	public static final String INMOBI_APP_ID="YOUR_INMOBI_APP_ID";
}
