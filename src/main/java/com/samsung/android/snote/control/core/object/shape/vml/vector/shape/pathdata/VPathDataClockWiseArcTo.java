package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

/**
 * The "wa" path command: the layout of "ar"; the arc runs clockwise from the current point.
 */
public class VPathDataClockWiseArcTo extends VPathDataArc
{
}
