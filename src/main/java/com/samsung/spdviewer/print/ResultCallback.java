/*
 * Declares one method that receives any number of result values.
 */
package com.samsung.spdviewer.print;

public interface ResultCallback {

    void notifyResult(Object... args);

}
