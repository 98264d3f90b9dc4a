/*
 * Holds a shape node's core and shape attributes, a type string, adjustment values, path entries
 * and an untyped element list. The string setters turn raw attribute text into lists.
 * setAdj(String) splits the text into floats through VUtilString.parseFloat. setPathInfos(String)
 * builds VPathDataInfo entries through VPathDataCmd and switches on mPossibleFill when a matching
 * command is present. setDefaultMember creates only the two attribute objects; the other fields
 * stay null until they are set.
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

public class VMetaDataShape extends VMetaDataBase
{
    public static final String NAME = "v:shape";

    private VAttributeCore mCoreAttrs;
    private VAttributeShape mShapeAttrs;
    private String mType;

    private ArrayList mAdj;         // Float
    private ArrayList mPathInfos;   // VPathDataInfo
    private ArrayList mElements;


    /**
     * Starts false, and setPathInfos(String) can only turn it on, so a later path without the
     * command leaves an earlier true in place; only setPossibleFill(false) clears it.
     */
    private boolean mPossibleFill = false;

    /**
     * Leaves type, adjustments, path entries and elements null, so callers of their getters must
     * handle null until those fields are set.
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
     * Null input leaves mAdj unchanged. The pattern .*[,]* matches any string without line breaks,
     * so such input is split on commas and every piece, empty ones included, is passed to
     * VUtilString.parseFloat; for example "10800,5400" yields two entries. String.split drops
     * trailing empty pieces, so "1,2," also yields two.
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
     * Stores whatever makePathInfoList returns, null included, before scanning it. Each entry
     * whose command equals "#007", ignoring case, sets mPossibleFill to true.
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
     * Replaces any existing element list with a new empty one and returns it, so callers fill the
     * list this object holds.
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


    public String getType()
    {
        return mType;
    }


    /**
     * Strips one leading '#', so "#abc" becomes "abc" and "##abc" becomes "#abc". Null is ignored
     * and keeps the previous type.
     */
    public void setType(final String type)
    {
        if (null != type)
        {
            this.mType = type.startsWith("#") ? type.substring(1, type.length()) : type;
        }        
    }

    @Override
    public String toString()
    {
        return "VShape [mCoreAttrs=" + this.mCoreAttrs + ", mShapeAttrs=" + this.mShapeAttrs + ", mType=" + this.mType + ", mAdj=" + this.mAdj + ", mPathInfos=" + this.mPathInfos + ", mElements=" + this.mElements + "]";
    }
}
