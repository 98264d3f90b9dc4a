/*
 * Declares an empty package-private class with no members.
 */
package com.samsung.android.drawable.animation;

class EmptyAnimationHolder {
}
