/*
 * Password-set kind codes. SETTYPE_A3_A1800 (3) and SETTYPE_REX (0x10) have the same values as
 * MTR_FML_A3_A1800 and MTR_FML_REX.
 */
package com.norrivia.meterpad.Shared;

public final class PwdSetType {
  public static final int SETTYPE_UNDEFINED = 0;
  public static final int SETTYPE_REX = 0x00000010;
  public static final int SETTYPE_A3_A1800 = 0x00000003;
  public static final int SETTYPE_SEED = 0x00000008;
  public static final int SETTYPE_A2 = 0x00000020;
}
