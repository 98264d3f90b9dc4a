package com.samsung.vip.engine.shape;

/**
 * One recorded shape command: its type and its data as packed 16-bit words.
 */
public class PathCommand {
    public short type;
    /**
     * The array is held as assigned, not copied.
     */
    public short[] data;
}
