/*
 * Reads text resources from the installed Spen package and looks up flip-font file paths. The
 * constructor loads that package's Resources once into a field that setString then searches by
 * name. If loading fails, the field stays null and setString returns a single space.
 */
package com.samsung.android.sdk.pen.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.samsung.android.sdk.pen.Spen;

import java.lang.reflect.Method;

public class SPenUtilText {
	private Resources mSdkResources = null;
	
    public SPenUtilText(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
			if ( pm != null ) {
				mSdkResources = pm.getResourcesForApplication(Spen.getSpenPackageName());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }
    
    public String setString (String resName) {
    	// A single space is returned, not null, when the name is unknown or the lookup throws.
    	String ret = " ";
    	try {
	    	int nID = mSdkResources.getIdentifier(resName, "string", Spen.getSpenPackageName());
	    	// getIdentifier returns 0 when no string resource of that name exists.
	    	if ( nID == 0 ) {
	    		Log.e("SpenUtilText", "setString() strID is zero = " + resName);
	    	} else {
	    		ret = mSdkResources.getString(nID);
	    	}
    	} catch (NullPointerException e) {
    		Log.e("SpenUtilText", "setString() null point = " + resName);
    		e.printStackTrace();
    	} catch (Resources.NotFoundException e) {
    		Log.e("SpenUtilText", "setString() not found = " + resName);
    		e.printStackTrace();
    	}
    	return ret;
    }
    
    public String getFontPathFlipFont(Context context, int index) {
        String path = null;
        try {
            Class<?> typefaceClass = Class.forName("android.graphics.Typeface");
            Method getFontPath = typefaceClass.getMethod("getFontPathFlipFont", new Class[] { Context.class, Integer.TYPE });
            // The null receiver invokes the Typeface method as static, found reflectively.
            path = (String) getFontPath.invoke(null, context, index);
        } catch (Exception e) {
            Log.e("SpenUtilText", "Exception is occurred with reflection of getFontPathFlipFont.");
            e.printStackTrace();
            path = null;
        } catch (NoSuchMethodError e) {
            Log.e("SpenUtilText", "NoSuchMethodError is occurred with reflection of getFontPathFlipFont.");
            e.printStackTrace();
            path = null;
        }
        return path;
    }    
}
