/*
 * Wraps a native object held by address and forwards HTML generation and field reads and writes to
 * _GUIAdapterJNI, passing the address and this wrapper. The no-argument constructor creates and
 * owns the native object; delete, also run by finalize, frees it only when owned.
 */
package com.norrivia.meterpad.GUIAdapter.JNI;

public class GUIAdapter {
  /**
   * transient keeps the native address out of default Java serialization.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public GUIAdapter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(GUIAdapter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _GUIAdapterJNI.delete_GUIAdapter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String GenerateHTML() throws com.norrivia.MTools.MException {
    return _GUIAdapterJNI.GUIAdapter_GenerateHTML(swigCPtr, this);
  }

  public String GetFields() throws com.norrivia.MTools.MException {
    return _GUIAdapterJNI.GUIAdapter_GetFields(swigCPtr, this);
  }

  public String SetFieldValue(String ID, String newValue) throws com.norrivia.MTools.MException {
    return _GUIAdapterJNI.GUIAdapter_SetFieldValue(swigCPtr, this, ID, newValue);
  }

  /**
   * Static and takes no native address, so the path belongs to no single instance.
   */
  public static void SetTemplatesPath(String path) {
    _GUIAdapterJNI.GUIAdapter_SetTemplatesPath(path);
  }

  public static String GetTemplatesPath() {
    return _GUIAdapterJNI.GUIAdapter_GetTemplatesPath();
  }

  public GUIAdapter() {
    this(_GUIAdapterJNI.new_GUIAdapter(), true);
  }

}
