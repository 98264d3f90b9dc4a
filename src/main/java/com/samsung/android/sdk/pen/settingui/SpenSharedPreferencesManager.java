package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pen panel's current pen and the size and colour of each pen plug-in in the
 * application's shared preferences.
 */
class SpenSharedPreferencesManager {
    /**
     * Every instance opens this same preferences file, so instances see one another's writes.
     */
    private static final String PREFERENCES_NAME = "SpenPenSettings";
    private static final String KEY_CURRENT_PEN = "currentPenName";
    /**
     * Each pen has two keys, its name with ".size" or ".color" appended, e.g. "Pencil.size" and
     * "Pencil.color".
     */
    private static final String SIZE = ".size";
    private static final String COLOR = ".color";

    private final SharedPreferences mPreferences;
    private final ArrayList<SpenPenPluginInfo> mPenPluginInfoList;

    public SpenSharedPreferencesManager(Context context, ArrayList<SpenPenPluginInfo> penPluginInfoList, float scale) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mPenPluginInfoList = penPluginInfoList;
    }

    /**
     * The stored data of each pen plug-in that has some.
     */
    public List<SpenSettingPenInfo> getPenDataList() {
        List<SpenSettingPenInfo> list = new ArrayList<SpenSettingPenInfo>();
        if (mPenPluginInfoList == null) {
            return list;
        }
        for (SpenPenPluginInfo pluginInfo : mPenPluginInfoList) {
            String name = pluginInfo.getPenName();
            // Only the size key decides whether a pen counts as stored. A missing colour key falls
            // back to the default colour of SpenSettingPenInfo.
            if (mPreferences.contains(name + SIZE)) {
                SpenSettingPenInfo info = new SpenSettingPenInfo();
                info.name = name;
                info.size = mPreferences.getFloat(name + SIZE, info.size);
                info.color = mPreferences.getInt(name + COLOR, info.color);
                list.add(info);
            }
        }
        return list;
    }

    public void setPenDataList(ArrayList<SpenSettingPenInfo> penDataList) {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (SpenSettingPenInfo info : penDataList) {
            // All keys of all pens go into one editor, so a single apply writes them together.
            editor.putFloat(info.name + SIZE, info.size).putInt(info.name + COLOR, info.color);
        }
        editor.apply();
    }

    /**
     * Empty when no pen was saved.
     */
    public String getCurrentPenName() {
        return mPreferences.getString(KEY_CURRENT_PEN, "");
    }

    public void setCurrentPenName(String penName) {
        mPreferences.edit().putString(KEY_CURRENT_PEN, penName).apply();
    }

    /**
     * Forgets the current pen and what was stored for it.
     */
    public void removeCurrentPenData() {
        // The name is read before the edit because the same edit removes KEY_CURRENT_PEN.
        String name = getCurrentPenName();
        mPreferences.edit().remove(KEY_CURRENT_PEN).remove(name + SIZE).remove(name + COLOR).apply();
    }

    /**
     * Forgets the size and colour of every pen; the current pen stays.
     */
    public void clearSharedPenData() {
        String name = getCurrentPenName();
        // The editor runs clear() before any put, whatever the call order, so the name read above
        // is written back.
        mPreferences.edit().clear().putString(KEY_CURRENT_PEN, name).apply();
    }
}
