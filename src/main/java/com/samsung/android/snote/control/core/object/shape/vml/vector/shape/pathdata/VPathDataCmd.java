/*
 * Turns a path command string into a list of VPathDataInfo entries. makePathInfoList strips
 * whitespace and lowercases the text, then rewrites every command's letters as a numbered alias
 * from VPathDataCmd$Alias followed by ";". It then cuts the text at each alias with a regex and
 * splits each piece into alias and data. The alias picks a path data class, which gets
 * setDefaultMember and then setList with the data, and only pieces that parse are kept, in input
 * order.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VPathDataCmd
{
    /**
     * Input is lowercased before matching, so "M" and "m" both mean MoveTo; each trailing number
     * pairs a command with the alias of the same number.
     */
    public static final String MoveTo                   = "m";  // 1
    public static final String LineTo                   = "l";  // 2
    public static final String CurveTo                  = "c";  // 3
    public static final String RMoveTo                  = "t";  // 4
    public static final String RLineTo                  = "r";  // 5
    public static final String RCurveTo                 = "v";  // 6
    public static final String Close                    = "x";  // 7
    public static final String End                      = "e";  // 8
    public static final String NoFill                   = "nf"; // 9
    public static final String NoStroke                 = "ns"; // 10
    public static final String AngleEllipseTo           = "ae"; // 11
    public static final String AngleEllipse             = "al"; // 12
    public static final String ArcTo                    = "at"; // 13
    public static final String Arc                      = "ar"; // 14
    public static final String ClockWiseArcTo           = "wa"; // 15
    public static final String ClockWiseArc             = "wr"; // 16
    public static final String EllipticalQaudrantX      = "qx"; // 17
    public static final String EllipticalQaudrantY      = "qy"; // 18
    public static final String Quadraticbezier          = "qb"; // 19
    public static final String AutoLine                 = "ha"; // 20
    public static final String AutoCurve                = "hb"; // 21
    public static final String CornerLine               = "hc"; // 22
    public static final String CornerCurve              = "hd"; // 23
    public static final String SmoothLine               = "he"; // 24
    public static final String SmoothCurve              = "hf"; // 25
    public static final String SymmetricLine            = "hg"; // 26
    public static final String SymmetricCurve           = "hg"; // 27
    public static final String FreeForm                 = "hi"; // 28


    /**
     * Returns null for null or empty input; otherwise it returns a list that may be empty when no
     * piece parses.
     */
    public static ArrayList makePathInfoList     ( String cmd )
    {
        ArrayList pathInfoList = null;
        
        if ( cmd == null || cmd.isEmpty() ) return pathInfoList;
        pathInfoList = new ArrayList();
        
        ArrayList<String>   dataStrList = new ArrayList<String>();
        
        String token ;
        
        //-- 1. path data string 준비
        cmd = cmd.replaceAll( "\\p{Space}", "" );
        cmd = cmd.toLowerCase(Locale.US);   // 입력 string을 소문자로 일원화한다.
        // Two-letter commands are replaced before single letters because several contain a
        // single-letter command ("ae" holds "e", "al" holds "l", "at" holds "t", "hc" holds "c"),
        // and replacing that letter first would break them apart; the h-commands and FreeForm are
        // rewritten too, which keeps their letters from being read as other commands.
        cmd = cmd.replaceAll( VPathDataCmd.FreeForm     , VPathDataCmd$Alias.FreeForm + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.SymmetricCurve           , VPathDataCmd$Alias.SymmetricCurve + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.SymmetricLine            , VPathDataCmd$Alias.SymmetricLine + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.SmoothCurve              , VPathDataCmd$Alias.SmoothCurve + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.SmoothLine               , VPathDataCmd$Alias.SmoothLine + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.CornerCurve              , VPathDataCmd$Alias.CornerCurve + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.CornerLine               , VPathDataCmd$Alias.CornerLine + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.AutoCurve                , VPathDataCmd$Alias.AutoCurve + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.AutoLine                 , VPathDataCmd$Alias.AutoLine + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.Quadraticbezier          , VPathDataCmd$Alias.Quadraticbezier + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.EllipticalQaudrantY      , VPathDataCmd$Alias.EllipticalQaudrantY + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.EllipticalQaudrantX      , VPathDataCmd$Alias.EllipticalQaudrantX + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.ClockWiseArc             , VPathDataCmd$Alias.ClockWiseArc + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.ClockWiseArcTo           , VPathDataCmd$Alias.ClockWiseArcTo + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.Arc                      , VPathDataCmd$Alias.Arc + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.ArcTo                    , VPathDataCmd$Alias.ArcTo + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.AngleEllipse             , VPathDataCmd$Alias.AngleEllipse + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.AngleEllipseTo           , VPathDataCmd$Alias.AngleEllipseTo + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.NoStroke                 , VPathDataCmd$Alias.NoStroke + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.NoFill                   , VPathDataCmd$Alias.NoFill + VPathDataCmd$Alias.DIV );
        // After all replacements "m0,0l100,200xe" reads "#001;0,0#002;100,200#007;#008;".
        cmd = cmd.replaceAll( VPathDataCmd.End                      , VPathDataCmd$Alias.End + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.Close                    , VPathDataCmd$Alias.Close + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.RCurveTo                 , VPathDataCmd$Alias.RCurveTo + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.RLineTo                  , VPathDataCmd$Alias.RLineTo + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.RMoveTo                  , VPathDataCmd$Alias.RMoveTo + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.CurveTo                  , VPathDataCmd$Alias.CurveTo + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.LineTo                   , VPathDataCmd$Alias.LineTo + VPathDataCmd$Alias.DIV );
        cmd = cmd.replaceAll( VPathDataCmd.MoveTo                   , VPathDataCmd$Alias.MoveTo + VPathDataCmd$Alias.DIV );
        
        Pattern     pattern;
        Matcher     matcher;
        // each token: an alias "#nnn" followed by everything up to the next alias
        pattern = Pattern.compile( "#[0-9][0-9][0-9][^#]*" );
        matcher = pattern.matcher( cmd );
        
        while ( matcher.find( ) )
        {
            token = matcher.group();
            
            if ( token == null || token.length() <= 0 )   continue;
            
            dataStrList.add( matcher.group() );    
        }
        
        //-- 2. 분리된  path data string들을 처리하기 위해 Pathdata형태로 변환 후  list에 담는다.
        //-- path data token에 대한 String to Path Data class instance 생성
        //-- 1 path cmd 2 data1(, data2, ...) (;) ...
        
        Iterator    iter;
        iter = dataStrList.iterator();
        
        String      pathCmd;
        String[]    dataArray;
        VPathDataInfo info;
        boolean isOK;
        
        while ( iter.hasNext() )
        {
            // Each piece gets a fresh info object, set up by setDefaultMember before any setter is
            // used.
            info = new VPathDataInfo();
            info.setDefaultMember();
            isOK = false;
            
            pathCmd = (String)iter.next();  // 조합된 string data를 가져온다.
            
            //-- 1 path cmd
            //-- instance생성에 사용되는 alias를 구별 분리 한다.
            dataArray = pathCmd.split ( VPathDataCmd$Alias.DIV );
            
            // The stored command is the alias such as "#002", not the input letter.
            info.setPathCmd( dataArray[0] ); //-- path cmd와 data를 분리해 놓는다.
            
            // A piece with no data gives a one-element array; it is rejected unless it is one of
            // the four commands that take no data, so the branches below never read dataArray[1]
            // when it does not exist.
            if ( dataArray.length < 2
                    && VPathDataCmd$Alias.Close.compareToIgnoreCase( dataArray[0] ) != 0
                    && VPathDataCmd$Alias.End.compareToIgnoreCase( dataArray[0] ) != 0
                    && VPathDataCmd$Alias.NoFill.compareToIgnoreCase( dataArray[0] ) != 0
                    && VPathDataCmd$Alias.NoStroke.compareToIgnoreCase( dataArray[0] ) != 0 )
            {
                isOK = false;
            }
            
            else if ( VPathDataCmd$Alias.MoveTo.compareToIgnoreCase(dataArray[0])  == 0 )
            {
                //-- 2 Data1(, Data2, ...)  //-- path data token에 대한 String to Path Data class instance 생성
                VPathDataMoveTo instance = new VPathDataMoveTo();
                instance.setDefaultMember();
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
                     
            else if ( VPathDataCmd$Alias.LineTo.compareToIgnoreCase(dataArray[0]) == 0 )
            {
                //-- 2 Data1(, Data2, ...)
                VPathDataLineTo instance = new VPathDataLineTo();
                instance.setDefaultMember();
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
            
            else if ( VPathDataCmd$Alias.CurveTo.compareToIgnoreCase(dataArray[0]) == 0 )
            {
                //-- 2 Data1(, Data2, ...)
                VPathDataCurveTo instance = new VPathDataCurveTo();
                instance.setDefaultMember();
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
                     
            else if ( VPathDataCmd$Alias.RMoveTo.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                //-- 2 Data1(, Data2, ...)
                VPathDataRMoveTo instance = new VPathDataRMoveTo();
                instance.setDefaultMember();
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
                     
            else if ( VPathDataCmd$Alias.RLineTo.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                //-- 2 Data1(, Data2, ...)
                VPathDataRLineTo instance = new VPathDataRLineTo();
                instance.setDefaultMember();
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
            
            else if ( VPathDataCmd$Alias.RCurveTo.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                //-- 2 Data1(, Data2, ...)
                VPathDataRCurveTo instance = new VPathDataRCurveTo();
                instance.setDefaultMember();
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
            
            else if ( VPathDataCmd$Alias.Close.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                VPathDataClose instance = new VPathDataClose();
                instance.setDefaultMember();
                isOK = true;
                info.setPathData( instance );
            }
            
            else if ( VPathDataCmd$Alias.End.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                VPathDataEnd instance = new VPathDataEnd();
                instance.setDefaultMember();
                isOK = true;
                info.setPathData( instance );
            }
            
            else if ( VPathDataCmd$Alias.NoFill.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                VPathDataNoFill instance = new VPathDataNoFill();
                instance.setDefaultMember();
                isOK = true;
                info.setPathData( instance );
            }
            
            else if ( VPathDataCmd$Alias.NoStroke.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                VPathDataNoStroke instance = new VPathDataNoStroke();
                instance.setDefaultMember();
                isOK = true;
                info.setPathData( instance );
            }
            
            else if ( VPathDataCmd$Alias.AngleEllipseTo.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                //-- 2 Data1(, Data2, ...)
                VPathDataAngleEllipseTo instance = new VPathDataAngleEllipseTo();
                // setDefaultMember must come before setList; it creates the list that setList
                // appends to, and without it setList would throw NullPointerException.
                instance.setDefaultMember();
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
                     
            else if ( VPathDataCmd$Alias.AngleEllipse.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                //-- 2 Data1(, Data2, ...)
                VPathDataAngleEllipse instance = new VPathDataAngleEllipse();
                instance.setDefaultMember();
                // For data containing '@', setList stores the text as the full command and returns
                // true without filling the list; the entries are built later by
                // makeListFromFullCmd.
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
            
            else if ( VPathDataCmd$Alias.ArcTo.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                //-- 2 Data1(, Data2, ...)
                VPathDataArcTo instance = new VPathDataArcTo();
                instance.setDefaultMember();
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
                     
            else if ( VPathDataCmd$Alias.Arc.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                //-- 2 Data1(, Data2, ...)
                VPathDataArc instance = new VPathDataArc();
                instance.setDefaultMember();
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
            
            else if ( VPathDataCmd$Alias.ClockWiseArcTo.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                //-- 2 Data1(, Data2, ...)
                VPathDataClockWiseArcTo instance = new VPathDataClockWiseArcTo();
                instance.setDefaultMember();
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
            
            else if ( VPathDataCmd$Alias.ClockWiseArc.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                //-- 2 Data1(, Data2, ...)
                VPathDataClockWiseArc instance = new VPathDataClockWiseArc();
                instance.setDefaultMember();
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
            
            else if ( VPathDataCmd$Alias.EllipticalQaudrantX.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                //-- 2 Data1(, Data2, ...)
                VPathDataEllipticalQaudrantX instance = new VPathDataEllipticalQaudrantX();
                instance.setDefaultMember();
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
                     
            else if ( VPathDataCmd$Alias.EllipticalQaudrantY.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                //-- 2 Data1(, Data2, ...)
                VPathDataEllipticalQaudrantY instance = new VPathDataEllipticalQaudrantY();
                instance.setDefaultMember();
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
                     
            else if ( VPathDataCmd$Alias.Quadraticbezier.compareToIgnoreCase( dataArray[0] ) == 0 )
            {
                //-- 2 Data1(, Data2, ...)
                VPathDataQuadraticbezier instance = new VPathDataQuadraticbezier();
                instance.setDefaultMember();
                isOK = instance.setList( dataArray[1] );
                info.setPathData( instance );
            }
            
            // Pieces whose setList returned false are dropped here, and so are aliases 20 to 28,
            // since no branch above handles them and isOK stays false.
            if ( isOK ) pathInfoList.add( info );
        }
        
        return pathInfoList;
    }
}
