/*
 * Pairs a path command code with the object that holds its data. toString compares the code,
 * ignoring case, against the known codes, casts the held object to the matching class and prints
 * its text inside a PathInfo wrapper.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

public class VPathDataInfo {
	/**
	 * Command code such as "#003"; setDefaultMember sets it to "", which matches no branch in
	 * toString.
	 */
	private String mPathCmd;
	/**
	 * Must be an instance of the class toString maps its code to, or the cast there throws
	 * ClassCastException.
	 */
	private VPathDataBase mPathData;
	
	/**
	 * Call before toString, since a null mPathCmd makes compareToIgnoreCase throw
	 * NullPointerException.
	 */
	public void setDefaultMember() {
		mPathCmd = "";
		mPathData = new VPathDataBase();
	}
	
	public String getPathCmd() {
		return mPathCmd;
	}
	public void setPathCmd(String pathCmd) {
		mPathCmd = pathCmd;
	}
	public VPathDataBase getPathData() {
		return mPathData;
	}
	public void setPathData(VPathDataBase pathData) {
		mPathData = pathData;
	}

	@Override
	public String toString() {
		String pathData = "";
		
		// Example: code "#003" reaches the curveto branch and needs a VPathDataCurveTo; an
		// unlisted code such as "#099" leaves pathData empty and prints "PathInfo [mPathCmd=#099,
		// mPathData=]".
		if ("#019".compareToIgnoreCase(mPathCmd) == 0){ //quadraticbezier
			pathData = ((VPathDataQuadraticbezier)mPathData).toString();
		}else if ("#018".compareToIgnoreCase(mPathCmd) == 0){//ellipticalquadrantY
			pathData = ((VPathDataEllipticalQaudrantY)mPathData).toString();
		}else if ("#017".compareToIgnoreCase(mPathCmd) == 0){//ellipticalquadrantX
			pathData = ((VPathDataEllipticalQaudrantX)mPathData).toString();
		}else if ("#016".compareToIgnoreCase(mPathCmd) == 0){//clockwisearc
			pathData = ((VPathDataClockWiseArc)mPathData).toString();
		}else if ("#015".compareToIgnoreCase(mPathCmd) == 0){//clockwisearcto
			pathData = ((VPathDataClockWiseArcTo)mPathData).toString();
		}else if ("#014".compareToIgnoreCase(mPathCmd) == 0){//arc
			pathData = ((VPathDataArc)mPathData).toString();
		}else if ("#013".compareToIgnoreCase(mPathCmd) == 0){//arcto
			pathData = ((VPathDataArcTo)mPathData).toString();
		}else if ("#012".compareToIgnoreCase(mPathCmd) == 0){//AngleEllipse
			pathData = ((VPathDataAngleEllipse)mPathData).toString();
		}else if ("#011".compareToIgnoreCase(mPathCmd) == 0){//AngleEllipseTo
			pathData = ((VPathDataAngleEllipseTo)mPathData).toString();
		}else if ("#010".compareToIgnoreCase(mPathCmd) == 0){//nostroke
			pathData = ((VPathDataNoStroke)mPathData).toString();
		}else if ("#009".compareToIgnoreCase(mPathCmd) == 0){//nofill
			pathData = ((VPathDataNoFill)mPathData).toString();
		}else if ("#008".compareToIgnoreCase(mPathCmd) == 0){//end
			pathData = ((VPathDataEnd)mPathData).toString();
		}else if ("#007".compareToIgnoreCase(mPathCmd) == 0){//close
			pathData = ((VPathDataClose)mPathData).toString();
		}else if ("#006".compareToIgnoreCase(mPathCmd) == 0){//rcurveto
			pathData = ((VPathDataRCurveTo)mPathData).toString();
		}else if ("#005".compareToIgnoreCase(mPathCmd) == 0){//rlineto
			pathData = ((VPathDataRLineTo)mPathData).toString();
		}else if ("#004".compareToIgnoreCase(mPathCmd) == 0){//rmoveto
			pathData = ((VPathDataRMoveTo)mPathData).toString();
		}else if ("#003".compareToIgnoreCase(mPathCmd) == 0){//curveto
			pathData = ((VPathDataCurveTo)mPathData).toString();
		}else if ("#002".compareToIgnoreCase(mPathCmd) == 0){//lineto
			pathData = ((VPathDataLineTo)mPathData).toString();
		}else if ("#001".compareToIgnoreCase(mPathCmd) == 0){//moveto
			pathData = ((VPathDataMoveTo)mPathData).toString();
		}

		return "PathInfo [mPathCmd=" + mPathCmd + ", mPathData=" + pathData + "]";
	}
}
