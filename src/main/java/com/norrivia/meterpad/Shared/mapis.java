/*
 * Wraps a native map from int keys to String values. Size, emptiness, clear, get, set, del and
 * has_key all go through _SharedJNI on this wrapper's pointer. How get handles a missing key is
 * decided natively, so check has_key first when a key may be absent.
 */
package com.norrivia.meterpad.Shared;

public class mapis {
  boolean swigCMemOwn;
  long swigCPtr;

  mapis(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  static long getCPtr(mapis obj) {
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
        _SharedJNI.delete_mapis(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public mapis() {
    this(_SharedJNI.new_mapis__SWIG_0(), true);
  }

  /**
   * Copies other on the native side. A null other reaches native code as pointer 0.
   */
  public mapis(mapis other) {
    this(_SharedJNI.new_mapis__SWIG_1(mapis.getCPtr(other), other), true);
  }

  /**
   * The count comes back as a long, not an int.
   */
  public long size() {
    return _SharedJNI.mapis_size(swigCPtr, this);
  }

  public boolean empty() {
    return _SharedJNI.mapis_empty(swigCPtr, this);
  }

  public void clear() {
    _SharedJNI.mapis_clear(swigCPtr, this);
  }

  public String get(int key) {
    return _SharedJNI.mapis_get(swigCPtr, this, key);
  }

  /**
   * Stores x under key; set is the only way to add entries.
   */
  public void set(int key, String x) {
    _SharedJNI.mapis_set(swigCPtr, this, key, x);
  }

  public void del(int key) {
    _SharedJNI.mapis_del(swigCPtr, this, key);
  }

  public boolean has_key(int key) {
    return _SharedJNI.mapis_has_key(swigCPtr, this, key);
  }

}
