/*
 * Wraps a native vector of point vectors: add passes a PointFVector2's pointer, reserve forwards a
 * count, and get returns a PointFVector2 built with ownership false. The owned native object is
 * freed at most once, by delete or finalize.
 */
package com.samsung.recognitionengine;

public class VectorPointFVectors2 {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected VectorPointFVectors2(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(VectorPointFVectors2 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @Override
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so that an explicit delete and the finalizer cannot both pass the nonzero check
   * and free the object twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_VectorPointFVectors(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public VectorPointFVectors2() {
    this(RecognitionEngineJNI.new_VectorPointFVectors__SWIG_0(), true);
  }
  
  public long size() {
    return RecognitionEngineJNI.VectorPointFVectors_size(swigCPtr, this);
  }
  
  public void reserve(long n) {
    RecognitionEngineJNI.VectorPointFVectors_reserve(swigCPtr, this, n);
  }
  
  public void add(PointFVector2 x) {
    RecognitionEngineJNI.VectorPointFVectors_add(swigCPtr, this, PointFVector2.getCPtr(x), x);
  }
  
  public PointFVector2 get(int i) {
    return new PointFVector2(RecognitionEngineJNI.VectorPointFVectors_get(swigCPtr, this, i), false);
  }
  
}
