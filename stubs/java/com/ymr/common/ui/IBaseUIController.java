/* Part of the com.ymr.common stand-in (see BaseApplication). The hooks of a screen with a title bar. */
package com.ymr.common.ui;

public interface IBaseUIController {
    boolean hasBack();

    String getTitleText();

    int getContentViewId();

    void onStartCreatView();

    void onFinishCreateView();

    /** The look of the title bar. */
    public static interface BaseUIParams {
        int getTitleBgColor();

        int getTitleTextColor();

        int getBackDrawable();

        int getTitleHeight();
    }
}
