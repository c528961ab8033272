/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.drasavo.rednex;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.drasavo.rednex.permission.C2D_MESSAGE";
  }
}
