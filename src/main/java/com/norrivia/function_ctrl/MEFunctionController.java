/*
 * Java handle for a native function controller built around an IStorageProvider. Every method
 * forwards the handle and this to _FunctionControllerJNI, so no call order is enforced on the Java
 * side. The methods cover setting a listener and function name, building a task list, identifying
 * the meter, and running with or without connection parameters. They also read back meter info,
 * task log entries and readings by index.
 */
package com.norrivia.function_ctrl;

import com.norrivia.MTools.MException;
import com.norrivia.MTools.MProgressListener;
import com.norrivia.meterpad.GUIAdapter.JNI.GUIAdapter;
import com.norrivia.meterpad.Shared.IStorageProvider;

public class MEFunctionController {
  long swigCPtr;
  /**
   * True only for instances made by the public constructor; delete() then frees the native
   * controller.
   */
  boolean swigCMemOwn;

  MEFunctionController(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  static long getCPtr(MEFunctionController obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The handle is zeroed on the first call, so later calls and the finalizer skip the native
   * delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _FunctionControllerJNI.delete_MEFunctionController(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MEFunctionController(IStorageProvider pProvider) {
    // A null provider is passed as handle 0 together with the null reference.
    this(_FunctionControllerJNI.new_MEFunctionController(IStorageProvider.getCPtr(pProvider), pProvider), true);
  }

  public GUIAdapter GetGUIAdapter() {
    // Each call wraps the returned handle in a new non-owning GUIAdapter, so deleting that wrapper
    // never frees the native adapter.
    return new GUIAdapter(_FunctionControllerJNI.MEFunctionController_GetGUIAdapter(swigCPtr, this), false);
  }

  public void SetListener(MProgressListener listener) {
    // A null listener is passed as handle 0.
    _FunctionControllerJNI.MEFunctionController_SetListener(swigCPtr, this, MProgressListener.getCPtr(listener), listener);
  }

  public boolean IdentifyMeter(MEConnectionParameters connectionParameters, boolean identifyMeter, boolean checkMeterStatus) throws MException {
    return _FunctionControllerJNI.MEFunctionController_IdentifyMeter(swigCPtr, this, MEConnectionParameters.getCPtr(connectionParameters), connectionParameters, identifyMeter, checkMeterStatus);
  }

  public boolean GetMeterInfo(MeterInfo meterInfo) {
    return _FunctionControllerJNI.MEFunctionController_GetMeterInfo(swigCPtr, this, MeterInfo.getCPtr(meterInfo), meterInfo);
  }

  public long GetTaskLogInfoCount() {
    return _FunctionControllerJNI.MEFunctionController_GetTaskLogInfoCount(swigCPtr, this);
  }

  /**
   * index is a long, matching the count from GetTaskLogInfoCount; the caller supplies the
   * TaskLogInfo whose handle is passed.
   */
  public void GetTaskLogInfo(long index, TaskLogInfo taskLogInfo) {
    _FunctionControllerJNI.MEFunctionController_GetTaskLogInfo(swigCPtr, this, index, TaskLogInfo.getCPtr(taskLogInfo), taskLogInfo);
  }

  public void ClearFunctionParams() throws MException {
    _FunctionControllerJNI.MEFunctionController_ClearFunctionParams(swigCPtr, this);
  }

  public void AddTask(String functionId, String taskId) throws MException {
    _FunctionControllerJNI.MEFunctionController_AddTask(swigCPtr, this, functionId, taskId);
  }

  public void AddFunctionTasks(NameIDItem items) throws MException {
    _FunctionControllerJNI.MEFunctionController_AddFunctionTasks(swigCPtr, this, NameIDItem.getCPtr(items), items);
  }

  /**
   * The two Run overloads reach separate native entry points; this one passes no connection
   * parameters.
   */
  public int Run(boolean disconnectAfter) throws MException {
    return _FunctionControllerJNI.MEFunctionController_Run__SWIG_0(swigCPtr, this, disconnectAfter);
  }

  public void Disconnect() throws MException {
    _FunctionControllerJNI.MEFunctionController_Disconnect(swigCPtr, this);
  }

  public String GetFunctionMessage() {
    return _FunctionControllerJNI.MEFunctionController_GetFunctionMessage(swigCPtr, this);
  }

  public long GetReadingsCount() {
    return _FunctionControllerJNI.MEFunctionController_GetReadingsCount(swigCPtr, this);
  }

  public MEReadingsInfo GetReadingsInfo(long index) {
    long cPtr = _FunctionControllerJNI.MEFunctionController_GetReadingsInfo(swigCPtr, this, index);
    // A zero handle becomes null; otherwise the wrapper is created without ownership, so its own
    // delete step does not free the native readings object.
    return (cPtr == 0) ? null : new MEReadingsInfo(cPtr, false);
  }

  public int Run(MEConnectionParameters connectionParameters, boolean disconnectAfter) throws MException {
    return _FunctionControllerJNI.MEFunctionController_Run__SWIG_1(swigCPtr, this, MEConnectionParameters.getCPtr(connectionParameters), connectionParameters, disconnectAfter);
  }

  public void CancelCommunication(boolean doDisconnect) {
    _FunctionControllerJNI.MEFunctionController_CancelCommunication(swigCPtr, this, doDisconnect);
  }

  public void SetSocketMonitorAddress(String monitorSocket) {
    _FunctionControllerJNI.MEFunctionController_SetSocketMonitorAddress(swigCPtr, this, monitorSocket);
  }

  public void SetFunctionName(String functionName) {
    _FunctionControllerJNI.MEFunctionController_SetFunctionName(swigCPtr, this, functionName);
  }

  public boolean IsRunning() {
    return _FunctionControllerJNI.MEFunctionController_IsRunning(swigCPtr, this);
  }

  public final static class RunStatus {
    public final static int RUN_SUCCEEDED = 0;
    public final static int RUN_FAILED = 1;
    public final static int RUN_NOT_RUN = 2;
  }

}
