/*
 * Java peer of a native progress listener that the native side can call back into. The constructor
 * first creates the native object and then connects this instance to it. The ownership flag, which
 * the two swig ownership methods switch, decides whether delete frees the native object.
 */
package com.norrivia.MTools;

public class MProgressListener{
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public MProgressListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MProgressListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MToolsJNI.delete_MProgressListener(swigCPtr);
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
    MToolsJNI.MProgressListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    MToolsJNI.MProgressListener_change_ownership(this, swigCPtr, true);
  }

  public MProgressListener() throws MException {
    this(MToolsJNI.new_MProgressListener(), true);
    // Connecting must come after this(...), because it needs the native handle that the delegated
    // constructor stores.
    MToolsJNI.MProgressListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
