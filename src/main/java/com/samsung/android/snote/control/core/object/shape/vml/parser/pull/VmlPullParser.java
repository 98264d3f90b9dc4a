package com.samsung.android.snote.control.core.object.shape.vml.parser.pull;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Parses VML text into its metadata list through VmlPullParserHandler. The parser processes
 * namespaces, since the handler matches the local names of the v: elements.
 */
public class VmlPullParser
{
    private String mVmlData;
    private final ArrayList mMetaDataInfos = new ArrayList();

    public void setVmlData(String vmlData)
    {
        mVmlData = vmlData;
    }

    /**
     * Fills the metadata list; no data, or data the parser can't start on, leaves it empty.
     */
    public void parse()
    {
        // Cleared first, so empty or unreadable data leaves no results from an earlier call.
        mMetaDataInfos.clear();
        if (mVmlData == null || mVmlData.isEmpty())
        {
            return;
        }
        XmlPullParser parser = Xml.newPullParser();
        try
        {
            // Set before setInput, since a pull parser takes features only before parsing starts.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(mVmlData));
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
            return;
        }
        VmlPullParserHandler handler = new VmlPullParserHandler();
        handler.setParser(parser);
        // The handler fills this same list, which is what getMetaDataInfos returns.
        handler.setMetaDataList(mMetaDataInfos);
        handler.parse();
    }

    /**
     * Returns the live list; the next parse clears it.
     */
    public ArrayList getMetaDataInfos()
    {
        return mMetaDataInfos;
    }
}
