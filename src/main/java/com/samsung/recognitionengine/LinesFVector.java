/*
 * Wraps a native vector of lines: get returns a LineF built with ownership false, and set hands
 * the given line's pointer to native code. size reports a long, while get and set take int
 * indexes.
 */
package com.samsung.recognitionengine;

public class LinesFVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected LinesFVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  @Override
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }
  
  /**
   * Clears ownership before the native delete and zeroes the pointer after it, so a later delete
   * or finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_LinesFVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public LinesFVector() {
    this(RecognitionEngineJNI.new_LinesFVector__SWIG_0(), true);
  }
  
  public long size() {
    return RecognitionEngineJNI.LinesFVector_size(swigCPtr, this);
  }
  
  public LineF get(int i) {
    return new LineF(RecognitionEngineJNI.LinesFVector_get(swigCPtr, this, i), false);
  }
  
  public void set(int i, LineF val) {
    RecognitionEngineJNI.LinesFVector_set(swigCPtr, this, i, LineF.getCPtr(val), val);
  }
  
}
