package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

import java.util.ArrayList;

/**
 * The pen plug-ins of the pen settings, loaded when a pen is first chosen.
 */
public class SpenPenPluginManager {
    private final SpenPluginManager mPluginManager;
    private final ArrayList<SpenPenPluginInfo> mPenPluginInfoList = new ArrayList<SpenPenPluginInfo>();

    public SpenPenPluginManager(SpenPluginManager pluginManager) {
        mPluginManager = pluginManager;
        // One entry per name, in the manager's order, so indexes here follow the settings order.
        for (String name : pluginManager.getPenPluginNames()) {
            mPenPluginInfoList.add(new SpenPenPluginInfo(name));
        }
    }

    public int getPenCount() {
        return mPenPluginInfoList.size();
    }

    /**
     * The live list, not a copy.
     */
    public ArrayList<SpenPenPluginInfo> getPenPluginInfoList() {
        return mPenPluginInfoList;
    }

    /**
     * -1 for a pen that is not among the plug-ins.
     */
    public int getPenPluginIndexByPenName(String penName) {
        for (int i = 0; i < mPenPluginInfoList.size(); i++) {
            // Exact, case-sensitive match of the full class name; the first match wins.
            if (mPenPluginInfoList.get(i).getPenName().equals(penName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Loads the named pen into its entry; a pen that can't be loaded keeps no plug-in object.
     */
    public void loadPenPlugin(Context context, String penName) {
        int index = getPenPluginIndexByPenName(penName);
        if (index < 0) {
            Log.w("SpenPenPluginManager", penName + " is not a pen plug-in.");
            return;
        }
        try {
            // Only reflective failures are caught, which cover the three exceptions loadPlugin
            // declares. Setting the plug-in does not mark the entry loaded.
            mPenPluginInfoList.get(index).mPlugin = (SpenPenInterface) mPluginManager.loadPlugin(context, penName);
        } catch (ReflectiveOperationException e) {
            Log.w("SpenPenPluginManager", "Can't load " + penName, e);
        }
    }
}
