package com.norrivia.meterpad.Shared;

public interface _SharedConstants {
  /**
   * Read from native code once, when the interface is initialized, and fixed after that.
   */
  public final static int ALWAYS_STORE_READINGS = _SharedJNI.ALWAYS_STORE_READINGS_get();
}
