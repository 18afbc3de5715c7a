/*
 * Initialises native crypto support from the device's Android ID and exposes native file-path
 * lookup and cache-directory configuration.
 */
package com.galravex.nemo.services.audiolib;

import android.content.Context;
import android.provider.Settings;

public class CryptoLib {

	public static boolean init(Context context){
	  // Reads the platform's secure Android ID through the context's content resolver and passes
	  // it straight to nativeInit, whose result is returned.
	  String android_id = Settings.Secure.getString(context.getContentResolver(),
              Settings.Secure.ANDROID_ID); 
	  
	  return nativeInit(android_id);
	}
	
	public static native boolean nativeInit(String deviceid);
	public static native String getFilePath(String pmbid, boolean isStream, boolean records);	
	public static native void setCacheDir(String cachePath);
}
