/*
 * Bridges Java and the native meter-storage library in both directions. The static SwigDirector_
 * methods are entry points that native code calls when a C++ virtual call lands on a
 * Java-implemented storage interface. They wrap incoming native addresses in proxy objects,
 * forward to the Java object, and turn any proxy result back into a raw address. The native
 * declarations go the other way, letting Java proxies call into the C++ classes, and most instance
 * calls take an object's address together with its proxy. Everything depends on the static
 * initializer having run swig_module_init after the native library is loaded.
 */
package com.norrivia.meterpad.Shared;

import com.norrivia.MTools.MException;
import com.norrivia.MTools.MVariant;

/**
 * JNI resolves each native here by package, class and method name unless the natives are
 * registered explicitly. Renaming this class, its package or any native therefore breaks the link
 * to the library. The SwigDirector_ names and signatures must also match what the native side
 * looks up, so their parameter lists cannot change independently.
 */
public class _SharedJNI {
  static {
    // Runs once, when the class is initialized and before any native here can be called. The
    // library holding swig_module_init must already be loaded into the JVM. Otherwise
    // initialization fails with UnsatisfiedLinkError, and every later use of the class throws
    // NoClassDefFoundError. In SWIG's director scheme this call prepares the static SwigDirector_
    // callbacks for native use, so it must succeed before any Java-implemented storage object is
    // given to native code.
    swig_module_init();
  }

  /**
   * Native code enters here when the two-argument C++ ListFunctions is dispatched to a Java
   * override. jarg1 is the address of a native list for the Java side to fill, and jarg2 is
   * forwarded unchanged. The __SWIG_0 and __SWIG_1 suffixes separate C++ overloads that share one
   * name.
   */
  public static void SwigDirector_IFunctionStorage_ListFunctions__SWIG_0(IFunctionStorage jself, long jarg1, boolean jarg2) {
    // The list is wrapped with the ownership flag false, so by SWIG's convention the wrapper never
    // frees it and the native caller keeps it. The wrapper should not be stored past the call,
    // since it holds a native address the Java side does not control.
    jself.ListFunctions(new NameIDList(jarg1, false), jarg2);
  }
  /**
   * Overload for the one-argument C++ form. It reaches the single-argument Java ListFunctions, so
   * an implementation must provide both overloads if it wants both native call shapes to work.
   */
  public static void SwigDirector_IFunctionStorage_ListFunctions__SWIG_1(IFunctionStorage jself, long jarg1) {
    jself.ListFunctions(new NameIDList(jarg1, false));
  }
  /**
   * Wraps the output list without ownership, as the ListFunctions callbacks do. The String
   * argument has already crossed JNI as a Java string and is passed on unchanged.
   */
  public static void SwigDirector_IFunctionStorage_ListFunctionTasks(IFunctionStorage jself, long jarg1, String jarg2) {
    jself.ListFunctionTasks(new NameIDList(jarg1, false), jarg2);
  }
  /**
   * The String-returning callbacks from here through GetKey pass the Java result straight back
   * with no conversion on the Java side. Their int or String arguments are forwarded unchanged.
   */
  public static String SwigDirector_IFunctionStorage_GetFWList(IFunctionStorage jself, int jarg1) {
    return jself.GetFWList(jarg1);
  }
  /**
   * The three ints are forwarded in the order received. The native side binds them by position, so
   * the Java SaveFwFile must keep the same parameter order.
   */
  public static String SwigDirector_IFunctionStorage_SaveFwFile(IFunctionStorage jself, int jarg1, int jarg2, int jarg3) {
    return jself.SaveFwFile(jarg1, jarg2, jarg3);
  }
  public static String SwigDirector_IFunctionStorage_GetLanID(IFunctionStorage jself, String jarg1) {
    return jself.GetLanID(jarg1);
  }
  public static String SwigDirector_IFunctionStorage_GetSN(IFunctionStorage jself, String jarg1) {
    return jself.GetSN(jarg1);
  }
  /**
   * This is the only IFunctionStorage callback with no arguments besides the target object. The
   * boolean is returned as a JNI boolean.
   */
  public static boolean SwigDirector_IFunctionStorage_GetUseLANID(IFunctionStorage jself) {
    return jself.GetUseLANID();
  }
  public static String SwigDirector_IFunctionStorage_GetLanSeed(IFunctionStorage jself, int jarg1) {
    return jself.GetLanSeed(jarg1);
  }
  public static String SwigDirector_IFunctionStorage_GetFWRecords(IFunctionStorage jself, int jarg1) {
    return jself.GetFWRecords(jarg1);
  }
  public static String SwigDirector_IFunctionStorage_GetSeedList(IFunctionStorage jself) {
    return jself.GetSeedList();
  }
  public static String SwigDirector_IFunctionStorage_GetKey(IFunctionStorage jself, int jarg1) {
    return jself.GetKey(jarg1);
  }
  /**
   * Builds two non-owning wrappers from two addresses, the program info list first and the meter
   * spec second. Both remain owned by the native caller for the duration of this call.
   */
  public static void SwigDirector_IProgramStorage_ListPrograms(IProgramStorage jself, long jarg1, long jarg2) {
    jself.ListPrograms(new IProgramStorage.ProgramInfoList(jarg1, false), new MEMeterSpec(jarg2, false));
  }
  public static void SwigDirector_IProgramStorage_ListProgramComponents(IProgramStorage jself, long jarg1, String jarg2) {
    jself.ListProgramComponents(new IProgramStorage.ComponentInfoList(jarg1, false), jarg2);
  }
  /**
   * Same pattern as ListPrograms, plus a trailing int forwarded as is. The argument order of list,
   * spec, int must match the Java ListComponents.
   */
  public static void SwigDirector_IProgramStorage_ListComponents(IProgramStorage jself, long jarg1, long jarg2, int jarg3) {
    jself.ListComponents(new IProgramStorage.ComponentInfoList(jarg1, false), new MEMeterSpec(jarg2, false), jarg3);
  }
  public static String SwigDirector_IProgramStorage_LoadComponent(IProgramStorage jself, String jarg1) {
    return jself.LoadComponent(jarg1);
  }
  /**
   * The ComponentProperties wrapper is non-owning here, and likewise in LockComponent,
   * SaveComponent and ReleaseComponent below. In all four callbacks the properties object belongs
   * to the native caller, and changes made through the wrapper write directly into native memory.
   */
  public static void SwigDirector_IProgramStorage_LoadComponentProperties(IProgramStorage jself, long jarg1, String jarg2) {
    jself.LoadComponentProperties(new IProgramStorage.ComponentProperties(jarg1, false), jarg2);
  }
  public static String SwigDirector_IProgramStorage_LoadLockedComponent(IProgramStorage jself, String jarg1) {
    return jself.LoadLockedComponent(jarg1);
  }
  /**
   * Returns the Java result as a JNI boolean. Both strings and the int are forwarded in the
   * received order after the wrapped properties.
   */
  public static boolean SwigDirector_IProgramStorage_LockComponent(IProgramStorage jself, long jarg1, String jarg2, String jarg3, int jarg4) {
    return jself.LockComponent(new IProgramStorage.ComponentProperties(jarg1, false), jarg2, jarg3, jarg4);
  }
  /**
   * The component data arrives as a Java byte array. Its contents are whatever the native side
   * placed there for this call.
   */
  public static void SwigDirector_IProgramStorage_SaveComponent(IProgramStorage jself, long jarg1, String jarg2, byte[] jarg3) {
    jself.SaveComponent(new IProgramStorage.ComponentProperties(jarg1, false), jarg2, jarg3);
  }
  public static void SwigDirector_IProgramStorage_ReleaseComponent(IProgramStorage jself, long jarg1, boolean jarg2) {
    jself.ReleaseComponent(new IProgramStorage.ComponentProperties(jarg1, false), jarg2);
  }
  public static boolean SwigDirector_IProgramStorage_LoadProgramProperties(IProgramStorage jself, long jarg1, String jarg2) {
    return jself.LoadProgramProperties(new IProgramStorage.ProgramProperties(jarg1, false), jarg2);
  }
  /**
   * The Java method returns an opaque SWIGTYPE_p_MEProgram wrapper, and getCPtr takes only its
   * native address to hand back. No copy of the program is made here, and no ownership changes.
   */
  public static long SwigDirector_IProgramStorage_LoadProgram(IProgramStorage jself, String jarg1) {
    return SWIGTYPE_p_MEProgram.getCPtr(jself.LoadProgram(jarg1));
  }
  public static void SwigDirector_IPasswordStorage_ListPwdSets(IPasswordStorage jself, long jarg1, int jarg2) {
    jself.ListPwdSets(new NameIDList(jarg1, false), jarg2);
  }
  /**
   * Declared to throw MException, and nothing here catches it. An exception from the Java
   * implementation therefore returns to the native caller as a pending JNI exception, and the same
   * holds for each callback below that declares MException.
   */
  public static void SwigDirector_IPasswordStorage_LoadCurUserPwdSet(IPasswordStorage jself, long jarg1, int jarg2, boolean jarg3) throws MException {
    jself.LoadCurUserPwdSet(new IPwdSetData(jarg1, false), jarg2, jarg3);
  }
  public static void SwigDirector_IPasswordStorage_LoadPwdSet(IPasswordStorage jself, long jarg1, String jarg2, boolean jarg3) throws MException {
    jself.LoadPwdSet(new IPwdSetData(jarg1, false), jarg2, jarg3);
  }
  public static byte[] SwigDirector_IPasswordStorage_DecryptPassword(IPasswordStorage jself, String jarg1, int jarg2) throws MException {
    return jself.DecryptPassword(jarg1, jarg2);
  }
  /**
   * This is the only callback here that checks for a zero address. Native 0 is turned into null,
   * so the Java implementation receives null rather than a wrapper around address 0. Any nonzero
   * address is wrapped without ownership.
   */
  public static void SwigDirector_IPasswordStorage_SetDecryptor(IPasswordStorage jself, long jarg1) {
    jself.SetDecryptor((jarg1 == 0) ? null : new SWIGTYPE_p_MECommon__IDecryptor(jarg1, false));
  }
  public static int SwigDirector_IPasswordStorage_GetMeterPWLevel_forCurGroup(IPasswordStorage jself) {
    return jself.GetMeterPWLevel_forCurGroup();
  }
  /**
   * Returns the Java byte array to native code unchanged. An MException thrown by the
   * implementation propagates without being caught, as in DecryptPassword.
   */
  public static byte[] SwigDirector_IPasswordStorage_GetDLMSGasKey(IPasswordStorage jself, String jarg1) throws MException {
    return jself.GetDLMSGasKey(jarg1);
  }
  /**
   * getCPtr reads the native address out of the MVariant the Java method returned. Only that
   * number crosses back: the variant is not copied, and its ownership stays as it was.
   */
  public static long SwigDirector_ISysPrefs_GetValue(ISysPrefs jself, String jarg1) throws MException {
    return MVariant.getCPtr(jself.GetValue(jarg1));
  }
  /**
   * The typed getters from here to getDouble forward the key and return the primitive or String
   * result directly. They add no conversion, and they let MException pass through to the native
   * caller.
   */
  public static String SwigDirector_ISysPrefs_getString(ISysPrefs jself, String jarg1) throws MException {
    return jself.getString(jarg1);
  }
  public static int SwigDirector_ISysPrefs_getInt(ISysPrefs jself, String jarg1) throws MException {
    return jself.getInt(jarg1);
  }
  public static boolean SwigDirector_ISysPrefs_getBool(ISysPrefs jself, String jarg1) throws MException {
    return jself.getBool(jarg1);
  }
  public static double SwigDirector_ISysPrefs_getDouble(ISysPrefs jself, String jarg1) throws MException {
    return jself.getDouble(jarg1);
  }
  public static void SwigDirector_ISysPrefs_SetValue(ISysPrefs jself, String jarg1, long jarg2) {
    // Unlike the other callbacks, this one wraps the incoming address with ownership true. By
    // SWIG's convention the MVariant is then a copy that the Java wrapper is responsible for
    // freeing, so the Java SetValue may keep it after returning.
    jself.SetValue(jarg1, new MVariant(jarg2, true));
  }
  public static void SwigDirector_ISysPrefs_Save(ISysPrefs jself) throws MException {
    jself.Save();
  }
  /**
   * Returns the native address of the Values struct from the Java implementation. Field reads and
   * writes through it use the ISysPrefs_Values_ natives.
   */
  public static long SwigDirector_ISysPrefs_GetValues(ISysPrefs jself) {
    return ISysPrefs.Values.getCPtr(jself.GetValues());
  }
  /**
   * GetKYZValues, GetKeDefaults and GetKh all return the address of a vectord built or held on the
   * Java side. Only the address crosses back, through vectord.getCPtr.
   */
  public static long SwigDirector_ISysPrefs_GetKYZValues(ISysPrefs jself) {
    return vectord.getCPtr(jself.GetKYZValues());
  }
  public static long SwigDirector_ISysPrefs_GetKeDefaults(ISysPrefs jself) {
    return vectord.getCPtr(jself.GetKeDefaults());
  }
  public static long SwigDirector_ISysPrefs_GetKh(ISysPrefs jself) {
    return vectord.getCPtr(jself.GetKh());
  }
  public static String SwigDirector_ISysPrefs_GetSeasonLabel(ISysPrefs jself, int jarg1) {
    return jself.GetSeasonLabel(jarg1);
  }
  public static String SwigDirector_ISysPrefs_GetTierLabel(ISysPrefs jself, int jarg1) {
    return jself.GetTierLabel(jarg1);
  }
  public static int SwigDirector_ISysPrefs_GetTotalTierIndex(ISysPrefs jself) {
    return jself.GetTotalTierIndex();
  }
  /**
   * Returns the meter list as an opaque pointer type. Java code can hand such a list back but
   * cannot read it through any method declared here.
   */
  public static long SwigDirector_ISysPrefs_GetMeters(ISysPrefs jself) {
    return SWIGTYPE_p_std__vectorT_MECommon__ISysPrefs__MeterInfo_t.getCPtr(jself.GetMeters());
  }
  /**
   * The provider callbacks from here to GetGroupsStorage return the address of a storage object
   * chosen by the Java provider. If that object is a Java subclass connected through its director,
   * native virtual calls on the returned address come back into the SwigDirector_ callbacks above.
   */
  public static long SwigDirector_IStorageProvider_GetProgramStorage(IStorageProvider jself) {
    return IProgramStorage.getCPtr(jself.GetProgramStorage());
  }
  public static long SwigDirector_IStorageProvider_GetSysPrefs(IStorageProvider jself) {
    return ISysPrefs.getCPtr(jself.GetSysPrefs());
  }
  public static long SwigDirector_IStorageProvider_GetFunctionStorage(IStorageProvider jself) {
    return IFunctionStorage.getCPtr(jself.GetFunctionStorage());
  }
  public static long SwigDirector_IStorageProvider_GetPasswordStorage(IStorageProvider jself) {
    return IPasswordStorage.getCPtr(jself.GetPasswordStorage());
  }
  public static long SwigDirector_IStorageProvider_GetGroupsStorage(IStorageProvider jself) {
    return IGroupsStorage.getCPtr(jself.GetGroupsStorage());
  }
  /**
   * Forwards the group string to the Java provider. It is the only provider callback that returns
   * nothing.
   */
  public static void SwigDirector_IStorageProvider_SetFilter_UserGroup(IStorageProvider jself, String jarg1) {
    jself.SetFilter_UserGroup(jarg1);
  }
  /**
   * Reads a native constant on each call rather than caching it on the Java side.
   */
  public final static native int ALWAYS_STORE_READINGS_get();
  /**
   * Instance natives take the object's address plus its Java proxy. Passing the proxy keeps it
   * reachable during the call, so the garbage collector cannot finalize it and free the native
   * memory while native code still uses the address. FilterFunctions and ListTasksForMeterFamily
   * have no SwigDirector_ callback, so native code has no path from them into a Java override.
   */
  public final static native void IFunctionStorage_FilterFunctions(long jarg1, IFunctionStorage jarg1_, long jarg2, NameIDList jarg2_, long jarg3, NameIDList jarg3_, String jarg4, String jarg5);
  public final static native void IFunctionStorage_ListFunctions__SWIG_0(long jarg1, IFunctionStorage jarg1_, long jarg2, NameIDList jarg2_, boolean jarg3);
  public final static native void IFunctionStorage_ListFunctions__SWIG_1(long jarg1, IFunctionStorage jarg1_, long jarg2, NameIDList jarg2_);
  /**
   * Each SwigExplicit form calls the C++ base implementation directly instead of going through
   * virtual dispatch. In SWIG's director scheme a proxy for a Java subclass uses it when the
   * method is not overridden in Java, because the plain form would route back into Java and
   * recurse. Every director-enabled method from here on comes as such a pair.
   */
  public final static native void IFunctionStorage_ListFunctionsSwigExplicitIFunctionStorage__SWIG_0(long jarg1, IFunctionStorage jarg1_, long jarg2, NameIDList jarg2_, boolean jarg3);
  public final static native void IFunctionStorage_ListFunctionsSwigExplicitIFunctionStorage__SWIG_1(long jarg1, IFunctionStorage jarg1_, long jarg2, NameIDList jarg2_);
  public final static native void IFunctionStorage_ListFunctionTasks(long jarg1, IFunctionStorage jarg1_, long jarg2, NameIDList jarg2_, String jarg3);
  public final static native void IFunctionStorage_ListFunctionTasksSwigExplicitIFunctionStorage(long jarg1, IFunctionStorage jarg1_, long jarg2, NameIDList jarg2_, String jarg3);
  public final static native void IFunctionStorage_ListTasksForMeterFamily(long jarg1, IFunctionStorage jarg1_, long jarg2, NameIDList jarg2_, int jarg3);
  public final static native boolean IFunctionStorage_GetUseLANID(long jarg1, IFunctionStorage jarg1_);
  public final static native boolean IFunctionStorage_GetUseLANIDSwigExplicitIFunctionStorage(long jarg1, IFunctionStorage jarg1_);
  public final static native String IFunctionStorage_GetLanID(long jarg1, IFunctionStorage jarg1_, String jarg2);
  public final static native String IFunctionStorage_GetLanIDSwigExplicitIFunctionStorage(long jarg1, IFunctionStorage jarg1_, String jarg2);
  public final static native String IFunctionStorage_GetSN(long jarg1, IFunctionStorage jarg1_, String jarg2);
  public final static native String IFunctionStorage_GetSNSwigExplicitIFunctionStorage(long jarg1, IFunctionStorage jarg1_, String jarg2);
  public final static native String IFunctionStorage_GetSeedList(long jarg1, IFunctionStorage jarg1_);
  public final static native String IFunctionStorage_GetSeedListSwigExplicitIFunctionStorage(long jarg1, IFunctionStorage jarg1_);
  public final static native String IFunctionStorage_GetLanSeed(long jarg1, IFunctionStorage jarg1_, int jarg2);
  public final static native String IFunctionStorage_GetLanSeedSwigExplicitIFunctionStorage(long jarg1, IFunctionStorage jarg1_, int jarg2);
  public final static native String IFunctionStorage_GetFWList(long jarg1, IFunctionStorage jarg1_, int jarg2);
  public final static native String IFunctionStorage_GetFWListSwigExplicitIFunctionStorage(long jarg1, IFunctionStorage jarg1_, int jarg2);
  public final static native String IFunctionStorage_GetKey(long jarg1, IFunctionStorage jarg1_, int jarg2);
  public final static native String IFunctionStorage_GetKeySwigExplicitIFunctionStorage(long jarg1, IFunctionStorage jarg1_, int jarg2);
  public final static native String IFunctionStorage_GetFWRecords(long jarg1, IFunctionStorage jarg1_, int jarg2);
  public final static native String IFunctionStorage_GetFWRecordsSwigExplicitIFunctionStorage(long jarg1, IFunctionStorage jarg1_, int jarg2);
  public final static native String IFunctionStorage_SaveFwFile(long jarg1, IFunctionStorage jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native String IFunctionStorage_SaveFwFileSwigExplicitIFunctionStorage(long jarg1, IFunctionStorage jarg1_, int jarg2, int jarg3, int jarg4);
  /**
   * Links a Java object to the native director built for it. mem_own says whether the Java side
   * owns the native object. weak_global says whether native code holds only a weak global
   * reference to the Java object, which lets that object be collected while the director still
   * exists.
   */
  public final static native void IFunctionStorage_director_connect(IFunctionStorage obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Flips ownership after construction. By SWIG's scheme, true means the Java side takes ownership
   * and native code keeps a weak reference. False means ownership passes to native code, which
   * then holds a strong reference that keeps the Java object alive.
   */
  public final static native void IFunctionStorage_change_ownership(IFunctionStorage obj, long cptr, boolean take_or_release);
  /**
   * new_ returns the address of a fresh native object, and delete_ frees the object at an address.
   * A wrapper must not use or delete an address after it has been deleted, so it should zero its
   * stored address once delete_ returns.
   */
  public final static native void delete_IFunctionStorage(long jarg1);
  public final static native long new_IFunctionStorage();
  /**
   * IPwdSetData has plain calls only, with no director hooks. The password-set loading callbacks
   * give a Java implementation a non-owning wrapper over one of these, which the implementation
   * fills through these calls.
   */
  public final static native void IPwdSetData_Clear(long jarg1, IPwdSetData jarg1_);
  public final static native void IPwdSetData_SetGeneralPwdSetData(long jarg1, IPwdSetData jarg1_, String jarg2, String jarg3, int jarg4, boolean jarg5);
  public final static native void IPwdSetData_AddPwdSnapshot(long jarg1, IPwdSetData jarg1_, String jarg2, String jarg3, String jarg4);
  public final static native void delete_IPwdSetData(long jarg1);
  public final static native long new_IPwdSetData();
  /**
   * The natives that declare MException let the Java compiler see an exception that native code
   * may raise through JNI. Callers of the proxies must handle it as a checked exception.
   */
  public final static native byte[] IPasswordStorage_DecryptPassword(long jarg1, IPasswordStorage jarg1_, String jarg2, int jarg3) throws MException;
  public final static native byte[] IPasswordStorage_DecryptPasswordSwigExplicitIPasswordStorage(long jarg1, IPasswordStorage jarg1_, String jarg2, int jarg3) throws MException;
  public final static native void IPasswordStorage_ListPwdSets(long jarg1, IPasswordStorage jarg1_, long jarg2, NameIDList jarg2_, int jarg3);
  public final static native void IPasswordStorage_ListPwdSetsSwigExplicitIPasswordStorage(long jarg1, IPasswordStorage jarg1_, long jarg2, NameIDList jarg2_, int jarg3);
  public final static native void IPasswordStorage_LoadCurUserPwdSet(long jarg1, IPasswordStorage jarg1_, long jarg2, IPwdSetData jarg2_, int jarg3, boolean jarg4) throws MException;
  public final static native void IPasswordStorage_LoadCurUserPwdSetSwigExplicitIPasswordStorage(long jarg1, IPasswordStorage jarg1_, long jarg2, IPwdSetData jarg2_, int jarg3, boolean jarg4) throws MException;
  public final static native void IPasswordStorage_LoadPwdSet(long jarg1, IPasswordStorage jarg1_, long jarg2, IPwdSetData jarg2_, String jarg3, boolean jarg4) throws MException;
  public final static native void IPasswordStorage_LoadPwdSetSwigExplicitIPasswordStorage(long jarg1, IPasswordStorage jarg1_, long jarg2, IPwdSetData jarg2_, String jarg3, boolean jarg4) throws MException;
  /**
   * Passes the decryptor only as a bare address. Unlike the proxy arguments elsewhere, no wrapper
   * object travels with it to stay reachable during the call.
   */
  public final static native void IPasswordStorage_SetDecryptor(long jarg1, IPasswordStorage jarg1_, long jarg2);
  public final static native void IPasswordStorage_SetDecryptorSwigExplicitIPasswordStorage(long jarg1, IPasswordStorage jarg1_, long jarg2);
  public final static native int IPasswordStorage_GetMeterPWLevel_forCurGroup(long jarg1, IPasswordStorage jarg1_);
  public final static native int IPasswordStorage_GetMeterPWLevel_forCurGroupSwigExplicitIPasswordStorage(long jarg1, IPasswordStorage jarg1_);
  public final static native byte[] IPasswordStorage_GetDLMSGasKey(long jarg1, IPasswordStorage jarg1_, String jarg2) throws MException;
  public final static native byte[] IPasswordStorage_GetDLMSGasKeySwigExplicitIPasswordStorage(long jarg1, IPasswordStorage jarg1_, String jarg2) throws MException;
  public final static native void IPasswordStorage_director_connect(IPasswordStorage obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IPasswordStorage_change_ownership(IPasswordStorage obj, long cptr, boolean take_or_release);
  public final static native void delete_IPasswordStorage(long jarg1);
  public final static native long new_IPasswordStorage();
  /**
   * The IProgramStorage pairs below mirror the SwigDirector_IProgramStorage_ callbacks one for
   * one. The ProgramInfoList, ComponentInfoList and MEMeterSpec arguments are each passed as an
   * address plus proxy.
   */
  public final static native void IProgramStorage_ListPrograms(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ProgramInfoList jarg2_, long jarg3, MEMeterSpec jarg3_);
  public final static native void IProgramStorage_ListProgramsSwigExplicitIProgramStorage(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ProgramInfoList jarg2_, long jarg3, MEMeterSpec jarg3_);
  public final static native void IProgramStorage_ListProgramComponents(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ComponentInfoList jarg2_, String jarg3);
  public final static native void IProgramStorage_ListProgramComponentsSwigExplicitIProgramStorage(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ComponentInfoList jarg2_, String jarg3);
  public final static native void IProgramStorage_ListComponents(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ComponentInfoList jarg2_, long jarg3, MEMeterSpec jarg3_, int jarg4);
  public final static native void IProgramStorage_ListComponentsSwigExplicitIProgramStorage(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ComponentInfoList jarg2_, long jarg3, MEMeterSpec jarg3_, int jarg4);
  public final static native String IProgramStorage_LoadComponent(long jarg1, IProgramStorage jarg1_, String jarg2);
  public final static native String IProgramStorage_LoadComponentSwigExplicitIProgramStorage(long jarg1, IProgramStorage jarg1_, String jarg2);
  public final static native void IProgramStorage_LoadComponentProperties(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ComponentProperties jarg2_, String jarg3);
  public final static native void IProgramStorage_LoadComponentPropertiesSwigExplicitIProgramStorage(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ComponentProperties jarg2_, String jarg3);
  public final static native String IProgramStorage_LoadLockedComponent(long jarg1, IProgramStorage jarg1_, String jarg2);
  public final static native String IProgramStorage_LoadLockedComponentSwigExplicitIProgramStorage(long jarg1, IProgramStorage jarg1_, String jarg2);
  public final static native boolean IProgramStorage_LockComponent(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ComponentProperties jarg2_, String jarg3, String jarg4, int jarg5);
  public final static native boolean IProgramStorage_LockComponentSwigExplicitIProgramStorage(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ComponentProperties jarg2_, String jarg3, String jarg4, int jarg5);
  public final static native void IProgramStorage_SaveComponent(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ComponentProperties jarg2_, String jarg3, byte[] jarg4);
  public final static native void IProgramStorage_SaveComponentSwigExplicitIProgramStorage(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ComponentProperties jarg2_, String jarg3, byte[] jarg4);
  public final static native void IProgramStorage_ReleaseComponent(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ComponentProperties jarg2_, boolean jarg3);
  public final static native void IProgramStorage_ReleaseComponentSwigExplicitIProgramStorage(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ComponentProperties jarg2_, boolean jarg3);
  public final static native boolean IProgramStorage_LoadProgramProperties(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ProgramProperties jarg2_, String jarg3);
  public final static native boolean IProgramStorage_LoadProgramPropertiesSwigExplicitIProgramStorage(long jarg1, IProgramStorage jarg1_, long jarg2, IProgramStorage.ProgramProperties jarg2_, String jarg3);
  /**
   * Returns the program as a raw address. A proxy turns this into an opaque SWIGTYPE_p_MEProgram
   * wrapper, the same type the LoadProgram callback unwraps with getCPtr.
   */
  public final static native long IProgramStorage_LoadProgram(long jarg1, IProgramStorage jarg1_, String jarg2);
  public final static native long IProgramStorage_LoadProgramSwigExplicitIProgramStorage(long jarg1, IProgramStorage jarg1_, String jarg2);
  public final static native void IProgramStorage_director_connect(IProgramStorage obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IProgramStorage_change_ownership(IProgramStorage obj, long cptr, boolean take_or_release);
  public final static native void delete_IProgramStorage(long jarg1);
  public final static native long new_IProgramStorage();
  /**
   * IGroupsStorage gets only construction and deletion in this bridge. With no methods and no
   * director hooks here, a Java object of that type receives no native calls through this class.
   */
  public final static native void delete_IGroupsStorage(long jarg1);
  public final static native long new_IGroupsStorage();
  /**
   * GetCount returns a long while GetItem takes an int index. A caller looping over items must
   * therefore narrow the count, and counts above Integer.MAX_VALUE cannot all be reached.
   */
  public final static native void IProgramStorage_ProgramInfoList_Clear(long jarg1, IProgramStorage.ProgramInfoList jarg1_);
  public final static native long IProgramStorage_ProgramInfoList_GetCount(long jarg1, IProgramStorage.ProgramInfoList jarg1_);
  public final static native long IProgramStorage_ProgramInfoList_GetItem(long jarg1, IProgramStorage.ProgramInfoList jarg1_, int jarg2);
  /**
   * Add__SWIG_0 takes three strings and an int, the same parameter shape as
   * new_IProgramStorage_ProgramInfo. Add__SWIG_1 takes an existing ProgramInfo as address plus
   * proxy.
   */
  public final static native void IProgramStorage_ProgramInfoList_Add__SWIG_0(long jarg1, IProgramStorage.ProgramInfoList jarg1_, String jarg2, String jarg3, String jarg4, int jarg5);
  public final static native void IProgramStorage_ProgramInfoList_Add__SWIG_1(long jarg1, IProgramStorage.ProgramInfoList jarg1_, long jarg2, IProgramStorage.ProgramInfo jarg2_);
  public final static native void delete_IProgramStorage_ProgramInfoList(long jarg1);
  public final static native long new_IProgramStorage_ProgramInfoList();
  /**
   * Struct fields are exposed as _set/_get pairs that work on native memory at each call. No value
   * is cached in Java, so a read after native code changes the struct sees the new value.
   */
  public final static native void IProgramStorage_ProgramInfo_ID_set(long jarg1, IProgramStorage.ProgramInfo jarg1_, String jarg2);
  public final static native String IProgramStorage_ProgramInfo_ID_get(long jarg1, IProgramStorage.ProgramInfo jarg1_);
  public final static native void IProgramStorage_ProgramInfo_Name_set(long jarg1, IProgramStorage.ProgramInfo jarg1_, String jarg2);
  public final static native String IProgramStorage_ProgramInfo_Name_get(long jarg1, IProgramStorage.ProgramInfo jarg1_);
  public final static native void IProgramStorage_ProgramInfo_short_type_set(long jarg1, IProgramStorage.ProgramInfo jarg1_, String jarg2);
  public final static native String IProgramStorage_ProgramInfo_short_type_get(long jarg1, IProgramStorage.ProgramInfo jarg1_);
  public final static native void IProgramStorage_ProgramInfo_prog_id_set(long jarg1, IProgramStorage.ProgramInfo jarg1_, int jarg2);
  public final static native int IProgramStorage_ProgramInfo_prog_id_get(long jarg1, IProgramStorage.ProgramInfo jarg1_);
  public final static native void delete_IProgramStorage_ProgramInfo(long jarg1);
  public final static native long new_IProgramStorage_ProgramInfo(String jarg1, String jarg2, String jarg3, int jarg4);
  /**
   * ProgramProperties fields use the same per-call _set/_get pattern. This is the struct the
   * LoadProgramProperties callback hands to Java without ownership.
   */
  public final static native void IProgramStorage_ProgramProperties_name_set(long jarg1, IProgramStorage.ProgramProperties jarg1_, String jarg2);
  public final static native String IProgramStorage_ProgramProperties_name_get(long jarg1, IProgramStorage.ProgramProperties jarg1_);
  public final static native void IProgramStorage_ProgramProperties_guid_set(long jarg1, IProgramStorage.ProgramProperties jarg1_, String jarg2);
  public final static native String IProgramStorage_ProgramProperties_guid_get(long jarg1, IProgramStorage.ProgramProperties jarg1_);
  public final static native void IProgramStorage_ProgramProperties_pwset_id_set(long jarg1, IProgramStorage.ProgramProperties jarg1_, String jarg2);
  public final static native String IProgramStorage_ProgramProperties_pwset_id_get(long jarg1, IProgramStorage.ProgramProperties jarg1_);
  public final static native void IProgramStorage_ProgramProperties_prog_id_set(long jarg1, IProgramStorage.ProgramProperties jarg1_, int jarg2);
  public final static native int IProgramStorage_ProgramProperties_prog_id_get(long jarg1, IProgramStorage.ProgramProperties jarg1_);
  public final static native void IProgramStorage_ProgramProperties_mtr_family_set(long jarg1, IProgramStorage.ProgramProperties jarg1_, int jarg2);
  public final static native int IProgramStorage_ProgramProperties_mtr_family_get(long jarg1, IProgramStorage.ProgramProperties jarg1_);
  public final static native void IProgramStorage_ProgramProperties_mtr_type_set(long jarg1, IProgramStorage.ProgramProperties jarg1_, int jarg2);
  public final static native int IProgramStorage_ProgramProperties_mtr_type_get(long jarg1, IProgramStorage.ProgramProperties jarg1_);
  public final static native void IProgramStorage_ProgramProperties_displaystring1_set(long jarg1, IProgramStorage.ProgramProperties jarg1_, String jarg2);
  public final static native String IProgramStorage_ProgramProperties_displaystring1_get(long jarg1, IProgramStorage.ProgramProperties jarg1_);
  public final static native void IProgramStorage_ProgramProperties_displaystring2_set(long jarg1, IProgramStorage.ProgramProperties jarg1_, String jarg2);
  public final static native String IProgramStorage_ProgramProperties_displaystring2_get(long jarg1, IProgramStorage.ProgramProperties jarg1_);
  public final static native void IProgramStorage_ProgramProperties_pgm_type_set(long jarg1, IProgramStorage.ProgramProperties jarg1_, int jarg2);
  public final static native int IProgramStorage_ProgramProperties_pgm_type_get(long jarg1, IProgramStorage.ProgramProperties jarg1_);
  public final static native void IProgramStorage_ProgramProperties_program_notes_set(long jarg1, IProgramStorage.ProgramProperties jarg1_, String jarg2);
  public final static native String IProgramStorage_ProgramProperties_program_notes_get(long jarg1, IProgramStorage.ProgramProperties jarg1_);
  public final static native void delete_IProgramStorage_ProgramProperties(long jarg1);
  public final static native long new_IProgramStorage_ProgramProperties();
  /**
   * Same shape as ProgramInfoList: Clear, a long count, an int-indexed GetItem and two Add
   * overloads. The first Add overload takes two strings and an int, matching
   * new_IProgramStorage_ComponentInfo.
   */
  public final static native void IProgramStorage_ComponentInfoList_Clear(long jarg1, IProgramStorage.ComponentInfoList jarg1_);
  public final static native long IProgramStorage_ComponentInfoList_GetCount(long jarg1, IProgramStorage.ComponentInfoList jarg1_);
  public final static native long IProgramStorage_ComponentInfoList_GetItem(long jarg1, IProgramStorage.ComponentInfoList jarg1_, int jarg2);
  public final static native void IProgramStorage_ComponentInfoList_Add__SWIG_0(long jarg1, IProgramStorage.ComponentInfoList jarg1_, String jarg2, String jarg3, int jarg4);
  public final static native void IProgramStorage_ComponentInfoList_Add__SWIG_1(long jarg1, IProgramStorage.ComponentInfoList jarg1_, long jarg2, IProgramStorage.ComponentInfo jarg2_);
  public final static native void delete_IProgramStorage_ComponentInfoList(long jarg1);
  public final static native long new_IProgramStorage_ComponentInfoList();
  public final static native void IProgramStorage_ComponentInfo_ID_set(long jarg1, IProgramStorage.ComponentInfo jarg1_, String jarg2);
  public final static native String IProgramStorage_ComponentInfo_ID_get(long jarg1, IProgramStorage.ComponentInfo jarg1_);
  public final static native void IProgramStorage_ComponentInfo_Name_set(long jarg1, IProgramStorage.ComponentInfo jarg1_, String jarg2);
  public final static native String IProgramStorage_ComponentInfo_Name_get(long jarg1, IProgramStorage.ComponentInfo jarg1_);
  public final static native void IProgramStorage_ComponentInfo_Type_set(long jarg1, IProgramStorage.ComponentInfo jarg1_, int jarg2);
  public final static native int IProgramStorage_ComponentInfo_Type_get(long jarg1, IProgramStorage.ComponentInfo jarg1_);
  public final static native void delete_IProgramStorage_ComponentInfo(long jarg1);
  public final static native long new_IProgramStorage_ComponentInfo(String jarg1, String jarg2, int jarg3);
  /**
   * ComponentProperties fields are reached through these pairs. Reset takes the same two strings
   * and int as the first constructor overload.
   */
  public final static native void IProgramStorage_ComponentProperties_Hash_set(long jarg1, IProgramStorage.ComponentProperties jarg1_, String jarg2);
  public final static native String IProgramStorage_ComponentProperties_Hash_get(long jarg1, IProgramStorage.ComponentProperties jarg1_);
  public final static native void IProgramStorage_ComponentProperties_MeterType_set(long jarg1, IProgramStorage.ComponentProperties jarg1_, int jarg2);
  public final static native int IProgramStorage_ComponentProperties_MeterType_get(long jarg1, IProgramStorage.ComponentProperties jarg1_);
  public final static native void IProgramStorage_ComponentProperties_ProgramType_set(long jarg1, IProgramStorage.ComponentProperties jarg1_, int jarg2);
  public final static native int IProgramStorage_ComponentProperties_ProgramType_get(long jarg1, IProgramStorage.ComponentProperties jarg1_);
  public final static native void IProgramStorage_ComponentProperties_MeterFamily_set(long jarg1, IProgramStorage.ComponentProperties jarg1_, int jarg2);
  public final static native int IProgramStorage_ComponentProperties_MeterFamily_get(long jarg1, IProgramStorage.ComponentProperties jarg1_);
  public final static native void IProgramStorage_ComponentProperties_UserId_set(long jarg1, IProgramStorage.ComponentProperties jarg1_, String jarg2);
  public final static native String IProgramStorage_ComponentProperties_UserId_get(long jarg1, IProgramStorage.ComponentProperties jarg1_);
  public final static native void IProgramStorage_ComponentProperties_Reset(long jarg1, IProgramStorage.ComponentProperties jarg1_, String jarg2, String jarg3, int jarg4);
  public final static native void delete_IProgramStorage_ComponentProperties(long jarg1);
  public final static native long new_IProgramStorage_ComponentProperties__SWIG_0(String jarg1, String jarg2, int jarg3);
  public final static native long new_IProgramStorage_ComponentProperties__SWIG_1();
  /**
   * Converts a ComponentProperties address into the address of its native base class. In C++ a
   * base pointer can differ numerically from the derived pointer, so proxies must go through this
   * rather than reuse the same number.
   */
  public final static native long IProgramStorage_ComponentProperties_SWIGUpcast(long jarg1);
  public final static native void delete_ISysPrefs(long jarg1);
  /**
   * The MVariant travels as address plus proxy. Compare the SetValue callback, which goes the
   * other way and wraps its incoming variant with ownership.
   */
  public final static native void ISysPrefs_SetValue(long jarg1, ISysPrefs jarg1_, String jarg2, long jarg3, MVariant jarg3_);
  public final static native void ISysPrefs_SetValueSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_, String jarg2, long jarg3, MVariant jarg3_);
  /**
   * Returns the variant as a raw address for a proxy to wrap. An MException raised natively comes
   * through here as a checked exception.
   */
  public final static native long ISysPrefs_GetValue(long jarg1, ISysPrefs jarg1_, String jarg2) throws MException;
  public final static native long ISysPrefs_GetValueSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_, String jarg2) throws MException;
  public final static native String ISysPrefs_getString(long jarg1, ISysPrefs jarg1_, String jarg2) throws MException;
  public final static native String ISysPrefs_getStringSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_, String jarg2) throws MException;
  public final static native int ISysPrefs_getInt(long jarg1, ISysPrefs jarg1_, String jarg2) throws MException;
  public final static native int ISysPrefs_getIntSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_, String jarg2) throws MException;
  public final static native boolean ISysPrefs_getBool(long jarg1, ISysPrefs jarg1_, String jarg2) throws MException;
  public final static native boolean ISysPrefs_getBoolSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_, String jarg2) throws MException;
  public final static native double ISysPrefs_getDouble(long jarg1, ISysPrefs jarg1_, String jarg2) throws MException;
  public final static native double ISysPrefs_getDoubleSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_, String jarg2) throws MException;
  public final static native void ISysPrefs_Save(long jarg1, ISysPrefs jarg1_) throws MException;
  public final static native void ISysPrefs_SaveSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_) throws MException;
  public final static native long ISysPrefs_GetValues(long jarg1, ISysPrefs jarg1_);
  public final static native long ISysPrefs_GetValuesSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_);
  public final static native long ISysPrefs_GetKYZValues(long jarg1, ISysPrefs jarg1_);
  public final static native long ISysPrefs_GetKYZValuesSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_);
  public final static native long ISysPrefs_GetKeDefaults(long jarg1, ISysPrefs jarg1_);
  public final static native long ISysPrefs_GetKeDefaultsSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_);
  public final static native long ISysPrefs_GetKh(long jarg1, ISysPrefs jarg1_);
  public final static native long ISysPrefs_GetKhSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_);
  public final static native String ISysPrefs_GetSeasonLabel(long jarg1, ISysPrefs jarg1_, int jarg2);
  public final static native String ISysPrefs_GetSeasonLabelSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_, int jarg2);
  public final static native String ISysPrefs_GetTierLabel(long jarg1, ISysPrefs jarg1_, int jarg2);
  public final static native String ISysPrefs_GetTierLabelSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_, int jarg2);
  public final static native int ISysPrefs_GetTotalTierIndex(long jarg1, ISysPrefs jarg1_);
  public final static native int ISysPrefs_GetTotalTierIndexSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_);
  public final static native long ISysPrefs_GetMeters(long jarg1, ISysPrefs jarg1_);
  public final static native long ISysPrefs_GetMetersSwigExplicitISysPrefs(long jarg1, ISysPrefs jarg1_);
  public final static native void ISysPrefs_director_connect(ISysPrefs obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void ISysPrefs_change_ownership(ISysPrefs obj, long cptr, boolean take_or_release);
  /**
   * The MeterInfo field names are kept exactly as the native side spells them, including
   * ProgramDevelopentEnabled. The JNI symbol for each accessor is built from that spelling.
   */
  public final static native void ISysPrefs_MeterInfo_MeterFamily_set(long jarg1, ISysPrefs.MeterInfo jarg1_, int jarg2);
  public final static native int ISysPrefs_MeterInfo_MeterFamily_get(long jarg1, ISysPrefs.MeterInfo jarg1_);
  public final static native void ISysPrefs_MeterInfo_MeterType_set(long jarg1, ISysPrefs.MeterInfo jarg1_, int jarg2);
  public final static native int ISysPrefs_MeterInfo_MeterType_get(long jarg1, ISysPrefs.MeterInfo jarg1_);
  public final static native void ISysPrefs_MeterInfo_ProgramDevelopentEnabled_set(long jarg1, ISysPrefs.MeterInfo jarg1_, boolean jarg2);
  public final static native boolean ISysPrefs_MeterInfo_ProgramDevelopentEnabled_get(long jarg1, ISysPrefs.MeterInfo jarg1_);
  public final static native void ISysPrefs_MeterInfo_TasksEnabled_set(long jarg1, ISysPrefs.MeterInfo jarg1_, boolean jarg2);
  public final static native boolean ISysPrefs_MeterInfo_TasksEnabled_get(long jarg1, ISysPrefs.MeterInfo jarg1_);
  public final static native void delete_ISysPrefs_MeterInfo(long jarg1);
  public final static native long new_ISysPrefs_MeterInfo(int jarg1, int jarg2, boolean jarg3, boolean jarg4);
  /**
   * Values fields are read and written one native call at a time. Copying several settings
   * therefore makes one JNI transition per field, with no batch form.
   */
  public final static native void ISysPrefs_Values_NumberOfSeasons_set(long jarg1, ISysPrefs.Values jarg1_, int jarg2);
  public final static native int ISysPrefs_Values_NumberOfSeasons_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_AltPowerUp_set(long jarg1, ISysPrefs.Values jarg1_, boolean jarg2);
  public final static native boolean ISysPrefs_Values_AltPowerUp_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_EasterHoliday_set(long jarg1, ISysPrefs.Values jarg1_, boolean jarg2);
  public final static native boolean ISysPrefs_Values_EasterHoliday_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_GoodFridayHoliday_set(long jarg1, ISysPrefs.Values jarg1_, boolean jarg2);
  public final static native boolean ISysPrefs_Values_GoodFridayHoliday_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_EasterMondayHoliday_set(long jarg1, ISysPrefs.Values jarg1_, boolean jarg2);
  public final static native boolean ISysPrefs_Values_EasterMondayHoliday_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_KYZClosureTime_set(long jarg1, ISysPrefs.Values jarg1_, double jarg2);
  public final static native double ISysPrefs_Values_KYZClosureTime_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_MinTimeDiff_set(long jarg1, ISysPrefs.Values jarg1_, int jarg2);
  public final static native int ISysPrefs_Values_MinTimeDiff_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_MaxTimeDiff_set(long jarg1, ISysPrefs.Values jarg1_, int jarg2);
  public final static native int ISysPrefs_Values_MaxTimeDiff_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_TimeDiffErr_set(long jarg1, ISysPrefs.Values jarg1_, int jarg2);
  public final static native int ISysPrefs_Values_TimeDiffErr_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_TimeDiffLimit_set(long jarg1, ISysPrefs.Values jarg1_, int jarg2);
  public final static native int ISysPrefs_Values_TimeDiffLimit_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_TimeDiffAdj_set(long jarg1, ISysPrefs.Values jarg1_, int jarg2);
  public final static native int ISysPrefs_Values_TimeDiffAdj_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_ClockSrcType_set(long jarg1, ISysPrefs.Values jarg1_, int jarg2);
  public final static native int ISysPrefs_Values_ClockSrcType_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_UseKYZValue_set(long jarg1, ISysPrefs.Values jarg1_, boolean jarg2);
  public final static native boolean ISysPrefs_Values_UseKYZValue_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_UseKhValue_set(long jarg1, ISysPrefs.Values jarg1_, boolean jarg2);
  public final static native boolean ISysPrefs_Values_UseKhValue_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_GenerateMidnightSwitches_set(long jarg1, ISysPrefs.Values jarg1_, boolean jarg2);
  public final static native boolean ISysPrefs_Values_GenerateMidnightSwitches_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_UseFactoryMeterID_set(long jarg1, ISysPrefs.Values jarg1_, boolean jarg2);
  public final static native boolean ISysPrefs_Values_UseFactoryMeterID_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_RecycleReadings_set(long jarg1, ISysPrefs.Values jarg1_, boolean jarg2);
  public final static native boolean ISysPrefs_Values_RecycleReadings_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_ImportReadingsID_set(long jarg1, ISysPrefs.Values jarg1_, int jarg2);
  public final static native int ISysPrefs_Values_ImportReadingsID_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_ID1_Label_set(long jarg1, ISysPrefs.Values jarg1_, String jarg2);
  public final static native String ISysPrefs_Values_ID1_Label_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_ID1_Format_set(long jarg1, ISysPrefs.Values jarg1_, int jarg2);
  public final static native int ISysPrefs_Values_ID1_Format_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_ID2_Label_set(long jarg1, ISysPrefs.Values jarg1_, String jarg2);
  public final static native String ISysPrefs_Values_ID2_Label_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_ID2_EditMask_set(long jarg1, ISysPrefs.Values jarg1_, String jarg2);
  public final static native String ISysPrefs_Values_ID2_EditMask_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void ISysPrefs_Values_ID2_Default_set(long jarg1, ISysPrefs.Values jarg1_, String jarg2);
  public final static native String ISysPrefs_Values_ID2_Default_get(long jarg1, ISysPrefs.Values jarg1_);
  public final static native void delete_ISysPrefs_Values(long jarg1);
  public final static native long new_ISysPrefs_Values();
  /**
   * __SWIG_0 builds a new ISysPrefs from an existing one, passed as address plus proxy. __SWIG_1
   * takes no arguments.
   */
  public final static native long new_ISysPrefs__SWIG_0(long jarg1, ISysPrefs jarg1_);
  public final static native long new_ISysPrefs__SWIG_1();
  public final static native void delete_IStorageProvider(long jarg1);
  /**
   * GetName has no SwigExplicit partner and no SwigDirector_ callback. Native calls to it
   * therefore never reach a Java override.
   */
  public final static native String IStorageProvider_GetName(long jarg1, IStorageProvider jarg1_);
  public final static native long IStorageProvider_GetProgramStorage(long jarg1, IStorageProvider jarg1_);
  public final static native long IStorageProvider_GetProgramStorageSwigExplicitIStorageProvider(long jarg1, IStorageProvider jarg1_);
  public final static native long IStorageProvider_GetSysPrefs(long jarg1, IStorageProvider jarg1_);
  public final static native long IStorageProvider_GetSysPrefsSwigExplicitIStorageProvider(long jarg1, IStorageProvider jarg1_);
  public final static native long IStorageProvider_GetFunctionStorage(long jarg1, IStorageProvider jarg1_);
  public final static native long IStorageProvider_GetFunctionStorageSwigExplicitIStorageProvider(long jarg1, IStorageProvider jarg1_);
  public final static native long IStorageProvider_GetPasswordStorage(long jarg1, IStorageProvider jarg1_);
  public final static native long IStorageProvider_GetPasswordStorageSwigExplicitIStorageProvider(long jarg1, IStorageProvider jarg1_);
  public final static native long IStorageProvider_GetGroupsStorage(long jarg1, IStorageProvider jarg1_);
  public final static native long IStorageProvider_GetGroupsStorageSwigExplicitIStorageProvider(long jarg1, IStorageProvider jarg1_);
  public final static native void IStorageProvider_SetFilter_UserGroup(long jarg1, IStorageProvider jarg1_, String jarg2);
  public final static native void IStorageProvider_SetFilter_UserGroupSwigExplicitIStorageProvider(long jarg1, IStorageProvider jarg1_, String jarg2);
  public final static native void IStorageProvider_director_connect(IStorageProvider obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IStorageProvider_change_ownership(IStorageProvider obj, long cptr, boolean take_or_release);
  /**
   * The provider is created from a single string. The matching director_connect must follow before
   * native code can call back into a Java subclass.
   */
  public final static native long new_IStorageProvider(String jarg1);
  /**
   * The SystemSettings calls take no object address, so they act on state shared across the native
   * library. A path set here is seen by every later caller, whichever thread or object made the
   * change.
   */
  public final static native void SystemSettings_SetReadingsPath(String jarg1);
  public final static native void SystemSettings_AddTasksMDLPath(String jarg1);
  public final static native void SystemSettings_AddMetersMDLPath(String jarg1);
  public final static native void SystemSettings_SetMDLPath(String jarg1);
  public final static native void SystemSettings_SetTasksMDLPath(String jarg1);
  public final static native void SystemSettings_SetMetersMDLPath(String jarg1);
  public final static native String SystemSettings_GetMDLPath();
  public final static native void SystemSettings_SetTempPath(String jarg1);
  public final static native String SystemSettings_GetTempPath();
  public final static native String SystemSettings_GetReadingsPath();
  public final static native void delete_SystemSettings(long jarg1);
  public final static native long new_SystemSettings();
  /**
   * The MEMeterSpec calls with only int or String arguments need no spec object. Several queries
   * come as two overloads, for example GetMeterFamilyAsString__SWIG_0 taking an int code and
   * __SWIG_1 taking a spec as address plus proxy.
   */
  public final static native boolean MEMeterSpec_IsValidMeterType(int jarg1, int jarg2);
  public final static native int MEMeterSpec_GetMeterTypesAsMask(int jarg1);
  public final static native boolean MEMeterSpec_IsElectricMeter(int jarg1);
  public final static native boolean MEMeterSpec_IsGasMeter(int jarg1);
  public final static native boolean MEMeterSpec_IsGroupVal(int jarg1);
  /**
   * The spec is returned as a raw address for a proxy to wrap. __SWIG_1 omits the boolean that
   * __SWIG_0 takes.
   */
  public final static native long MEMeterSpec_GetGroupFamilySpec__SWIG_0(int jarg1, boolean jarg2);
  public final static native long MEMeterSpec_GetGroupFamilySpec__SWIG_1(int jarg1);
  public final static native int MEMeterSpec_GetMeterFamily(long jarg1, MEMeterSpec jarg1_);
  public final static native int MEMeterSpec_GetMeterType(long jarg1, MEMeterSpec jarg1_);
  public final static native int MEMeterSpec_GetProgramType(long jarg1, MEMeterSpec jarg1_);
  public final static native String MEMeterSpec_GetShortName(long jarg1, MEMeterSpec jarg1_);
  public final static native String MEMeterSpec_GetMeterFamilyAsString__SWIG_0(int jarg1);
  public final static native String MEMeterSpec_GetMeterFamilyAsString__SWIG_1(long jarg1, MEMeterSpec jarg1_);
  public final static native String MEMeterSpec_GetMeterTypeAsString__SWIG_0(int jarg1);
  public final static native String MEMeterSpec_GetMeterTypeAsString__SWIG_1(long jarg1, MEMeterSpec jarg1_);
  public final static native String MEMeterSpec_GetProgramTypeAsString__SWIG_0(int jarg1);
  public final static native String MEMeterSpec_GetProgramTypeAsString__SWIG_1(long jarg1, MEMeterSpec jarg1_);
  public final static native int MEMeterSpec_GetMeterFamilyByString(String jarg1);
  public final static native int MEMeterSpec_GetMeterTypeByString(String jarg1);
  public final static native int MEMeterSpec_GetProgramTypeByString(String jarg1);
  public final static native String MEMeterSpec_GetShortNameByProductName(String jarg1);
  public final static native long MEMeterSpec_GetMeterSpecByProductName__SWIG_0(String jarg1, boolean jarg2);
  public final static native long MEMeterSpec_GetMeterSpecByProductName__SWIG_1(String jarg1);
  /**
   * Each setter comes in two overloads: __SWIG_0 takes an int code and __SWIG_1 a String. Both
   * write into the same native spec.
   */
  public final static native void MEMeterSpec_SetMeterFamily__SWIG_0(long jarg1, MEMeterSpec jarg1_, int jarg2);
  public final static native void MEMeterSpec_SetMeterFamily__SWIG_1(long jarg1, MEMeterSpec jarg1_, String jarg2);
  public final static native void MEMeterSpec_SetMeterType__SWIG_0(long jarg1, MEMeterSpec jarg1_, int jarg2);
  public final static native void MEMeterSpec_SetMeterType__SWIG_1(long jarg1, MEMeterSpec jarg1_, String jarg2);
  public final static native void MEMeterSpec_SetProgramType__SWIG_0(long jarg1, MEMeterSpec jarg1_, int jarg2);
  public final static native void MEMeterSpec_SetProgramType__SWIG_1(long jarg1, MEMeterSpec jarg1_, String jarg2);
  public final static native boolean MEMeterSpec_IsFamilySpecific__SWIG_0(long jarg1, MEMeterSpec jarg1_, int jarg2);
  public final static native boolean MEMeterSpec_IsFamilySpecific__SWIG_1(long jarg1, MEMeterSpec jarg1_);
  public final static native boolean MEMeterSpec_IsMeterTypeSpecific__SWIG_0(long jarg1, MEMeterSpec jarg1_, int jarg2);
  public final static native boolean MEMeterSpec_IsMeterTypeSpecific__SWIG_1(long jarg1, MEMeterSpec jarg1_);
  public final static native boolean MEMeterSpec_IsProgramTypeSpecific__SWIG_0(long jarg1, MEMeterSpec jarg1_, int jarg2);
  public final static native boolean MEMeterSpec_IsProgramTypeSpecific__SWIG_1(long jarg1, MEMeterSpec jarg1_);
  public final static native boolean MEMeterSpec_IsDefinedSpec(long jarg1, MEMeterSpec jarg1_);
  public final static native boolean MEMeterSpec_IsActualSpec(long jarg1, MEMeterSpec jarg1_);
  public final static native boolean MEMeterSpec_IsValidSpec(long jarg1, MEMeterSpec jarg1_);
  /**
   * These comparisons each take two specs as address plus proxy. Both proxies are kept reachable
   * until the native comparison returns.
   */
  public final static native boolean MEMeterSpec_BelongsTo(long jarg1, MEMeterSpec jarg1_, long jarg2, MEMeterSpec jarg2_);
  public final static native boolean MEMeterSpec_Supports(long jarg1, MEMeterSpec jarg1_, long jarg2, MEMeterSpec jarg2_);
  public final static native boolean MEMeterSpec_MFamilyBelongsTo(long jarg1, MEMeterSpec jarg1_, long jarg2, MEMeterSpec jarg2_);
  public final static native boolean MEMeterSpec_MTypeBelongsTo(long jarg1, MEMeterSpec jarg1_, long jarg2, MEMeterSpec jarg2_);
  public final static native boolean MEMeterSpec_PTypeBelongsTo(long jarg1, MEMeterSpec jarg1_, long jarg2, MEMeterSpec jarg2_);
  /**
   * The vectormtype argument is an output filled by native code. The caller creates it first with
   * new_vectormtype and keeps its proxy alive across the call.
   */
  public final static native void MEMeterSpec_ListMeterTypes(long jarg1, vectormtype jarg1_, int jarg2);
  public final static native void MEMeterSpec_ListProgramTypes(long jarg1, vectorptype jarg1_, int jarg2, int jarg3);
  public final static native void MEMeterSpec_UpgradeToWiderSpecScope(long jarg1, MEMeterSpec jarg1_, long jarg2, MEMeterSpec jarg2_);
  public final static native void delete_MEMeterSpec(long jarg1);
  /**
   * There are four constructors: no arguments, four ints, three ints, and a copy from an existing
   * spec given as address plus proxy.
   */
  public final static native long new_MEMeterSpec__SWIG_0();
  public final static native long new_MEMeterSpec__SWIG_1(int jarg1, int jarg2, int jarg3, int jarg4);
  public final static native long new_MEMeterSpec__SWIG_2(int jarg1, int jarg2, int jarg3);
  public final static native long new_MEMeterSpec__SWIG_3(long jarg1, MEMeterSpec jarg1_);
  /**
   * mapis maps int keys to String values. has_key reports whether a key is present, so a caller
   * can check before get or del.
   */
  public final static native void delete_mapis(long jarg1);
  public final static native void mapis_set(long jarg1, mapis jarg1_, int jarg2, String jarg3);
  public final static native long mapis_size(long jarg1, mapis jarg1_);
  public final static native boolean mapis_empty(long jarg1, mapis jarg1_);
  public final static native void mapis_clear(long jarg1, mapis jarg1_);
  public final static native String mapis_get(long jarg1, mapis jarg1_, int jarg2);
  public final static native void mapis_del(long jarg1, mapis jarg1_, int jarg2);
  public final static native boolean mapis_has_key(long jarg1, mapis jarg1_, int jarg2);
  public final static native long new_mapis__SWIG_0();
  public final static native long new_mapis__SWIG_1(long jarg1, mapis jarg1_);
  /**
   * Static query taking one int code, passed unchanged as a JNI int.
   */
  public final static native boolean IsUnrealComponent(int jarg1);
  /**
   * The NameIDItem fields are the ID and Name strings, each read and written in native memory at
   * every call.
   */
  public final static native void NameIDItem_ID_set(long jarg1, NameIDItem jarg1_, String jarg2);
  public final static native String NameIDItem_ID_get(long jarg1, NameIDItem jarg1_);
  public final static native void NameIDItem_Name_set(long jarg1, NameIDItem jarg1_, String jarg2);
  public final static native String NameIDItem_Name_get(long jarg1, NameIDItem jarg1_);
  public final static native void delete_NameIDItem(long jarg1);
  public final static native long new_NameIDItem__SWIG_0(String jarg1, String jarg2);
  public final static native long new_NameIDItem__SWIG_1();
  public final static native void NameIDList_Clear(long jarg1, NameIDList jarg1_);
  public final static native long NameIDList_GetCount(long jarg1, NameIDList jarg1_);
  /**
   * Unlike the ProgramInfoList and ComponentInfoList item getters, this one takes a long index.
   * That matches the long count returned by NameIDList_GetCount, so no narrowing is needed.
   */
  public final static native long NameIDList_GetItem(long jarg1, NameIDList jarg1_, long jarg2);
  public final static native void NameIDList_Add__SWIG_0(long jarg1, NameIDList jarg1_, String jarg2, String jarg3);
  public final static native void NameIDList_Add__SWIG_1(long jarg1, NameIDList jarg1_, long jarg2, NameIDItem jarg2_);
  public final static native void delete_NameIDList(long jarg1);
  public final static native long new_NameIDList();
  /**
   * ResourcePathProvider calls are static and take no object address, so a base, separator or path
   * set here applies to every later lookup. GetPath comes in an int-only form and an int plus
   * String form.
   */
  public final static native String ResourcePathProvider_GetPath__SWIG_0(int jarg1);
  public final static native String ResourcePathProvider_GetPath__SWIG_1(int jarg1, String jarg2);
  public final static native String ResourcePathProvider_GetBase();
  public final static native String ResourcePathProvider_GetSeparator();
  public final static native void ResourcePathProvider_SetPath(int jarg1, String jarg2);
  public final static native void ResourcePathProvider_SetBase(String jarg1);
  public final static native void ResourcePathProvider_SetSeparator(String jarg1);
  public final static native void ResourcePathProvider_DeletePath(int jarg1);
  public final static native String ResourcePathProvider_GetFullPath(int jarg1);
  public final static native void delete_ResourcePathProvider(long jarg1);
  public final static native long new_ResourcePathProvider();
  /**
   * vectord holds doubles. Size, capacity and reserve use long, but get and set take an int index,
   * and valid indexes run from 0 to size minus 1: a size of 3 allows 0, 1 and 2.
   */
  public final static native void delete_vectord(long jarg1);
  public final static native long new_vectord__SWIG_0();
  public final static native long new_vectord__SWIG_1(long jarg1);
  public final static native long vectord_size(long jarg1, vectord jarg1_);
  public final static native long vectord_capacity(long jarg1, vectord jarg1_);
  public final static native void vectord_reserve(long jarg1, vectord jarg1_, long jarg2);
  public final static native boolean vectord_isEmpty(long jarg1, vectord jarg1_);
  public final static native void vectord_clear(long jarg1, vectord jarg1_);
  public final static native void vectord_add(long jarg1, vectord jarg1_, double jarg2);
  public final static native double vectord_get(long jarg1, vectord jarg1_, int jarg2);
  public final static native void vectord_set(long jarg1, vectord jarg1_, int jarg2, double jarg3);
  /**
   * vectormtype has the same layout as vectord but holds ints. MEMeterSpec_ListMeterTypes fills
   * it.
   */
  public final static native void delete_vectormtype(long jarg1);
  public final static native long new_vectormtype__SWIG_0();
  public final static native long new_vectormtype__SWIG_1(long jarg1);
  public final static native long vectormtype_size(long jarg1, vectormtype jarg1_);
  public final static native long vectormtype_capacity(long jarg1, vectormtype jarg1_);
  public final static native void vectormtype_reserve(long jarg1, vectormtype jarg1_, long jarg2);
  public final static native boolean vectormtype_isEmpty(long jarg1, vectormtype jarg1_);
  public final static native void vectormtype_clear(long jarg1, vectormtype jarg1_);
  public final static native void vectormtype_add(long jarg1, vectormtype jarg1_, int jarg2);
  public final static native int vectormtype_get(long jarg1, vectormtype jarg1_, int jarg2);
  public final static native void vectormtype_set(long jarg1, vectormtype jarg1_, int jarg2, int jarg3);
  /**
   * vectorptype also holds ints, with the same long sizes and int indexes.
   * MEMeterSpec_ListProgramTypes fills it.
   */
  public final static native void delete_vectorptype(long jarg1);
  public final static native long new_vectorptype__SWIG_0();
  public final static native long new_vectorptype__SWIG_1(long jarg1);
  public final static native long vectorptype_size(long jarg1, vectorptype jarg1_);
  public final static native long vectorptype_capacity(long jarg1, vectorptype jarg1_);
  public final static native void vectorptype_reserve(long jarg1, vectorptype jarg1_, long jarg2);
  public final static native boolean vectorptype_isEmpty(long jarg1, vectorptype jarg1_);
  public final static native void vectorptype_clear(long jarg1, vectorptype jarg1_);
  public final static native void vectorptype_add(long jarg1, vectorptype jarg1_, int jarg2);
  public final static native int vectorptype_get(long jarg1, vectorptype jarg1_, int jarg2);
  public final static native void vectorptype_set(long jarg1, vectorptype jarg1_, int jarg2, int jarg3);
  /**
   * Private, so the static initializer is the only caller in Java. It runs once per class load,
   * before any SwigDirector_ callback can be reached from native code.
   */
  private final static native void swig_module_init();
}
