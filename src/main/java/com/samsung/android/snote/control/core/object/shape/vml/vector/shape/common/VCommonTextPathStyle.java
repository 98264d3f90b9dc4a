package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common;

/**
 * The style attribute of a v:textpath element.
 */
public class VCommonTextPathStyle extends VCommonStyle
{
}
