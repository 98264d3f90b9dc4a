/*
 * Declares notifications for starting, for progress as a count out of a total, and for ending.
 */
package com.samsung.spdviewer.print;

public interface ProgressCallback {

    void begin();

    void update(int count, int all);

    void end();

}
