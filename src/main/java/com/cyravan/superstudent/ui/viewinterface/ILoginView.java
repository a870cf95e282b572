/*
 * Lets a login presenter read the entered phone number and code, enable, select or relabel the
 * code and login buttons, and reveal the voice area.
 */
package com.cyravan.superstudent.ui.viewinterface;

public interface ILoginView extends IActivityView {
    String getPhone();

    String getCode();

    void setPhoneCodeEnable(boolean enable);

    void setCodeBtnEnable(boolean enable);

    boolean isUpdateInfo();

    void showVoiceArea();

    void setLoginBtnEnable(boolean enable);

    void setCodeBtnSelected(boolean enable);

    void setCodeBtnText(String title);
}
