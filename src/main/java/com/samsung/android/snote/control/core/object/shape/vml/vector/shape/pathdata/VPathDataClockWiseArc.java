package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

/**
 * The "wr" path command: the layout of "ar"; the arc runs clockwise.
 */
public class VPathDataClockWiseArc extends VPathDataArc
{
}
