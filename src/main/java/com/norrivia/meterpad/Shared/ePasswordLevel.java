/*
 * Password level codes: 0, 1 and 2, then a jump to 10 (0x0a) and 11 (0x0b).
 */
package com.norrivia.meterpad.Shared;

public final class ePasswordLevel {
  public static final int PWLEVEL_READONLY = 0x00000000;
  public static final int PWLEVEL_ALLOW_BR = 0x00000001;
  public static final int PWLEVEL_SUPER = 0x00000002;
  public static final int PWLEVEL_A2_OPTICAL = 0x0000000a;
  public static final int PWLEVEL_DLMSKEY = 0x0000000b;
}
