package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the arcs of an "ar" path command, eight values per arc: the bounding box left, top, right
 * and bottom, then the start and end points, whose rays from the box centre bound the arc. A
 * value list with '@' references is kept as the full command for later resolution. The "at",
 * "wa" and "wr" commands have the same layout.
 */
public class VPathDataArc extends VPathDataBase
{
    private ArrayList mList;
    /**
     * Package-private, so other classes in this package may read it directly.
     */
    String mFullCmd;

    public static class Data
    {
        private float mLeft;
        private float mTop;
        private float mRight;
        private float mBottom;
        private VCommonPoint mStart = new VCommonPoint();
        private VCommonPoint mEnd = new VCommonPoint();

        public float getLeft()
        {
            return mLeft;
        }

        public float getTop()
        {
            return mTop;
        }

        public float getRight()
        {
            return mRight;
        }

        public float getBottom()
        {
            return mBottom;
        }

        public VCommonPoint getStart()
        {
            return mStart;
        }

        public VCommonPoint getEnd()
        {
            return mEnd;
        }

        @Override
        public String toString()
        {
            return "Data [mLeft=" + mLeft + ", mTop=" + mTop + ", mRight=" + mRight + ", mBottom=" + mBottom + ", mStart=" + mStart + ", mEnd=" + mEnd + "]";
        }
    }

    @Override
    public void setDefaultMember()
    {
        super.setDefaultMember();
        // Created here, not at declaration: getList and the parsing calls need setDefaultMember
        // first.
        mList = new ArrayList();
    }

    public ArrayList getList()
    {
        return mList;
    }

    /**
     * Returns false for null or empty input and for a value that yields no arc.
     */
    public boolean setList(String value)
    {
        if (value == null || value.length() == 0)
        {
            return false;
        }
        // An '@' anywhere defers all parsing; the whole text is kept and the list is left
        // unchanged.
        if (value.matches(".*@.*"))
        {
            setFullCmd(value);
            return true;
        }
        return addAll(new VPathDataParserHelper(value, -1).getIntegerList());
    }

    public String getFullCmd()
    {
        return mFullCmd;
    }

    public void setFullCmd(String fullCmd)
    {
        mFullCmd = fullCmd;
    }

    /**
     * Rebuilds the list from the stored full command; false when there is none.
     */
    public boolean makeListFromFullCmd(float[] limitX, float[] limitY, VAttributeCore attributeCore, VAttributeShape attributeShape)
    {
        String fullCmd = getFullCmd();
        if (fullCmd == null || fullCmd.length() == 0)
        {
            return false;
        }
        // Cleared first so each rebuild replaces earlier arcs instead of adding to them.
        mList.clear();
        return addAll(new VPathDataParserHelper(fullCmd, -1).getFloatList(limitX, limitY, attributeCore, attributeShape));
    }

    /**
     * Takes values in groups of eight, each a Float; a count that is not a multiple of eight
     * throws NoSuchElementException on the short group.
     */
    private boolean addAll(ArrayList values)
    {
        boolean result = false;
        for (Iterator i = values.iterator(); i.hasNext();)
        {
            Data data = new Data();
            data.mLeft = (Float) i.next();
            data.mTop = (Float) i.next();
            data.mRight = (Float) i.next();
            data.mBottom = (Float) i.next();
            data.mStart.setSx((Float) i.next());
            data.mStart.setSy((Float) i.next());
            data.mEnd.setSx((Float) i.next());
            data.mEnd.setSy((Float) i.next());
            mList.add(data);
            // True once any arc is added; an empty value list gives false.
            result = true;
        }
        return result;
    }

    @Override
    public String toString()
    {
        // Arcs are listed after the full command, each followed by '|'.
        StringBuilder sb = new StringBuilder(getClass().getSimpleName() + " [mFullCmd=" + mFullCmd + ", ");
        for (Object data : mList)
        {
            sb.append(data).append('|');
        }
        return sb.append(']').toString();
    }
}
