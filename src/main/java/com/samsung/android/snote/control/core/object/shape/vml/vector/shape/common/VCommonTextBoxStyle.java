package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common;

/**
 * The style attribute of a v:textbox element.
 */
public class VCommonTextBoxStyle extends VCommonStyle
{
}
