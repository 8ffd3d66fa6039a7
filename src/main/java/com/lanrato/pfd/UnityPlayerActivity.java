/*
 * Declares the activity type; all of its behavior comes from UnityPlayerNativeActivity.
 */
package com.lanrato.pfd;

public class UnityPlayerActivity extends UnityPlayerNativeActivity{
}
