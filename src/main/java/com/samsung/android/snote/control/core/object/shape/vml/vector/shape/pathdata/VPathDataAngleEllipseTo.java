/*
 * Holds the values of the "ae" path command as a list of Data entries, each with a center, a size
 * and a start and end angle. setList(String) either stores text containing '@' as the full
 * command, to be evaluated later by makeListFromFullCmd with point arrays and attributes, or
 * parses plain text at once into groups of six values. Both paths divide the two angles by 65536
 * before storing them. setDefaultMember has to run before any other method because it creates the
 * list they read and fill.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonSize;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataAngleEllipseTo extends VPathDataBase
{
    /**
     * Package-private so the nested Data can print it through mOwner; null until '@' text or
     * setFullCmd supplies it.
     */
    String mFullCmd;
    /**
     * Created by setDefaultMember; setList(String) adds to it without clearing, and
     * makeListFromFullCmd empties it before refilling.
     */
    private ArrayList mList;

    @Override
    public void setDefaultMember ()
    {
        super.setDefaultMember ();

        mList = new ArrayList();
    }

    /**
     * The list is returned as is, so callers share it with this object.
     */
    public ArrayList getList ()
    {
        return mList;
    }
    /**
     * toString casts every element to Data, so a replacement list must hold only Data items.
     */
    public void setList ( ArrayList list )
    {
        mList = list;
    }
    /**
     * False for null or empty text or when no full group is read; true when '@' text is stored,
     * with the list untouched, or when at least one Data is added.
     */
    public boolean setList ( String giveStr )
    {
        boolean isOK = true;
        if ( giveStr == null || giveStr.length() == 0 )
        {
            isOK = false;
        }

        // full path
        else if ( giveStr.matches(".*@.*") )
        {
            // Parsing is deferred; makeListFromFullCmd needs the point arrays and attributes to
            // evaluate this text.
            setFullCmd( giveStr );
        }

        else
        {
            isOK = false;
            //-- 0 centerX
            //-- 1 centerY
            //-- 2 width
            //-- 3 height
            //-- 4 startAngle
            //-- 5 endAngle
            VPathDataParserHelper parser = new VPathDataParserHelper ( giveStr, -1 );
            // Values are cast to Float and read six per entry; a leftover partial group makes
            // iter.next() throw NoSuchElementException, and an empty list keeps isOK false.
            ArrayList list = parser.getIntegerList();

            Data    data;
            for ( Iterator iter = list.iterator(); iter.hasNext(); )
            {
                data = new Data( this );
                data.getCenter().setSx( (Float)iter.next() );
                data.getCenter().setSy( (Float)iter.next() );
                data.getSize().setWidth( (Float)iter.next() );
                data.getSize().setHeight( (Float)iter.next() );
                // Angles are 16.16 fixed-point degrees, as for the "al" command.
                data.setStartAngle( (Float)iter.next() / 65536.0f );
                // For example 11796480 / 65536 gives 180.0.
                data.setEndAngle( (Float)iter.next() / 65536.0f );

                mList.add ( data );
                isOK = true;
            }
        }

        return isOK;
    }

    public String getFullCmd ()
    {
        return mFullCmd;
    }
    public void setFullCmd ( String fullCmd )
    {
        this.mFullCmd = fullCmd;
    }

    /**
     * With no stored command it returns false and keeps the current entries. Otherwise the entries
     * are cleared and rebuilt from the parser's float list, which depends on both point arrays and
     * both attribute objects, and it returns true if at least one group was read.
     */
    public boolean makeListFromFullCmd ( float[] floatArrayX, float[] floatArrayY, VAttributeCore coreAttr, VAttributeShape shapeAttr )
    {
        boolean isOK = false;
        String fullCmd = getFullCmd ();

        if ( fullCmd != null && fullCmd.length() != 0 )
        {
            // Without this clear, each call would add a second copy of every entry.
            mList.clear();

            VPathDataParserHelper parser = new VPathDataParserHelper ( fullCmd, -1 );
            ArrayList list = parser.getFloatList( floatArrayX, floatArrayY, coreAttr, shapeAttr );

            //-- 0 centerX
            //-- 1 centerY
            //-- 2 width
            //-- 3 height
            //-- 4 startAngle
            //-- 5 endAngle
            Data    data;
            for ( Iterator iter = list.iterator(); iter.hasNext(); )
            {
                data = new Data( this );
                data.getCenter().setSx( (Float)iter.next() );
                data.getCenter().setSy( (Float)iter.next() );
                data.getSize().setWidth( (Float)iter.next() );
                data.getSize().setHeight( (Float)iter.next() );
                // Angles are divided by 65536 here too, as in the "al" class.
                data.setStartAngle( (Float)iter.next() / 65536.0f );
                data.setEndAngle( (Float)iter.next() / 65536.0f );

                mList.add ( data );
                isOK = true;
            }
        }

        return isOK;
    }

    @Override
    public String toString ()
    {
        StringBuilder str = new StringBuilder();
        // For two entries the result is "VAngleEllipseTo [<first>|<second>|]".
        str.append( "VAngleEllipseTo [" );
        Data   data;
        for ( Iterator iter = mList.iterator(); iter.hasNext(); )
        {
            data = (Data)iter.next();
            str.append( data.toString() + "|" );
        }
        str.append( ']' );

        return str.toString();
    }

    /**
     * One six-value group; mOwner lets toString include the owner's full command text.
     */
    public static class Data
    {
        final VPathDataAngleEllipseTo mOwner;

        private VCommonPoint    mCenter;
        private VCommonSize     mSize;

        private float           mStartAngle;
        private float           mEndAngle;

        public Data ( VPathDataAngleEllipseTo owner )
        {
            mOwner          = owner;
            mCenter         = new VCommonPoint();
            // Fresh point and size objects let the parsing loops fill them through getCenter and
            // getSize.
            mSize           = new VCommonSize();
        }

        /**
         * Returns the live point; the parsing loops set its coordinates in place.
         */
        public VCommonPoint getCenter ()
        {
            return mCenter;
        }
        public void setCenter ( VCommonPoint center )
        {
            mCenter = center;
        }

        public VCommonSize getSize ()
        {
            return mSize;
        }
        public void setSize ( VCommonSize size )
        {
            mSize = size;
        }

        public float getStartAngle ()
        {
            return mStartAngle;
        }
        public void setStartAngle ( float startAngle )
        {
            mStartAngle = startAngle;
        }

        public float getEndAngle ()
        {
            return mEndAngle;
        }
        public void setEndAngle ( float endAngle )
        {
            mEndAngle = endAngle;
        }

        @Override
        public String toString ()
        {
            return "Data [mFullStr=" + mOwner.mFullCmd + ", mCenter=" + mCenter + ", mSize=" + mSize+ ", mStartAngle=" + mStartAngle + ", mEndAngle=" + mEndAngle + "]";
        }
    }
}
