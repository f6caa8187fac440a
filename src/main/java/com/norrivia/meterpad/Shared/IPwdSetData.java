/*
 * Holds a native password-set record: Clear resets it, and SetGeneralPwdSetData and AddPwdSnapshot
 * fill it, each through a native call.
 */
package com.norrivia.meterpad.Shared;

public class IPwdSetData {
  long swigCPtr;
  boolean swigCMemOwn;

  IPwdSetData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  static long getCPtr(IPwdSetData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only an owned object and always zeroes the address, so a repeated call or the finalizer
   * does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _SharedJNI.delete_IPwdSetData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void Clear() {
    _SharedJNI.IPwdSetData_Clear(swigCPtr, this);
  }

  public void SetGeneralPwdSetData(String szID, String szName, int nType, boolean bHasSeal) {
    _SharedJNI.IPwdSetData_SetGeneralPwdSetData(swigCPtr, this, szID, szName, nType, bHasSeal);
  }

  public void AddPwdSnapshot(String szID, String szName, String sHash) {
    _SharedJNI.IPwdSetData_AddPwdSnapshot(swigCPtr, this, szID, szName, sHash);
  }

  /**
   * Creates a fresh native record and owns it.
   */
  public IPwdSetData() {
    this(_SharedJNI.new_IPwdSetData(), true);
  }

}
