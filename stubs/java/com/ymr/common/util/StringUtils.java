/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.util;

public class StringUtils {
    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean checkMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
