/*
 * Int codes for image resource kinds, numbered 0 to 4 in declaration order.
 */
package com.norrivia.meterpad.Shared;

public final class ResourceType {
  public static final int IMAGE_BILLING = 0;
  public static final int IMAGE_DIAGNOSTIC = 1;
  public static final int IMAGE_GEO = 2;
  public static final int IMAGE_PHOTO = 3;
  public static final int IMAGE_OPEN_FOLDER = 4;
}
