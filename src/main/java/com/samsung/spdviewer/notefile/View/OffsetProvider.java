/*
 * One integer offset; the adapter in this package supplies the controller's screen width.
 */
package com.samsung.spdviewer.notefile.View;

public interface OffsetProvider {
	int getOffset();
}
