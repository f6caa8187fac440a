/*
 * Exposes native path settings through static calls. A base and a separator are set and read with
 * their own calls. Per-path_type entries are set, read, removed and expanded with SetPath,
 * GetPath, DeletePath and GetFullPath. None of the static methods need an instance; the instance
 * part only manages a native object of its own.
 */
package com.norrivia.meterpad.Shared;

public class ResourcePathProvider {
  boolean swigCMemOwn;
  long swigCPtr;

  ResourcePathProvider(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  static long getCPtr(ResourcePathProvider obj) {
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
        _SharedJNI.delete_ResourcePathProvider(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static String GetPath(int path_type) {
    return _SharedJNI.ResourcePathProvider_GetPath__SWIG_0(path_type);
  }

  public static String GetFullPath(int path_type) {
    return _SharedJNI.ResourcePathProvider_GetFullPath(path_type);
  }

  /**
   * Same lookup as GetPath(int), with a subdir string also passed to native code.
   */
  public static String GetPath(int path_type, String subdir) {
    return _SharedJNI.ResourcePathProvider_GetPath__SWIG_1(path_type, subdir);
  }

  public static void SetPath(int path_type, String path) {
    _SharedJNI.ResourcePathProvider_SetPath(path_type, path);
  }

  public static void DeletePath(int path_type) {
    _SharedJNI.ResourcePathProvider_DeletePath(path_type);
  }

  public static void SetBase(String _base) {
    _SharedJNI.ResourcePathProvider_SetBase(_base);
  }

  public static String GetBase() {
    return _SharedJNI.ResourcePathProvider_GetBase();
  }

  public static void SetSeparator(String _separator) {
    _SharedJNI.ResourcePathProvider_SetSeparator(_separator);
  }

  public static String GetSeparator() {
    return _SharedJNI.ResourcePathProvider_GetSeparator();
  }

  /**
   * Creates and owns a native instance that the static methods above do not use.
   */
  public ResourcePathProvider() {
    this(_SharedJNI.new_ResourcePathProvider(), true);
  }

}
