/*
 * Holds the values of the "al" path command as a list of Data entries, each with a center, a size
 * and a start and end angle. setList(String) handles its text in one of two ways. Text containing
 * '@' is only stored as the full command; makeListFromFullCmd later evaluates it against the given
 * point arrays and attributes to rebuild the list. Any other text is parsed at once into groups of
 * six values. Angles are divided by 65536 on both paths, and setDefaultMember must run first
 * because it creates the list every other method uses.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonSize;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataAngleEllipse extends VPathDataBase
{
    /**
     * Package-private so Data.toString can read it through its owner; it stays null until setList
     * gets text with '@' or setFullCmd is called.
     */
    String mFullCmd;
    /**
     * Null until setDefaultMember runs; setList(String) appends to it without clearing, while
     * makeListFromFullCmd clears it first.
     */
    private ArrayList mList;

    @Override
    public void setDefaultMember ()
    {
        super.setDefaultMember ();

        mList = new ArrayList();
    }

    /**
     * Returns the live list, not a copy, so changes by the caller show up in toString and later
     * parsing.
     */
    public ArrayList getList ()
    {
        return mList;
    }
    /**
     * The replacement list should hold only Data items, since toString casts each element to Data.
     */
    public void setList ( ArrayList list )
    {
        mList = list;
    }
    /**
     * Returns false for null or empty text, and for plain text that yields no complete group.
     * Returns true for '@' text, which is stored while the list stays untouched, and when at least
     * one Data was appended.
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
            // Only the text is kept here; nothing is parsed until makeListFromFullCmd is called
            // with the arrays and attributes it needs.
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
            // Values are taken six at a time in the order above, and each is cast to Float; a
            // count that is not a multiple of six makes iter.next() throw NoSuchElementException
            // partway through a group, and an empty list leaves isOK false.
            ArrayList list = parser.getIntegerList();

            Data    data;
            for ( Iterator iter = list.iterator(); iter.hasNext(); )
            {
                data = new Data( this );
                data.getCenter().setSx( (Float)iter.next() );
                data.getCenter().setSy( (Float)iter.next() );
                data.getSize().setWidth( (Float)iter.next() );
                data.getSize().setHeight( (Float)iter.next() );
                // Angles are 16.16 fixed-point degrees, as in the full command.
                data.setStartAngle( (Float)iter.next() / 65536.0f );
                // For example 2949120 / 65536 gives 45.0 and 23592960 gives 360.0.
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
     * Returns false and leaves the list alone when no full command is stored. Otherwise it
     * discards the current entries and rebuilds them from the parser's float list, which is
     * computed from both point arrays and both attribute objects. Returns true only if at least
     * one six-value group was read.
     */
    public boolean makeListFromFullCmd ( float[] floatArrayX, float[] floatArrayY, VAttributeCore coreAttr, VAttributeShape shapeAttr )
    {
        boolean isOK = false;
        String fullCmd = getFullCmd ();

        if ( fullCmd != null && fullCmd.length() != 0 )
        {
            // Clearing first means repeated calls replace the entries instead of piling up
            // duplicates.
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
                float startAgl = (Float)iter.next();
                float endAgl = (Float)iter.next();
                // Angles are divided by 65536 here too, so 5898240 becomes 90.0.
                data.setStartAngle( startAgl / 65536.0f );
                data.setEndAngle( endAgl / 65536.0f );

                mList.add ( data );
                isOK = true;
            }
        }

        return isOK;
    }

    @Override
    public String toString ()
    {
        // For two entries the result is "AngleEllipse [<first>|<second>|]", with every entry
        // followed by "|".
        StringBuilder str = new StringBuilder();
        str.append( "AngleEllipse [" );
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
     * One six-value group; the owner reference lets toString show the owner's full command beside
     * the parsed values.
     */
    public static class Data
    {
        final VPathDataAngleEllipse mOwner;

        private VCommonPoint    mCenter;
        private VCommonSize     mSize;

        private float           mStartAngle;
        private float           mEndAngle;

        public Data ( VPathDataAngleEllipse owner )
        {
            mOwner          = owner;
            // Center and size start as fresh objects so the parsing loops can fill them in place
            // through the getters.
            mCenter         = new VCommonPoint();
            mSize           = new VCommonSize();
        }

        /**
         * Returns the live point, which the parsing loops change in place.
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
            // mFullStr shows the owner's command text, which is null when the entry came from
            // plain numbers.
            return "Data [mFullStr=" + mOwner.mFullCmd + ", mCenter=" + mCenter + ", mSize=" + mSize+ ", mStartAngle=" + mStartAngle + ", mEndAngle=" + mEndAngle + "]";
        }
    }
}
