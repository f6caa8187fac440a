/*
 * Wraps a native object by address: the public constructor creates and owns one, the
 * package-private one wraps an existing address, and delete, also run by finalize, frees it only
 * when owned, then zeroes the address.
 */
package com.norrivia.meterpad.Shared;

public class IGroupsStorage {
  long swigCPtr;
  boolean swigCMemOwn;

  IGroupsStorage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  static long getCPtr(IGroupsStorage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("unused")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        _SharedJNI.delete_IGroupsStorage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IGroupsStorage() {
    this(_SharedJNI.new_IGroupsStorage(), true);
  }

}
