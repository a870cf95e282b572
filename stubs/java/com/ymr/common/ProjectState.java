/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common;

public enum ProjectState {
    DEBUG, RELEASE
}
