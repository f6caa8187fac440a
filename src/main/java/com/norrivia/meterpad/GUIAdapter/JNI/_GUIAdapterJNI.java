/*
 * Declares the static native entry points behind GUIAdapter: instance calls take the raw native
 * address followed by the wrapper object, new_GUIAdapter returns a fresh address, and
 * delete_GUIAdapter frees one; the two template-path calls take no address.
 */
package com.norrivia.meterpad.GUIAdapter.JNI;

public class _GUIAdapterJNI {
  public final static native String GUIAdapter_GenerateHTML(long jarg1, GUIAdapter jarg1_) throws com.norrivia.MTools.MException;
  public final static native String GUIAdapter_GetFields(long jarg1, GUIAdapter jarg1_) throws com.norrivia.MTools.MException;
  public final static native String GUIAdapter_SetFieldValue(long jarg1, GUIAdapter jarg1_, String jarg2, String jarg3) throws com.norrivia.MTools.MException;
  public final static native void GUIAdapter_SetTemplatesPath(String jarg1);
  public final static native String GUIAdapter_GetTemplatesPath();
  public final static native long new_GUIAdapter();
  public final static native void delete_GUIAdapter(long jarg1);
}
