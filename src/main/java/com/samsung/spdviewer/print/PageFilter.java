/*
 * Declares a single test that accepts or rejects an int value.
 */
package com.samsung.spdviewer.print;

public interface PageFilter {

    boolean accept(int value);


}
