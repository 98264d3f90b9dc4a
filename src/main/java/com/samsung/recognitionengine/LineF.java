/*
 * Wraps a native line by its pointer: the public constructors create one and mark it owned, while
 * delete, called directly or from finalize, frees it at most once and zeroes the pointer. The
 * end-point getters return PointF2 wrappers built with ownership false.
 */
package com.samsung.recognitionengine;

public class LineF {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected LineF(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Gives 0 for null, so a null argument reaches native code as a zero pointer.
   */
  protected static long getCPtr(LineF obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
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
        RecognitionEngineJNI.delete_LineF(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public LineF() {
    this(RecognitionEngineJNI.new_LineF__SWIG_0(), true);
  }
  
  public LineF(PointF2 startPoint, PointF2 endPoint) {
    this(RecognitionEngineJNI.new_LineF__SWIG_1(PointF2.getCPtr(startPoint), startPoint, PointF2.getCPtr(endPoint), endPoint), true);
  }
  
  public PointF2 getStartPoint() {
    return new PointF2(RecognitionEngineJNI.LineF_getStartPoint(swigCPtr, this), false);
  }
  
  public PointF2 getEndPoint() {
    return new PointF2(RecognitionEngineJNI.LineF_getEndPoint(swigCPtr, this), false);
  }
  
}
