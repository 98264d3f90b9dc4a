/*
 * Copies array resources, found by name in the pen SDK package, into caller-owned arrays in place.
 * The constructor looks the package up once; if that fails, mResources stays null and every fill
 * does nothing.
 */
package com.samsung.android.sdk.pen.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.samsung.android.sdk.pen.Spen;

/**
 * Fills arrays from the array resources of the pen SDK package, by name. An unknown name leaves
 * the array as it was.
 */
public class SpenUtilTypedArray {
    private Resources mResources = null;

    public SpenUtilTypedArray(Context context) {
        try {
            mResources = context.getPackageManager().getResourcesForApplication(Spen.getSpenPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setColorArray(int[] colors, String name) {
        TypedArray array = obtain(name);
        if (array != null) {
            // Copies only as many entries as both arrays hold: a 5-entry resource into a 3-slot
            // array fills slots 0 to 2, and a 2-entry one leaves slot 2 as it was. A colour entry
            // that can't be read falls back to the slot's current value.
            for (int i = 0; i < colors.length && i < array.length(); i++) {
                colors[i] = array.getColor(i, colors[i]);
            }
            // After recycle the TypedArray must not be read again.
            array.recycle();
        }
    }

    public void setStringArray(String[] strings, String name) {
        TypedArray array = obtain(name);
        if (array != null) {
            for (int i = 0; i < strings.length && i < array.length(); i++) {
                strings[i] = array.getString(i);
            }
            array.recycle();
        }
    }

    private TypedArray obtain(String name) {
        if (mResources == null) {
            return null;
        }
        int id = mResources.getIdentifier(name, "array", Spen.getSpenPackageName());
        // getIdentifier returns 0 for an unknown name, which is how a missing array becomes null
        // here.
        return id == 0 ? null : mResources.obtainTypedArray(id);
    }
}
