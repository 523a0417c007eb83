/*
 * Declares the flashlight permission name as a string constant.
 */
package com.belledor.express;

public final class Manifest {
  public static final class permission {
    public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
  }
}
