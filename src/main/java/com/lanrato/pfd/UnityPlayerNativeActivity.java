/*
 * Hosts the Unity player inside a NativeActivity and connects it to the AtlasGameSDKApi game SDK,
 * with Facebook and AppsFlyer event logging. onCreate sets up a full-screen immersive window and
 * builds the UnityPlayer view and the SDK object, and later lifecycle callbacks forward to one or
 * both, so atlasGameSDKApi and mUnityPlayer must exist before any of them run. Public methods
 * start logins, binds, purchases, price queries and shares. Most results go back to Unity through
 * SendMessageToUnity to GlobalObject.AndroidCallBack with a "4," prefix. Login results are kept in
 * param and the bind flags, which the bind and unbind methods read and update.
 */
package com.lanrato.pfd;

import android.annotation.SuppressLint;
import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.appsflyer.AppsFlyerLib;
import com.qualevel.gamesdk.AtlasGameSDKApi;
import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.ShowViewCallback;
import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnityPlayerNativeActivity extends NativeActivity{
    /**
     * Created in onCreate and used by the lifecycle, input and focus overrides below, so none of
     * them may run before onCreate.
     */
    protected UnityPlayer mUnityPlayer;
    public static final String TAG = "unity";

    /**
     * Last login result joined by '#', built in loginSuccess; it stays empty until the first
     * successful login and GetParam returns it as is.
     */
    public String param = "";
    private AtlasGameSDKApi atlasGameSDKApi;
    
    /**
     * Prefix of the messages sent to Unity, so a logout reaches AndroidCallBack as
     * "4,37_LOGOUT_SUC".
     */
    final String callType = "4,";
    
    private String gpname = "";
    private String fbname = "";
    /**
     * Bind flags are set from the login result in loginSuccess and flipped by successful bind or
     * unbind callbacks; they decide whether a bind or unbind request is sent at all.
     */
    private boolean isGPbind = false;
    private boolean isFBbind = false;
    
    private String preUserType = "";
    
    /**
     * Resets login state to the same defaults the field initializers give; onCreate calls it once.
     */
    private void Init()
    {
        param = "";
        gpname = "";
        fbname = "";
        isGPbind = false;
        isFBbind = false;
    }
    
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override protected  void onCreate(Bundle savedInstanceState)
    {   	
    	Log.d(TAG,"----------onCreate-------------");   
    	
        // First-run check: "isFirstRun" defaults to true, so with no stored flag the hbb cleanup
        // runs once and the flag is then set to false. commit writes synchronously, so the flag is
        // stored before the activity goes on.
        SharedPreferences sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        boolean isFirst = sharedPrefs.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        if(isFirst){
     	   Log.i("Unity", "clean ");  
			cleanHBBFiles(this);
            editor.putBoolean("isFirstRun", false);
            editor.commit();
        }
        else
        {
     	   Log.i("Unity", " not clean ");  
        }
    	Init();

        //全屏脚本
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar

        // The title-bar feature request above must come before any content is added.
        // super.onCreate then lets NativeActivity take the window surface.
        super.onCreate(savedInstanceState);
        // Gives the surface back from NativeActivity's native side, so the view hierarchy, and
        // with it the UnityPlayer view, draws into it again.
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        // Hides the status and navigation bars; in sticky immersive mode a swipe shows them
        // briefly before they hide again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {  
	         getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);  
             getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } 
        // The UnityPlayer fills the whole content view and takes focus, so key events reach it.
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();  
        
        // When the root view is more than 100 px taller than the Unity view, something such as the
        // soft keyboard has shrunk it, and the full-screen flags are applied again. Example: a
        // root of 1920 and a view of 1200 give heightDiff 720, so the flags are reset; a diff of 0
        // leaves them alone.
        mUnityPlayer.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
             public void onGlobalLayout() {  
                 int heightDiff = mUnityPlayer.getView().getRootView().getHeight()- mUnityPlayer.getView().getHeight();  
                 //if more than 100 pixels, its probably a keyboard...  
                 Log.i(TAG,"heightDiff =" + heightDiff);
                 if (heightDiff > 100)  
                 {  
                	// Re-apply immersive full screen
                	 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {  
                		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_FULLSCREEN);
                         getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);  
                     } 
                 }  
            }
       });  

    	// Any focus move between views, such as into or out of a text field, applies the same
    	// full-screen flags again with no size check.
    	mUnityPlayer.getView().getViewTreeObserver().addOnGlobalFocusChangeListener( new ViewTreeObserver.OnGlobalFocusChangeListener(){   
    	    @Override   
    	    public void onGlobalFocusChanged(View oldFocus, View newFocus)   
    	    {   
    	        Log.i(TAG,"onGlobalFocusChanged =");
    	        // Re-apply immersive full screen
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {  
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);  
                } 
    	    }   
    	});  

        // The SDK object must exist before onStart, onResume and the rest, which call it without a
        // null check. The sqSDKInit callback only logs the bundle, gid, pid, ptCode and device
        // values; a missing key prints as "null".
        atlasGameSDKApi = new AtlasGameSDKApi(AtlasGameSDKApi.PLATFORM.SQGames);
        atlasGameSDKApi.sqSDKInit(UnityPlayerNativeActivity.this	, new SDKCallback() {
			@Override
			public void onResult(int statusCode, Map<String, String> params) {
				Log.d(TAG,"----------sqSDKInit-------------" + params.get("bundle")+ "  :" 
						+ params.get("gid")+ "  :"
						+ params.get("pid")+ " :" 
						+params.get("ptCode")+ " :"
						+params.get("device")); 
			}		
		});
        // Forwards onCreate to the SDK after init, then reports one Google event with the value
        // "0.00".
        atlasGameSDKApi.onCreate(UnityPlayerNativeActivity.this);
        atlasGameSDKApi.sqSDKReportGoogleEvent(UnityPlayerNativeActivity.this,"YOUR_GOOGLE_EVENT_LABEL","0.00");
    }
    
    /**
     * Resizes the Unity view to a 9:16 box at full display height and centers it horizontally.
     * Example: 1200x1920 gives a width of round(1920*0.5625)=1080, which is even, and a margin of
     * (int)(0.5*120)=60. A height of 1000 gives 562.5, rounded to 563 and raised to 564 so the
     * width stays even. A display narrower than the box gives a negative margin, which shifts the
     * view left.
     */
    public void ForceWideScreen(FrameLayout playerView)
    {  
       //Enforce an aspect ratio of 9:16
       View unityView = mUnityPlayer.getView();
       DisplayMetrics dm= new DisplayMetrics();
       getWindowManager().getDefaultDisplay().getMetrics(dm);
       int width=dm.widthPixels;
       int height=dm.heightPixels;
       float aspectRatio=9/16f;
       int designedwidth=Math.round(height * aspectRatio); 
       if(designedwidth%2!=0)  
            designedwidth+=1; 
       int margin=(int) (0.5*(width-designedwidth));
       ViewGroup.LayoutParams p=unityView.getLayoutParams();
       p.width=designedwidth;
       p.height=height; 
       unityView.setLayoutParams(p);
       unityView.setX(margin);
       unityView.setY(0);
    }  

    /**
     * onStart, onRestart and onStop call super first and then the SDK.
     */
    @Override
    protected void onStart(){
    	Log.d(TAG,"----------onStart-------------");
        super.onStart();
        atlasGameSDKApi.onStart(this);
    }
    
    /**
     * The SDK resumes before Unity, and the immersive flags are set again on every resume.
     */
    @SuppressLint("NewApi")
    @Override protected void onResume()
    {
    	Log.d(TAG,"----------onResume-------------");
    	super.onResume();
        atlasGameSDKApi.onResume(this);
        mUnityPlayer.resume();
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {  
	         getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);  
        }  
    }
    /**
     * Pause runs in the reverse order of resume: Unity pauses before the SDK.
     */
    @Override protected void onPause()
    {
    	 Log.d(TAG,"----------onPause-------------");
        super.onPause();
        mUnityPlayer.pause();
        atlasGameSDKApi.onPause(this);
    }
    @Override protected void onStop()
    {
    	Log.d(TAG,"----------onStop-------------");
    	super.onStop();
        atlasGameSDKApi.onStop(this);
    }
    /**
     * The SDK is told first, then Unity quits, and super.onDestroy runs last.
     */
    @Override protected void onDestroy(){
    	Log.d(TAG,"----------onDestroy-------------");
    	atlasGameSDKApi.onDestroy(this);
        mUnityPlayer.quit();
        super.onDestroy();
    }
    @Override protected void onRestart(){
    	Log.d(TAG,"----------onRestart-------------");
    	super.onRestart();
        atlasGameSDKApi.onRestart(this);
    }
    /**
     * Each activity result goes to the SDK with the same request code, result code and intent.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	Log.d(TAG,"----------onActivityResult-------------");
    	super.onActivityResult(requestCode, resultCode, data);
        atlasGameSDKApi.onActivityResult(this, requestCode, resultCode, data);
    }
    /**
     * Configuration and window focus changes go to Unity after the base class handles them.
     */
    @Override public void onConfigurationChanged(Configuration newConfig){super.onConfigurationChanged(newConfig); mUnityPlayer.configurationChanged(newConfig); }
    @Override public void onWindowFocusChanged(boolean hasFocus){super.onWindowFocusChanged(hasFocus);mUnityPlayer.windowFocusChanged(hasFocus); }
    @SuppressLint("NewApi")
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events, which carry repeated keys or a character string, go straight to
        // Unity. Other key events take the normal path, which reaches the onKeyDown and onKeyUp
        // overrides that also pass them to Unity.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Logs a Facebook "level achieved" event with level "60" on each call, then shows the SDK
     * login view on the UI thread. Only status 1 goes on to loginSuccess; other codes are logged
     * and nothing more.
     */
    private void startSDKLoginView(){
    	Log.d(TAG,"----------startSDKLoginView----------");
    	 //fb 统计 
       AppEventsLogger logger = AppEventsLogger.newLogger(this); 
       Bundle params = new Bundle();
       params.putString("fb_mobile_level_achieved", "60"); 
       logger.logEvent("fb_mobile_level_achieved", params);
    	runOnUiThread(new Runnable(){
    		public void run(){
    			atlasGameSDKApi.sqSDKPresentLoginView(UnityPlayerNativeActivity.this, new SDKCallback() {
    				@Override
    				public void onResult(int statusCode, Map<String, String> params) {
    					Log.d(TAG,"----------statusCode = " + statusCode );
    					if(1 == statusCode){
    						loginSuccess(params);
    					}
    				}
    			});
    		}
    	});
    	
    }

    /**
     * Silent login through the SDK on the UI thread. Status 1 goes to loginSuccess; any other code
     * is dropped without a message to Unity.
     */
    private void autoLogin(){
    	runOnUiThread(new Runnable(){
    		public void run(){
    			atlasGameSDKApi.sqSDKAutoLogin(UnityPlayerNativeActivity.this, new SDKCallback() {
    				@Override
    				public void onResult(int statusCode, Map<String, String> params) {
    					if(1 == statusCode){
    						loginSuccess(params);
    					}
    				}
    			});
    		}
    	});	
    	
    }
    
    /**
     * Guest login, handled the same way as autoLogin.
     */
    private void guestLogin(){
    	runOnUiThread(new Runnable(){
    		public void run(){
    			atlasGameSDKApi.sqSDKGuestLogin(UnityPlayerNativeActivity.this, new SDKCallback() {
    				@Override
    				public void onResult(int statusCode, Map<String, String> params) {
    					if(1 == statusCode){
    						loginSuccess(params);
    					}
    				}
    			});
    		}
    	});
    	    	
    }
    
    /**
     * Facebook login that only reports success or failure to Unity and never calls loginSuccess,
     * so param and the bind flags keep their values. On failure the params map is appended as its
     * toString text.
     */
    private void FBLogin(){
    	runOnUiThread(new Runnable(){
    		public void run(){
    			atlasGameSDKApi.sqSDKFacebookLogin(UnityPlayerNativeActivity.this, new SDKCallback() {
    				@Override
    				public void onResult(int statusCode, Map<String, String> params) {
    					if(1 == statusCode){
    						SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "FacebookLoginSucc");
    					}
    					else{
    						Log.i(TAG,"statusCode = " + statusCode);
    						Log.i(TAG,"params = " + params);
    						SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "FacebookLoginFail," + params);	
    					}
    				}
    			});
    		}
    	});    	
    }

    /**
     * Google login that reports the same way as FBLogin: "4,GGLoginSucc", or "4,GGLoginFail,"
     * followed by the params map text.
     */
    private void GGLogin(){
    	runOnUiThread(new Runnable(){
    		public void run(){
    			atlasGameSDKApi.sqSDKGoogleLogin(UnityPlayerNativeActivity.this, new SDKCallback() {
    				@Override
    				public void onResult(int statusCode, Map<String, String> params) {
    					if(1 == statusCode){
    						SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "GGLoginSucc");
    					}
    					else{
    						Log.i(TAG,"statusCode = " + statusCode);
    						Log.i(TAG,"params = " + params);
    						SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "GGLoginFail," + params);	
    					}
    				}
    			});
    		}
    	});    	
    }
    
    /**
     * Turns a successful login map into param and the bind state. Missing keys join as "null". The
     * bind flags use "1".equals, so a missing or non-"1" value gives false. Example: userType A,
     * userId 42, sign S, timeStamp T, dev D, gameCode G, channelId C, isGPbind 1, isFBbind 0,
     * GPName g and FBName f give "A#42#S#T#D#G#C#1#0#g#f", eleven fields in fixed order, sent as
     * "4,37_LOGIN_SUC,A#42#...".
     */
    private void loginSuccess(Map<String, String> params){
    	String userType = params.get("userType");
    	String userId 					  = params.get("userId");
    	String sign 					  = params.get("sign");
    	String timeStamp 			      = params.get("timeStamp");
    	String dev 					      = params.get("dev");
    	String gameCode 			      = params.get("gameCode");
    	String channelId 			      = params.get("channelId");
    	// The names are overwritten on each login and become null when the map lacks them.
    	gpname = params.get("GPName");
    	fbname 						  = params.get("FBName");
    	isGPbind 					  = "1".equals(params.get("isGPbind"));
    	isFBbind 					  = "1".equals(params.get("isFBbind"));
    	String msg = "userType:" + userType  
                + "    \n" + "userId:" + userId+
                "    \n" + "timeStamp:" + timeStamp+
                "    \n" + "dev:" + dev+
                "    \n" + "gameCode:" + gameCode+ 
                "    \n" + "channelId:" + channelId+ 
                "    \n" + "gpname:" + gpname+ 
                "    \n" + "fbname:" + fbname+  
                "    \n" + "isGPbind:" + params.get("isGPbind")+  
                "    \n" + "isFBbind:" + params.get("isFBbind");  
    	
    	Log.i(TAG,msg);
    	
		param = userType + "#" + userId + "#" + sign + "#" + timeStamp + "#" + dev + "#" + gameCode + "#" + channelId + "#" + params.get("isGPbind") + "#"  + params.get("isFBbind") + "#"  
				+ gpname +"#" + fbname;
    	//let unity 获取param  
		SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "37_LOGIN_SUC," + param);
		
		preUserType = userType;

    }
    
    /**
     * First tells Unity "4,DEBUG_MODE", then tries autoLogin. Login37SDK runs the same login
     * without that message.
     */
    public void Init37SDK(){
    	Log.i(TAG,"Init37SDK");
    	SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "DEBUG_MODE");
    	autoLogin();
    }
    
    public void Login37SDK(){
    	Log.i(TAG,"Login37SDK");
    	autoLogin();
    }
    
    /**
     * Returns the current param: an empty string until a login succeeds in this activity instance.
     */
    public String GetParam(){
    	Log.i(TAG,"GetParam");
    	return param;
    }
    
    /**
     * Opens the SDK FAQ view on the caller's thread, while the login methods post to the UI
     * thread; the show and dismiss callbacks do nothing.
     */
    public void CustomService()
    {
   		atlasGameSDKApi.sqSDKPresentFAQView(UnityPlayerNativeActivity.this, new ShowViewCallback() {
   			@Override
   			public void onViewShow() {
   			}
   			@Override
   			public void onViewDismiss() {
   			}
   		});
    }
    
    public void Logout()
    {
    	// The callback sends "4,37_LOGOUT_SUC" for every status code, not only 1.
    	atlasGameSDKApi.sqSDKLogout(UnityPlayerNativeActivity.this, new SDKCallback() {
			@Override
			public void onResult(int statusCode, Map<String, String> params) {
				//unity logout
				SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "37_LOGOUT_SUC");
			}		
		});
    }
    
    //google账号绑定
    public void GoogleBind() {
    	// Sends a Google bind request only while isGPbind is false; otherwise nothing reaches
    	// Unity. On success the flag is set and the Google name from the result follows the comma;
    	// on failure the SDK's "msg" value follows it.
    	Log.i(TAG,"isGPbind " + isGPbind);
    	if (!isGPbind) {
            atlasGameSDKApi.sqSDKGoogleBind(UnityPlayerNativeActivity.this, new SDKCallback() {
                @Override
                public void onResult(int statusCode, Map<String, String> params) {
                	if(1 == statusCode){
                		Log.i(TAG,"GoogleBind " + params.toString());
                		isGPbind = true;
                		SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "GoogleBindSucc," + params.get("GPName"));
                	}else{
                		SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "GoogleBindFail," + params.get("msg"));	
                	}
                }
            });

        }
    }

    //google账号解除绑定
    public void GoogleUnBind() {
    	// Works like GoogleBind in reverse: it acts only while bound, clears the flag on status 1
    	// and reports the SDK's "msg" on failure.
    	Log.i(TAG,"isGPbind " + isGPbind);
    	if (isGPbind){
            atlasGameSDKApi.sqSDKGoogleUnbind(UnityPlayerNativeActivity.this, new SDKCallback() {
                @Override
                public void onResult(int statusCode, Map<String, String> params) {
                	
                	if(1 == statusCode){
                		Log.i(TAG,"GoogleUnBind " + params.toString());
                		isGPbind = false;
                		SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "GoogleUnBindSucc");
                	}else{
                		SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "GoogleUnBindFail," + params.get("msg"));	
                	}
                }
            });
        }
    }

    //facebook账号绑定
    public void FacebookBind() {
    	// Same pattern as GoogleBind for Facebook, with FBName after the comma on success.
    	Log.i(TAG,"isFBbind " + isFBbind);
    	if (!isFBbind) {
            atlasGameSDKApi.sqSDKFacebookBind(UnityPlayerNativeActivity.this, new SDKCallback() {
                @Override
                public void onResult(int statusCode, Map<String, String> params) {
                	
                	if(1 == statusCode){
                		Log.i(TAG,"FacebookBind " + params.toString());
                		isFBbind = true;
                		SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "FacebookBindSucc," + params.get("FBName"));
                	}else{
                		SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "FacebookBindFail," + params.get("msg"));	
                	}
                }
            });

        }
    }

    //facebook账号解除绑定
    public void FaceBookUnBind() {
    	// Facebook unbind, guarded by isFBbind; unlike the other three methods it does not log the
    	// flag first.
    	if (isFBbind) {
            atlasGameSDKApi.sqSDKFacebookUnbind(UnityPlayerNativeActivity.this, new SDKCallback() {
                @Override
                public void onResult(int statusCode, Map<String, String> params) {
                	if(1 == statusCode){
                		Log.i(TAG,"FaceBookUnBind " + params.toString());
                		isFBbind = false;
                		SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "FacebookUnBindSucc");
                	}else{
                		SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "FacebookUnBindFail," + params.get("msg"));	
                	}
                }
            });

        }
    }

    /**
     * Facebook login whose success goes through loginSuccess, as autoLogin does and FBLogin does
     * not; failures send nothing to Unity.
     */
    public void FacebookLogin(){
    	runOnUiThread(new Runnable(){
    		public void run(){
    			atlasGameSDKApi.sqSDKFacebookLogin(UnityPlayerNativeActivity.this, new SDKCallback() {
    				@Override
    				public void onResult(int statusCode, Map<String, String> params) {
    					if(	1 == statusCode )
    					{
    						loginSuccess(params);
    					}
    				}
    			});
    		}
    	});
    }

    /**
     * Replies to Unity go through here. An Exception from UnitySendMessage is logged and
     * swallowed, so it never escapes into the SDK callback that made the call.
     */
    void SendMessageToUnity(String strObj, String strMethod, String strMsg) {
        try {
        	UnityPlayer.UnitySendMessage(strObj, strMethod, strMsg);
        }
        catch (Exception e) {
            Log.i("Unity", "UnitySendMessage failed" + e.getMessage());
        }
    }
    
   /**
    * Takes '#'-separated SKU ids, drops empty entries and asks the SDK for their Google price
    * details. Example: "a##b#" splits into a, "" and b (split drops trailing empty strings), so
    * the list sent is [a, b].
    */
   void GetPrice(String strlist) {   
		Log.i(TAG," **************************************** ");
		Log.i(TAG," strlist = " + strlist);
   		List<String> list= new ArrayList<String>();
   		
	    String[] skus = strlist.split("#");
		for (int i = 0; i < skus.length; i++)
		{
			if( !skus[i].isEmpty())   list.add(skus[i]);
		}
	    
		atlasGameSDKApi.sqSDKRequestGoogleSkuDetail(UnityPlayerNativeActivity.this, list, new SDKCallback() {
			@Override
			public void onResult(int statusCode, Map<String, String> params) {
				if(1 == statusCode ){
					Log.i(TAG,"params = " + params);
					String prices = "";    
	                // Builds key=value pairs joined by '#' in the map's iteration order, then
	                // strips every comma and the final '#'. Example: {a="1,000"} gives "a=1,000#",
	                // then "a=1000#", then "a=1000". An empty map leaves "" and sends
	                // "4,37_PRICE,".
	                for (String key : params.keySet()) {
	    					prices = prices + key +"=" +params.get(key) + "#";
	    			}    

	                 prices = prices.replace(",", "");  
	                 if(prices.length() > 0) prices = prices.substring(0,prices.length() - 1);//去掉最后的 #
					
	                 Log.i(TAG,"prices = " + prices);
	                 SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "37_PRICE," + prices);

				}else{
					// A failure status is only logged; Unity gets no price message.
					Log.i(TAG,"error statusCode = " + statusCode);
				}
			}	
		});
	}
    
   //sdk 接口支付
   void Req37Pay(String userId,String userName,String lv,String serverId,String shopId,String orderId,String ext)
   {
	   // Logs every argument except ext, then starts the SDK purchase. Success reports
	   // "4,37_PAY,1"; failure puts the SDK's "msg" after the comma, which is "null" when the key
	   // is absent.
	   Log.i(TAG,"userId " + userId);
	   Log.i(TAG,"userName " + userName);
	   Log.i(TAG,"lv" + lv);
	   Log.i(TAG,"serverId" + serverId);
	   Log.i(TAG,"shopId" + shopId);
	   Log.i(TAG,"orderId" + orderId);
	   
		atlasGameSDKApi.sqSDKInAppPurchase(UnityPlayerNativeActivity.this, userId, userName, lv, serverId, shopId, orderId, ext, new SDKCallback() {
			@Override
			public void onResult(int statusCode, Map<String, String> params) {
				if (1 == statusCode) {
					Log.i(TAG,"productId: " + params.get("productId"));
					SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "37_PAY,1");
				 
				} else {
					String message = params.get("msg");
					Log.i(TAG,"message: " + message);
					SendMessageToUnity("GlobalObject","AndroidCallBack",callType + "37_PAY," + message);
				}
			}
		});
	}
   
   	/**
   	 * Shares through the SDK on the UI thread. The Runnable captures the four arguments, and the
   	 * result callback ignores the status.
   	 */
   	public void FBshare(String title,String des,String picUrl,String urls)
   	{
   		runOnUiThread(new Runnable(){
   			public void run(){
   				atlasGameSDKApi.sqSDKReportfacebookShareCodeWithTitle(UnityPlayerNativeActivity.this, title, des, picUrl, urls, new SDKCallback() {
   					
   					@Override
   					public void onResult(int statusCode, Map<String, String> params) {
   						
   					}
   				});
   			}
   		});
   	}
   	/**
   	 * Reports a level-up to AppsFlyer as the event af_level_achieved, with the level string stored
   	 * under the same key.
   	 */
   	public void SendLvUpInfo(String lv){
   		Map<String, Object> eventValue = new HashMap<String, Object>();
   		eventValue.put("af_level_achieved", lv);
   		AppsFlyerLib.getInstance().trackEvent(this, "af_level_achieved", eventValue);
   	}
   	
    /**
     * Passes the server code to the SDK unchanged.
     */
    public void ReportServerCode(String serverCode){
    	atlasGameSDKApi.sqSDKReportServerCode(this, serverCode);
    }
    
	/**
	 * Key, touch and generic motion input go to Unity, and Unity's return value decides whether
	 * the event counts as handled.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event) {  return mUnityPlayer.injectEvent(event); }
	/* API12 */ @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event);  }
	
  		/**
  		 * Deletes the app's files/hbb folder under the external storage root in two passes: first
  		 * the direct children that can be deleted on their own, then a recursive pass that also
  		 * removes the folder itself. onCreate calls it only on first run.
  		 */
  		public static void cleanHBBFiles(Context context) {
            //获取SD卡根目录路径
          	String oldpath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.lanrato.pfd/files/hbb";
          	deleteFilesByDirectory(new File(oldpath));
          	deleteFolderFile(oldpath,true);
          }

          /**
           * Deletes each direct child; File.delete fails on a non-empty subfolder, so those are
           * left for deleteFolderFile. A null, missing or non-directory path does nothing.
           */
          private static void deleteFilesByDirectory(File directory) {
              if (directory != null && directory.exists() && directory.isDirectory()) {
                      for (File item : directory.listFiles()) {
                      	item.delete();
                  }
              }
          }

        /**
         * Deletes depth-first: children go first, then the path itself when deleteThisPath is
         * true, and a folder is removed only if it is empty by then. An empty or null path is
         * skipped by TextUtils.isEmpty. Any Exception is caught and its stack trace printed, so no
         * exception leaves this method.
         */
        public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    File file = new File(filePath);
                    if (file.isDirectory()) {
                        File files[] = file.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            deleteFolderFile(files[i].getAbsolutePath(), true);
                        }
                    }
                    if (deleteThisPath) {
                        if (!file.isDirectory()) {
                            file.delete();
                        } else {
                            if (file.listFiles().length == 0) {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
}
