/*
 * Java handle for a native connection-parameters object; each method passes the handle and this to
 * _FunctionControllerJNI. The public constructor creates and owns a native object, and instances
 * are handed to MEFunctionController.IdentifyMeter and Run through getCPtr.
 */
package com.norrivia.function_ctrl;

import com.norrivia.MTools.MException;

public class MEConnectionParameters {
  /**
   * Native handle, which becomes 0 once delete() has run.
   */
  long swigCPtr;
  /**
   * When true, delete() frees the native object; when false, the wrapper holds a handle owned
   * elsewhere.
   */
  boolean swigCMemOwn;

  MEConnectionParameters(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  static long getCPtr(MEConnectionParameters obj) {
    // A null wrapper yields handle 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared and the handle is zeroed, so repeated calls, and the finalizer after an
   * explicit delete, do nothing more.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _FunctionControllerJNI.delete_MEConnectionParameters(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MEConnectionParameters() {
    this(_FunctionControllerJNI.new_MEConnectionParameters(), true);
  }

  public void SetUserInfo(int index, byte[] bytes, int messageID) throws MException {
    _FunctionControllerJNI.MEConnectionParameters_SetUserInfo(swigCPtr, this, index, bytes, messageID);
  }

  public void SetChannelParams(String parameters) {
    _FunctionControllerJNI.MEConnectionParameters_SetChannelParams(swigCPtr, this, parameters);
  }

  /**
   * The two AddProtocolParams overloads reach separate native entry points.
   */
  public long AddProtocolParams(String protocolId, String paramsID, byte[][] flags, byte[][] filename) {
    return _FunctionControllerJNI.MEConnectionParameters_AddProtocolParams__SWIG_0(swigCPtr, this, protocolId, paramsID, flags, filename);
  }

  public void AddSeeds(byte[][] seeds, int numBytes, long connectionID) {
    _FunctionControllerJNI.MEConnectionParameters_AddSeeds(swigCPtr, this, seeds, numBytes, connectionID);
  }

  public void AddProtocolParams(String protocolIDOptions) throws MException {
    _FunctionControllerJNI.MEConnectionParameters_AddProtocolParams__SWIG_1(swigCPtr, this, protocolIDOptions);
  }

  public void SetDeviceId(int deviceId) {
    _FunctionControllerJNI.MEConnectionParameters_SetDeviceId(swigCPtr, this, deviceId);
  }

  public void PrepareProtocolParameters(String protocolIDOptions) throws MException {
    _FunctionControllerJNI.MEConnectionParameters_PrepareProtocolParameters(swigCPtr, this, protocolIDOptions);
  }

  public String GetUserName() {
    return _FunctionControllerJNI.MEConnectionParameters_GetUserName(swigCPtr, this);
  }

}
