/*
 * Holds the attributes of an image-data element: source, link and link-type strings, three crop
 * offsets, gain, black level and gamma values, emboss and chroma-key colors, and grayscale and
 * bilevel flags. Each numeric or boolean field has a String setter that parses the text with
 * VUtilString and forwards to the typed setter, and string fields are stored as given. All fields
 * are plain values, so setDefaultMember creates nothing and setters may be called in any order.
 * toString lists every field, then the superclass string.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;

public class VElementImageData extends VElementBase {
	public static final String NAME = "v:imagedata";
	private String mSrc;
	private String mHref;
	private String mLinkType;
	/**
	 * Numeric fields start at 0 and the flags at false until a setter runs, and no range checks
	 * are applied.
	 */
	private float mCropLeft;
	private float mCropTop;
	private float mCropBottom;
	private String mEmbossColor;
	private float mGain;
	private float mBlackLevel;
	private float mGamma;
	private String mChromaKey;
	private boolean mGrayScale;
	private boolean mBiLevel;
	
	public VElementImageData() {
		super();
	}
	
	public void setDefaultMember() {

	}
	
	public String getSrc() {
		return mSrc;
	}
	public void setSrc(String src) {
		mSrc = src;
	}
	public String getHref() {
		return mHref;
	}
	/**
	 * The parameter has the same name as the field, so the this. prefix is what makes this line
	 * assign the field; without it the line would only reassign the parameter.
	 */
	public void setHref(String mHref) {
		this.mHref = mHref;
	}
	public String getLinkType() {
		return mLinkType;
	}
	public void setLinkType(String link_type) {
		this.mLinkType = link_type;
	}
	public float getCropLeft() {
		return mCropLeft;
	}
	public void setCropLeft(float crop_left) {
		mCropLeft = crop_left;
	}
	/**
	 * Stores whatever VUtilString.parseFloat returns for the text; the String setters for crop top
	 * and bottom, gain, black level and gamma do the same.
	 */
	public void setCropLeft(String crop_left) {
		setCropLeft(VUtilString.parseFloat(crop_left));
	}
	public float getCropTop() {
		return mCropTop;
	}
	public void setCropTop(float crop_top) {
		this.mCropTop = crop_top;
	}
	public void setCropTop(String crop_top) {
		setCropTop(VUtilString.parseFloat(crop_top));
	}
	public float getCropBottom() {
		return mCropBottom;
	}
	public void setCropBottom(float crop_bottom) {
		this.mCropBottom = crop_bottom;
	}
	public void setCropBottom(String crop_bottom) {
		setCropBottom(VUtilString.parseFloat(crop_bottom));
	}
	public String getEmbossColor() {
		return mEmbossColor;
	}
	public void setEmbossColor(String emboss_color) {
		this.mEmbossColor = emboss_color;
	}
	public float getGain() {
		return mGain;
	}
	public void setGain(float gain) {
		this.mGain = gain;
	}
	public void setGain(String gain) {
		setGain(VUtilString.parseFloat(gain));
	}
	public float getBlackLevel() {
		return mBlackLevel;
	}
	public void setBlackLevel(float blacklevel) {
		this.mBlackLevel = blacklevel;
	}
	public void setBlackLevel(String blacklevel) {
		setBlackLevel(VUtilString.parseFloat(blacklevel));
	}
	public float getGamma() {
		return mGamma;
	}
	public void setGamma(float gamma) {
		this.mGamma = gamma;
	}
	public void setGamma(String gamma) {
		setGamma(VUtilString.parseFloat(gamma));
	}
	public String getChromaKey() {
		return mChromaKey;
	}
	public void setChromaKey(String chroma_key) {
		this.mChromaKey = chroma_key;
	}
	public boolean getGrayScale() {
		return mGrayScale;
	}
	public void setGrayScale(boolean grayscale) {
		this.mGrayScale = grayscale;
	}
	/**
	 * Always parses, without the empty-means-true default of VElementBackground.setFill(String);
	 * setBiLevel(String) behaves the same way.
	 */
	public void setGrayScale(String grayscale) {
		setGrayScale(VUtilString.parseBoolean(grayscale));
	}
	public boolean getBiLevel() {
		return mBiLevel;
	}
	public void setBiLevel(boolean bilevel) {
		this.mBiLevel = bilevel;
	}
	public void setBiLevel(String bilevel) {
		setBiLevel(VUtilString.parseBoolean(bilevel));
	}
	
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ImageData [mSrc=");
		builder.append(mSrc);
		builder.append(", mHref=");
		builder.append(mHref);
		builder.append(", mLinkType=");
		builder.append(mLinkType);
		builder.append(", mCropLeft=");
		builder.append(mCropLeft);
		builder.append(", mCropTop=");
		builder.append(mCropTop);
		builder.append(", mCropBottom=");
		builder.append(mCropBottom);
		builder.append(", mEmbossColor=");
		builder.append(mEmbossColor);
		builder.append(", mGain=");
		builder.append(mGain);
		builder.append(", mBlackLevel=");
		builder.append(mBlackLevel);
		builder.append(", mGamma=");
		builder.append(mGamma);
		builder.append(", mChromaKey=");
		builder.append(mChromaKey);
		builder.append(", mGrayScale=");
		builder.append(mGrayScale);
		builder.append(", mBiLevel=");
		builder.append(mBiLevel);
		builder.append(", toString()=");
		builder.append(super.toString());
		builder.append(']');
		return builder.toString();
	}
	
	
}
