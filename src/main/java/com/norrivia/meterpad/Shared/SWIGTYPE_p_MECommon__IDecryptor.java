/*
 * Holds a native pointer for a type that has no fuller Java wrapper. It never frees what it points
 * to, and getCPtr gives 0 for null.
 */
package com.norrivia.meterpad.Shared;

public class SWIGTYPE_p_MECommon__IDecryptor {
  private transient long swigCPtr;

  /**
   * futureUse is ignored; only the address is kept.
   */
  protected SWIGTYPE_p_MECommon__IDecryptor(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_MECommon__IDecryptor() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_MECommon__IDecryptor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
