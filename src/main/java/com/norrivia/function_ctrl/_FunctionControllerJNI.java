/*
 * Declares the static native entry points that the Java wrapper classes call to reach native
 * objects. Constructors return a raw pointer as a long, delete functions free one, and field
 * accessors and methods take that pointer first, followed by the Java wrapper object itself.
 * Because every method is native, the library that implements them must be loaded and linked
 * before any call, or the JVM throws UnsatisfiedLinkError. Entries declared with throws MException
 * let native code raise that checked exception, which callers must catch or declare.
 */
package com.norrivia.function_ctrl;

import com.norrivia.MTools.MException;
import com.norrivia.MTools.MProgressListener;
import com.norrivia.meterpad.Shared.IStorageProvider;

public class _FunctionControllerJNI {
  /**
   * The MEReadingsInfo group: new returns a pointer, delete frees it, and filename and storageMode
   * are read and written through that pointer, with storageMode passed as a long.
   */
  public final static native long new_MEReadingsInfo();
  public final static native void delete_MEReadingsInfo(long jarg1);
  public final static native void MEReadingsInfo_filename_set(long jarg1, MEReadingsInfo jarg1_, String jarg2);
  public final static native String MEReadingsInfo_filename_get(long jarg1, MEReadingsInfo jarg1_);
  public final static native void MEReadingsInfo_storageMode_set(long jarg1, MEReadingsInfo jarg1_, long jarg2);
  public final static native long MEReadingsInfo_storageMode_get(long jarg1, MEReadingsInfo jarg1_);
  /**
   * Takes a MEReadingsInfo pointer and returns another raw pointer.
   */
  public final static native long MEReadingsInfo_SWIGUpcast(long jarg1);
  public final static native long new_MEConnectionParameters();
  public final static native void delete_MEConnectionParameters(long jarg1);
  /**
   * AddSeeds passes an array of byte arrays plus an int and a long. The array contents reach
   * native code as Java arrays, not as a pointer.
   */
  public final static native void MEConnectionParameters_AddSeeds(long jarg1, MEConnectionParameters jarg1_, byte[][] jarg2, int jarg3, long jarg4);
  public final static native void MEConnectionParameters_SetDeviceId(long jarg1, MEConnectionParameters jarg1_, int jarg2);
  public final static native String MEConnectionParameters_GetUserName(long jarg1, MEConnectionParameters jarg1_);
  /**
   * SetUserInfo and the two parameter-preparation entries below may raise MException, while
   * SetDeviceId, GetUserName and SetChannelParams declare no checked exception.
   */
  public final static native void MEConnectionParameters_SetUserInfo(long jarg1, MEConnectionParameters jarg1_, int jarg2, byte[] jarg3, int jarg4) throws MException;
  /**
   * The __SWIG_0 and __SWIG_1 suffixes give each Java overload of AddProtocolParams its own native
   * symbol. The four-argument form returns a long and declares no exception, and the single-string
   * form returns nothing and may throw MException.
   */
  public final static native long MEConnectionParameters_AddProtocolParams__SWIG_0(long jarg1, MEConnectionParameters jarg1_, String jarg2, String jarg3, byte[][] jarg4, byte[][] jarg5);
  public final static native void MEConnectionParameters_AddProtocolParams__SWIG_1(long jarg1, MEConnectionParameters jarg1_, String jarg2) throws MException;
  public final static native void MEConnectionParameters_PrepareProtocolParameters(long jarg1, MEConnectionParameters jarg1_, String jarg2) throws MException;
  public final static native void MEConnectionParameters_SetChannelParams(long jarg1, MEConnectionParameters jarg1_, String jarg2);
  /**
   * The controller is constructed from an IStorageProvider pointer and wrapper, so a storage
   * provider must exist before a controller can be created.
   */
  public final static native long new_MEFunctionController(long jarg1, IStorageProvider jarg1_);
  public final static native void delete_MEFunctionController(long jarg1);
  /**
   * ClearFunctionParams, AddFunctionTasks and AddTask may throw MException. AddFunctionTasks takes
   * a NameIDItem by pointer and wrapper.
   */
  public final static native void MEFunctionController_ClearFunctionParams(long jarg1, MEFunctionController jarg1_) throws MException;
  public final static native void MEFunctionController_AddFunctionTasks(long jarg1, MEFunctionController jarg1_, long jarg2, NameIDItem jarg2_) throws MException;
  /**
   * The listener is passed as a pointer plus an MProgressListener wrapper. SetFunctionName and
   * SetSocketMonitorAddress take plain strings and declare no exception.
   */
  public final static native void MEFunctionController_SetListener(long jarg1, MEFunctionController jarg1_, long jarg2, MProgressListener jarg2_);
  /**
   * GetGUIAdapter returns a raw pointer as a long, and no wrapper type appears in this
   * declaration.
   */
  public final static native long MEFunctionController_GetGUIAdapter(long jarg1, MEFunctionController jarg1_);
  public final static native void MEFunctionController_SetFunctionName(long jarg1, MEFunctionController jarg1_, String jarg2);
  public final static native String MEFunctionController_GetFunctionMessage(long jarg1, MEFunctionController jarg1_);
  public final static native void MEFunctionController_AddTask(long jarg1, MEFunctionController jarg1_, String jarg2, String jarg3) throws MException;
  public final static native void MEFunctionController_SetSocketMonitorAddress(long jarg1, MEFunctionController jarg1_, String jarg2);
  /**
   * GetMeterInfo takes a MeterInfo by pointer and wrapper and reports its outcome as a boolean,
   * and it declares no MException.
   */
  public final static native boolean MEFunctionController_GetMeterInfo(long jarg1, MEFunctionController jarg1_, long jarg2, MeterInfo jarg2_);
  /**
   * Readings are reached by count and index: GetReadingsCount returns a long count, and
   * GetReadingsInfo takes a long index and returns a raw pointer rather than a wrapper object.
   */
  public final static native long MEFunctionController_GetReadingsCount(long jarg1, MEFunctionController jarg1_);
  public final static native long MEFunctionController_GetReadingsInfo(long jarg1, MEFunctionController jarg1_, long jarg2);
  /**
   * Task logs follow the same count-and-index pattern, but GetTaskLogInfo returns nothing and
   * instead receives a caller-supplied TaskLogInfo pointer and wrapper after the index.
   */
  public final static native long MEFunctionController_GetTaskLogInfoCount(long jarg1, MEFunctionController jarg1_);
  public final static native void MEFunctionController_GetTaskLogInfo(long jarg1, MEFunctionController jarg1_, long jarg2, long jarg3, TaskLogInfo jarg3_);
  /**
   * IsRunning returns a boolean and declares no checked exception, so it can be polled without a
   * try block.
   */
  public final static native boolean MEFunctionController_IsRunning(long jarg1, MEFunctionController jarg1_);
  /**
   * There are two Run overloads. One takes only a boolean, the other also takes
   * MEConnectionParameters by pointer and wrapper, and both return an int and may throw
   * MException.
   */
  public final static native int MEFunctionController_Run__SWIG_0(long jarg1, MEFunctionController jarg1_, boolean jarg2) throws MException;
  public final static native int MEFunctionController_Run__SWIG_1(long jarg1, MEFunctionController jarg1_, long jarg2, MEConnectionParameters jarg2_, boolean jarg3) throws MException;
  /**
   * CancelCommunication takes a boolean and declares no exception, whereas Disconnect may throw
   * MException.
   */
  public final static native void MEFunctionController_CancelCommunication(long jarg1, MEFunctionController jarg1_, boolean jarg2);
  public final static native void MEFunctionController_Disconnect(long jarg1, MEFunctionController jarg1_) throws MException;
  /**
   * IdentifyMeter takes connection parameters and two booleans, returns a boolean, and may still
   * throw MException.
   */
  public final static native boolean MEFunctionController_IdentifyMeter(long jarg1, MEFunctionController jarg1_, long jarg2, MEConnectionParameters jarg2_, boolean jarg3, boolean jarg4) throws MException;
  /**
   * NameIDItem has two constructors with separate native symbols, one built from two strings and
   * one taking no arguments.
   */
  public final static native long new_NameIDItem__SWIG_0(String jarg1, String jarg2);
  public final static native long new_NameIDItem__SWIG_1();
  public final static native void delete_NameIDItem(long jarg1);
  public final static native void NameIDItem_ID_set(long jarg1, NameIDItem jarg1_, String jarg2);
  public final static native String NameIDItem_ID_get(long jarg1, NameIDItem jarg1_);
  public final static native void NameIDItem_Name_set(long jarg1, NameIDItem jarg1_, String jarg2);
  public final static native String NameIDItem_Name_get(long jarg1, NameIDItem jarg1_);
  /**
   * MeterInfo fields are plain strings except boardModels and boardVersions, which cross as String
   * arrays.
   */
  public final static native long new_MeterInfo();
  public final static native void delete_MeterInfo(long jarg1);
  public final static native void MeterInfo_account_set(long jarg1, MeterInfo jarg1_, String jarg2);
  public final static native String MeterInfo_account_get(long jarg1, MeterInfo jarg1_);
  public final static native void MeterInfo_serialNumber_set(long jarg1, MeterInfo jarg1_, String jarg2);
  public final static native String MeterInfo_serialNumber_get(long jarg1, MeterInfo jarg1_);
  public final static native void MeterInfo_deviceID_set(long jarg1, MeterInfo jarg1_, String jarg2);
  public final static native String MeterInfo_deviceID_get(long jarg1, MeterInfo jarg1_);
  public final static native void MeterInfo_productType_set(long jarg1, MeterInfo jarg1_, String jarg2);
  public final static native String MeterInfo_productType_get(long jarg1, MeterInfo jarg1_);
  public final static native void MeterInfo_firmwareVersion_set(long jarg1, MeterInfo jarg1_, String jarg2);
  public final static native String MeterInfo_firmwareVersion_get(long jarg1, MeterInfo jarg1_);
  public final static native void MeterInfo_boardModels_set(long jarg1, MeterInfo jarg1_, String[] jarg2);
  public final static native String[] MeterInfo_boardModels_get(long jarg1, MeterInfo jarg1_);
  public final static native void MeterInfo_boardVersions_set(long jarg1, MeterInfo jarg1_, String[] jarg2);
  public final static native String[] MeterInfo_boardVersions_get(long jarg1, MeterInfo jarg1_);
  public final static native void MeterInfo_autoIdError_set(long jarg1, MeterInfo jarg1_, String jarg2);
  public final static native String MeterInfo_autoIdError_get(long jarg1, MeterInfo jarg1_);
  /**
   * These entries back the ReadingInfo wrapper, and systemReadTimeUtc and readType cross as Java
   * longs, which are 64-bit signed.
   */
  public final static native long new_ReadingInfo();
  public final static native void delete_ReadingInfo(long jarg1);
  public final static native void ReadingInfo_productType_set(long jarg1, ReadingInfo jarg1_, String jarg2);
  public final static native String ReadingInfo_productType_get(long jarg1, ReadingInfo jarg1_);
  public final static native void ReadingInfo_id1_set(long jarg1, ReadingInfo jarg1_, String jarg2);
  public final static native String ReadingInfo_id1_get(long jarg1, ReadingInfo jarg1_);
  public final static native void ReadingInfo_id2_set(long jarg1, ReadingInfo jarg1_, String jarg2);
  public final static native String ReadingInfo_id2_get(long jarg1, ReadingInfo jarg1_);
  public final static native void ReadingInfo_systemReadTimeUtc_set(long jarg1, ReadingInfo jarg1_, long jarg2);
  public final static native long ReadingInfo_systemReadTimeUtc_get(long jarg1, ReadingInfo jarg1_);
  public final static native void ReadingInfo_readType_set(long jarg1, ReadingInfo jarg1_, long jarg2);
  public final static native long ReadingInfo_readType_get(long jarg1, ReadingInfo jarg1_);
  /**
   * These entries back the TaskLogInfo wrapper: status, lanId, fwSspec and radioSspec cross as
   * 32-bit ints, startTime as a long, and the rest as strings.
   */
  public final static native long new_TaskLogInfo();
  public final static native void delete_TaskLogInfo(long jarg1);
  public final static native void TaskLogInfo_startTime_set(long jarg1, TaskLogInfo jarg1_, long jarg2);
  public final static native long TaskLogInfo_startTime_get(long jarg1, TaskLogInfo jarg1_);
  public final static native void TaskLogInfo_status_set(long jarg1, TaskLogInfo jarg1_, int jarg2);
  public final static native int TaskLogInfo_status_get(long jarg1, TaskLogInfo jarg1_);
  public final static native void TaskLogInfo_statusStr_set(long jarg1, TaskLogInfo jarg1_, String jarg2);
  public final static native String TaskLogInfo_statusStr_get(long jarg1, TaskLogInfo jarg1_);
  public final static native void TaskLogInfo_name_set(long jarg1, TaskLogInfo jarg1_, String jarg2);
  public final static native String TaskLogInfo_name_get(long jarg1, TaskLogInfo jarg1_);
  public final static native void TaskLogInfo_message_set(long jarg1, TaskLogInfo jarg1_, String jarg2);
  public final static native String TaskLogInfo_message_get(long jarg1, TaskLogInfo jarg1_);
  public final static native void TaskLogInfo_productType_set(long jarg1, TaskLogInfo jarg1_, String jarg2);
  public final static native String TaskLogInfo_productType_get(long jarg1, TaskLogInfo jarg1_);
  public final static native void TaskLogInfo_lanId_set(long jarg1, TaskLogInfo jarg1_, int jarg2);
  public final static native int TaskLogInfo_lanId_get(long jarg1, TaskLogInfo jarg1_);
  public final static native void TaskLogInfo_fwVer_set(long jarg1, TaskLogInfo jarg1_, String jarg2);
  public final static native String TaskLogInfo_fwVer_get(long jarg1, TaskLogInfo jarg1_);
  public final static native void TaskLogInfo_fwSspec_set(long jarg1, TaskLogInfo jarg1_, int jarg2);
  public final static native int TaskLogInfo_fwSspec_get(long jarg1, TaskLogInfo jarg1_);
  public final static native void TaskLogInfo_radioVer_set(long jarg1, TaskLogInfo jarg1_, String jarg2);
  public final static native String TaskLogInfo_radioVer_get(long jarg1, TaskLogInfo jarg1_);
  public final static native void TaskLogInfo_radioSspec_set(long jarg1, TaskLogInfo jarg1_, int jarg2);
  public final static native int TaskLogInfo_radioSspec_get(long jarg1, TaskLogInfo jarg1_);
  public final static native void TaskLogInfo_completionReport_set(long jarg1, TaskLogInfo jarg1_, String jarg2);
  public final static native String TaskLogInfo_completionReport_get(long jarg1, TaskLogInfo jarg1_);
  public final static native void TaskLogInfo_userName_set(long jarg1, TaskLogInfo jarg1_, String jarg2);
  public final static native String TaskLogInfo_userName_get(long jarg1, TaskLogInfo jarg1_);
  /**
   * Any new or renamed entry here needs a native function with the matching JNI symbol name, or
   * its first call fails with UnsatisfiedLinkError.
   */
  public final static native void TaskLogInfo_channelType_set(long jarg1, TaskLogInfo jarg1_, String jarg2);
  public final static native String TaskLogInfo_channelType_get(long jarg1, TaskLogInfo jarg1_);
}
