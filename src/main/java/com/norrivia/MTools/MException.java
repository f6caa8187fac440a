/*
 * Java exception holding a handle to a native exception object, whose text getMessage reads
 * through the native side; delete or finalization frees that object at most once, and only when
 * this wrapper owns it.
 */
package com.norrivia.MTools;

public class MException extends Exception {
  long swigCPtr;
  boolean swigCMemOwn;

  MException(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  static long getCPtr(MException obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MToolsJNI.delete_MException(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Overrides getMessage so that a failure while reading the native text returns a fixed
   * placeholder instead of throwing.
   */
  public String getMessage() {
    try {
		  return AsString();
	  }
	  catch( MException ex ) {
		  return "<exception within AsString()>";
	  }
  }

  public String AsString()throws MException {
    return MToolsJNI.MException_AsString(swigCPtr, this);
  }

  public MException() {
    this(MToolsJNI.new_MException(), true);
  }

}
