package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

import java.util.Locale;

/**
 * A pen plug-in as the pen settings list it: its name, the names of its icons, and the plug-in
 * once it is loaded.
 */
public class SpenPenPluginInfo {

    /**
     * The drawables that show the pen in the settings, unselected and selected.
     */
    public static class PluginInfo {
        public String iconImageUri;
        public String selectedIconImageUri;
    }

    private final String mPenName;
    private final PluginInfo mPluginInfo = new PluginInfo();
    SpenPenInterface mPlugin = null;
    private boolean mLoaded = false;

    SpenPenPluginInfo(String penName) {
        mPenName = penName;
        // The icon name uses the part after the last dot, lower-cased: "a.b.InkPen" gives
        // "snote_popup_pensetting_inkpen". A name with no dot is used whole, because lastIndexOf
        // returns -1 and substring then starts at 0. Locale.ROOT keeps the result independent of
        // the device language.
        String icon = "snote_popup_pensetting_" + penName.substring(penName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        mPluginInfo.iconImageUri = icon;
        mPluginInfo.selectedIconImageUri = icon + "_select";
    }

    public String getPenName() {
        return mPenName;
    }

    /**
     * Null until the plug-in is loaded.
     */
    public SpenPenInterface getPenPluginObject() {
        return mPlugin;
    }

    public PluginInfo getPluginInfo() {
        return mPluginInfo;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void setLoaded(boolean loaded) {
        mLoaded = loaded;
    }

    /**
     * Lets go of the plug-in, once it is unloaded.
     */
    public void close() {
        // Both fields are cleared together so that isLoaded() and getPenPluginObject() agree after
        // closing.
        mPlugin = null;
        mLoaded = false;
    }
}
