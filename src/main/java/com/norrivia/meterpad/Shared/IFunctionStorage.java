/*
 * Wraps a native object by address and lets Java subclasses extend it: the public constructor
 * creates and owns the native object and connects this wrapper to it. Each method forwards the
 * address, the wrapper and, for NameIDList arguments, their addresses to _SharedJNI.
 * swigReleaseOwnership and swigTakeOwnership move ownership between the two sides, which decides
 * whether delete frees the native object.
 */
package com.norrivia.meterpad.Shared;

public class IFunctionStorage {
  /**
   * swigCPtr is the native address and is 0 after delete; swigCMemOwn decides whether delete frees
   * the native object or only forgets its address.
   */
  long swigCPtr;
  boolean swigCMemOwn;

  IFunctionStorage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a null wrapper reaches native code as a zero address.
   */
  static long getCPtr(IFunctionStorage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("unused")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and zeroing the address, so a second call, or finalize after an explicit delete,
   * finds 0 and frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _SharedJNI.delete_IFunctionStorage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clearing ownership first makes the delete below drop the address without freeing the native
   * object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Sets the flag on both sides, so afterwards neither delete nor finalize here frees the native
   * object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    _SharedJNI.IFunctionStorage_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    _SharedJNI.IFunctionStorage_change_ownership(this, swigCPtr, true);
  }

  public IFunctionStorage() {
    this(_SharedJNI.new_IFunctionStorage(), true);
    // Links the native object back to this Java object; it must follow this(...) because it needs
    // the stored swigCPtr.
    _SharedJNI.IFunctionStorage_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void ListFunctions(NameIDList d, boolean forShortcut) {
    // An exact IFunctionStorage uses the plain entry; a subclass uses the SwigExplicit entry,
    // which runs the native implementation directly, so a subclass override that calls super does
    // not loop back into itself. Most methods below repeat this choice.
    if (getClass() == IFunctionStorage.class) _SharedJNI.IFunctionStorage_ListFunctions__SWIG_0(swigCPtr, this, NameIDList.getCPtr(d), d, forShortcut); else _SharedJNI.IFunctionStorage_ListFunctionsSwigExplicitIFunctionStorage__SWIG_0(swigCPtr, this, NameIDList.getCPtr(d), d, forShortcut);
  }

  public void ListFunctions(NameIDList d) {
    // Overload without forShortcut maps to a separate native entry point, so any default for it
    // is applied on the native side.
    if (getClass() == IFunctionStorage.class) _SharedJNI.IFunctionStorage_ListFunctions__SWIG_1(swigCPtr, this, NameIDList.getCPtr(d), d); else _SharedJNI.IFunctionStorage_ListFunctionsSwigExplicitIFunctionStorage__SWIG_1(swigCPtr, this, NameIDList.getCPtr(d), d);
  }

  public void ListFunctionTasks(NameIDList d, String parent_func_name) {
    if (getClass() == IFunctionStorage.class) _SharedJNI.IFunctionStorage_ListFunctionTasks(swigCPtr, this, NameIDList.getCPtr(d), d, parent_func_name); else _SharedJNI.IFunctionStorage_ListFunctionTasksSwigExplicitIFunctionStorage(swigCPtr, this, NameIDList.getCPtr(d), d, parent_func_name);
  }

  public void ListTasksForMeterFamily(NameIDList d, int meter_family) {
    // No runtime-class check here: every instance, subclass or not, calls the one native entry.
    _SharedJNI.IFunctionStorage_ListTasksForMeterFamily(swigCPtr, this, NameIDList.getCPtr(d), d, meter_family);
  }

  public void FilterFunctions(NameIDList d, NameIDList sourceData, String name_filter, String code_filter) {
    // Both lists go as address plus wrapper; a null list becomes address 0 through getCPtr.
    _SharedJNI.IFunctionStorage_FilterFunctions(swigCPtr, this, NameIDList.getCPtr(d), d, NameIDList.getCPtr(sourceData), sourceData, name_filter, code_filter);
  }

  public String GetFWList(int ID) {
    return (getClass() == IFunctionStorage.class) ? _SharedJNI.IFunctionStorage_GetFWList(swigCPtr, this, ID) : _SharedJNI.IFunctionStorage_GetFWListSwigExplicitIFunctionStorage(swigCPtr, this, ID);
  }

  public String SaveFwFile(int ID, int version, int revision) {
    return (getClass() == IFunctionStorage.class) ? _SharedJNI.IFunctionStorage_SaveFwFile(swigCPtr, this, ID, version, revision) : _SharedJNI.IFunctionStorage_SaveFwFileSwigExplicitIFunctionStorage(swigCPtr, this, ID, version, revision);
  }

  public String GetLanID(String SN) {
    return (getClass() == IFunctionStorage.class) ? _SharedJNI.IFunctionStorage_GetLanID(swigCPtr, this, SN) : _SharedJNI.IFunctionStorage_GetLanIDSwigExplicitIFunctionStorage(swigCPtr, this, SN);
  }

  public String GetSN(String LanID) {
    return (getClass() == IFunctionStorage.class) ? _SharedJNI.IFunctionStorage_GetSN(swigCPtr, this, LanID) : _SharedJNI.IFunctionStorage_GetSNSwigExplicitIFunctionStorage(swigCPtr, this, LanID);
  }

  public boolean GetUseLANID() {
    return (getClass() == IFunctionStorage.class) ? _SharedJNI.IFunctionStorage_GetUseLANID(swigCPtr, this) : _SharedJNI.IFunctionStorage_GetUseLANIDSwigExplicitIFunctionStorage(swigCPtr, this);
  }

  public String GetLanSeed(int LANUtilityId) {
    return (getClass() == IFunctionStorage.class) ? _SharedJNI.IFunctionStorage_GetLanSeed(swigCPtr, this, LANUtilityId) : _SharedJNI.IFunctionStorage_GetLanSeedSwigExplicitIFunctionStorage(swigCPtr, this, LANUtilityId);
  }

  public String GetFWRecords(int ID) {
    return (getClass() == IFunctionStorage.class) ? _SharedJNI.IFunctionStorage_GetFWRecords(swigCPtr, this, ID) : _SharedJNI.IFunctionStorage_GetFWRecordsSwigExplicitIFunctionStorage(swigCPtr, this, ID);
  }

  public String GetSeedList() {
    return (getClass() == IFunctionStorage.class) ? _SharedJNI.IFunctionStorage_GetSeedList(swigCPtr, this) : _SharedJNI.IFunctionStorage_GetSeedListSwigExplicitIFunctionStorage(swigCPtr, this);
  }

  public String GetKey(int MeterType) {
    return (getClass() == IFunctionStorage.class) ? _SharedJNI.IFunctionStorage_GetKey(swigCPtr, this, MeterType) : _SharedJNI.IFunctionStorage_GetKeySwigExplicitIFunctionStorage(swigCPtr, this, MeterType);
  }

}
