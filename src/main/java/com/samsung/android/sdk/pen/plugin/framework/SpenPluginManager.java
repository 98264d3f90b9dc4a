/*
 * Holds one process-wide instance that lists the bundled pen class names and loads or unloads
 * plug-ins by reflection. loadPlugin creates an object from a class name, then calls the load
 * hooks of the first of the three plug-in interfaces it implements. unloadPlugin calls the
 * matching onUnload. The interfaces are tested in a fixed order, pen first, so an object
 * implementing more than one gets only the hooks of the first match.
 */
package com.samsung.android.sdk.pen.plugin.framework;

import android.content.Context;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognitionInterface;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Knows the plug-ins the SDK ships and loads them by class name: a loaded plug-in is told it is
 * loaded, a pen after it is constructed.
 */
public class SpenPluginManager {
    private static final String[] PEN_PLUGINS = {
            "com.samsung.android.sdk.pen.pen.preload.InkPen",
            "com.samsung.android.sdk.pen.pen.preload.FountainPen",
            "com.samsung.android.sdk.pen.pen.preload.ObliquePen",
            "com.samsung.android.sdk.pen.pen.preload.Brush",
            "com.samsung.android.sdk.pen.pen.preload.ChineseBrush",
            "com.samsung.android.sdk.pen.pen.preload.Marker",
            "com.samsung.android.sdk.pen.pen.preload.MagicPen",
            "com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen",
            "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen"};

    private static SpenPluginManager sInstance = null;

    /**
     * Synchronized so concurrent first calls create only one instance. The context is neither used
     * nor kept.
     */
    public static synchronized SpenPluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SpenPluginManager();
        }
        return sInstance;
    }

    /**
     * The class names of the pen plug-ins, in the order the settings show them.
     */
    public List<String> getPenPluginNames() {
        // Returns a fresh copy, so callers may change the list without touching the table.
        return new ArrayList<String>(Arrays.asList(PEN_PLUGINS));
    }

    public Object loadPlugin(Context context, String className)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // Class.forName with newInstance needs an accessible no-argument constructor. A missing
        // class, or one that cannot be instantiated, fails with the declared exceptions, and no
        // hook runs.
        Object plugin = Class.forName(className).newInstance();
        if (plugin instanceof SpenPenInterface) {
            ((SpenPenInterface) plugin).construct();
            ((SpenPenInterface) plugin).onLoad(context);
        } else if (plugin instanceof SpenRecognitionInterface) {
            ((SpenRecognitionInterface) plugin).onLoad(context);
        } else if (plugin instanceof SpenSignatureVerificationInterface) {
            ((SpenSignatureVerificationInterface) plugin).onLoad(context);
        }
        // An object implementing none of the interfaces is returned without any hook being called.
        return plugin;
    }

    public void unloadPlugin(Object plugin) {
        // Objects of any other type are ignored.
        if (plugin instanceof SpenPenInterface) {
            ((SpenPenInterface) plugin).onUnload();
        } else if (plugin instanceof SpenRecognitionInterface) {
            ((SpenRecognitionInterface) plugin).onUnload();
        } else if (plugin instanceof SpenSignatureVerificationInterface) {
            ((SpenSignatureVerificationInterface) plugin).onUnload();
        }
    }
}
