/*
 * Path data for the close command, which has no values, so makePathInfoList accepts it without
 * parsing.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

public class VPathDataClose extends VPathDataBase
{
    public VPathDataClose () {        super(); }
    
    @Override
    public void setDefaultMember ()
    {
        super.setDefaultMember ();        
    }

    @Override
    public String toString ()
    {
        return "Close []";
    }

}
