package com.samsung.android.drawable.patch.data;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Big-endian reader of vector document records.
 */
public class PathDataReader extends DataInputStream {

    public PathDataReader(InputStream in) {
        super(in);
    }

    /**
     * Skips exactly n bytes, so the records after a skipped one stay aligned.
     */
    @Override
    public long skip(long n) throws IOException {
        long left = n;
        while (left > 0) {
            long skipped = super.skip(left);
            if (skipped <= 0) {
                // When skip makes no progress, one read tells a stream that is merely slow from
                // one at its end, which throws instead of looping.
                if (read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            left -= skipped;
        }
        return n;
    }
}
