/*
 * Wraps one native variant value behind a long handle. The value is created through the numbered
 * MToolsJNI constructors and read back through the As methods. Wrappers built by the public value
 * constructors own their native object and free it in delete(), which finalize() also calls. The
 * (long, boolean) constructor adopts an existing handle, with or without ownership.
 */
package com.norrivia.MTools;

public class MVariant {
  /**
   * True only while this wrapper must free the native object; delete() clears it before freeing,
   * so the native delete runs at most once.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native handle; it becomes 0 after delete().
   */
  private transient long swigCPtr;

  public MVariant(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to handle 0 for native calls.
   */
  public static long getCPtr(MVariant obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets garbage collection free native memory that was never released by an explicit delete().
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so a concurrent delete() and finalize() cannot both find the ownership flag set.
   * A wrapper that does not own its handle only forgets it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MToolsJNI.delete_MVariant(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MVariant() throws MException {
    this(MToolsJNI.new_MVariant__SWIG_0(), true);
  }

  public MVariant(boolean value) throws MException {
    this(MToolsJNI.new_MVariant__SWIG_1(value), true);
  }

  public MVariant(char value) throws MException {
    this(MToolsJNI.new_MVariant__SWIG_2(value), true);
  }

  public MVariant(short value) throws MException {
    this(MToolsJNI.new_MVariant__SWIG_3(value), true);
  }

  public MVariant(int value) throws MException {
    this(MToolsJNI.new_MVariant__SWIG_4(value), true);
  }

  public MVariant(long value) throws MException {
    this(MToolsJNI.new_MVariant__SWIG_5(value), true);
  }

  public MVariant(double value) throws MException {
    this(MToolsJNI.new_MVariant__SWIG_6(value), true);
  }

  public MVariant(String value) throws MException {
    this(MToolsJNI.new_MVariant__SWIG_7(value), true);
  }

  public MVariant(byte[] value) throws MException {
    this(MToolsJNI.new_MVariant__SWIG_8(value), true);
  }

  public MVariant(String[] value) throws MException {
    this(MToolsJNI.new_MVariant__SWIG_9(value), true);
  }

  public MVariant(MVariant src) throws MException {
    this(MToolsJNI.new_MVariant__SWIG_10(MVariant.getCPtr(src), src), true);
  }

  /**
   * Each As method passes the current handle, so after delete() it passes 0.
   */
  public String AsConstChars() throws MException {
    return MToolsJNI.MVariant_AsConstChars(swigCPtr, this);
  }

  public boolean AsBool() throws MException {
    return MToolsJNI.MVariant_AsBool(swigCPtr, this);
  }

  public char AsChar() throws MException {
    return MToolsJNI.MVariant_AsChar(swigCPtr, this);
  }

  public int AsInt() throws MException {
    return MToolsJNI.MVariant_AsInt(swigCPtr, this);
  }

  public int AsLong() throws MException {
    return MToolsJNI.MVariant_AsLong(swigCPtr, this);
  }

  public double AsDouble() throws MException {
    return MToolsJNI.MVariant_AsDouble(swigCPtr, this);
  }

}
