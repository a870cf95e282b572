/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.ui;

public interface IBaseUIController {
    /** The look of the title bar. */
    public static interface BaseUIParams {
        int getTitleBgColor();

        int getTitleTextColor();

        int getBackDrawable();

        int getTitleHeight();
    }
}
