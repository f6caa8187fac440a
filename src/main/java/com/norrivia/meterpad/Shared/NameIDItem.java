/*
 * Wraps a native ID/name pair. The constructors create a native item owned by this wrapper, and
 * the accessors read and write its ID and Name fields through _SharedJNI. Items returned by
 * NameIDList.GetItem are not owned, so delete() on them only clears the pointer.
 */
package com.norrivia.meterpad.Shared;

public class NameIDItem {
  boolean swigCMemOwn;
  long swigCPtr;

  NameIDItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  static long getCPtr(NameIDItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _SharedJNI.delete_NameIDItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NameIDItem(String _sID, String _sName) {
    this(_SharedJNI.new_NameIDItem__SWIG_0(_sID, _sName), true);
  }

  public NameIDItem() {
    this(_SharedJNI.new_NameIDItem__SWIG_1(), true);
  }

  public void setID(String value) {
    _SharedJNI.NameIDItem_ID_set(swigCPtr, this, value);
  }

  public String getID() {
    return _SharedJNI.NameIDItem_ID_get(swigCPtr, this);
  }

  public void setName(String value) {
    _SharedJNI.NameIDItem_Name_set(swigCPtr, this, value);
  }

  public String getName() {
    return _SharedJNI.NameIDItem_Name_get(swigCPtr, this);
  }

}
