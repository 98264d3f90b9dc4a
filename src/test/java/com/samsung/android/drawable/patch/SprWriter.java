/*
 * Builds a binary vector document in memory, big-endian through DataOutputStream, for tests to
 * feed to a reader. The public constructor writes the file header, and frame, group and the
 * element methods then append in the order the caller makes them. toByteArray returns everything
 * written so far. record() makes a headerless writer used as a scratch buffer: element methods
 * build a payload in one, and element() copies it into the target after a tag byte and its int
 * length. Counts passed to frame, group and pathGroup are written as given, so the caller must
 * follow with exactly that many groups, elements or animations.
 */
package com.samsung.android.drawable.patch;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes vector documents in the binary form that VectorDocument reads (README), for tests and
 * the example.
 */
public class SprWriter {
    /**
     * Every write goes through out into this buffer; element() and pathGroup() read a record's
     * finished payload back from it with toByteArray().
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    /** Magic, bounds, base size, insets, padding, frame interval, repeat count, play mode, frame count. */
    public SprWriter(float right, float bottom, float[] insets, int frameInterval, int repeatCount, int playMode, int frames) throws IOException {
        // The magic is three single bytes, because writeBytes keeps only the low byte of each
        // char.
        out.writeBytes("SPR");
        floats(0, 0, right, bottom, 1);
        // A null insets writes four zero floats, so the header always has the same length.
        floats(insets == null ? new float[4] : insets);
        floats(0, 0, 0, 0);
        out.writeInt(frameInterval);
        out.writeInt(repeatCount);
        out.writeByte(playMode);
        out.writeInt(frames);
    }

    public SprWriter frame(int groups) throws IOException {
        out.writeInt(groups);
        return this;
    }

    public SprWriter group(int flags, float alpha, int elements) throws IOException {
        out.writeByte(flags);
        out.writeFloat(alpha);
        out.writeInt(elements);
        return this;
    }

    public SprWriter rect(float left, float top, float right, float bottom) throws IOException {
        return element(1, record().floats(left, top, right, bottom));
    }

    public SprWriter fill(int color) throws IOException {
        return element(35, record().bytes(1).ints(color));
    }

    public SprWriter stroke(int color) throws IOException {
        return element(32, record().bytes(1).ints(color));
    }

    public SprWriter strokeWidth(float width) throws IOException {
        return element(40, record().floats(width));
    }

    /** A linear gradient fill from (x0, y0) to (x1, y1) between two opaque RGB colours. */
    public SprWriter linearFill(float x0, float y0, float x1, float y1, int rgb0, int rgb1) throws IOException {
        // The payload is fixed except for the two end points and the two colours, which are
        // written as raw ints. The closing six floats 1, 0, 0, 0, 1, 0 are an identity in the same
        // order transform() uses: scaleX, skewX, transX, skewY, scaleY, transY.
        return element(35, record().bytes(3).floats(x0, y0, x1, y1).bytes(1).ints(2)
                .floats(0).ints(rgb0).floats(1).floats(1).ints(rgb1).floats(1).bytes(0).floats(1, 0, 0, 0, 1, 0));
    }

    public SprWriter transform(float scaleX, float skewX, float transX, float skewY, float scaleY, float transY) throws IOException {
        return element(64, record().floats(scaleX, skewX, transX, skewY, scaleY, transY));
    }

    public SprWriter unknown(int tag, int length) throws IOException {
        // bytes(new int[length]) resolves to the int-varargs overload, so the payload is length
        // zero bytes; a length of 0 gives an element with an empty payload.
        return element(tag, record().bytes(new int[length]));
    }

    /** A path group: duration, repeat count, then animation records made with {@link #animation}. */
    public SprWriter pathGroup(int duration, int repeatCount, SprWriter... animations) throws IOException {
        // The animations are appended raw after the four header ints, not framed by element(),
        // because each already carries its own type byte and length.
        SprWriter record = record().ints(0, duration, repeatCount, animations.length);
        for (SprWriter animation : animations) {
            record.bytes(animation.bytes.toByteArray());
        }
        return element(97, record);
    }

    /**
     * One animation record of the given type (1 text colour, 2 scale, 3 translate, 4 rotate,
     * 5 alpha, 6 colour): linear, no delay, played once, then its values.
     */
    public static SprWriter animation(int type, int duration, SprWriter values) throws IOException {
        // The body is built first so its exact length is known. For a values writer holding two
        // floats, the body is 1 + 12 + 1 + 4 + 8 = 26 bytes, giving 1 + 4 + 26 = 31 bytes in all.
        byte[] body = record().bytes(8).ints(0, 0, duration).bytes(2).ints(0).bytes(values.toByteArray()).toByteArray();
        return record().bytes(type).ints(body.length).bytes(body);
    }

    public static SprWriter record() {
        try {
            // The private constructor writes nothing, so records carry no header. The checked
            // exception is rethrown unchecked so record() can start a call chain inside an
            // expression.
            return new SprWriter();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private SprWriter() throws IOException {
    }

    public SprWriter floats(float... values) throws IOException {
        for (float v : values) out.writeFloat(v);
        return this;
    }

    public SprWriter ints(int... values) throws IOException {
        for (int v : values) out.writeInt(v);
        return this;
    }

    /**
     * Only the low 8 bits of each int are written, so 256 is stored as 0.
     */
    public SprWriter bytes(int... values) throws IOException {
        for (int v : values) out.writeByte(v);
        return this;
    }

    private SprWriter bytes(byte[] data) throws IOException {
        out.write(data);
        return this;
    }

    SprWriter element(int tag, SprWriter record) throws IOException {
        byte[] data = record.bytes.toByteArray();
        out.writeByte(tag);
        // The length counts payload bytes only, not the tag or the length field itself.
        out.writeInt(data.length);
        out.write(data);
        return this;
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
