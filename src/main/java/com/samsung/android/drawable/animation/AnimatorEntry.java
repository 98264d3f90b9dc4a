/*
 * Holds the playback state of one animation group for AnimatorSetTask: the group, its working
 * clip, stroke and fill elements, the animator set that drives it, a reusable transform, and
 * timing and repeat counters.
 */
package com.samsung.android.drawable.animation;

import android.animation.AnimatorSet;

import com.samsung.android.animation.transform.TransformState;
import com.samsung.android.drawable.patch.data.element.FillElement;
import com.samsung.android.drawable.patch.data.element.StrokeElement;
import com.samsung.android.drawable.patch.data.element.TransformElement;
import com.samsung.android.drawable.patch.document.group.AnimationGroup;

class AnimatorEntry {
	final AnimatorSetTask owner;
	public AnimationGroup group;
	public TransformElement clipNode;
	public StrokeElement fillNode;
	public FillElement strokeNode;
	public AnimatorSet animatorSet;
	public TransformState transform;
	/**
	 * This is an uptimeMillis value, reset each time the set starts or restarts.
	 */
	public long startTime;
	public long duration;
	public boolean started;
	public int repeatCount;

	AnimatorEntry(AnimatorSetTask o) {
		owner = o;
		// A single transform is reused by applyEntry on every tick.
		transform = new TransformState();
	}
}
