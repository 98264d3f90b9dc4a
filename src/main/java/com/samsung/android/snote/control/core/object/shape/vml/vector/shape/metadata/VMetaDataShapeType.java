/*
 * Holds a shape-type node's core and shape attributes, adjustment values, path entries and an
 * untyped element list, with no type string of its own. Raw attribute text enters through two
 * setters. setAdj(String) parses floats with VUtilString.parseFloat, and setPathInfos(String)
 * builds VPathDataInfo entries with VPathDataCmd and may switch on mPossibleFill. setDefaultMember
 * creates only the two attribute objects.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataCmd;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataInfo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VMetaDataShapeType extends VMetaDataBase
{
    public static final String NAME = "v:shapetype";
    
    private VAttributeCore mCoreAttrs;
    private VAttributeShape mShapeAttrs;

    private ArrayList mAdj;  // Float
    private ArrayList mPathInfos;  //VPathDataInfo
    private ArrayList mElements;

    /**
     * Defaults to false. The string path setter sets it when it finds the matching command but
     * never resets it, so repeated path calls accumulate.
     */
    private boolean mPossibleFill = false;

    
    /**
     * mAdj, mPathInfos and mElements remain null after this call until a setter or
     * makeAndGetElements assigns them.
     */
    @Override
    public void setDefaultMember()
    {
        this.mCoreAttrs = new VAttributeCore();
        this.mShapeAttrs = new VAttributeShape();
    }

    
    public VAttributeCore getCoreAttrs()
    {
        return mCoreAttrs;
    }

    public void setCoreAttrs(final VAttributeCore coreAttrs)
    {
        this.mCoreAttrs = coreAttrs;
    }

    
    public VAttributeShape getShapeAttrs()
    {
        return mShapeAttrs;
    }

    public void setShapeAttrs(final VAttributeShape shapeAttrs)
    {
        this.mShapeAttrs = shapeAttrs;
    }

    
    public ArrayList getAdj()
    {
        return mAdj;
    }

    public void setAdj(final ArrayList adj)
    {
        this.mAdj = adj;
    }


    /**
     * Ignores null. Any single-line text matches .*[,]*, so it is cut at commas and each piece is
     * converted by VUtilString.parseFloat: "0,21600" gives two entries and "5" gives one. A
     * trailing comma adds nothing because String.split discards trailing empty pieces.
     */
    public void setAdj(final String adj)
    {
        if (null != adj)
        {
            final Pattern p = Pattern.compile(".*[,]*");
            final Matcher m = p.matcher(adj);
            if (m.matches())
            {
                final ArrayList result = new ArrayList();
                final String array[] = adj.split(",");
                
                for (final String token : array)
                {
                    result.add(VUtilString.parseFloat(token));
                }
                
                this.setAdj(result);
            }
            else
            {
                final Pattern q = Pattern.compile(".*[ ]*");
                final Matcher n = q.matcher(adj);
                if (n.matches())
                {
                    final ArrayList result = new ArrayList();
                    final String array[] = adj.split(" ");
                    
                    for (final String token : array)
                    {
                        result.add(VUtilString.parseFloat(token));
                    }
                    
                    this.setAdj(result);
                }
            }
        }
    }

    
    public ArrayList getPathInfos()
    {
        return mPathInfos;
    }

    public void setPathInfos(final ArrayList pathInfos)
    {
        this.mPathInfos = pathInfos;
    }


    /**
     * The list from makePathInfoList replaces mPathInfos even when it is null, and a null result
     * skips the scan. Any entry whose command is "#007", compared ignoring case, sets
     * mPossibleFill.
     */
    public void setPathInfos(final String path)
    {
        final ArrayList ret = VPathDataCmd.makePathInfoList(path);
        this.setPathInfos(ret);
        
        if(null != ret)
        {
            for(final VPathDataInfo info : (ArrayList<VPathDataInfo>)ret)
            {
                if ("#007".compareToIgnoreCase(info.getPathCmd()) == 0)
                {
                    this.setPossibleFill(true);
                }
            }
        }
    }

    public boolean getPossibleFill()
    {
        return mPossibleFill;
    }

    public void setPossibleFill(final boolean possibleFill)
    {
        this.mPossibleFill = possibleFill;
    }

    
    public ArrayList getElements()
    {
        return mElements;
    }
    
    
    /**
     * Always allocates a fresh list, discarding earlier elements, and returns the same list now
     * stored in mElements.
     */
    public ArrayList makeAndGetElements()
    {
        this.mElements = new ArrayList();
        return mElements;
    }
    
    public void setElements(final ArrayList elements)
    {
        this.mElements = elements;
    }

    @Override
    public String toString()
    {
        return "VShapeType [mCoreAttrs=" + this.mCoreAttrs + ", mShapeAttrs=" + this.mShapeAttrs + ", mAdj=" + this.mAdj + ", mPathInfos=" + this.mPathInfos + ", mElements=" + this.mElements + "]";
    }
}
