/*
 * String constants used as metadata keys, one for each node kind: shape type, predefined shape,
 * group and shape. The class holds no state.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata;

public class VMetaDataKey
{   
    public static final String META_KEY_SHAPETYPE              = "shapetype";
    public static final String META_KEY_PREDEFINEDSHAPE        = "predefinedshape";
    public static final String META_KEY_GROUP                  = "group";
    public static final String META_KEY_SHAPE                  = "shape";
}
