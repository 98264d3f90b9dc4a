/*
 * Parent of the path data types; setDefaultMember is an empty hook.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

public class VPathDataBase {
    public void setDefaultMember() {
    }
}
