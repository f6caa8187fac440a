/*
 * Extends the native-backed ReadingInfo wrapper with storage-mode and filename accessors that
 * forward to _FunctionControllerJNI; the public constructor creates and owns a new native object.
 */
package com.norrivia.function_ctrl;

public class MEReadingsInfo extends ReadingInfo {
  MEReadingsInfo(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees this class's native object first, then calls super.delete() with the handle already
   * zeroed and ownership cleared.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _FunctionControllerJNI.delete_MEReadingsInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setStorageMode(long value) {
    _FunctionControllerJNI.MEReadingsInfo_storageMode_set(swigCPtr, this, value);
  }

  public long getStorageMode() {
    return _FunctionControllerJNI.MEReadingsInfo_storageMode_get(swigCPtr, this);
  }

  public void setFilename(String value) {
    _FunctionControllerJNI.MEReadingsInfo_filename_set(swigCPtr, this, value);
  }

  public String getFilename() {
    return _FunctionControllerJNI.MEReadingsInfo_filename_get(swigCPtr, this);
  }

  public MEReadingsInfo() {
    this(_FunctionControllerJNI.new_MEReadingsInfo(), true);
  }

}
