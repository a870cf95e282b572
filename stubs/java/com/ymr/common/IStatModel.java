/* Part of the com.ymr.common stand-in (see BaseApplication). A statistics module. */
package com.ymr.common;

public interface IStatModel {
}
