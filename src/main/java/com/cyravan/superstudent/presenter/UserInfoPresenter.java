/*
 * Backs the profile edit screen. It shows the avatar and nickname stored in AccountManager, saves
 * the avatar uri returned by a crop activity, and uploads the nickname with the avatar file.
 * submitClick sends a file only when the stored face is a "file" uri; otherwise a null file is
 * passed. On success it saves the returned user entity, shows a toast and finishes the activity.
 * nameChanged only turns the submit button on or off, and the length limit is checked when the
 * user submits.
 */
package com.cyravan.superstudent.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyravan.superstudent.App;
import com.cyravan.superstudent.bean.LoginInfo;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.ui.viewinterface.IUserInfoView;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.util.ToastUtils;
import com.ymr.mvp.presenter.LoadDataPresenter;

import java.io.File;

public class UserInfoPresenter extends LoadDataPresenter<IUserInfoView> {

    private final AccountManager mManager;

    public UserInfoPresenter(IUserInfoView iUserInfoView) {
        super(iUserInfoView);
        mManager = AccountManager.getInstance();
    }

    @Override
    public void loadDatas() {
        // Empty stored values are not pushed, so the view keeps its own defaults.
        if (!TextUtils.isEmpty(mManager.getFace())) {
            getView().setFace(mManager.getFace());
        }
        if (!TextUtils.isEmpty(mManager.getName())) {
            getView().setName(mManager.getName());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // With RESULT_OK the result Intent must be non-null, because it is read without a
            // check.
            String face = data.getStringExtra("key_crop_pic_uri");
            if (!TextUtils.isEmpty(face)) {
                mManager.saveFace(face);
            }
            // The view is refreshed from the stored value, so a result without a uri shows the
            // avatar saved before.
            if (!TextUtils.isEmpty(mManager.getFace())) {
                getView().setFace(mManager.getFace());
            }
        }
    }

    public void submitClick() {
        File file = null;
        String face = mManager.getFace();
        // getFace must not return null here. Any value not starting with "file", such as a remote
        // address, leaves file null, and only the name is uploaded with it.
        if (face.startsWith("file")) {
            Uri uri = Uri.parse(face);
            file = new File(uri.getPath());
        }
        // If the name fails its check, a message is shown and no request is sent.
        if (isNameOK()) {
            SimpleNetWorkModel<LoginInfo.UserEntity> userNetWorkModel = new SimpleNetWorkModel<>(App.getInstance(), LoginInfo.UserEntity.class);
            userNetWorkModel.updateDatas(ParamsFactory.createUserInfoParams(file, getView().getName()), new NetWorkModel.UpdateListener<LoginInfo.UserEntity>() {
                @Override
                public void finishUpdate(LoginInfo.UserEntity userEntity) {
                    AccountManager.getInstance().saveUserInfo(userEntity);
                    ToastUtils.showToast(App.getInstance(), "更新成功");
                    getView().getActivity().finish();
                }

                @Override
                public void onError(NetWorkModel.Error error) {
                    ToastUtils.showToast(App.getInstance(), error.getMsg());
                }
            });
        }

    }

    /**
     * An empty name and a name whose Tools.getTextLength is over 20 each produce their own message
     * and return false.
     */
    private boolean isNameOK() {
        String name = getView().getName();
        boolean isOk = true;
        if (TextUtils.isEmpty(name)) {
            getView().onMessage("昵称不能为空");
            isOk = false;
        } else {
            if (Tools.getTextLength(name) > 20) {
                getView().onMessage("昵称长度过长");
                isOk = false;
            }
        }
        return isOk;
    }

    /**
     * The submit button only reflects whether the name is non-empty; the length check waits for
     * submitClick.
     */
    public void nameChanged() {
        if (!TextUtils.isEmpty(getView().getName())) {
            getView().enableSubmit(true);
        } else {
            getView().enableSubmit(false);
        }
    }
}
