/*
 * Plays the page-turn sample once it finishes loading, using the pool given at construction, with
 * both volumes 100, priority 1, no repeat and normal rate.
 */
package com.samsung.spdviewer.notefile.document;

import android.media.SoundPool;

class TurnPageSoundListener implements SoundPool.OnLoadCompleteListener {
	final NotePageManager outer;
	final SoundPool pool;
	
	TurnPageSoundListener(NotePageManager outer, SoundPool pool) {
		this.outer = outer;
		this.pool = pool;
	}

	@Override
	public void onLoadComplete(SoundPool pool, int sampleId, int status) {
		this.pool.play(sampleId, 100.0F, 100.0F, 1, 0, 1.0F);
	}
}
