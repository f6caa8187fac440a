/*
 * Wraps a native task log record, and each getter and setter passes the held pointer and this
 * wrapper to a matching static native accessor in _FunctionControllerJNI. An object built with the
 * public constructor owns a fresh native record, while the package constructor can wrap an
 * existing pointer without owning it. _FunctionControllerJNI.MEFunctionController_GetTaskLogInfo
 * takes an index and a TaskLogInfo and returns nothing, so callers create an instance first and
 * pass it in. delete releases an owned record once and zeroes the pointer, and finalize calls
 * delete as a fallback.
 */
package com.norrivia.function_ctrl;

public class TaskLogInfo {
  /**
   * When false, delete only forgets the pointer and leaves the native record to whoever owns it.
   */
  boolean swigCMemOwn;
  /**
   * Raw native address, which is 0 once deleted or when nothing is wrapped.
   */
  long swigCPtr;

  TaskLogInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  static long getCPtr(TaskLogInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs when the object is garbage collected, so an owned record that was never deleted
   * explicitly is still released. The timing is up to the JVM.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that delete from user code and from finalize cannot both pass the checks and
   * free the record twice. Clearing swigCMemOwn before the native call stops any later call from
   * freeing it again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _FunctionControllerJNI.delete_TaskLogInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TaskLogInfo() {
    this(_FunctionControllerJNI.new_TaskLogInfo(), true);
  }

  public void setStartTime(long value) {
    _FunctionControllerJNI.TaskLogInfo_startTime_set(swigCPtr, this, value);
  }

  public long getStartTime() {
    return _FunctionControllerJNI.TaskLogInfo_startTime_get(swigCPtr, this);
  }

  /**
   * Status travels as an int, while statusStr is a separate string set on its own. Nothing here
   * keeps the two in step.
   */
  public void setStatus(int value) {
    _FunctionControllerJNI.TaskLogInfo_status_set(swigCPtr, this, value);
  }

  public int getStatus() {
    return _FunctionControllerJNI.TaskLogInfo_status_get(swigCPtr, this);
  }

  public void setStatusStr(String value) {
    _FunctionControllerJNI.TaskLogInfo_statusStr_set(swigCPtr, this, value);
  }

  public String getStatusStr() {
    return _FunctionControllerJNI.TaskLogInfo_statusStr_get(swigCPtr, this);
  }

  public void setName(String value) {
    _FunctionControllerJNI.TaskLogInfo_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return _FunctionControllerJNI.TaskLogInfo_name_get(swigCPtr, this);
  }

  public void setMessage(String value) {
    _FunctionControllerJNI.TaskLogInfo_message_set(swigCPtr, this, value);
  }

  public String getMessage() {
    return _FunctionControllerJNI.TaskLogInfo_message_get(swigCPtr, this);
  }

  public void setProductType(String value) {
    _FunctionControllerJNI.TaskLogInfo_productType_set(swigCPtr, this, value);
  }

  public String getProductType() {
    return _FunctionControllerJNI.TaskLogInfo_productType_get(swigCPtr, this);
  }

  public void setLanId(int value) {
    _FunctionControllerJNI.TaskLogInfo_lanId_set(swigCPtr, this, value);
  }

  public int getLanId() {
    return _FunctionControllerJNI.TaskLogInfo_lanId_get(swigCPtr, this);
  }

  public void setFwVer(String value) {
    _FunctionControllerJNI.TaskLogInfo_fwVer_set(swigCPtr, this, value);
  }

  public String getFwVer() {
    return _FunctionControllerJNI.TaskLogInfo_fwVer_get(swigCPtr, this);
  }

  public void setFwSspec(int value) {
    _FunctionControllerJNI.TaskLogInfo_fwSspec_set(swigCPtr, this, value);
  }

  public int getFwSspec() {
    return _FunctionControllerJNI.TaskLogInfo_fwSspec_get(swigCPtr, this);
  }

  public void setRadioVer(String value) {
    _FunctionControllerJNI.TaskLogInfo_radioVer_set(swigCPtr, this, value);
  }

  public String getRadioVer() {
    return _FunctionControllerJNI.TaskLogInfo_radioVer_get(swigCPtr, this);
  }

  public void setRadioSspec(int value) {
    _FunctionControllerJNI.TaskLogInfo_radioSspec_set(swigCPtr, this, value);
  }

  public int getRadioSspec() {
    return _FunctionControllerJNI.TaskLogInfo_radioSspec_get(swigCPtr, this);
  }

  public void setCompletionReport(String value) {
    _FunctionControllerJNI.TaskLogInfo_completionReport_set(swigCPtr, this, value);
  }

  public String getCompletionReport() {
    return _FunctionControllerJNI.TaskLogInfo_completionReport_get(swigCPtr, this);
  }

  public void setUserName(String value) {
    _FunctionControllerJNI.TaskLogInfo_userName_set(swigCPtr, this, value);
  }

  public String getUserName() {
    return _FunctionControllerJNI.TaskLogInfo_userName_get(swigCPtr, this);
  }

  public void setChannelType(String value) {
    _FunctionControllerJNI.TaskLogInfo_channelType_set(swigCPtr, this, value);
  }

  public String getChannelType() {
    return _FunctionControllerJNI.TaskLogInfo_channelType_get(swigCPtr, this);
  }

}
