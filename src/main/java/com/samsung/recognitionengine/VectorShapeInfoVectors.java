/*
 * Wraps a native vector of ShapeInfoVector lists that Java code only reads through size and get;
 * the public constructor creates a native vector and marks it owned.
 */
package com.samsung.recognitionengine;

public class VectorShapeInfoVectors {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected VectorShapeInfoVectors(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  @Override
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_VectorShapeInfoVectors(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public VectorShapeInfoVectors() {
    this(RecognitionEngineJNI.new_VectorShapeInfoVectors__SWIG_0(), true);
  }
  
  public long size() {
    return RecognitionEngineJNI.VectorShapeInfoVectors_size(swigCPtr, this);
  }
  
  /**
   * The element wrapper is built with ownership false, so deleting it never triggers a native
   * delete on the element.
   */
  public ShapeInfoVector get(int i) {
    return new ShapeInfoVector(RecognitionEngineJNI.VectorShapeInfoVectors_get(swigCPtr, this, i), false);
  }
  
}
