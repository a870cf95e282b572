/* Part of the com.ymr.common stand-in (see BaseApplication). An app's own response wrapper; none is
 * given, so the stand-in's {"status","msg","data"} is used. */
package com.ymr.common.bean;

public interface IApiBase {
}
