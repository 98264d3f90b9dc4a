/*
 * Holds the tokens that makePathInfoList puts in place of each command's letters, with numbers
 * matching those in VPathDataCmd. Each alias is '#' followed by three digits, which is the shape
 * the tokenizing pattern looks for.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

public class VPathDataCmd$Alias
{
    /**
     * Appended after every alias, then used by split to separate the alias from its data, so
     * "#002;100,200" splits into "#002" and "100,200".
     */
    public static final String DIV                = ";";
    
    /**
     * Aliases contain no letters, so replacing the single-letter commands later never rewrites
     * text that has already become an alias.
     */
    public static final String MoveTo                   = "#001";  // 1
    public static final String LineTo                   = "#002";  // 2
    public static final String CurveTo                  = "#003";  // 3
    public static final String RMoveTo                  = "#004";  // 4
    public static final String RLineTo                  = "#005";  // 5
    public static final String RCurveTo                 = "#006";  // 6
    public static final String Close                    = "#007";  // 7
    public static final String End                      = "#008";  // 8
    public static final String NoFill                   = "#009";  // 9
    public static final String NoStroke                 = "#010";  // 10
    public static final String AngleEllipseTo           = "#011"; // 11
    public static final String AngleEllipse             = "#012"; // 12
    public static final String ArcTo                    = "#013"; // 13
    public static final String Arc                      = "#014"; // 14
    public static final String ClockWiseArcTo           = "#015"; // 15
    public static final String ClockWiseArc             = "#016"; // 16
    public static final String EllipticalQaudrantX      = "#017"; // 17
    public static final String EllipticalQaudrantY      = "#018"; // 18
    public static final String Quadraticbezier          = "#019"; // 19
    public static final String AutoLine                 = "#020"; // 20
    public static final String AutoCurve                = "#021"; // 21
    public static final String CornerLine               = "#022"; // 22
    public static final String CornerCurve              = "#023"; // 23
    public static final String SmoothLine               = "#024"; // 24
    public static final String SmoothCurve              = "#025"; // 25
    public static final String SymmetricLine            = "#026"; // 26
    public static final String SymmetricCurve           = "#027"; // 27
    public static final String FreeForm                 = "#028"; // 28
}
