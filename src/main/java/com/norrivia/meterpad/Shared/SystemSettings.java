/*
 * Static entry points for native path settings. There is an MDL path plus separate meters and
 * tasks MDL paths, each of the latter with a Set and an Add call. Readings and temp paths can be
 * set and read back. Of the MDL paths, only the general one has a getter here.
 */
package com.norrivia.meterpad.Shared;

public class SystemSettings {
  /**
   * Protected rather than package-private, so subclasses can see and change whether delete() frees
   * the native object.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SystemSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SystemSettings obj) {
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
        _SharedJNI.delete_SystemSettings(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static void SetMDLPath(String path) {
    _SharedJNI.SystemSettings_SetMDLPath(path);
  }

  public static void SetMetersMDLPath(String path) {
    _SharedJNI.SystemSettings_SetMetersMDLPath(path);
  }

  public static void SetTasksMDLPath(String path) {
    _SharedJNI.SystemSettings_SetTasksMDLPath(path);
  }

  public static void AddMetersMDLPath(String path) {
    _SharedJNI.SystemSettings_AddMetersMDLPath(path);
  }

  public static void AddTasksMDLPath(String path) {
    _SharedJNI.SystemSettings_AddTasksMDLPath(path);
  }

  public static String GetMDLPath() {
    return _SharedJNI.SystemSettings_GetMDLPath();
  }

  public static void SetReadingsPath(String path) {
    _SharedJNI.SystemSettings_SetReadingsPath(path);
  }

  public static String GetReadingsPath() {
    return _SharedJNI.SystemSettings_GetReadingsPath();
  }

  public static void SetTempPath(String path) {
    _SharedJNI.SystemSettings_SetTempPath(path);
  }

  public static String GetTempPath() {
    return _SharedJNI.SystemSettings_GetTempPath();
  }

  /**
   * Creates an owned native instance, which the static methods do not use.
   */
  public SystemSettings() {
    this(_SharedJNI.new_SystemSettings(), true);
  }

}
