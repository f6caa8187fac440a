package com.norrivia.MTools;

/**
 * class  MDictionary
 *
 *	A dictionary of (x,y) pairs of MVariant.
 */
public class MDictionary {
  /**
   * Address of the native object; 0 means this wrapper no longer refers to one.
   */
  long swigCPtr;
  /**
   * True only when this wrapper must free the native object itself.
   */
  boolean swigCMemOwn;

  MDictionary(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to the native null pointer 0.
   */
  static long getCPtr(MDictionary obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees native memory when the wrapper is collected, if delete() was not already called.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Safe to call twice. The ownership flag is cleared before the native delete so a second call
   * never frees the same object again. The pointer is zeroed even when not owned, so later calls
   * pass 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MToolsJNI.delete_MDictionary(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The wrapper owns the native object created here and frees it in delete().
   */
  public MDictionary(String Encoded, boolean IsHex) throws MException {
    this(MToolsJNI.new_MDictionary__SWIG_0(Encoded, IsHex), true);
  }

  public MDictionary(String Encoded) throws MException {
    this(MToolsJNI.new_MDictionary__SWIG_1(Encoded), true);
  }

/**
 * Empty the list. Removes all (x,y) pairs.
 */
  public void Clear() throws MException {
    MToolsJNI.MDictionary_Clear(swigCPtr, this);
  }

/**
 * Return the number of (x,y) pairs in the dictionary.
 */
  public long GetCount() throws MException {
    return MToolsJNI.MDictionary_GetCount(swigCPtr, this);
  }

/**
 * Return the item that has a key of 'KeyName'.
 * The returned MVariant does not own its native memory.
 */
  public MVariant Item(MVariant KeyName) throws MException {
    // The result is not owned, so deleting it never frees the native item. KeyName is passed
    // alongside its pointer so it stays reachable during the native call.
    return new MVariant(MToolsJNI.MDictionary_Item(swigCPtr, this, MVariant.getCPtr(KeyName), KeyName), false);
  }

/**
 * Return true if KeyName exists.
 */
  public boolean IsKeyPresent(MVariant KeyName) throws MException {
    return MToolsJNI.MDictionary_IsKeyPresent(swigCPtr, this, MVariant.getCPtr(KeyName), KeyName);
  }

/**
 * Return true if Value exists.
 */
  public boolean IsValuePresent(MVariant Value) throws MException {
    return MToolsJNI.MDictionary_IsValuePresent(swigCPtr, this, MVariant.getCPtr(Value), Value);
  }

}
