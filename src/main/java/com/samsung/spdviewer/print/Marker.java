/*
 * Declares an empty class with no fields or methods.
 */
package com.samsung.spdviewer.print;

public class Marker {
}
