/*
 * Declares the native entry points of the MTools library that the Java wrapper classes call.
 * Native objects travel as long handles: instance methods take the receiver's handle together with
 * its Java wrapper, constructors return a new handle, and each delete_ method releases one.
 * Overloads of one native constructor are told apart by a numbered suffix. The other functions
 * either work on plain Java values such as strings and byte arrays, or return fixed build values
 * of the library. MProgressListener has extra hooks that tie a Java object to its native
 * counterpart.
 */
package com.norrivia.MTools;

/**
 * Holds only static native declarations, so the native library that implements them must be loaded
 * before any of them is called, or the JVM throws UnsatisfiedLinkError.
 */
public class MToolsJNI {
  public final static native long new_MException();
  /**
   * Pattern for instance calls: the first argument is the receiver's native handle and the second
   * is the Java wrapper that holds it.
   */
  public final static native String MException_AsString(long jarg1, MException jarg1_) throws MException;
  /**
   * Like every delete_ method here, this declares no MException; the handle must not be used after
   * the call, and MVariant.delete shows the guard that limits this to one call per owned handle.
   */
  public final static native void delete_MException(long jarg1);
  public final static native long new_MDictionary__SWIG_0(String jarg1, boolean jarg2) throws MException;
  /**
   * Same native constructor as the one above, without the boolean argument.
   */
  public final static native long new_MDictionary__SWIG_1(String jarg1) throws MException;
  /**
   * Keys and values are passed as MVariant handles with their wrappers, so a lookup can use any
   * value type that MVariant can hold.
   */
  public final static native boolean MDictionary_IsKeyPresent(long jarg1, MDictionary jarg1_, long jarg2, MVariant jarg2_) throws MException;
  public final static native boolean MDictionary_IsValuePresent(long jarg1, MDictionary jarg1_, long jarg2, MVariant jarg2_) throws MException;
  /**
   * Returns the found item as a raw handle; the caller wraps it and decides whether the wrapper
   * owns it.
   */
  public final static native long MDictionary_Item(long jarg1, MDictionary jarg1_, long jarg2, MVariant jarg2_) throws MException;
  public final static native long MDictionary_GetCount(long jarg1, MDictionary jarg1_) throws MException;
  public final static native void MDictionary_Clear(long jarg1, MDictionary jarg1_) throws MException;
  public final static native void delete_MDictionary(long jarg1);
  /**
   * These free functions take and return plain Java values and need no handle.
   */
  public final static native boolean IsBluetooth(String jarg1) throws MException;
  /**
   * The Validate functions return void, so an MException is the only way they can report a
   * rejected input.
   */
  public final static native void ValidateIPAddress(String jarg1) throws MException;
  public final static native void ValidateApTitle(String jarg1) throws MException;
  /**
   * Takes the hex text as a byte array, while HexStringToBytes below takes it as a Java String.
   */
  public final static native byte[] HexToBytes(byte[] jarg1) throws MException;
  public final static native String BytesToHexString(byte[] jarg1) throws MException;
  public final static native byte[] HexStringToBytes(String jarg1) throws MException;
  /**
   * Returns the port names as a Java String array built on the native side.
   */
  public final static native String[] GetAvailablePortNames() throws MException;
  public final static native String GetVersionAsString() throws MException;
  /**
   * The MVariant constructors match the Java overloads one to one: _0 is the empty variant, and _1
   * to _9 take boolean, char, short, int, long, double, String, byte[] and String[] in that order.
   */
  public final static native long new_MVariant__SWIG_0() throws MException;
  public final static native long new_MVariant__SWIG_1(boolean jarg1) throws MException;
  public final static native long new_MVariant__SWIG_2(char jarg1) throws MException;
  public final static native long new_MVariant__SWIG_3(short jarg1) throws MException;
  public final static native long new_MVariant__SWIG_4(int jarg1) throws MException;
  public final static native long new_MVariant__SWIG_5(long jarg1) throws MException;
  public final static native long new_MVariant__SWIG_6(double jarg1) throws MException;
  public final static native long new_MVariant__SWIG_7(String jarg1) throws MException;
  public final static native long new_MVariant__SWIG_8(byte[] jarg1) throws MException;
  public final static native long new_MVariant__SWIG_9(String[] jarg1) throws MException;
  /**
   * Copy form: receives the source's handle and wrapper and returns a handle that the MVariant
   * wrapper then owns.
   */
  public final static native long new_MVariant__SWIG_10(long jarg1, MVariant jarg1_) throws MException;
  /**
   * Each conversion reads the variant behind the handle and returns it as the named Java type.
   */
  public final static native String MVariant_AsConstChars(long jarg1, MVariant jarg1_) throws MException;
  public final static native boolean MVariant_AsBool(long jarg1, MVariant jarg1_) throws MException;
  public final static native char MVariant_AsChar(long jarg1, MVariant jarg1_) throws MException;
  public final static native int MVariant_AsInt(long jarg1, MVariant jarg1_) throws MException;
  public final static native int MVariant_AsLong(long jarg1, MVariant jarg1_) throws MException;
  public final static native double MVariant_AsDouble(long jarg1, MVariant jarg1_) throws MException;
  public final static native void delete_MVariant(long jarg1);
  /**
   * From here to M_PROPRIETARY_get the getters take no handle and declare no exception; they
   * return fixed values of the native build.
   */
  public final static native int METasks_VerCapabilityNum_get();
  public final static native int M_NO_XML_get();
  public final static native int M_DYNAMIC_get();
  public final static native int M_USE_MFC_get();
  public final static native int M_USE_GDB_get();
  public final static native int M_USE_CRYPTOAPI_get();
  public final static native int M_USE_CRYPTODEV_get();
  public final static native int M_USE_OPENSSL_get();
  public final static native int M_NO_MDM_DESCRIPTIONS_get();
  public final static native int M_NO_MDM_TEMPLATE_get();
  public final static native int M_NO_MDM_VALUES_get();
  public final static native int M_NO_MDM_STATUS_get();
  public final static native int M_NO_MDM_COMMAND_QUEUE_get();
  public final static native int M_NO_MDM_USER_DATA_get();
  public final static native int M_NO_MDM_ADVANCED_SERVICES_get();
  public final static native int M_NO_MDM_DEBUG_get();
  public final static native int M_NO_MDM_RIGHTS_get();
  public final static native int M_NO_MDM_OUTSIDE_DEFINITION_get();
  public final static native int M_NO_MDM_METER_THREAD_get();
  public final static native int M_NO_CONSOLE_get();
  public final static native int M_NO_FILESYSTEM_get();
  public final static native int M_NO_VARIANT_get();
  public final static native int M_NO_TIME_get();
  public final static native int M_NO_DYNAMIC_LIBRARY_get();
  public final static native int M_NO_METERINGSDK_LANG_get();
  public final static native int M_NO_PROGRESS_MONITOR_get();
  public final static native int M_NO_SERIAL_PORT_get();
  public final static native int M_NO_SOCKETS_get();
  public final static native int M_NO_SOCKETS_SOCKS_get();
  public final static native int M_NO_SOCKETS_UDP_get();
  public final static native int M_NO_VERBOSE_ERROR_INFORMATION_get();
  public final static native int M_NO_LUA_COOPERATIVE_IO_get();
  public final static native int M_NO_MCOM_CHANNEL_COMGATE_get();
  public final static native int M_NO_MCOM_CHANNEL_MODEM_get();
  public final static native int M_NO_MCOM_CHANNEL_SOCKET_get();
  public final static native int M_NO_MCOM_CHANNEL_SOCKET_UDP_get();
  public final static native int M_NO_MCOM_CHANNEL_STUB_get();
  public final static native int M_NO_MCOM_COMMAND_QUEUE_get();
  public final static native int M_NO_MCOM_DOWNLOADER_get();
  public final static native int M_NO_MCOM_FACTORY_get();
  public final static native int M_NO_MCOM_I2C_BRIDGE_get();
  public final static native int M_NO_MCOM_IDENTIFY_METER_get();
  public final static native int M_NO_MCOM_KEEP_SESSION_ALIVE_get();
  public final static native int M_NO_MCOM_MONITOR_get();
  public final static native int M_NO_MCOM_MONITOR_SYSLOG_get();
  public final static native int M_NO_MCOM_PASSWORD_AND_KEY_LIST_get();
  public final static native int M_NO_MCOM_PROTOCOL_C1218_get();
  public final static native int M_NO_MCOM_PROTOCOL_C1222_get();
  public final static native int M_NO_MCOM_PROTOCOL_C1222_COMPRESS_get();
  public final static native int M_NO_MCOM_PROTOCOL_C1222_SERIAL_get();
  public final static native int M_NO_MCOM_PROTOCOL_C1221_get();
  public final static native int M_NO_MCOM_PROTOCOL_DLMS_get();
  public final static native int M_NO_MCOM_PROTOCOL_MODBUS_get();
  public final static native int M_NO_MCOM_PROTOCOL_A1700_get();
  public final static native int M_NO_MCOM_PROTOCOL_IEC1107_get();
  public final static native int M_NO_MCOM_PROTOCOL_AIN_get();
  public final static native int M_NO_MCOM_PROTOCOL_RTU325_get();
  public final static native int M_NO_MCOM_PROTOCOL_DLT645_get();
  public final static native int M_NO_MCOM_PROTOCOL_TRANSDATA_get();
  public final static native int M_NO_MCOM_PROTOCOL_FAKE_get();
  public final static native int M_NO_MCOM_PROTOCOL_THREAD_get();
  public final static native int M_NO_MCOM_PROTOCOL_ALPHA_get();
  public final static native int M_NO_MCOM_PROTOCOL_DGCOM_get();
  public final static native int M_NO_MCOM_PROTOCOL_REX_C1222_get();
  public final static native int M_NO_MCOM_PROTOCOL_REX_OPTICAL_get();
  public final static native int M_NO_MCOM_RAS_DIAL_get();
  public final static native int M_NO_MCOM_SERVER_get();
  public final static native int M_NO_MCOM_THROTTLING_get();
  public final static native int M_NO_MCOM_HANDLE_PEER_DISCONNECT_get();
  public final static native int M_NO_MESSAGE_CATALOG_get();
  public final static native int M_NO_MULTITHREADING_get();
  public final static native int M_NO_FULL_REFLECTION_get();
  public final static native int M_NO_REFLECTION_get();
  public final static native int M_NO_BINARY_IMAGE_get();
  public final static native int M_NO_WCHAR_T_get();
  public final static native int M_NO_AUTOMATION_get();
  public final static native int M_NO_CONFIGURATION_get();
  public final static native int M_NO_METERTOOLS_CONFIGURATION_get();
  public final static native int M_NO_BASE64_get();
  public final static native int M_NO_JNI_LIBRARY_LOADER_get();
  public final static native int M_UNICODE_get();
  public final static native int M_PRODUCT_ID_get();
  /**
   * Product identity values come back as Java strings, not ints.
   */
  public final static native String M_PRODUCT_NAME_get();
  public final static native String M_PRODUCT_VERSION_STRING_get();
  public final static native String M_PRODUCT_LEGAL_COPYRIGHT_get();
  public final static native String M_COMPANY_NAME_get();
  public final static native int M_PROPRIETARY_get();
  /**
   * Passes the listener wrapper, its handle and a flag that sets whether the Java side owns the
   * native listener.
   */
  public final static native void MProgressListener_change_ownership(MProgressListener jarg1, long jarg1_, boolean jarg2);
  /**
   * Links the Java listener to its native counterpart cptr; mem_own and weak_global set whether
   * the link owns the native memory and whether the Java object is held through a weak global
   * reference.
   */
  public final static native void MProgressListener_director_connect(MProgressListener obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Creates a native listener and returns its handle; delete_MProgressListener releases it.
   */
  public final static native long new_MProgressListener() throws MException;
  public final static native void delete_MProgressListener(long jarg1);
}
