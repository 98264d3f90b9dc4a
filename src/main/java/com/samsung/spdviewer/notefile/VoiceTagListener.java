/*
 * Callback that receives a tapped voice tag's file path and time.
 */
package com.samsung.spdviewer.notefile;

public interface VoiceTagListener
{
    void onVoiceTagSelected(String filePath, int i);
}
