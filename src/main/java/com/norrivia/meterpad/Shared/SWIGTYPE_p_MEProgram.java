/*
 * Holds a native pointer with no ownership and no delete. getCPtr maps null to 0.
 */
package com.norrivia.meterpad.Shared;

public class SWIGTYPE_p_MEProgram {
  private transient long swigCPtr;

  protected SWIGTYPE_p_MEProgram(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_MEProgram() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_MEProgram obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
