/*
 * Holds the points of a move step and keeps a running maximum of their x and y. Text given to
 * setList(String) that contains '@' is stored in mFullCmd and turned into points later by
 * makeListFromFullCmd, using limits and attributes. Other text becomes x, y pairs immediately.
 * Every pair can raise maxPoint but never lower it, and setDefaultMember must be called first so
 * mList and maxPoint exist.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataMoveTo extends VPathDataBase {
	private ArrayList mList;  
	private String mFullCmd;
	
	//largest coordinates seen so far
	private VCommonPoint maxPoint;

	@Override
	public void setDefaultMember() {
		super.setDefaultMember();
		mList = new ArrayList();
		
		maxPoint =  new VCommonPoint(21600, 21600);
	}

	public ArrayList getList() {
		return mList;
	}

	public void setList(ArrayList list) {
		mList = list;
	}
	
	/**
	 * Does not clear mList, so repeated calls accumulate points; returns false for null or empty
	 * text or an empty parse.
	 */
	public boolean setList(String value) {
		if (value == null || value.length() == 0) {
			return false;
		}
		
		boolean result = false;
		
		if(value.matches(".*@.*")){
			this.setFullCmd(value);
			result = true;
		}else{
			VPathDataParserHelper vph = new VPathDataParserHelper(value, -1);
			Iterator i = vph.getIntegerList().iterator();
			
			while(i.hasNext()){
				VCommonPoint point = new VCommonPoint(); 
                // Local name for the shared field object, so raising it here changes maxPoint
                // itself.
                VCommonPoint maxPoint = this.getMaxPoint();
                //max x
                float x = (Float) i.next();
                // Example: pairs (30000, 5) then (25000, 40000) end with maxPoint at (30000,
                // 40000).
                if (x > maxPoint.getSx()) {
                    maxPoint.setSx(x);
                }
                //set x
                point.setSx(x);
                //max y
                float y = (Float) i.next();
                if (y > maxPoint.getSy()) {
                    maxPoint.setSy(y);
                }
                //set y
                point.setSy(y);

				mList.add(point);
				result = true;
			}
		}
		return result;
	}
	
	public String getFullCmd(){
		return mFullCmd;
	}
	
	public void setFullCmd(String fullCmd){
		mFullCmd = fullCmd;
	}
	
	public boolean makeListFromFullCmd(float[] limitX,float[] limitY,
			VAttributeCore attributeCore,VAttributeShape attributeShape) {
		boolean result = false;
		String fullCmd = getFullCmd();
		
		if (fullCmd == null || fullCmd.length() == 0) {
			return result;
		}
		
		// Only the point list is reset here; maxPoint still holds values from earlier input.
		mList.clear();
		
		VPathDataParserHelper vph = new VPathDataParserHelper(fullCmd, -1);
		Iterator i = vph.getFloatList(limitX,limitY,attributeCore, attributeShape).iterator();
		
		while(i.hasNext()){
			VCommonPoint point = new VCommonPoint(); 
            VCommonPoint maxPoint = this.getMaxPoint();
            //max x
            float x = (Float) i.next();
            if (x > maxPoint.getSx()) {
                maxPoint.setSx(x);
            }
            point.setSx(x);
            //max y
            float y = (Float) i.next();
            if (y > maxPoint.getSy()) {
                maxPoint.setSy(y);
            }
            point.setSy(y);
            
			mList.add(point);
			result = true;
		}
		return result;
	}
	
	public VCommonPoint getMaxPoint() {
        return maxPoint;
    }

    /**
     * Swapping in another point changes the base later comparisons use; a null makes the next
     * parse throw NullPointerException.
     */
    public void setMaxPoint(VCommonPoint maxPoint) {
        this.maxPoint = maxPoint;
    }

    @Override
	public String toString() {
		Iterator iterator = mList.iterator();
		StringBuilder sb = new StringBuilder("MoveTo [");
		
		while (iterator.hasNext()){
			sb.append(((VCommonPoint)iterator.next()).toString() + "|");
		}
		sb.append("mFullCmd = " + mFullCmd).append(']');
		return sb.toString();
	}

}
