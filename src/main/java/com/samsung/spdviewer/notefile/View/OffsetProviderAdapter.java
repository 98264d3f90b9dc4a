/*
 * Reports the controller's screen width as the offset, read again at each call rather than stored.
 */
package com.samsung.spdviewer.notefile.View;

class OffsetProviderAdapter implements OffsetProvider {

	final PreviewController owner;

	OffsetProviderAdapter(PreviewController controller) {
		this.owner = controller;
	}

	@Override
	public int getOffset() {
		return this.owner.getScreenWidth();
	}
}
