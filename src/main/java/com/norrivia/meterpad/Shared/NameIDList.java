/*
 * Wraps a native list of ID/name entries. Callers fill it with Add, from two strings or from an
 * existing NameIDItem, then read entries back by index up to GetCount.
 */
package com.norrivia.meterpad.Shared;

public class NameIDList {
  boolean swigCMemOwn;
  long swigCPtr;

  NameIDList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  static long getCPtr(NameIDList obj) {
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
        _SharedJNI.delete_NameIDList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NameIDList() {
    this(_SharedJNI.new_NameIDList(), true);
  }

  public void Clear() {
    _SharedJNI.NameIDList_Clear(swigCPtr, this);
  }

  public void Add(String _sID, String _sName) {
    _SharedJNI.NameIDList_Add__SWIG_0(swigCPtr, this, _sID, _sName);
  }

  public long GetCount() {
    return _SharedJNI.NameIDList_GetCount(swigCPtr, this);
  }

  /**
   * A null item reaches native code as pointer 0.
   */
  public void Add(NameIDItem si) {
    _SharedJNI.NameIDList_Add__SWIG_1(swigCPtr, this, NameIDItem.getCPtr(si), si);
  }

  /**
   * Returns null when the native lookup gives 0. Otherwise it wraps the pointer without ownership,
   * so this wrapper never frees the item's memory.
   */
  public NameIDItem GetItem(long idx) {
    long cPtr = _SharedJNI.NameIDList_GetItem(swigCPtr, this, idx);
    return (cPtr == 0) ? null : new NameIDItem(cPtr, false);
  }

}
