/*
 * Holds the module's free native function and, by implementing _SharedConstants, makes its
 * constants visible.
 */
package com.norrivia.meterpad.Shared;

public class _Shared implements _SharedConstants {
  public static boolean IsUnrealComponent(int eComponent) {
    return _SharedJNI.IsUnrealComponent(eComponent);
  }

}
