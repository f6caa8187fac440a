/*
 * Java handle for a native name and ID pair, handed to MEFunctionController.AddFunctionTasks
 * through getCPtr; its accessors forward to _FunctionControllerJNI.
 */
package com.norrivia.function_ctrl;

public class NameIDItem {
  long swigCPtr;
  boolean swigCMemOwn;

  NameIDItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  static long getCPtr(NameIDItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _FunctionControllerJNI.delete_NameIDItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Arguments go name first, then id; each public constructor creates and owns its native object
   * through a separate entry point.
   */
  public NameIDItem(String name, String id) {
    this(_FunctionControllerJNI.new_NameIDItem__SWIG_0(name, id), true);
  }

  public void setID(String value) {
    _FunctionControllerJNI.NameIDItem_ID_set(swigCPtr, this, value);
  }

  public String getID() {
    return _FunctionControllerJNI.NameIDItem_ID_get(swigCPtr, this);
  }

  public void setName(String value) {
    _FunctionControllerJNI.NameIDItem_Name_set(swigCPtr, this, value);
  }

  public String getName() {
    return _FunctionControllerJNI.NameIDItem_Name_get(swigCPtr, this);
  }

  public NameIDItem() {
    this(_FunctionControllerJNI.new_NameIDItem__SWIG_1(), true);
  }

}
