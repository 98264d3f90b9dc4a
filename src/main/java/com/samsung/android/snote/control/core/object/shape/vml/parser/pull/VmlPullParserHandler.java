/*
 * Walks a VML document with an XmlPullParser and turns its group, shape, shapetype,
 * predefined-shape and child-element tags into metadata and element objects. parse() pulls events
 * and sends each start tag to parseStartTag, which builds a fresh object and copies its
 * attributes. Each end tag goes to parseEndTag, which files the finished object. Child elements
 * are attached to whichever shape is open, shapes go into the open group or the caller's list, and
 * enclosing groups wait on a stack. All state lives in fields shared by these methods, so
 * setParser and setMetaDataList are expected to be called before parse.
 */
package com.samsung.android.snote.control.core.object.shape.vml.parser.pull;

import com.samsung.android.snote.control.core.object.shape.vml.debug.VmlDebug;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementBackground;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementBase;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementFill;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementFormulas;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementHandles;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementImageData;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementInfo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementPath;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementShadow;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementStroke;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementTextBox;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementTextPath;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataBase;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataGroup;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataInfo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataPredefinedShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataShapeType;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedArc;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedCurve;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedImage;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedLine;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedOval;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedPolyLine;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedRect;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedRoundRect;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One instance holds the whole parse state in mutable fields, so a parse must finish before the
 * handler is reused. resetGroup clears the current group, shape and element fields, but it leaves
 * mGroupStack as it is.
 */
public class VmlPullParserHandler
{
    /*
     * The XmlPullParser implementation we want to use.
     */
    private XmlPullParser mParser;

    /*
     * Meta Data
     */
    private VMetaDataGroup mGroup;
    /**
     * At most one of mShape, mShapeType and mPredefinedShape is normally set at a time: whichever
     * shape tag opened last, waiting for its end tag to be filed.
     */
    private VMetaDataShape mShape;
    private VMetaDataShapeType mShapeType;
    private VMetaDataPredefinedShape mPredefinedShape;
    /**
     * Holds the groups that enclose the current mGroup, with the innermost enclosing group last.
     * setGroupAttrs pushes onto it and the group end tag pops from it.
     */
    private ArrayList mGroupStack = new ArrayList();

    /*
     * Elements
     */
    private ArrayList mMetaDataList;
    /**
     * Cached list of the open shape's elements, fetched lazily by elementListAdd and cleared only
     * by resetShapes. Later elements of the same shape are appended to the same list.
     */
    private ArrayList mElementList;
    /**
     * Cached lists for the current formulas and handles containers, fetched lazily on the first
     * child and kept until resetShapes.
     */
    private ArrayList mFormulaList;
    private ArrayList mHandleList;

    /**
     * One pending instance per element kind. It is created and filled on the start tag and handed
     * to elementListAdd on the matching end tag, which then clears all of these fields.
     */
    private VElementBackground mBackground;
    private VElementFill mFill;
    private VElementFormulas mFormulas;
    private VElementFormulas.F mFormula;
    private VElementHandles mHandles;
    private VElementHandles.H mHandle;
    private VElementImageData mImageData;
    private VElementShadow mShadow;
    private VElementStroke mStroke;
    private VElementTextBox mTextBox;
    private VElementTextPath mTextPath;
    private VElementPath mPath;

    public XmlPullParser getParser()
    {
        return mParser;
    }

    public void setParser(XmlPullParser parser)
    {
        mParser = parser;
    }

    /**
     * Receives the top-level metadata entries: shapes and groups that close while no group is
     * open. The caller keeps the reference and reads results from it after parse.
     */
    public void setMetaDataList(ArrayList metaDataList)
    {
        mMetaDataList = metaDataList;
    }

    /**
     * Starts from a clean state before a document by dropping the open group and everything below
     * it.
     */
    public void resetGroup()
    {
        mGroup = null;
        resetShapes();
    }

    /**
     * Clears the open shape and its cached lists. metaDataListAdd calls this after every filed
     * shape, so the next sibling starts without stale elements.
     */
    public void resetShapes()
    {
        mShape = null;
        mShapeType = null;
        mPredefinedShape = null;

        mElementList = null;
        mFormulaList = null;
        mHandleList = null;

        resetElements();
    }

    /**
     * Clears every pending element, not just the one just filed. Elements are therefore expected
     * to close before a sibling of another kind opens.
     */
    public void resetElements()
    {
        mBackground = null;
        mFill = null;
        mFormulas = null;

        resetFormulasElements();

        mHandles = null;

        resetHandlesElements();

        mImageData = null;
        mShadow = null;
        mStroke = null;
        mTextBox = null;
        mTextPath = null;
        mPath = null;
    }

    public void resetFormulasElements()
    {
        mFormula = null;
    }

    public void resetHandlesElements()
    {
        mHandle = null;
    }

    /**
     * Drives the event loop until END_DOCUMENT. Start and end tags are dispatched, and document
     * and text events are only logged, so element text content is not stored anywhere.
     */
    public void parse()
    {
        XmlPullParser parser = getParser();

        int eventType;
        try
        {
            // A failure to read the first event is treated as end of document, so parse returns
            // without touching any state.
            eventType = parser.getEventType();
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
            eventType = XmlPullParser.END_DOCUMENT;
        }

        // Each pass handles the current event and then advances with next(). Exiting only on
        // END_DOCUMENT means the last real event is still processed.
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    VmlDebug.message("StartDocument", parser.getName());
                    break;
                case XmlPullParser.END_DOCUMENT:
                    VmlDebug.message("EndDocument", parser.getName());
                    break;
                case XmlPullParser.START_TAG:
                    VmlDebug.message("startElement", "qName:" + parser.getName());
                    parseStartTag();
                    break;
                case XmlPullParser.END_TAG:
                    VmlDebug.message("endElement", "qName:" + parser.getName());
                    parseEndTag();
                    break;
                // Text is only passed to the debug log; VML data here is carried entirely in
                // attributes.
                case XmlPullParser.TEXT:
                    VmlDebug.message("characters", parser.getText());
                    break;
            }

            try
            {
                // Any parse or I/O error stops the loop as though the document had ended. Objects
                // already filed stay in the lists, and a shape that was open at the time is never
                // filed.
                eventType = parser.next();
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
                eventType = XmlPullParser.END_DOCUMENT;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                eventType = XmlPullParser.END_DOCUMENT;
            }
        }

    }

    /**
     * Maps a start tag to the method that creates its object. Shape-level tags (group, predefined
     * shapes, shape, shapetype) replace the current shape holder, and element tags replace the
     * matching pending element.
     */
    private void parseStartTag()
    {
        XmlPullParser parser = getParser();

        // Each literal drops its two-character prefix, so "v:group" becomes "group". Matching
        // therefore expects getName() to return the local name, which XmlPullParser does when
        // namespace processing is on; with it off the name keeps the "v:" prefix and nothing
        // matches.
        String groupShortName = "v:group".substring(2);
        String arcShortName = "v:arc".substring(2);
        String curveShortName = "v:curve".substring(2);
        String imageShortName = "v:image".substring(2);
        String lineShortName = "v:line".substring(2);
        String polylineShortName = "v:polyline".substring(2);
        String rectShortName = "v:rect".substring(2);
        String roundRectShortName = "v:roundrect".substring(2);
        String ovalShortName = "v:oval".substring(2);
        String shapeShortName = "v:shape".substring(2);
        String shapeTypeShortName = "v:shapetype".substring(2);
        String backgroundShortName = "v:background".substring(2);
        String fillShortName = "v:fill".substring(2);
        String formulasShortName = "v:formulas".substring(2);
        String fShortName = "v:f".substring(2);
        String handlesShortName = "v:handles".substring(2);
        String hShortName = "v:h".substring(2);
        String imageDataShortName = "v:imagedata".substring(2);
        String shadowShortName = "v:shadow".substring(2);
        String strokeShortName = "v:stroke".substring(2);
        String textBoxShortName = "v:textbox".substring(2);
        String textPathShortName = "v:textpath".substring(2);
        String pathShortName = "v:path".substring(2);

        // The comparison ignores case, so "Group" and "GROUP" both reach setGroupAttrs. The first
        // matching branch wins, and tags with no branch are ignored with no effect on state.
        String elementName = parser.getName();
        if (groupShortName.compareToIgnoreCase(elementName) == 0)
        {
            setGroupAttrs(parser);
        }
        else if (arcShortName.compareToIgnoreCase(elementName) == 0)
        {
            setArcAttrs(parser);
        }
        else if (curveShortName.compareToIgnoreCase(elementName) == 0)
        {
            setCurveAttrs(parser);
        }
        else if (imageShortName.compareToIgnoreCase(elementName) == 0)
        {
            setImageAttrs(parser);
        }
        else if (lineShortName.compareToIgnoreCase(elementName) == 0)
        {
            setLineAttrs(parser);
        }
        else if (polylineShortName.compareToIgnoreCase(elementName) == 0)
        {
            setPolyLineAttrs(parser);
        }
        else if (rectShortName.compareToIgnoreCase(elementName) == 0)
        {
            setRectAttrs(parser);
        }
        else if (roundRectShortName.compareToIgnoreCase(elementName) == 0)
        {
            setRoundRectAttrs(parser);
        }
        else if (ovalShortName.compareToIgnoreCase(elementName) == 0)
        {
            setOvalAttrs(parser);
        }

        else if (shapeShortName.compareToIgnoreCase(elementName) == 0)
        {
            setShapeAttrsAll(parser);
        }
        else if (shapeTypeShortName.compareToIgnoreCase(elementName) == 0)
        {
            setShapeTypeAttrsAll(parser);
        }
        else if (backgroundShortName.compareToIgnoreCase(elementName) == 0)
        {
            setShapeElementBackground(parser);
        }
        else if (fillShortName.compareToIgnoreCase(elementName) == 0)
        {
            setShapeElementFill(parser);
        }
        else if (formulasShortName.compareToIgnoreCase(elementName) == 0)
        {
            setShapeElementFormulas(parser);
        }
        else if (fShortName.compareToIgnoreCase(elementName) == 0)
        {
            setShapeElementFormulasF(parser);
        }
        else if (handlesShortName.compareToIgnoreCase(elementName) == 0)
        {
            setShapeElementHandles(parser);
        }
        else if (hShortName.compareToIgnoreCase(elementName) == 0)
        {
            setShapeElementHandlesH(parser);
        }
        else if (imageDataShortName.compareToIgnoreCase(elementName) == 0)
        {
            setShapeElementImageData(parser);
        }
        else if (shadowShortName.compareToIgnoreCase(elementName) == 0)
        {
            setShapeElementShadow(parser);
        }
        else if (strokeShortName.compareToIgnoreCase(elementName) == 0)
        {
            setShapeElementStroke(parser);
        }
        else if (textBoxShortName.compareToIgnoreCase(elementName) == 0)
        {
            setShapeElementTextBox(parser);
        }
        else if (textPathShortName.compareToIgnoreCase(elementName) == 0)
        {
            setShapeElementTextPath(parser);
        }
        else if (pathShortName.compareToIgnoreCase(elementName) == 0)
        {
            setShapeElementPath(parser);
        }
    }

    /**
     * Mirror of parseStartTag. The end tag files the object built at the start tag, so a child's
     * end tag, which arrives before its parent's, attaches the child before the parent is filed.
     */
    private void parseEndTag()
    {
        XmlPullParser parser = getParser();

        String groupShortName = "v:group".substring(2);
        String arcShortName = "v:arc".substring(2);
        String curveShortName = "v:curve".substring(2);
        String imageShortName = "v:image".substring(2);
        String lineShortName = "v:line".substring(2);
        String polylineShortName = "v:polyline".substring(2);
        String rectShortName = "v:rect".substring(2);
        String roundRectShortName = "v:roundrect".substring(2);
        String ovalShortName = "v:oval".substring(2);
        String shapeShortName = "v:shape".substring(2);
        String shapeTypeShortName = "v:shapetype".substring(2);
        String backgroundShortName = "v:background".substring(2);
        String fillShortName = "v:fill".substring(2);
        String formulasShortName = "v:formulas".substring(2);
        String fShortName = "v:f".substring(2);
        String handlesShortName = "v:handles".substring(2);
        String hShortName = "v:h".substring(2);
        String imageDataShortName = "v:imagedata".substring(2);
        String shadowShortName = "v:shadow".substring(2);
        String strokeShortName = "v:stroke".substring(2);
        String textBoxShortName = "v:textbox".substring(2);
        String textPathShortName = "v:textpath".substring(2);
        String pathShortName = "v:path".substring(2);

        // Example of nesting for group A holding group B holding a rect. The rect end adds it to
        // B. The B end pops A back into mGroup and adds B to A. The A end finds the stack empty,
        // sets mGroup to null and adds A to mMetaDataList.
        String elementName = parser.getName();
        if (groupShortName.compareToIgnoreCase(elementName) == 0)
        {
            // The group is closed before it is filed, so it goes to its parent group or the
            // top-level list.
            VMetaDataGroup group = mGroup;
            resetShapes();
            mGroup = mGroupStack.isEmpty() ? null
                    : (VMetaDataGroup) mGroupStack.remove(mGroupStack.size() - 1);
            metaDataListAdd("group", group);
        }
        else if (arcShortName.compareToIgnoreCase(elementName) == 0)
        {
            // All eight predefined tags file under the same name; the concrete kind was recorded
            // by setAll when the tag started.
            metaDataListAdd("predefinedshape", mPredefinedShape);
        }

        else if (curveShortName.compareToIgnoreCase(elementName) == 0)
        {
            metaDataListAdd("predefinedshape", mPredefinedShape);
        }

        else if (imageShortName.compareToIgnoreCase(elementName) == 0)
        {
            metaDataListAdd("predefinedshape", mPredefinedShape);
        }

        else if (lineShortName.compareToIgnoreCase(elementName) == 0)
        {
            metaDataListAdd("predefinedshape", mPredefinedShape);
        }

        else if (polylineShortName.compareToIgnoreCase(elementName) == 0)
        {
            metaDataListAdd("predefinedshape", mPredefinedShape);
        }

        else if (rectShortName.compareToIgnoreCase(elementName) == 0)
        {
            metaDataListAdd("predefinedshape", mPredefinedShape);
        }

        else if (roundRectShortName.compareToIgnoreCase(elementName) == 0)
        {
            metaDataListAdd("predefinedshape", mPredefinedShape);
        }

        else if (ovalShortName.compareToIgnoreCase(elementName) == 0)
        {
            metaDataListAdd("predefinedshape", mPredefinedShape);
        }

        else if (shapeShortName.compareToIgnoreCase(elementName) == 0)
        {
            // Elements of this shape have already been added to its element list by their own end
            // tags, so the shape is complete when filed here.
            metaDataListAdd("shape", mShape);
        }
        else if (shapeTypeShortName.compareToIgnoreCase(elementName) == 0)
        {
            metaDataListAdd("shapetype", mShapeType);
        }

        else if (backgroundShortName.compareToIgnoreCase(elementName) == 0)
        {
            // Element end tags attach the pending element to the open shape's element list through
            // elementListAdd.
            elementListAdd("background", mBackground);
        }
        else if (fillShortName.compareToIgnoreCase(elementName) == 0)
        {
            elementListAdd("fill", mFill);
        }
        else if (formulasShortName.compareToIgnoreCase(elementName) == 0)
        {
            elementListAdd("formulas", mFormulas);
        }
        else if (fShortName.compareToIgnoreCase(elementName) == 0)
        {
            // A formula closes inside its formulas element, so it joins the formulas list before
            // the container itself is filed at the formulas end tag.
            formulasElementListAdd(mFormula);
        }
        else if (handlesShortName.compareToIgnoreCase(elementName) == 0)
        {
            elementListAdd("handles", mHandles);
        }
        else if (hShortName.compareToIgnoreCase(elementName) == 0)
        {
            handlesElementListAdd(mHandle);
        }
        else if (imageDataShortName.compareToIgnoreCase(elementName) == 0)
        {
            elementListAdd("imagedata", mImageData);
        }
        else if (shadowShortName.compareToIgnoreCase(elementName) == 0)
        {
            elementListAdd("shadow", mShadow);
        }
        else if (strokeShortName.compareToIgnoreCase(elementName) == 0)
        {
            elementListAdd("stroke", mStroke);
        }
        else if (textBoxShortName.compareToIgnoreCase(elementName) == 0)
        {
            elementListAdd("textbox", mTextBox);
        }
        else if (textPathShortName.compareToIgnoreCase(elementName) == 0)
        {
            elementListAdd("textpath", mTextPath);
        }
        else if (pathShortName.compareToIgnoreCase(elementName) == 0)
        {
            elementListAdd("path", mPath);
        }
    }

    /**
     * Returns the value of the first attribute whose name equals key, ignoring case, or null when
     * the tag has no such attribute. For example, key "fillcolor" matches an attribute named
     * "FillColor". Callers pass that null on to the setters unchanged.
     */
    private String getStringAttrs(String key, XmlPullParser parser)
    {
        int length = parser.getAttributeCount();
        String value = null;
        // Linear scan over the current tag's attributes. It is only valid while the parser sits on
        // a START_TAG, which holds because every caller runs from parseStartTag.
        for (int i = 0; i < length; i++)
        {
            String name = parser.getAttributeName(i);
            if (key.compareToIgnoreCase(name) == 0)
            {
                value = parser.getAttributeValue(i);
                break;
            }
        }

        return value;
    }

    /**
     * Wraps the finished object with its kind name and files it in the open group, or at top level
     * when no group is open. A null value is still wrapped and added, for example when an end tag
     * arrives without its start tag having created an object.
     */
    private void metaDataListAdd(String name, VMetaDataBase value)
    {
        VMetaDataInfo metaDateInfo = new VMetaDataInfo(name, value);
        // Top-level entries go into the caller's list, which needs setMetaDataList to have been
        // called beforehand.
        if (mGroup == null)
        {
            mMetaDataList.add(metaDateInfo);
            resetShapes();
        }
        else
        {
            mGroup.getMetaDataList().add(metaDateInfo);
            // The group stays open for the next sibling; only the shape state is cleared.
            resetShapes();
        }
    }

    /**
     * Attaches an element to whichever shape holder is set, checking shape, then shapetype, then
     * predefined shape. If none is open, the element is dropped, yet the pending elements are
     * still cleared.
     */
    private void elementListAdd(String name, VElementBase value)
    {
        VElementInfo elementInfo = new VElementInfo(name, value);
        // makeAndGetElements is called only for the first element of a shape. Later elements reuse
        // the cached list until resetShapes clears it.
        if (mElementList == null)
        {
            if (mShape != null)
            {
                mElementList = mShape.makeAndGetElements();
            }
            else if (mShapeType != null)
            {
                mElementList = mShapeType.makeAndGetElements();
            }
            else if (mPredefinedShape != null)
            {
                mElementList = mPredefinedShape.makeAndGetElements();
            }
        }

        if (mElementList != null)
        {
            mElementList.add(elementInfo);
        }

        // Clearing here keeps an element from being filed twice if another end tag of the same
        // kind arrives without a new start tag.
        resetElements();
    }

    /**
     * Adds a formula to the list of the current formulas container, fetching that list on first
     * use. Without a container, the formula is dropped.
     */
    private void formulasElementListAdd(VElementFormulas.F formula)
    {
        if (mFormulaList == null)
        {
            if (mFormulas != null)
            {
                mFormulaList = mFormulas.makeAndGetList();
            }
        }

        if (mFormulaList != null)
        {
            mFormulaList.add(formula);
        }

        resetFormulasElements();
    }

    /**
     * Same lazy-list pattern as formulasElementListAdd, applied to the handles container and its
     * list.
     */
    private void handlesElementListAdd(VElementHandles.H handle)
    {
        if (mHandleList == null)
        {
            if (mHandles != null)
            {
                mHandleList = mHandles.makeAndGetList();
            }
        }

        if (mHandleList != null)
        {
            mHandleList.add(handle);
        }

        resetFormulasElements();
    }

    /**
     * Opening a group while another is open saves the outer one on the stack, so nested groups of
     * any depth return to their parent at the end tag.
     */
    private void setGroupAttrs(XmlPullParser parser)
    {
        if (mGroup != null)
        {
            mGroupStack.add(mGroup);
        }
        mGroup = new VMetaDataGroup();
        mGroup.setDefaultMember();

        setCoreAttrs(mGroup.getCoreAttrs(), parser);
    }

    /**
     * Builds a free-form shape from the core and shape attribute sets plus type, adj and path. The
     * element end tags that follow attach fills, strokes and the rest to it.
     */
    private void setShapeAttrsAll(XmlPullParser parser)
    {
        mShape = new VMetaDataShape();
        mShape.setDefaultMember();

        setCoreAttrs(mShape.getCoreAttrs(), parser);
        setShapeAttrs(mShape.getShapeAttrs(), parser);

        String type = getStringAttrs("type", parser);
        mShape.setType(type);

        String adj = getStringAttrs("adj", parser);
        mShape.setAdj(adj);

        String path = getStringAttrs("path", parser);
        mShape.setPathInfos(path);
    }

    /**
     * Like setShapeAttrsAll but without a type attribute. The shapetype is filed under its own
     * name and gets its own element list.
     */
    private void setShapeTypeAttrsAll(XmlPullParser parser)
    {
        mShapeType = new VMetaDataShapeType();
        mShapeType.setDefaultMember();

        setCoreAttrs(mShapeType.getCoreAttrs(), parser);
        setShapeAttrs(mShapeType.getShapeAttrs(), parser);

        String adj = getStringAttrs("adj", parser);
        mShapeType.setAdj(adj);

        String path = getStringAttrs("path", parser);
        mShapeType.setPathInfos(path);
    }

    /**
     * Resets the attribute object to defaults and then copies the attributes shared by groups,
     * shapes, shapetypes and predefined shapes. A missing attribute is passed as null.
     */
    private void setCoreAttrs(VAttributeCore coreAttributes, XmlPullParser parser)
    {
        coreAttributes.setDefaultMember();

        String id = getStringAttrs("id", parser);
        coreAttributes.setId(id);

        String clsName = getStringAttrs("class", parser);
        coreAttributes.setClsName(clsName);

        String title = getStringAttrs("title", parser);
        coreAttributes.setTitle(title);

        String href = getStringAttrs("href", parser);
        coreAttributes.setHref(href);

        String alt = getStringAttrs("alt", parser);
        coreAttributes.setAlt(alt);

        String wrapCoords = getStringAttrs("wrapcoords", parser);
        coreAttributes.setWrapCoords(wrapCoords);

        String style = getStringAttrs("style", parser);
        coreAttributes.setStyle(style);

        String coordSize = getStringAttrs("coordsize", parser);
        coreAttributes.setCoordSize(coordSize);

        String coordOrigin = getStringAttrs("coordorigin", parser);
        coreAttributes.setCoordOrigin(coordOrigin);

    }

    /**
     * Copies the drawing attributes common to shapes, shapetypes and predefined shapes onto an
     * attribute object that has been reset to defaults.
     */
    private void setShapeAttrs(VAttributeShape shapeAttributes, XmlPullParser parser)
    {
        shapeAttributes.setDefaultMember();

        String opacity = getStringAttrs("opacity", parser);
        shapeAttributes.setOpacity(opacity);

        String chromaKey = getStringAttrs("chromakey", parser);
        shapeAttributes.setChromaKey(chromaKey);

        // When both "stroke" and "stroked" are present, "stroked" wins. For example, stroke="true"
        // with stroked="false" ends with setStroke("false"). When only "stroke" is present, its
        // value stays.
        String stroke = getStringAttrs("stroke", parser);
        shapeAttributes.setStroke(stroke);

        String stroked = getStringAttrs("stroked", parser);
        if (stroked != null)
        {
            shapeAttributes.setStroke(stroked);
        }

        String strokeColor = getStringAttrs("strokecolor", parser);
        shapeAttributes.setStrokeColor(strokeColor);

        String strokeWeight = getStringAttrs("strokeweight", parser);
        shapeAttributes.setStrokeWeight(strokeWeight);

        // Same override rule as for stroke: a present "filled" replaces whatever "fill" set.
        String fill = getStringAttrs("fill", parser);
        shapeAttributes.setFill(fill);

        String filled = getStringAttrs("filled", parser);
        if (filled != null)
        {
            shapeAttributes.setFill(filled);
        }

        String fillColor = getStringAttrs("fillcolor", parser);
        shapeAttributes.setFillColor(fillColor);

        String print = getStringAttrs("print", parser);
        shapeAttributes.setPrint(print);
    }

    /**
     * The background element takes its id and fill settings, with "filled" overriding "fill" the
     * same way as in setShapeAttrs.
     */
    private void setShapeElementBackground(XmlPullParser parser)
    {
        mBackground = new VElementBackground();
        mBackground.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mBackground.setId(id);

        String fill = getStringAttrs("fill", parser);
        mBackground.setFill(fill);

        String filled = getStringAttrs("filled", parser);
        if (filled != null)
        {
            mBackground.setFill(filled);
        }

        String fillcolor = getStringAttrs("fillcolor", parser);
        mBackground.setFillcolor(fillcolor);
    }

    /**
     * Copies every fill attribute as a raw string; none is converted or checked here.
     */
    private void setShapeElementFill(XmlPullParser parser)
    {
        mFill = new VElementFill();
        mFill.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mFill.setId(id);

        String type = getStringAttrs("type", parser);
        mFill.setType(type);

        String on = getStringAttrs("on", parser);
        mFill.setOn(on);

        String color = getStringAttrs("color", parser);
        mFill.setColor(color);

        String opacity = getStringAttrs("opacity", parser);
        mFill.setOpacity(opacity);

        String color2 = getStringAttrs("color2", parser);
        mFill.setColor2(color2);

        String opacity2 = getStringAttrs("opacity2", parser);
        mFill.setOpacity2(opacity2);

        String src = getStringAttrs("src", parser);
        mFill.setSrc(src);

        String size = getStringAttrs("size", parser);
        mFill.setSize(size);

        String origin = getStringAttrs("origin", parser);
        mFill.setOrigin(origin);

        String position = getStringAttrs("position", parser);
        mFill.setPosition(position);

        String aspect = getStringAttrs("aspect", parser);
        mFill.setAspect(aspect);

        String alignShape = getStringAttrs("alignshape", parser);
        mFill.setAlignShape(alignShape);

        String colors = getStringAttrs("colors", parser);
        mFill.setColors(colors);

        String angle = getStringAttrs("angle", parser);
        mFill.setAngle(angle);

        String focus = getStringAttrs("focus", parser);
        mFill.setFocus(focus);

        String focusSize = getStringAttrs("focussize", parser);
        mFill.setFocusSize(focusSize);

        String focusPosition = getStringAttrs("focusposition", parser);
        mFill.setFocusPosition(focusPosition);

        String method = getStringAttrs("method", parser);
        mFill.setMethod(method);
    }

    /**
     * Opens a formulas container. Its f children are collected into its list by
     * formulasElementListAdd as each one ends.
     */
    private void setShapeElementFormulas(XmlPullParser parser)
    {
        mFormulas = new VElementFormulas();
        mFormulas.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mFormulas.setId(id);
    }

    /**
     * Creates one formula entry holding only its eqn string. It is filed at the f end tag.
     */
    private void setShapeElementFormulasF(XmlPullParser parser)
    {
        // An f tag with no open formulas container gets a new container here, without
        // setDefaultMember, so the formula still has a list to join.
        if (mFormulas == null)
        {
            mFormulas = new VElementFormulas();
        }

        mFormula = mFormulas.createF();

        String eqn = getStringAttrs("eqn", parser);
        mFormula.setEqn(eqn);
    }

    /**
     * Opens a handles container whose h children would be collected by handlesElementListAdd.
     */
    private void setShapeElementHandles(XmlPullParser parser)
    {
        mHandles = new VElementHandles();
        mHandles.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mHandles.setId(id);
    }

    private void setShapeElementHandlesH(XmlPullParser parser)
    {

    }

    /**
     * Copies the image data attributes as strings, including crop and color-adjust values, for the
     * element filed at the imagedata end tag.
     */
    private void setShapeElementImageData(XmlPullParser parser)
    {
        mImageData = new VElementImageData();
        mImageData.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mImageData.setId(id);

        String src = getStringAttrs("src", parser);
        mImageData.setSrc(src);

        String href = getStringAttrs("href", parser);
        mImageData.setHref(href);

        String linkType = getStringAttrs("linktype", parser);
        mImageData.setLinkType(linkType);

        String cropLeft = getStringAttrs("cropleft", parser);
        mImageData.setCropLeft(cropLeft);

        String cropTop = getStringAttrs("croptop", parser);
        mImageData.setCropTop(cropTop);

        String cropBottom = getStringAttrs("cropbottom", parser);
        mImageData.setCropBottom(cropBottom);

        String embossColor = getStringAttrs("embosscolor", parser);
        mImageData.setEmbossColor(embossColor);

        String gain = getStringAttrs("gain", parser);
        mImageData.setGain(gain);

        String blackLevel = getStringAttrs("blacklevel", parser);
        mImageData.setBlackLevel(blackLevel);

        String gamma = getStringAttrs("gamma", parser);
        mImageData.setGamma(gamma);

        String grayScale = getStringAttrs("grayscale", parser);
        mImageData.setGrayScale(grayScale);

        String biLevel = getStringAttrs("bilevel", parser);
        mImageData.setBiLevel(biLevel);
    }

    /**
     * Copies the shadow attributes as strings. The pending shadow is attached to the open shape
     * when its end tag arrives.
     */
    private void setShapeElementShadow(XmlPullParser parser)
    {
        mShadow = new VElementShadow();
        mShadow.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mShadow.setId(id);

        String on = getStringAttrs("on", parser);
        mShadow.setOn(on);

        String type = getStringAttrs("type", parser);
        mShadow.setType(type);

        String obscured = getStringAttrs("obscured", parser);
        mShadow.setObscured(obscured);

        String color = getStringAttrs("color", parser);
        mShadow.setColor(color);

        String opacity = getStringAttrs("opacity", parser);
        mShadow.setOpacity(opacity);

        String offset = getStringAttrs("offset", parser);
        mShadow.setOffset(offset);

        String color2 = getStringAttrs("color2", parser);
        mShadow.setColor2(color2);

        String opacity2 = getStringAttrs("opacity2", parser);
        mShadow.setOpacity2(opacity2);

        String offset2 = getStringAttrs("offset2", parser);
        mShadow.setOffset2(offset2);

        String origin = getStringAttrs("origin", parser);
        mShadow.setOrigin(origin);

        String matrix = getStringAttrs("matrix", parser);
        mShadow.setMatrix(matrix);
    }

    /**
     * Copies the stroke element's attributes, including arrowhead settings for both ends, as
     * unparsed strings.
     */
    private void setShapeElementStroke(XmlPullParser parser)
    {
        mStroke = new VElementStroke();
        mStroke.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mStroke.setId(id);

        String on = getStringAttrs("on", parser);
        mStroke.setOn(on);

        String weight = getStringAttrs("weight", parser);
        mStroke.setWeight(weight);

        String color = getStringAttrs("color", parser);
        mStroke.setColor(color);

        String opacity = getStringAttrs("opacity", parser);
        mStroke.setOpacity(opacity);

        String lineStyle = getStringAttrs("linestyle", parser);
        mStroke.setLineStyle(lineStyle);

        String miterLimit = getStringAttrs("miterlimit", parser);
        mStroke.setMiterLimit(miterLimit);

        String joinStyle = getStringAttrs("joinstyle", parser);
        mStroke.setJoinStyle(joinStyle);

        String endCap = getStringAttrs("endcap", parser);
        mStroke.setEndCap(endCap);

        String dashStyle = getStringAttrs("dashstyle", parser);
        mStroke.setDashStyle(dashStyle);

        String fillType = getStringAttrs("filltype", parser);
        mStroke.setFillType(fillType);

        String color2 = getStringAttrs("color2", parser);
        mStroke.setColor2(color2);

        String src = getStringAttrs("src", parser);
        mStroke.setSrc(src);

        String imageSize = getStringAttrs("imagesize", parser);
        mStroke.setImageSize(imageSize);

        String imageAlignShape = getStringAttrs("imagealignshape", parser);
        mStroke.setImageAlignShape(imageAlignShape);

        String startArrow = getStringAttrs("startarrow", parser);
        mStroke.setStartArrow(startArrow);

        String startArrowWidth = getStringAttrs("startarrowwidth", parser);
        mStroke.setStartArrowWidth(startArrowWidth);

        String startArrowLength = getStringAttrs("startarrowlength", parser);
        mStroke.setStartArrowLength(startArrowLength);

        String endArrow = getStringAttrs("endarrow", parser);
        mStroke.setEndArrow(endArrow);

        String endArrowWidth = getStringAttrs("endarrowwidth", parser);
        mStroke.setEndArrowWidth(endArrowWidth);

        String endArrowLength = getStringAttrs("endarrowlength", parser);
        mStroke.setEndArrowLength(endArrowLength);
    }

    /**
     * A textbox keeps only its id and style here. Its inner text arrives as TEXT events, which
     * parse only logs.
     */
    private void setShapeElementTextBox(XmlPullParser parser)
    {
        mTextBox = new VElementTextBox();
        mTextBox.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mTextBox.setId(id);

        String style = getStringAttrs("style", parser);
        mTextBox.setStyle(style);
    }

    /**
     * Copies the text path attributes, including the text string itself, which is read from an
     * attribute rather than from element content.
     */
    private void setShapeElementTextPath(XmlPullParser parser)
    {
        mTextPath = new VElementTextPath();
        mTextPath.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mTextPath.setId(id);

        String on = getStringAttrs("on", parser);
        mTextPath.setOn(on);

        String style = getStringAttrs("style", parser);
        mTextPath.setStyle(style);

        String fitShape = getStringAttrs("fitshape", parser);
        mTextPath.setFitShape(fitShape);

        String fitPath = getStringAttrs("fitpath", parser);
        mTextPath.setFitPath(fitPath);

        String trim = getStringAttrs("trim", parser);
        mTextPath.setTrim(trim);

        String xScale = getStringAttrs("xscale", parser);
        mTextPath.setXScale(xScale);

        String text = getStringAttrs("text", parser);
        mTextPath.setText(text);
    }

    /**
     * Copies the path element's attributes. The path data in "v" goes through setPathInfos, the
     * same setter a shape uses for its "path" attribute.
     */
    private void setShapeElementPath(XmlPullParser parser)
    {
        mPath = new VElementPath();
        mPath.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mPath.setId(id);

        String v = getStringAttrs("v", parser);
        mPath.setPathInfos(v);

        String limo = getStringAttrs("limo", parser);
        mPath.setLimo(limo);

        String fillOk = getStringAttrs("fillok", parser);
        mPath.setFillOk(fillOk);

        String strokeOk = getStringAttrs("strokeok", parser);
        mPath.setStrokeOk(strokeOk);

        String arrowOk = getStringAttrs("arrowok", parser);
        mPath.setArrowOk(arrowOk);

        String gradientShapeOk = getStringAttrs("gradientshapeok", parser);
        mPath.setGradientShapeOk(gradientShapeOk);

        String textPathOk = getStringAttrs("textpathok", parser);
        mPath.setTextPathOk(textPathOk);

        String textboxRect = getStringAttrs("textboxrect", parser);
        mPath.setTextBoxRect(textboxRect);
    }

    /**
     * Each predefined-shape method builds its concrete object, fills core and shape attributes
     * plus its own extras, then wraps it in a new VMetaDataPredefinedShape. That wrapper replaces
     * any previous one and is filed at the end tag.
     */
    private void setArcAttrs(XmlPullParser parser)
    {
        VPredefinedArc arc = new VPredefinedArc();
        arc.setDefaultMember();

        setCoreAttrs(arc.getCoreAttrs(), parser);
        setShapeAttrs(arc.getShapeAttrs(), parser);

        String startAngle = getStringAttrs("startangle", parser);
        arc.setStartAngle(startAngle);

        String endAngle = getStringAttrs("endangle", parser);
        arc.setEndAngle(endAngle);

        // The kind name given to setAll matches the tag's local name, so the filed entry records
        // which predefined shape it holds.
        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("arc", arc);
    }

    /**
     * A curve adds its from, control1, control2 and to points as raw strings.
     */
    private void setCurveAttrs(XmlPullParser parser)
    {
        VPredefinedCurve curve = new VPredefinedCurve();
        curve.setDefaultMember();

        setCoreAttrs(curve.getCoreAttrs(), parser);
        setShapeAttrs(curve.getShapeAttrs(), parser);

        String from = getStringAttrs("from", parser);
        curve.setFrom(from);

        String control1 = getStringAttrs("control1", parser);
        curve.setControl1(control1);

        String control2 = getStringAttrs("control2", parser);
        curve.setControl2(control2);

        String to = getStringAttrs("to", parser);
        curve.setTo(to);

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("curve", curve);
    }

    /**
     * An image keeps only the shared core and shape attributes; its picture source is expected
     * from an imagedata child element.
     */
    private void setImageAttrs(XmlPullParser parser)
    {
        VPredefinedImage image = new VPredefinedImage();
        image.setDefaultMember();

        setCoreAttrs(image.getCoreAttrs(), parser);
        setShapeAttrs(image.getShapeAttrs(), parser);

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("image", image);
    }

    /**
     * A line adds its from and to endpoints as raw strings.
     */
    private void setLineAttrs(XmlPullParser parser)
    {
        VPredefinedLine line = new VPredefinedLine();
        line.setDefaultMember();

        setCoreAttrs(line.getCoreAttrs(), parser);
        setShapeAttrs(line.getShapeAttrs(), parser);

        String from = getStringAttrs("from", parser);
        line.setFrom(from);

        String to = getStringAttrs("to", parser);
        line.setTo(to);

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("line", line);
    }

    /**
     * A polyline adds its points list as one unparsed string.
     */
    private void setPolyLineAttrs(XmlPullParser parser)
    {
        VPredefinedPolyLine polyline = new VPredefinedPolyLine();
        polyline.setDefaultMember();

        setCoreAttrs(polyline.getCoreAttrs(), parser);
        setShapeAttrs(polyline.getShapeAttrs(), parser);

        String points = getStringAttrs("points", parser);
        polyline.setPoints(points);

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("polyline", polyline);
    }

    /**
     * A rect needs nothing beyond the shared core and shape attributes.
     */
    private void setRectAttrs(XmlPullParser parser)
    {
        VPredefinedRect rect = new VPredefinedRect();
        rect.setDefaultMember();

        setCoreAttrs(rect.getCoreAttrs(), parser);
        setShapeAttrs(rect.getShapeAttrs(), parser);

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("rect", rect);
    }

    /**
     * A roundrect adds its arcsize string to the shared attributes.
     */
    private void setRoundRectAttrs(XmlPullParser parser)
    {
        VPredefinedRoundRect roundRect = new VPredefinedRoundRect();
        roundRect.setDefaultMember();

        setCoreAttrs(roundRect.getCoreAttrs(), parser);
        setShapeAttrs(roundRect.getShapeAttrs(), parser);

        String arcSize = getStringAttrs("arcsize", parser);
        roundRect.setArcSize(arcSize);

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("roundrect", roundRect);
    }

    /**
     * An oval, like a rect, uses only the shared attributes.
     */
    private void setOvalAttrs(XmlPullParser parser)
    {
        VPredefinedOval oval = new VPredefinedOval();
        oval.setDefaultMember();

        setCoreAttrs(oval.getCoreAttrs(), parser);
        setShapeAttrs(oval.getShapeAttrs(), parser);

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("oval", oval);
    }

}
