/*
 * Builds a tree of VML shape metadata from SAX events. Each recognized "v:" element becomes a
 * metadata or element object filled from its attributes. startElement creates the object for the
 * tag and holds it in a "current" field, and endElement later files that object into its container
 * and clears the current state, so objects are filed when their closing tag arrives. Groups,
 * shapes, shape types and the eight predefined shapes go into the open group's list, or outside
 * any group into the list given to setMetaDataList; child elements go into the element list of the
 * open shape, and v:f children go into the open v:formulas. A stack of parent groups tracks
 * nesting, and the reset methods clear state from the outside in: group, then shapes, then
 * elements, then formula and handle children.
 */
package com.samsung.android.snote.control.core.object.shape.vml.parser.sax;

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

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class VmlSaxParserHandler extends DefaultHandler
{

	/**
	 * Receives entries filed while no group is open. It is set only through setMetaDataList and is
	 * used without a null check, so it must be set before the first top-level group or shape
	 * closes.
	 */
	private ArrayList mMetaDataList;

	/**
	 * Innermost open v:group. While it is non-null, closing shapes are filed into its own metadata
	 * list instead of mMetaDataList.
	 */
	private VMetaDataGroup mGroup;
	/**
	 * Together with the next two fields, holds the shape, shape type or predefined shape whose
	 * start tag was seen and which has not yet been filed; resetShapes clears all three at once.
	 */
	private VMetaDataShape mShape;
	private VMetaDataShapeType mShapeType;
	private VMetaDataPredefinedShape mPredefinedShape;
	/**
	 * Parents of mGroup, innermost last: setGroupAttrs pushes the enclosing group and the v:group
	 * end tag pops it. Example: group A containing group B gives a stack of [A] with mGroup set to
	 * B until B closes.
	 */
	private ArrayList mGroupStack = new ArrayList();

	/**
	 * Element list of the open shape, bound on the first filed child element and kept until
	 * resetShapes, so later children of the same shape reuse it.
	 */
	private ArrayList mElementList;
	/**
	 * List of the open v:formulas, bound on its first closed v:f; resetElements leaves this
	 * binding in place, and only resetShapes clears it.
	 */
	private ArrayList mFormulasFList;
	/**
	 * List of the open v:handles, bound and cleared the same way as mFormulasFList.
	 */
	private ArrayList mHandlesHList;

	/**
	 * This field and the fields below each hold a child element whose start tag has been seen and
	 * whose end tag has not; resetElements clears them together.
	 */
	private VElementBackground mBackground;
	private VElementFill mFill;
	private VElementFormulas mFormulas;
	private VElementFormulas.F mFormulasF;
	private VElementHandles mHandles;
	private VElementHandles.H mHandlesH;
	private VElementImageData mImageData;
	private VElementShadow mShadow;
	private VElementStroke mStroke;
	private VElementTextBox mTextBox;
	private VElementTextPath mTextPath;
	private VElementPath mPath;

	/**
	 * The handler only appends to this list and never clears it, so reusing one list across parses
	 * keeps the earlier entries.
	 */
	public void setMetaDataList(ArrayList list)
	{
		this.mMetaDataList = list;
	}

	/**
	 * Clears the open group and everything below it; mGroupStack is left as it is.
	 */
	public void resetGroup()
	{
		mGroup = null;

		resetShapes();
	}

	/**
	 * Drops the lazily bound element, formula and handle lists as well as the shapes, so the next
	 * shape binds its own lists. It also clears every pending element.
	 */
	public void resetShapes()
	{
		mShape 				= null;
		mShapeType 			= null;
		mPredefinedShape 	= null;

		mElementList 	= null;
		mFormulasFList 	= null;
		mHandlesHList 	= null;

		resetElements();
	}

	/**
	 * Runs after each element is filed, so filing one element also discards any other element
	 * still pending, including an enclosing v:formulas or v:handles.
	 */
	public void resetElements()
	{
		mBackground 	= null;
		mFill 			= null;
		mFormulas 		= null;

		resetFormulasElements();

		mHandles 		= null;

		resetHandlesElements();

		mImageData 		= null;
		mShadow 		= null;
		mStroke 		= null;
		mTextBox 		= null;
		mTextPath 		= null;
		mPath 			= null;
	}

	/**
	 * Clears only the pending v:f; the binding of mFormulasFList is kept.
	 */
	public void resetFormulasElements()
	{
		mFormulasF 	= null;
	}

	public void resetHandlesElements()
	{
		mHandlesH 	= null;
	}

	@Override
	public void startDocument()
	{
		VmlDebug.message("StartDocument", "");
	}

	@Override
	public void endDocument()
	{
		VmlDebug.message("EndDocument", "");
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts)
	{
		// Tags are matched against the whole qName, ignoring case. "V:RECT" is handled, but the
		// same element under another prefix, such as "vml:rect", falls through every branch; any
		// unrecognized tag creates nothing.
		VmlDebug.message("startElement", "qName:" + qName);

		if("v:group".compareToIgnoreCase(qName)==0)
		{
			// none (make default)
			setGroupAttrs(atts);
		}
		else if("v:arc".compareToIgnoreCase(qName)==0)
		{
			setArcAttrs(atts);
		}
		else if("v:curve".compareToIgnoreCase(qName)==0)
		{
			setCurveAttrs(atts);
		}
		else if("v:image".compareToIgnoreCase(qName)==0)
		{
			setImageAttrs(atts);
		}
		else if("v:line".compareToIgnoreCase(qName)==0)
		{
			setLineAttrs(atts);
		}
		else if("v:polyline".compareToIgnoreCase(qName)==0)
		{
			setPolyLineAttrs(atts);
		}
		else if("v:rect".compareToIgnoreCase(qName)==0)
		{
			setRectAttrs(atts);
		}
		else if("v:roundrect".compareToIgnoreCase(qName)==0)
		{
			setRoundRectAttrs(atts);
		}
		else if("v:oval".compareToIgnoreCase(qName)==0)
		{
			setOvalAttrs(atts);
		}
		else if("v:shape".compareToIgnoreCase(qName)==0)
		{
			setShapeAttrsAll(atts);
		}
		else if("v:shapetype".compareToIgnoreCase(qName)==0)
		{
			setShapeTypeAttrsAll(atts);
		}
		else if("v:background".compareToIgnoreCase(qName)==0)
		{
			setShapeElementBackground(atts);
		}
		else if("v:fill".compareToIgnoreCase(qName)==0)
		{
			setShapeElementFill(atts);
		}
		else if("v:formulas".compareToIgnoreCase(qName)==0)
		{
			setShapeElementFormulas(atts);
		}
		else if("v:f".compareToIgnoreCase(qName)==0)
		{
			// A v:f is created through mFormulas, so it is only handled inside a v:formulas whose
			// end tag has not yet been seen.
			setShapeElementFormulasF(atts);
		}
		else if("v:handles".compareToIgnoreCase(qName)==0)
		{
			setShapeElementHandles(atts);
		}
		else if("v:h".compareToIgnoreCase(qName)==0)
		{
			setShapeElementHandlesH(atts);
		}
		else if("v:imagedata".compareToIgnoreCase(qName)==0)
		{
			setShapeElementImageData(atts);
		}
		else if("v:shadow".compareToIgnoreCase(qName)==0)
		{
			setShapeElementShadow(atts);
		}
		else if("v:stroke".compareToIgnoreCase(qName)==0)
		{
			setShapeElementStroke(atts);
		}
		else if("v:textbox".compareToIgnoreCase(qName)==0)
		{
			setShapeElementTextBox(atts);
		}
		else if("v:textpath".compareToIgnoreCase(qName)==0)
		{
			setShapeElementTextPath(atts);
		}
		else if("v:path".compareToIgnoreCase(qName)==0)
		{
			setShapeElementPath(atts);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		// Text content is only logged; no object keeps character data, so text between tags is not
		// stored anywhere.
		VmlDebug.message("characters", "ch:" + new String(ch, start,length)+" start:"+start+" length:"+length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		// The end tag decides where the pending object goes, and tags not listed below file
		// nothing.
		VmlDebug.message("endElement", "qName:" + qName);

		if("v:group".compareToIgnoreCase(qName)==0)
		{
			// The group is closed before it is filed, so it goes to its parent group or the
			// top-level list.
			VMetaDataGroup group = mGroup;
			// Shape state from inside the closed group is cleared before the parent becomes
			// current again, so an element list bound inside the inner group cannot receive the
			// parent's later children.
			resetShapes();
			// Popping restores the parent. With an empty stack mGroup becomes null, so
			// metaDataListAdd files the group at the top level. Example: closing B with [A] on the
			// stack restores A and adds B to A's list; closing A then adds A to mMetaDataList.
			mGroup = mGroupStack.isEmpty() ? null
					: (VMetaDataGroup) mGroupStack.remove(mGroupStack.size() - 1);
			metaDataListAdd("group", group);
		}
		else if( "v:arc".compareToIgnoreCase(qName)==0 
				||   "v:curve".compareToIgnoreCase(qName)==0
				||   "v:image".compareToIgnoreCase(qName)==0
				||   "v:line".compareToIgnoreCase(qName)==0
				||   "v:polyline".compareToIgnoreCase(qName)==0
				||   "v:rect".compareToIgnoreCase(qName)==0
				||   "v:roundrect".compareToIgnoreCase(qName)==0
				||   "v:oval".compareToIgnoreCase(qName)==0 )
		{
			// All eight predefined tags share one current field, which holds whatever the last
			// set*Attrs builder stored.
			metaDataListAdd("predefinedshape", mPredefinedShape);
		}
		else if("v:shape".compareToIgnoreCase(qName)==0)
		{
			metaDataListAdd("shape", mShape);
		}
		else if("v:shapetype".compareToIgnoreCase(qName)==0)
		{
			metaDataListAdd("shapetype", mShapeType);
		}
		else if("v:background".compareToIgnoreCase(qName)==0)
		{
			elementListAdd("background", mBackground);
		}
		else if("v:fill".compareToIgnoreCase(qName)==0)
		{
			elementListAdd("fill", mFill);
		}
		else if("v:formulas".compareToIgnoreCase(qName)==0)
		{
			elementListAdd("formulas", mFormulas);
		}
		else if("v:f".compareToIgnoreCase(qName)==0)
		{
			// v:f and v:h are filed into their parent container's list rather than into the
			// shape's element list.
			formulasElementListAdd(mFormulasF);
		}
		else if("v:handles".compareToIgnoreCase(qName)==0)
		{
			elementListAdd("handles", mHandles);
		}
		else if("v:h".compareToIgnoreCase(qName)==0)
		{
			handlesElementListAdd(mHandlesH);
		}
		else if("v:imagedata".compareToIgnoreCase(qName)==0)
		{
			elementListAdd("imagedata", mImageData);
		}
		else if("v:shadow".compareToIgnoreCase(qName)==0)
		{
			elementListAdd("shadow", mShadow);
		}
		else if("v:stroke".compareToIgnoreCase(qName)==0)
		{
			elementListAdd("stroke", mStroke);
		}
		else if("v:textbox".compareToIgnoreCase(qName)==0)
		{
			elementListAdd("textbox", mTextBox);
		}
		else if("v:textpath".compareToIgnoreCase(qName)==0)
		{
			elementListAdd("textpath", mTextPath);
		}
		else if("v:path".compareToIgnoreCase(qName)==0)
		{
			elementListAdd("path", mPath);
		}
	}

	// ##[begin] attribute of infos

	private String getStringAttrs(String checkName, Attributes atts)
	{
		// Linear scan by attribute local name, ignoring case. The first match wins and null means
		// absent, so each setter below receives null for a missing attribute. Example: checkName
		// "fillcolor" matches an attribute whose local name is "FillColor".
		int amount = atts.getLength();
		for(int i=0; i<amount; i++)
		{
			String name = atts.getLocalName(i);
			if(checkName.compareToIgnoreCase(name)==0)
			{
				return atts.getValue(i);
			}
		}
		return null;
	}

	private void metaDataListAdd( String name, VMetaDataBase object )
	{
		// Pairs the object with the kind name passed by endElement, so entries of different kinds
		// can share one list.
		VMetaDataInfo info = new VMetaDataInfo(name, object);

		// The open group decides the destination: with none, the entry goes into the top-level
		// list; otherwise it goes into that group's own list.
		if( mGroup == null )
		{
			mMetaDataList.add( info );

			// Clearing shape state after filing means the next shape starts with no bound element
			// list.
			resetShapes();
		}
		else
		{
			(mGroup.getMetaDataList()).add( info );

			// The group stays open for the next sibling; only the shape state is cleared.
			resetShapes();
		}
	}

	private void elementListAdd( String name, VElementBase object )
	{
		VElementInfo info = new VElementInfo(name, object);

		// The first filed child of a shape binds mElementList, checking mShape first, then
		// mShapeType, then mPredefinedShape.
		if( mElementList == null )
		{
			if( mShape != null )
				mElementList = mShape.makeAndGetElements();
			else if( mShapeType != null )
				mElementList = mShapeType.makeAndGetElements();
			else if( mPredefinedShape != null )
				mElementList = mPredefinedShape.makeAndGetElements();
		}

		// With no open shape of any kind the list stays null and the element is dropped. For
		// example, a v:fill outside any shape is built on its start tag and discarded on its end
		// tag.
		if( mElementList != null )
			mElementList.add( info );

		// Every pending element is cleared here, not only the one just filed.
		resetElements();
	}

	private void formulasElementListAdd( VElementFormulas.F obj )
	{
		// Binds the list of the open v:formulas on its first v:f. With mFormulas null nothing is
		// bound and the object is dropped.
		if( mFormulasFList == null && mFormulas != null )
			mFormulasFList = mFormulas.makeAndGetList();

		if( mFormulasFList != null )
			mFormulasFList.add( obj );

		resetFormulasElements();
	}

	private void handlesElementListAdd( VElementHandles.H obj )
	{
		// Uses the same lazy binding as formulasElementListAdd, but against mHandles.
		if( mHandlesHList == null && mHandles != null )
			mHandlesHList = mHandles.makeAndGetList();

		if( mHandlesHList != null )
			mHandlesHList.add( obj );

		resetFormulasElements();
	}

	// ##[end] attribute of infos

	private void setGroupAttrs(Attributes atts)
	{
		// A group already open becomes the parent of the new one.
		if (mGroup != null)
		{
			mGroupStack.add(mGroup);
		}
		// A new group object is made for each v:group start tag; only core attributes are read for
		// it, with no shape attributes.
		mGroup = new VMetaDataGroup();
		mGroup.setDefaultMember();

		VAttributeCore coreAttrs = mGroup.getCoreAttrs();
		setCoreAttrs(coreAttrs, atts);
	}

	private void setShapeAttrsAll(Attributes atts)
	{
		// Replaces any pending shape. v:shape reads type, adj and path on top of the core and
		// shape attributes, while v:shapetype reads only adj and path.
		mShape = new VMetaDataShape();
		mShape.setDefaultMember();

		VAttributeCore coreAttrs = mShape.getCoreAttrs();
		setCoreAttrs(coreAttrs, atts);

		VAttributeShape shapeAttrs = mShape.getShapeAttrs();
		setShapeAttrs(shapeAttrs, atts);

		{
			String value = getStringAttrs("type", atts);
			mShape.setType(value);
		}
		{
			String value = getStringAttrs("adj", atts);
			mShape.setAdj(value);
		}
		{
			String value = getStringAttrs("path", atts);
			mShape.setPathInfos(value);
		}
	}

	private void setShapeTypeAttrsAll(Attributes atts)
	{
		mShapeType = new VMetaDataShapeType();
		mShapeType.setDefaultMember();

		VAttributeCore coreAttrs = mShapeType.getCoreAttrs();
		setCoreAttrs(coreAttrs, atts);

		VAttributeShape shapeAttrs = mShapeType.getShapeAttrs();
		setShapeAttrs(shapeAttrs, atts);

		{
			String value = getStringAttrs("adj", atts);
			mShapeType.setAdj(value);
		}

		{
			String value = getStringAttrs("path", atts);
			mShapeType.setPathInfos(value);
		}
	}

	private void setCoreAttrs(VAttributeCore core, Attributes atts)
	{
		// Defaults are applied before the lookups. Then every core setter is called, with null for
		// each absent attribute.
		core.setDefaultMember();

		// id
		{
			String value = getStringAttrs("id", atts);
			core.setId(value);
		}

		// class
		{
			String value = getStringAttrs("class", atts);
			core.setClsName(value);
		}

		// title
		{
			String value = getStringAttrs("title", atts);
			core.setTitle(value);
		}

		// href
		{
			String value = getStringAttrs("href", atts);
			core.setHref(value);
		}

		// alt
		{
			String value = getStringAttrs("alt", atts);
			core.setAlt(value);
		}

		// wrapcoords
		{
			String value = getStringAttrs("wrapcoords", atts);
			core.setWrapCoords(value);
		}

		// style
		{
			String value = getStringAttrs("style", atts);
			core.setStyle(value);
		}

		// coordsize
		{
			String value = getStringAttrs("coordsize", atts);
			core.setCoordSize(value);
		}

		// coordorigin
		{
			String value = getStringAttrs("coordorigin", atts);
			core.setCoordOrigin(value);
		}
	}

	private void setShapeAttrs(VAttributeShape shape, Attributes atts)
	{
		shape.setDefaultMember();

		// opacity
		{
			String value = getStringAttrs("opacity", atts);
			shape.setOpacity(value);
		}

		// chromakey
		{
			String value = getStringAttrs("chromakey", atts);
			shape.setChromaKey(value);
		}

		// stroke
		{
			// When both attributes are present, "stroked" wins because it is applied second.
			// Example: stroke="true" stroked="false" leaves "false"; with only "stroke" present,
			// its value stands.
			String value = getStringAttrs("stroke", atts);
			shape.setStroke(value);

			String valueStroke = getStringAttrs("stroked", atts);
			if( valueStroke != null )
				shape.setStroke(valueStroke);
		}

		// strokecolor
		{
			String value = getStringAttrs("strokecolor", atts);
			shape.setStrokeColor(value);
		}

		// strokeweight
		{
			String value = getStringAttrs("strokeweight", atts);
			shape.setStrokeWeight(value);
		}

		// fill
		{
			// Uses the same override as stroke: a present "filled" replaces the value taken from
			// "fill".
			String value = getStringAttrs("fill", atts);
			shape.setFill(value);

			String valueFill = getStringAttrs("filled", atts);
			if( valueFill != null )
				shape.setFill(valueFill);
		}


		// fillcolor
		{
			String value = getStringAttrs("fillcolor", atts);
			shape.setFillColor(value);
		}

		// print
		{
			String value = getStringAttrs("print", atts);
			shape.setPrint(value);
		}
	}

	private void setShapeElementBackground(Attributes atts)
	{
		// A new background replaces any pending one, and its fill uses the same "filled" over
		// "fill" override as the shape attributes.
		mBackground = new VElementBackground();
		mBackground.setDefaultMember();

		// id
		{
			String value = getStringAttrs("id", atts);
			mBackground.setId(value);
		}

		// fill
		{
			String value = getStringAttrs("fill", atts);
			mBackground.setFill(value);

			String valueFill = getStringAttrs("filled", atts);
			if( valueFill != null )
				mBackground.setFill(valueFill);
		}

		// fillcolor
		{
			String value = getStringAttrs("fillcolor", atts);
			mBackground.setFillcolor(value);
		}
	}

	private void setShapeElementFill(Attributes atts)
	{
		// Each fill attribute is passed on as the raw attribute string; nothing here parses or
		// validates the values.
		mFill = new VElementFill();
		mFill.setDefaultMember();

		// id
		{
			String value = getStringAttrs("id", atts);
			mFill.setId(value);
		}

		// type
		{
			String value = getStringAttrs("type", atts);
			mFill.setType(value);
		}

		// on
		{
			String value = getStringAttrs("on", atts);
			mFill.setOn(value);
		}

		// color
		{
			String value = getStringAttrs("color", atts);
			mFill.setColor(value);
		}

		// opacity
		{
			String value = getStringAttrs("opacity", atts);
			mFill.setOpacity(value);
		}

		// color2
		{
			String value = getStringAttrs("color2", atts);
			mFill.setColor2(value);
		}

		// opacity2
		{
			String value = getStringAttrs("opacity2", atts);
			mFill.setOpacity2(value);
		}

		// src
		{
			String value = getStringAttrs("src", atts);
			mFill.setSrc(value);
		}

		// size
		{
			String value = getStringAttrs("size", atts);
			mFill.setSize(value);
		}

		// origin
		{
			String value = getStringAttrs("origin", atts);
			mFill.setOrigin(value);
		}

		// position
		{
			String value = getStringAttrs("position", atts);
			mFill.setPosition(value);
		}

		// aspect
		{
			String value = getStringAttrs("aspect", atts);
			mFill.setAspect(value);
		}

		// alignshape
		{
			String value = getStringAttrs("alignshape", atts);
			mFill.setAlignShape(value);
		}

		// colors
		{
			String value = getStringAttrs("colors", atts);
			mFill.setColors(value);
		}
 
		// angle
		{
			String value = getStringAttrs("angle", atts);
			mFill.setAngle(value);
		}

		// focus
		{
			String value = getStringAttrs("focus", atts);
			mFill.setFocus(value);
		}

		// focussize
		{
			String value = getStringAttrs("focussize", atts);
			mFill.setFocusSize(value);
		}

		// focusposition
		{
			String value = getStringAttrs("focusposition", atts);
			mFill.setFocusPosition(value);
		}

		// method
		{
			String value = getStringAttrs("method", atts);
			mFill.setMethod(value);
		}
	}

	private void setShapeElementFormulas(Attributes atts)
	{
		// A new v:formulas replaces the pending one, and its v:f children are later created
		// through it.
		mFormulas = new VElementFormulas();
		mFormulas.setDefaultMember();

		// id
		{
			String value = getStringAttrs("id", atts);
			mFormulas.setId(value);
		}
	}

	private void setShapeElementFormulasF(Attributes atts)
	{
		// createF is called on mFormulas without a null check, so a v:f start tag outside an open
		// v:formulas dereferences null.
		mFormulasF = mFormulas.createF();

		// eqn
		{
			String value = getStringAttrs("eqn", atts);
			mFormulasF.setEqn(value);
		}
	}

	private void setShapeElementHandles(Attributes atts)
	{
		// A new v:handles replaces the pending one; only its id is read.
		mHandles = new VElementHandles();
		mHandles.setDefaultMember();

		// id
		{
			String value = getStringAttrs("id", atts);
			mHandles.setId(value);
		}
	}

	private void setShapeElementHandlesH(Attributes atts)
	{
	}

	private void setShapeElementImageData(Attributes atts)
	{
		// Image data attributes are all passed on as raw strings, with null for any that are
		// absent.
		mImageData = new VElementImageData();
		mImageData.setDefaultMember();

		// id
		{
			String value = getStringAttrs("id", atts);
			mImageData.setId(value);
		}

		// src
		{
			String value = getStringAttrs("src", atts);
			mImageData.setSrc(value);
		}

		// href
		{
			String value = getStringAttrs("href", atts);
			mImageData.setHref(value);
		}

		// linktype
		{
			String value = getStringAttrs("linktype", atts);
			mImageData.setLinkType(value);
		}

		// cropleft
		{
			String value = getStringAttrs("cropleft", atts);
			mImageData.setCropLeft(value);
		}

		// croptop
		{
			String value = getStringAttrs("croptop", atts);
			mImageData.setCropTop(value);
		}

		// cropbottom
		{
			String value = getStringAttrs("cropbottom", atts);
			mImageData.setCropBottom(value);
		}

		// embosscolor
		{
			String value = getStringAttrs("embosscolor", atts);
			mImageData.setEmbossColor(value);
		}

		// gain
		{
			String value = getStringAttrs("gain", atts);
			mImageData.setGain(value);
		}

		// blacklevel
		{
			String value = getStringAttrs("blacklevel", atts);
			mImageData.setBlackLevel(value);
		}

		// gamma
		{
			String value = getStringAttrs("gamma", atts);
			mImageData.setGamma(value);
		}

		// grayscale
		{
			String value = getStringAttrs("grayscale", atts);
			mImageData.setGrayScale(value);
		}

		// bilevel
		{
			String value = getStringAttrs("bilevel", atts);
			mImageData.setBiLevel(value);
		}
	}

	private void setShapeElementShadow(Attributes atts)
	{
		// A new shadow replaces any pending one; each attribute is passed on unparsed.
		mShadow = new VElementShadow();
		mShadow.setDefaultMember();

		// id
		{
			String value = getStringAttrs("id", atts);
			mShadow.setId(value);
		}

		// on
		{
			String value = getStringAttrs("on", atts);
			mShadow.setOn(value);
		}

		// type
		{
			String value = getStringAttrs("type", atts);
			mShadow.setType(value);
		}

		// obscured
		{
			String value = getStringAttrs("obscured", atts);
			mShadow.setObscured(value);
		}

		// color
		{
			String value = getStringAttrs("color", atts);
			mShadow.setColor(value);
		}

		// opacity
		{
			String value = getStringAttrs("opacity", atts);
			mShadow.setOpacity(value);
		}

		// offset
		{
			String value = getStringAttrs("offset", atts);
			mShadow.setOffset(value);
		}

		// color2
		{
			String value = getStringAttrs("color2", atts);
			mShadow.setColor2(value);
		}

		// opacity2
		{
			String value = getStringAttrs("opacity2", atts);
			mShadow.setOpacity2(value);
		}

		// offset2
		{
			String value = getStringAttrs("offset2", atts);
			mShadow.setOffset2(value);
		}

		// origin
		{
			String value = getStringAttrs("origin", atts);
			mShadow.setOrigin(value);
		}

		// matrix
		{
			String value = getStringAttrs("matrix", atts);
			mShadow.setMatrix(value);
		}
	}

	private void setShapeElementStroke(Attributes atts)
	{
		// A new stroke replaces any pending one; arrow, image and dash attributes are all passed
		// on as raw strings.
		mStroke = new VElementStroke();
		mStroke.setDefaultMember();

		// id
		{
			String value = getStringAttrs("id", atts);
			mStroke.setId(value);
		}

		// on
		{
			String value = getStringAttrs("on", atts);
			mStroke.setOn(value);
		}

		// weight
		{
			String value = getStringAttrs("weight", atts);
			mStroke.setWeight(value);
		}

		// color
		{
			String value = getStringAttrs("color", atts);
			mStroke.setColor(value);
		}

		// opacity
		{
			String value = getStringAttrs("opacity", atts);
			mStroke.setOpacity(value);
		}

		// linestyle
		{
			String value = getStringAttrs("linestyle", atts);
			mStroke.setLineStyle(value);
		}

		// miterlimit
		{
			String value = getStringAttrs("miterlimit", atts);
			mStroke.setMiterLimit(value);
		}

		// joinstyle
		{
			String value = getStringAttrs("joinstyle", atts);
			mStroke.setJoinStyle(value);
		}

		// endcap
		{
			String value = getStringAttrs("endcap", atts);
			mStroke.setEndCap(value);
		}

		// dashstyle
		{
			String value = getStringAttrs("dashstyle", atts);
			mStroke.setDashStyle(value);
		}

		// filltype
		{
			String value = getStringAttrs("filltype", atts);
			mStroke.setFillType(value);
		}

		// color2
		{
			String value = getStringAttrs("color2", atts);
			mStroke.setColor2(value);
		}

		// src
		{
			String value = getStringAttrs("src", atts);
			mStroke.setSrc(value);
		}

		// imagesize
		{
			String value = getStringAttrs("imagesize", atts);
			mStroke.setImageSize(value);
		}

		// imagealignshape
		{
			String value = getStringAttrs("imagealignshape", atts);
			mStroke.setImageAlignShape(value);
		}

		// startarrow
		{
			String value = getStringAttrs("startarrow", atts);
			mStroke.setStartArrow(value);
		}

		// startarrowwidth
		{
			String value = getStringAttrs("startarrowwidth", atts);
			mStroke.setStartArrowWidth(value);
		}

		// startarrowlength
		{
			String value = getStringAttrs("startarrowlength", atts);
			mStroke.setStartArrowLength(value);
		}

		// endarrow
		{
			String value = getStringAttrs("endarrow", atts);
			mStroke.setEndArrow(value);
		}

		// endarrowwidth
		{
			String value = getStringAttrs("endarrowwidth", atts);
			mStroke.setEndArrowWidth(value);
		}

		// endarrowlength
		{
			String value = getStringAttrs("endarrowlength", atts);
			mStroke.setEndArrowLength(value);
		}
	}

	private void setShapeElementTextBox(Attributes atts)
	{
		// Only id and style are read for a text box.
		mTextBox = new VElementTextBox();
		mTextBox.setDefaultMember();

		// id
		{
			String value = getStringAttrs("id", atts);
			mTextBox.setId(value);
		}

		// style
		{
			String value = getStringAttrs("style", atts);
			mTextBox.setStyle(value);
		}
	}

	private void setShapeElementTextPath(Attributes atts)
	{
		// A new text path replaces any pending one; its text comes from the "text" attribute.
		mTextPath = new VElementTextPath();
		mTextPath.setDefaultMember();

		// id
		{
			String value = getStringAttrs("id", atts);
			mTextPath.setId(value);
		}

		// on
		{
			String value = getStringAttrs("on", atts);
			mTextPath.setOn(value);
		}

		// style
		{
			String value = getStringAttrs("style", atts);
			mTextPath.setStyle(value);
		}

		// fitshape
		{
			String value = getStringAttrs("fitshape", atts);
			mTextPath.setFitShape(value);
		}

		// fitpath
		{
			String value = getStringAttrs("fitpath", atts);
			mTextPath.setFitPath(value);
		}

		// trim
		{
			String value = getStringAttrs("trim", atts);
			mTextPath.setTrim(value);
		}

		// xscale
		{
			String value = getStringAttrs("xscale", atts);
			mTextPath.setXScale(value);
		}

		// text
		{
			String value = getStringAttrs("text", atts);
			mTextPath.setText(value);
		}
	}

	private void setShapeElementPath(Attributes atts)
	{
		mPath = new VElementPath();
		mPath.setDefaultMember();

		// id
		{
			String value = getStringAttrs("id", atts);
			mPath.setId(value);
		}

		// path
		{
			// The path data is read from the attribute named "v", not from one named "path".
			String value = getStringAttrs("v", atts);
			mPath.setPathInfos(value);
		}

		// limo
		{
			String value = getStringAttrs("limo", atts);
			mPath.setLimo(value);
		}

		// fillok
		{
			String value = getStringAttrs("fillok", atts);
			mPath.setFillOk(value);
		}

		// strokeok
		{
			String value = getStringAttrs("strokeok", atts);
			mPath.setStrokeOk(value);
		}

		// arrowok
		{
			String value = getStringAttrs("arrowok", atts);
			mPath.setArrowOk(value);
		}

		// gradientshapeok
		{
			String value = getStringAttrs("gradientshapeok", atts);
			mPath.setGradientShapeOk(value);
		}

		// textpathok
		{
			String value = getStringAttrs("textpathok", atts);
			mPath.setTextPathOk(value);
		}

		// textboxrect
		{
			String value = getStringAttrs("textboxrect", atts);
			mPath.setTextBoxRect(value);
		}
	}

		//Predefined Shape
		private void setArcAttrs(Attributes atts)
		{
			// Each predefined builder follows one pattern: build the concrete shape, fill its core
			// and shape attributes, read its own extra attributes, then wrap it in a new
			// VMetaDataPredefinedShape tagged with its kind name. endElement files that wrapper
			// later.
			VPredefinedArc arc = new VPredefinedArc();
			arc.setDefaultMember();

			VAttributeCore coreAttrs = arc.getCoreAttrs();
			setCoreAttrs(coreAttrs, atts);

			VAttributeShape shapeAttrs = arc.getShapeAttrs();
			setShapeAttrs(shapeAttrs, atts);

			// startangle
			{
				String value = getStringAttrs("startangle", atts);
				arc.setStartAngle(value);
			}

			// endangle
			{
				String value = getStringAttrs("endangle", atts);
				arc.setEndAngle(value);
			}

			// The wrapper is made only after all attributes are set and replaces any pending
			// predefined shape. The tag passed to setAll matches the element's local name, such as
			// "arc" for v:arc.
			mPredefinedShape = new VMetaDataPredefinedShape();
			mPredefinedShape.setAll("arc", arc);
		}

		private void setCurveAttrs(Attributes atts)
		{
			// A curve reads four point attributes (from, control1, control2 and to) as raw
			// strings.
			VPredefinedCurve curve = new VPredefinedCurve();
			curve.setDefaultMember();

			VAttributeCore coreAttrs = curve.getCoreAttrs();
			setCoreAttrs(coreAttrs, atts);

			VAttributeShape shapeAttrs = curve.getShapeAttrs();
			setShapeAttrs(shapeAttrs, atts);

			// from
			{
				String value = getStringAttrs("from", atts);
				curve.setFrom(value);
			}

			// control1
			{
				String value = getStringAttrs("control1", atts);
				curve.setControl1(value);
			}

			// control2
			{
				String value = getStringAttrs("control2", atts);
				curve.setControl2(value);
			}

			// to
			{
				String value = getStringAttrs("to", atts);
				curve.setTo(value);
			}

			mPredefinedShape = new VMetaDataPredefinedShape();
			mPredefinedShape.setAll("curve", curve);
		}

		private void setImageAttrs(Attributes atts)
		{
			// An image reads no attributes beyond core and shape; rect and oval below do the same.
			VPredefinedImage image = new VPredefinedImage();
			image.setDefaultMember();

			VAttributeCore coreAttrs = image.getCoreAttrs();
			setCoreAttrs(coreAttrs, atts);

			VAttributeShape shapeAttrs = image.getShapeAttrs();
			setShapeAttrs(shapeAttrs, atts);

			mPredefinedShape = new VMetaDataPredefinedShape();
			mPredefinedShape.setAll("image", image);
		}

		private void setLineAttrs(Attributes atts)
		{
			// A line reads only its from and to endpoints on top of core and shape attributes.
			VPredefinedLine line = new VPredefinedLine();
			line.setDefaultMember();

			VAttributeCore coreAttrs = line.getCoreAttrs();
			setCoreAttrs(coreAttrs, atts);

			VAttributeShape shapeAttrs = line.getShapeAttrs();
			setShapeAttrs(shapeAttrs, atts);

			// from
			{
				String value = getStringAttrs("from", atts);
				line.setFrom(value);
			}

			// to
			{
				String value = getStringAttrs("to", atts);
				line.setTo(value);
			}

			mPredefinedShape = new VMetaDataPredefinedShape();
			mPredefinedShape.setAll("line", line);
		}

		private void setPolyLineAttrs(Attributes atts)
		{
			// The points list is passed on as one unparsed string.
			VPredefinedPolyLine polyLine = new VPredefinedPolyLine();
			polyLine.setDefaultMember();

			VAttributeCore coreAttrs = polyLine.getCoreAttrs();
			setCoreAttrs(coreAttrs, atts);

			VAttributeShape shapeAttrs = polyLine.getShapeAttrs();
			setShapeAttrs(shapeAttrs, atts);

			// points
			{
				String value = getStringAttrs("points", atts);
				polyLine.setPoints(value);
			}

			mPredefinedShape = new VMetaDataPredefinedShape();
			mPredefinedShape.setAll("polyline", polyLine);
		}

		private void setRectAttrs(Attributes atts)
		{
			VPredefinedRect rect = new VPredefinedRect();
			rect.setDefaultMember();

			VAttributeCore coreAttrs = rect.getCoreAttrs();
			setCoreAttrs(coreAttrs, atts);

			VAttributeShape shapeAttrs = rect.getShapeAttrs();
			setShapeAttrs(shapeAttrs, atts);

			mPredefinedShape = new VMetaDataPredefinedShape();
			mPredefinedShape.setAll("rect", rect);
		}

		private void setRoundRectAttrs(Attributes atts)
		{
			// A rounded rectangle adds only arcsize to the rect attributes.
			VPredefinedRoundRect roundRect = new VPredefinedRoundRect();
			roundRect.setDefaultMember();

			VAttributeCore coreAttrs = roundRect.getCoreAttrs();
			setCoreAttrs(coreAttrs, atts);

			VAttributeShape shapeAttrs = roundRect.getShapeAttrs();
			setShapeAttrs(shapeAttrs, atts);

			// arcsize
			{
				String value = getStringAttrs("arcsize", atts);
				roundRect.setArcSize(value);
			}

			mPredefinedShape = new VMetaDataPredefinedShape();
			mPredefinedShape.setAll("roundrect", roundRect);
		}

		private void setOvalAttrs(Attributes atts)
		{
			VPredefinedOval oval = new VPredefinedOval();
			oval.setDefaultMember();

			VAttributeCore coreAttrs = oval.getCoreAttrs();
			setCoreAttrs(coreAttrs, atts);

			VAttributeShape shapeAttrs = oval.getShapeAttrs();
			setShapeAttrs(shapeAttrs, atts);

			mPredefinedShape = new VMetaDataPredefinedShape();
			mPredefinedShape.setAll("oval", oval);
		}
}
