/*
 * Holds a single binding constant, _all, with the value zero.
 */
package com.cyravan.superstudent;

public class BR {
    public static final int _all                           = 0;
}
