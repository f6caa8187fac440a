/*
 * Wraps a native reading record behind a raw pointer. Each getter and setter passes that pointer
 * and this wrapper to a matching static native accessor in _FunctionControllerJNI. The record is
 * freed at most once, by delete or finalize, and only when this wrapper owns it.
 */
package com.norrivia.function_ctrl;

public class ReadingInfo {
  /**
   * True when this wrapper must free the native record. It is cleared before the native delete
   * call, so a second delete cannot free the record again.
   */
  boolean swigCMemOwn;
  long swigCPtr;

  ReadingInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so native entries get a zero pointer instead of a
   * NullPointerException here.
   */
  static long getCPtr(ReadingInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _FunctionControllerJNI.delete_ReadingInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setProductType(String value) {
    _FunctionControllerJNI.ReadingInfo_productType_set(swigCPtr, this, value);
  }

  public String getProductType() {
    return _FunctionControllerJNI.ReadingInfo_productType_get(swigCPtr, this);
  }

  public void setId1(String value) {
    _FunctionControllerJNI.ReadingInfo_id1_set(swigCPtr, this, value);
  }

  public String getId1() {
    return _FunctionControllerJNI.ReadingInfo_id1_get(swigCPtr, this);
  }

  public void setId2(String value) {
    _FunctionControllerJNI.ReadingInfo_id2_set(swigCPtr, this, value);
  }

  public String getId2() {
    return _FunctionControllerJNI.ReadingInfo_id2_get(swigCPtr, this);
  }

  public void setSystemReadTimeUtc(long value) {
    _FunctionControllerJNI.ReadingInfo_systemReadTimeUtc_set(swigCPtr, this, value);
  }

  public long getSystemReadTimeUtc() {
    return _FunctionControllerJNI.ReadingInfo_systemReadTimeUtc_get(swigCPtr, this);
  }

  public void setReadType(long value) {
    _FunctionControllerJNI.ReadingInfo_readType_set(swigCPtr, this, value);
  }

  public long getReadType() {
    return _FunctionControllerJNI.ReadingInfo_readType_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and takes ownership of it, so delete or finalize will free it.
   */
  public ReadingInfo() {
    this(_FunctionControllerJNI.new_ReadingInfo(), true);
  }

}
