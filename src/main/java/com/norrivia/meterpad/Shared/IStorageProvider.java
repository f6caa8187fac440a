/*
 * Wraps a native storage provider through JNI and hands out wrappers for its program, preference,
 * function, password and group stores. A Java instance either owns its native object and frees it
 * in delete() or at finalization, or only borrows it. Ownership can move with swigReleaseOwnership
 * and swigTakeOwnership. Each overridable call checks whether the runtime class is exactly this
 * one. A Java subclass, linked to the native object as a director, goes through the explicit entry
 * points, which run the base implementation.
 */
package com.norrivia.meterpad.Shared;

public class IStorageProvider {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public IStorageProvider(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IStorageProvider obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before freeing and zeroes the pointer afterwards, so a second call,
   * such as finalize after an explicit delete, does nothing. A borrowed pointer is dropped without
   * being freed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _SharedJNI.delete_IStorageProvider(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    _SharedJNI.IStorageProvider_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    _SharedJNI.IStorageProvider_change_ownership(this, swigCPtr, true);
  }

  /**
   * The native object is created first and owned by Java; director_connect then binds it to this
   * instance so native calls to its virtual methods can reach Java overrides.
   */
  public IStorageProvider(String new_name) {
    this(_SharedJNI.new_IStorageProvider(new_name), true);
    _SharedJNI.IStorageProvider_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public String GetName() {
    return _SharedJNI.IStorageProvider_GetName(swigCPtr, this);
  }

  public IProgramStorage GetProgramStorage() {
    // The store wrapper is built with ownership false, so deleting it never frees the native
    // store.
    return new IProgramStorage(((getClass() == IStorageProvider.class) ? _SharedJNI.IStorageProvider_GetProgramStorage(swigCPtr, this) : _SharedJNI.IStorageProvider_GetProgramStorageSwigExplicitIStorageProvider(swigCPtr, this)), false);
  }

  public ISysPrefs GetSysPrefs() {
    return new ISysPrefs(((getClass() == IStorageProvider.class) ? _SharedJNI.IStorageProvider_GetSysPrefs(swigCPtr, this) : _SharedJNI.IStorageProvider_GetSysPrefsSwigExplicitIStorageProvider(swigCPtr, this)), false);
  }

  public IFunctionStorage GetFunctionStorage() {
    return new IFunctionStorage(((getClass() == IStorageProvider.class) ? _SharedJNI.IStorageProvider_GetFunctionStorage(swigCPtr, this) : _SharedJNI.IStorageProvider_GetFunctionStorageSwigExplicitIStorageProvider(swigCPtr, this)), false);
  }

  public IPasswordStorage GetPasswordStorage() {
    return new IPasswordStorage(((getClass() == IStorageProvider.class) ? _SharedJNI.IStorageProvider_GetPasswordStorage(swigCPtr, this) : _SharedJNI.IStorageProvider_GetPasswordStorageSwigExplicitIStorageProvider(swigCPtr, this)), false);
  }

  public IGroupsStorage GetGroupsStorage() {
    return new IGroupsStorage(((getClass() == IStorageProvider.class) ? _SharedJNI.IStorageProvider_GetGroupsStorage(swigCPtr, this) : _SharedJNI.IStorageProvider_GetGroupsStorageSwigExplicitIStorageProvider(swigCPtr, this)), false);
  }

  public void SetFilter_UserGroup(String group) {
    if (getClass() == IStorageProvider.class) _SharedJNI.IStorageProvider_SetFilter_UserGroup(swigCPtr, this, group); else _SharedJNI.IStorageProvider_SetFilter_UserGroupSwigExplicitIStorageProvider(swigCPtr, this, group);
  }

}
