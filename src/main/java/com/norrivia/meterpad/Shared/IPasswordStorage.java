/*
 * Wraps a native object by address that Java subclasses can extend: the public constructor creates
 * and owns it and connects this wrapper through director_connect. Methods forward to _SharedJNI,
 * choosing the plain or SwigExplicit entry by runtime class so an override that calls super
 * reaches the native implementation. NameIDList and IPwdSetData arguments go as address plus
 * wrapper, and the decrypt and key methods return byte arrays.
 */
package com.norrivia.meterpad.Shared;

public class IPasswordStorage {
  long swigCPtr;
  boolean swigCMemOwn;

  /**
   * Wraps an existing address; cMemoryOwn decides whether delete will free it.
   */
  IPasswordStorage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  static long getCPtr(IPasswordStorage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("unused")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized with the zeroing below, so repeated calls or finalize after delete free nothing
   * more.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _SharedJNI.delete_IPasswordStorage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clearing ownership first makes delete drop the address without freeing the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this, neither delete nor finalize on this wrapper frees the native object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    _SharedJNI.IPasswordStorage_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    _SharedJNI.IPasswordStorage_change_ownership(this, swigCPtr, true);
  }

  public IPasswordStorage() {
    this(_SharedJNI.new_IPasswordStorage(), true);
    // Needs the address stored by this(...), so it must come second.
    _SharedJNI.IPasswordStorage_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void ListPwdSets(NameIDList d, int MeterFamily) {
    // The exact class uses the plain entry and subclasses the SwigExplicit one, as in every method
    // below.
    if (getClass() == IPasswordStorage.class) _SharedJNI.IPasswordStorage_ListPwdSets(swigCPtr, this, NameIDList.getCPtr(d), d, MeterFamily); else _SharedJNI.IPasswordStorage_ListPwdSetsSwigExplicitIPasswordStorage(swigCPtr, this, NameIDList.getCPtr(d), d, MeterFamily);
  }

  public void LoadCurUserPwdSet(IPwdSetData d, int MeterFamily, boolean obsolete) throws com.norrivia.MTools.MException {
    if (getClass() == IPasswordStorage.class) _SharedJNI.IPasswordStorage_LoadCurUserPwdSet(swigCPtr, this, IPwdSetData.getCPtr(d), d, MeterFamily, obsolete); else _SharedJNI.IPasswordStorage_LoadCurUserPwdSetSwigExplicitIPasswordStorage(swigCPtr, this, IPwdSetData.getCPtr(d), d, MeterFamily, obsolete);
  }

  public void LoadPwdSet(IPwdSetData d, String PwdSetName, boolean CustomerName) throws com.norrivia.MTools.MException {
    if (getClass() == IPasswordStorage.class) _SharedJNI.IPasswordStorage_LoadPwdSet(swigCPtr, this, IPwdSetData.getCPtr(d), d, PwdSetName, CustomerName); else _SharedJNI.IPasswordStorage_LoadPwdSetSwigExplicitIPasswordStorage(swigCPtr, this, IPwdSetData.getCPtr(d), d, PwdSetName, CustomerName);
  }

  public byte[] DecryptPassword(String password, int meter_family) throws com.norrivia.MTools.MException {
    return (getClass() == IPasswordStorage.class) ? _SharedJNI.IPasswordStorage_DecryptPassword(swigCPtr, this, password, meter_family) : _SharedJNI.IPasswordStorage_DecryptPasswordSwigExplicitIPasswordStorage(swigCPtr, this, password, meter_family);
  }

  public void SetDecryptor(SWIGTYPE_p_MECommon__IDecryptor decryptor) {
    // Only the decryptor's address is passed, with no wrapper, so a null decryptor arrives as
    // address 0.
    if (getClass() == IPasswordStorage.class) _SharedJNI.IPasswordStorage_SetDecryptor(swigCPtr, this, SWIGTYPE_p_MECommon__IDecryptor.getCPtr(decryptor)); else _SharedJNI.IPasswordStorage_SetDecryptorSwigExplicitIPasswordStorage(swigCPtr, this, SWIGTYPE_p_MECommon__IDecryptor.getCPtr(decryptor));
  }

  public int GetMeterPWLevel_forCurGroup() {
    return (getClass() == IPasswordStorage.class) ? _SharedJNI.IPasswordStorage_GetMeterPWLevel_forCurGroup(swigCPtr, this) : _SharedJNI.IPasswordStorage_GetMeterPWLevel_forCurGroupSwigExplicitIPasswordStorage(swigCPtr, this);
  }

  public byte[] GetDLMSGasKey(String sn) throws com.norrivia.MTools.MException {
    return (getClass() == IPasswordStorage.class) ? _SharedJNI.IPasswordStorage_GetDLMSGasKey(swigCPtr, this, sn) : _SharedJNI.IPasswordStorage_GetDLMSGasKeySwigExplicitIPasswordStorage(swigCPtr, this, sn);
  }

}
