package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

/**
 * The "at" path command: the layout of "ar"; the arc connects to the current point instead of starting a new contour.
 */
public class VPathDataArcTo extends VPathDataArc
{
}
