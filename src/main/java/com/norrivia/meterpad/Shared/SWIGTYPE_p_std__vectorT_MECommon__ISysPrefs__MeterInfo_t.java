/*
 * Holds a native vector pointer without owning or freeing it. The no-argument constructor leaves
 * it at 0, and getCPtr maps null to 0.
 */
package com.norrivia.meterpad.Shared;

public class SWIGTYPE_p_std__vectorT_MECommon__ISysPrefs__MeterInfo_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__vectorT_MECommon__ISysPrefs__MeterInfo_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_MECommon__ISysPrefs__MeterInfo_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_MECommon__ISysPrefs__MeterInfo_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
