/*
 * Holds the app's custom permission name in a nested permission class.
 */
package com.zenvalin.magazine;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.samplepublisher.magazine.permission.C2D_MESSAGE";
  }
}
