/*
 * Java handle for a native meter-info record, passed by MEFunctionController.GetMeterInfo through
 * getCPtr. Each getter and setter forwards the handle and this to _FunctionControllerJNI, so the
 * values are read from and written to the native record instead of Java fields.
 */
package com.norrivia.function_ctrl;

public class MeterInfo {
  /**
   * Native handle, which getCPtr maps to 0 for a null MeterInfo.
   */
  long swigCPtr;
  boolean swigCMemOwn;

  MeterInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  static long getCPtr(MeterInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is checked before freeing, so a wrapper created with cMemoryOwn false only drops its
   * handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _FunctionControllerJNI.delete_MeterInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setProductType(String value) {
    _FunctionControllerJNI.MeterInfo_productType_set(swigCPtr, this, value);
  }

  public String getProductType() {
    return _FunctionControllerJNI.MeterInfo_productType_get(swigCPtr, this);
  }

  public void setAccount(String value) {
    _FunctionControllerJNI.MeterInfo_account_set(swigCPtr, this, value);
  }

  public String getAccount() {
    return _FunctionControllerJNI.MeterInfo_account_get(swigCPtr, this);
  }

  public void setDeviceID(String value) {
    _FunctionControllerJNI.MeterInfo_deviceID_set(swigCPtr, this, value);
  }

  public String getDeviceID() {
    return _FunctionControllerJNI.MeterInfo_deviceID_get(swigCPtr, this);
  }

  public void setSerialNumber(String value) {
    _FunctionControllerJNI.MeterInfo_serialNumber_set(swigCPtr, this, value);
  }

  public String getSerialNumber() {
    return _FunctionControllerJNI.MeterInfo_serialNumber_get(swigCPtr, this);
  }

  public void setFirmwareVersion(String value) {
    _FunctionControllerJNI.MeterInfo_firmwareVersion_set(swigCPtr, this, value);
  }

  public String getFirmwareVersion() {
    return _FunctionControllerJNI.MeterInfo_firmwareVersion_get(swigCPtr, this);
  }

  /**
   * Board models and versions are exchanged as whole String arrays.
   */
  public void setBoardModels(String[] value) {
    _FunctionControllerJNI.MeterInfo_boardModels_set(swigCPtr, this, value);
  }

  public String[] getBoardModels() {
    return _FunctionControllerJNI.MeterInfo_boardModels_get(swigCPtr, this);
  }

  public void setBoardVersions(String[] value) {
    _FunctionControllerJNI.MeterInfo_boardVersions_set(swigCPtr, this, value);
  }

  public String[] getBoardVersions() {
    return _FunctionControllerJNI.MeterInfo_boardVersions_get(swigCPtr, this);
  }

  public void setAutoIdError(String value) {
    _FunctionControllerJNI.MeterInfo_autoIdError_set(swigCPtr, this, value);
  }

  public String getAutoIdError() {
    return _FunctionControllerJNI.MeterInfo_autoIdError_get(swigCPtr, this);
  }

  /**
   * Creates and owns a new native record, which delete() or the finalizer frees.
   */
  public MeterInfo() {
    this(_FunctionControllerJNI.new_MeterInfo(), true);
  }

}
