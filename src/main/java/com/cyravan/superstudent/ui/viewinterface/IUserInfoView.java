/*
 * Lets UserInfoPresenter read and show the user's name, show a face image from a URL and switch
 * submission on or off.
 */
package com.cyravan.superstudent.ui.viewinterface;

import com.cyravan.superstudent.presenter.UserInfoPresenter;
import com.ymr.mvp.view.ILoadDataView;

public interface IUserInfoView extends ILoadDataView<UserInfoPresenter> {
    String getName();

    void setName(String name);

    void setFace(String url);

    void enableSubmit(boolean enable);
}
