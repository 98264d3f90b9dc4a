/*
 * LRU cache of cover indexes keyed by note path; each entry costs four units per key character
 * plus four, so a 50-character path costs 204.
 */
package com.samsung.spdviewer.list;

import android.util.LruCache;

class ThumbnailCache extends LruCache {

        final NoteListAdapter adapter;

        ThumbnailCache(NoteListAdapter noteListAdapter, final int cacheSize) {
            super(cacheSize);
            adapter = noteListAdapter;
        }

        @Override
        protected int sizeOf(Object key, Object value) {
            return entrySize((String) key, (Integer) value);
        }

        protected int entrySize(String key, Integer value) {
            return key.length()* 4 + 4;
        }
}
