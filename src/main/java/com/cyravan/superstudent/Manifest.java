/*
 * Holds one permission name constant, MIPUSH_RECEIVE, in a nested class.
 */
package com.cyravan.superstudent;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.cyravan.superstudent.permission.MIPUSH_RECEIVE";
  }
}
