/*
 * Wraps a native verifier built from a UserModel: settings for strictness and extra signatures go
 * straight to native code, and isAuthentic checks a Signature against it. getModel returns a new
 * UserModel wrapper with ownership true, unlike the element getters of the vector wrappers.
 */
package com.samsung.recognitionengine;

public class Verifier {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected Verifier(long cPtr, boolean cMemoryOwn) {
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
        RecognitionEngineJNI.delete_Verifier(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public Verifier(UserModel model) {
    this(RecognitionEngineJNI.new_Verifier(UserModel.getCPtr(model), model), true);
  }
  
  public boolean isAuthentic(Signature signature) {
    return RecognitionEngineJNI.Verifier_isAuthentic(swigCPtr, this, Signature.getCPtr(signature), signature);
  }
  
  /**
   * Sends the counter-assigned number from getSwigValue; a null level throws NullPointerException
   * here.
   */
  public void setStrictnessLevel(StrictnessLevel level) {
    RecognitionEngineJNI.Verifier_setStrictnessLevel(swigCPtr, this, level.getSwigValue());
  }
  
  public void setAddExtraSignatures(boolean addExtraSignatures) {
    RecognitionEngineJNI.Verifier_setAddExtraSignatures(swigCPtr, this, addExtraSignatures);
  }
  
  public UserModel getModel() {
    return new UserModel(RecognitionEngineJNI.Verifier_getModel(swigCPtr, this), true);
  }
  
}
