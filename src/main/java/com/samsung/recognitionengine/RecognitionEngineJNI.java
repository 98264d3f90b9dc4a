/*
 * Declares the native entry points used by the wrapper classes. Each new_ function returns a
 * pointer as a long that a wrapper stores and passes back; most member calls take the receiver's
 * pointer followed by its Java wrapper, and each delete_ function takes only a pointer. Nothing
 * here tracks ownership: the wrappers' own flags decide when a delete_ function is called.
 */
package com.samsung.recognitionengine;

public class RecognitionEngineJNI {

	/**
	 * The __SWIG_0 and __SWIG_1 suffixes separate overloads of one constructor: here a line with
	 * no arguments and a line from two points.
	 */
	public final static native long new_LineF__SWIG_0();
	/**
	 * Each object argument arrives as a pointer followed by its wrapper; that JNI reference keeps
	 * the Java object reachable during the call, so its finalizer cannot free the pointer
	 * mid-call.
	 */
	public final static native long new_LineF__SWIG_1(long jarg1, PointF2 jarg1_, long jarg2, PointF2 jarg2_);
	/**
	 * Returns a pointer that LineF.getStartPoint wraps with ownership false.
	 */
	public final static native long LineF_getStartPoint(long jarg1, LineF jarg1_);
	public final static native long LineF_getEndPoint(long jarg1, LineF jarg1_);
	/**
	 * LineF.delete calls this only while its wrapper owns the pointer.
	 */
	public final static native void delete_LineF(long jarg1);
	public final static native long new_LinesFVector__SWIG_0();
	/**
	 * Vector sizes come back as long while get and set take int indexes, so a loop bounded by size
	 * must narrow the count.
	 */
	public final static native long LinesFVector_size(long jarg1, LinesFVector jarg1_);
	public final static native long LinesFVector_get(long jarg1, LinesFVector jarg1_, int jarg2);
	/**
	 * A null LineF reaches here as pointer 0, because LineF.getCPtr maps null to zero.
	 */
	public final static native void LinesFVector_set(long jarg1, LinesFVector jarg1_, int jarg2, long jarg3, LineF jarg3_);
	public final static native void delete_LinesFVector(long jarg1);
	/**
	 * The PointFVector functions take PointFVector2 wrappers and the PointF functions take
	 * PointF2, so the native names and Java class names differ.
	 */
	public final static native long new_PointFVector__SWIG_0();
	public final static native long PointFVector_size(long jarg1, PointFVector2 jarg1_);
	public final static native void PointFVector_reserve(long jarg1, PointFVector2 jarg1_, long jarg2);
	public final static native void PointFVector_add(long jarg1, PointFVector2 jarg1_, long jarg2, PointF2 jarg2_);
	public final static native long PointFVector_get(long jarg1, PointFVector2 jarg1_, int jarg2);
	public final static native void PointFVector_set(long jarg1, PointFVector2 jarg1_, int jarg2, long jarg3, PointF2 jarg3_);
	public final static native void delete_PointFVector(long jarg1);
	public final static native long new_PointF__SWIG_0();
	public final static native long new_PointF__SWIG_1(float jarg1, float jarg2);
	public final static native float PointF_getX(long jarg1, PointF2 jarg1_);
	public final static native float PointF_getY(long jarg1, PointF2 jarg1_);
	public final static native void delete_PointF(long jarg1);
	public final static native long new_PolylineSmoother();
	/**
	 * Unlike the other member calls, linearize receives no smoother pointer, only a point vector
	 * and three floats, so it needs no PolylineSmoother instance.
	 */
	public final static native long PolylineSmoother_linearize(long jarg1, PointFVector2 jarg1_, float jarg2, float jarg3, float jarg4);
	public final static native long PolylineSmoother_smoothPolyline(long jarg1, PolylineSmoother jarg1_, long jarg2, PointFVector2 jarg2_);
	public final static native void delete_PolylineSmoother(long jarg1);
	public final static native long new_ShapeInfoVector__SWIG_0();
	public final static native long ShapeInfoVector_size(long jarg1, ShapeInfoVector jarg1_);
	public final static native long ShapeInfoVector_get(long jarg1, ShapeInfoVector jarg1_, int jarg2);
	/**
	 * ShapeInfoVector has size, get and delete here but no add or set, so Java code can only read
	 * it.
	 */
	public final static native void delete_ShapeInfoVector(long jarg1);
	public final static native long new_ShapeInfo__SWIG_0();
	public final static native long new_ShapeInfo__SWIG_1(int jarg1, long jarg2, PointFVector2 jarg2_, int jarg3);
	public final static native long ShapeInfo_clone(long jarg1, ShapeInfo jarg1_);
	public final static native long ShapeInfo_getRecognizedPoints(long jarg1, ShapeInfo jarg1_);
	public final static native int ShapeInfo_getRelevance(long jarg1, ShapeInfo jarg1_);
	public final static native void ShapeInfo_adjustToAxis__SWIG_0(long jarg1, ShapeInfo jarg1_, float jarg2);
	public final static native int ShapeInfo_getShapeType(long jarg1, ShapeInfo jarg1_);
	public final static native boolean ShapeInfo_isClosedShape(long jarg1, ShapeInfo jarg1_);
	/**
	 * Returns a Java String directly rather than a pointer, as SignatureEngine_getModel and
	 * UserModelStringWriter_getString also do.
	 */
	public final static native String ShapeInfo_shapeTypeToString(long jarg1, ShapeInfo jarg1_);
	public final static native long ShapeInfo_generatePoints(long jarg1, ShapeInfo jarg1_, long jarg2);
	public final static native void delete_ShapeInfo(long jarg1);
	public final static native long new_ShapeRecognizer__SWIG_0();
	/**
	 * Builds a recognizer from a ShapeTypeVector pointer, whose entries Java code adds as ints
	 * through ShapeTypeVector_add.
	 */
	public final static native long new_ShapeRecognizer__SWIG_1(long jarg1, ShapeTypeVector jarg1_);
	/**
	 * Recognition takes a vector of point vectors, the type that VectorPointFVectors2 fills
	 * through add.
	 */
	public final static native long ShapeRecognizer_recognize(long jarg1, ShapeRecognizer jarg1_, long jarg2, VectorPointFVectors2 jarg2_);
	public final static native long ShapeRecognizer_getIndexesOfGesturesForShapeInfo(long jarg1, ShapeRecognizer jarg1_, long jarg2, ShapeInfo jarg2_);
	public final static native void delete_ShapeRecognizer(long jarg1);
	public final static native long new_ShapeTypeVector__SWIG_0();
	public final static native void ShapeTypeVector_reserve(long jarg1, ShapeTypeVector jarg1_, long jarg2);
	public final static native void ShapeTypeVector_add(long jarg1, ShapeTypeVector jarg1_, int jarg2);
	/**
	 * ShapeTypeVector has reserve and add but no getter, so Java code can only fill it.
	 */
	public final static native void delete_ShapeTypeVector(long jarg1);
	public final static native long new_SignatureEngine();
	public final static native void SignatureEngine_initRegister(long jarg1, SignatureEngine jarg1_);
	public final static native int SignatureEngine_getRegisteredCount(long jarg1, SignatureEngine jarg1_);
	/**
	 * signatureRegister and verify report their outcome as a boolean; verify also takes a String
	 * alongside the Signature.
	 */
	public final static native boolean SignatureEngine_signatureRegister(long jarg1, SignatureEngine jarg1_, long jarg2, Signature jarg2_);
	public final static native String SignatureEngine_getModel(long jarg1, SignatureEngine jarg1_);
	public final static native boolean SignatureEngine_verify(long jarg1, SignatureEngine jarg1_, String jarg2, long jarg3, Signature jarg3_);
	public final static native void delete_SignatureEngine(long jarg1);
	public final static native long new_Signature__SWIG_0();
	/**
	 * Signature_add takes a Stroke pointer and Stroke_add takes a TouchPoint pointer, so
	 * Signatures are assembled from Strokes and Strokes from TouchPoints.
	 */
	public final static native void Signature_add(long jarg1, Signature jarg1_, long jarg2, Stroke jarg2_);
	public final static native void delete_Signature(long jarg1);
	public final static native long new_SizeTVector__SWIG_0();
	public final static native long SizeTVector_get(long jarg1, SizeTVector2 jarg1_, int jarg2);
	public final static native long SizeTVector_size(long jarg1, SizeTVector2 jarg1_);
	public final static native void delete_SizeTVector(long jarg1);
	public final static native long new_Stroke__SWIG_0();
	public final static native void Stroke_add(long jarg1, Stroke jarg1_, long jarg2, TouchPoint jarg2_);
	public final static native void delete_Stroke(long jarg1);
	public final static native long new_TouchPoint__SWIG_0();
	/**
	 * The TouchPoint setters each take one value: a point pointer, then pressure, tilt and
	 * orientation as floats and a timestamp as a double.
	 */
	public final static native void TouchPoint_setPoint(long jarg1, TouchPoint jarg1_, long jarg2, PointF2 jarg2_);
	public final static native void TouchPoint_setPressure(long jarg1, TouchPoint jarg1_, float jarg2);
	public final static native void TouchPoint_setTilt(long jarg1, TouchPoint jarg1_, float jarg2);
	public final static native void TouchPoint_setOrientation(long jarg1, TouchPoint jarg1_, float jarg2);
	public final static native void TouchPoint_setTimestamp(long jarg1, TouchPoint jarg1_, double jarg2);
	public final static native void delete_TouchPoint(long jarg1);
	public final static native long new_Trainer__SWIG_0();
	public final static native int Trainer_addSignature(long jarg1, Trainer jarg1_, long jarg2, Signature jarg2_);
	public final static native long Trainer_trainModel(long jarg1, Trainer jarg1_);
	public final static native long Trainer_getSignaturesNumber(long jarg1, Trainer jarg1_);
	public final static native void Trainer_setValidateNextSignature(long jarg1, Trainer jarg1_, boolean jarg2);
	public final static native void Trainer_setSimplicityChecking(long jarg1, Trainer jarg1_, boolean jarg2);
	public final static native void Trainer_setSimplicityLevel(long jarg1, Trainer jarg1_, int jarg2);
	public final static native void delete_Trainer(long jarg1);
	/**
	 * The reader and writer base types have only delete functions here; constructors exist only
	 * for the string reader and writer.
	 */
	public final static native void delete_UserModelReader(long jarg1);
	public final static native void delete_UserModelWriter(long jarg1);
	public final static native long new_UserModelStringReader(String jarg1);
	public final static native void delete_UserModelStringReader(long jarg1);
	public final static native long UserModelStringReader_SWIGUpcast(long jarg1);
	public final static native long new_UserModelStringWriter();
	public final static native String UserModelStringWriter_getString(long jarg1, UserModelStringWriter jarg1_);
	public final static native void delete_UserModelStringWriter(long jarg1);
	public final static native long UserModelStringWriter_SWIGUpcast(long jarg1);
	public final static native long new_UserModel__SWIG_0();
	/**
	 * readModel takes only a reader pointer, with no UserModel receiver, and returns a pointer.
	 */
	public final static native long UserModel_readModel(long reader, UserModelReader jarg1_);
	public final static native long UserModel_getSignaturesNumber(long jarg1, UserModel jarg1_);
	public final static native boolean UserModel_isValid(long jarg1, UserModel jarg1_);
	public final static native boolean UserModel_writeModel(long jarg1, UserModel jarg1_, long reader, UserModelWriter jarg2_);
	public final static native void delete_UserModel(long jarg1);
	public final static native long new_VectorPointFVectors__SWIG_0();
	public final static native long VectorPointFVectors_size(long jarg1, VectorPointFVectors2 jarg1_);
	public final static native void VectorPointFVectors_reserve(long jarg1, VectorPointFVectors2 jarg1_, long jarg2);
	public final static native void VectorPointFVectors_add(long jarg1, VectorPointFVectors2 jarg1_, long jarg2, PointFVector2 jarg2_);
	public final static native long VectorPointFVectors_get(long jarg1, VectorPointFVectors2 jarg1_, int jarg2);
	public final static native void delete_VectorPointFVectors(long jarg1);
	public final static native long new_VectorShapeInfoVectors__SWIG_0();
	public final static native long VectorShapeInfoVectors_size(long jarg1, VectorShapeInfoVectors jarg1_);
	public final static native long VectorShapeInfoVectors_get(long jarg1, VectorShapeInfoVectors jarg1_, int jarg2);
	public final static native void delete_VectorShapeInfoVectors(long jarg1);
	/**
	 * A Verifier is created from a UserModel pointer; Verifier_getModel later returns a pointer
	 * that Verifier.getModel wraps with ownership true.
	 */
	public final static native long new_Verifier(long jarg1, UserModel jarg1_);
	public final static native boolean Verifier_isAuthentic(long jarg1, Verifier jarg1_, long jarg2, Signature jarg2_);
	/**
	 * Receives StrictnessLevel.getSwigValue(), not the enum itself.
	 */
	public final static native void Verifier_setStrictnessLevel(long jarg1, Verifier jarg1_, int jarg2);
	public final static native void Verifier_setAddExtraSignatures(long jarg1, Verifier jarg1_, boolean jarg2);
	public final static native long Verifier_getModel(long jarg1, Verifier jarg1_);
	/**
	 * Like every delete_ function, takes only the raw pointer; LineF, the vector wrappers and
	 * Verifier zero their stored pointer right after calling it.
	 */
	public final static native void delete_Verifier(long jarg1);
}
