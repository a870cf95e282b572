/*
 * A profile editing screen built on LoadDataActivityView with data binding. The base class gets
 * UserInfoPresenter from onCreatePresenter, then passes the binding to finishCreatePresenter. That
 * method keeps the binding, attaches a name watcher and starts loadDatas. The presenter fills the
 * screen through the IUserInfoView setters and reads the name back with getName. Tapping the
 * avatar opens PhotoSelectActivity, and its result is passed straight to the presenter.
 */
package com.cyravan.superstudent.ui.activity.account;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.databinding.LayoutActivityUserinfoBinding;
import com.cyravan.superstudent.presenter.UserInfoPresenter;
import com.cyravan.superstudent.ui.activity.photo.PhotoSelectActivity;
import com.cyravan.superstudent.ui.viewinterface.IUserInfoView;
import com.ymr.mvp.view.viewimp.LoadDataActivityView;

public class UserInfoActivity extends LoadDataActivityView<UserInfoPresenter> implements IUserInfoView,View.OnClickListener{

    private LayoutActivityUserinfoBinding mDatabinding;

    @Override
    public boolean hasBack() {
        return false;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_user_info);
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_activity_userinfo;
    }

    /**
     * The no-network hooks are empty, so network state reports cause no change on screen.
     */
    @Override
    public void showNoNetWork() {

    }

    @Override
    public void hideNoNetWork() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_head:
                Intent intent = new Intent(this, PhotoSelectActivity.class);
                intent.putExtra(PhotoSelectActivity.FROM, PhotoSelectActivity.FROM_HEAD_PIC);
                // Request code 1 comes back through onActivityResult below, which passes every
                // result on to the presenter unfiltered.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_submit:
                getPresenter().submitClick();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().onActivityResult(requestCode, resultCode,data);
    }

    @Override
    protected void finishCreatePresenter(ViewDataBinding databinding) {
        // The cast relies on the base class inflating layout_activity_userinfo, whose generated
        // binding has this type.
        mDatabinding = (LayoutActivityUserinfoBinding) databinding;
        mDatabinding.etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText in setName also fires this watcher, so names loaded by the presenter
                // trigger nameChanged as well as typed ones.
                getPresenter().nameChanged();
            }
        });
        // Loading starts only after the watcher is attached, so data pushed through setName is
        // seen by nameChanged.
        getPresenter().loadDatas();
    }

    @Override
    public void setName(String name) {
        mDatabinding.etName.setText(name);
        // This puts the cursor after the last character. For "Li", the selection is 2.
        mDatabinding.etName.setSelection(name.length());
    }

    @Override
    public String getName() {
        return mDatabinding.etName.getText().toString();
    }

    @Override
    public void enableSubmit(boolean enable) {
        mDatabinding.btnSubmit.setEnabled(enable);
    }

    @Override
    public void setFace(String faceUrl) {
        mDatabinding.ivHead.setImageURI(Uri.parse(faceUrl));
    }

    @Override
    protected UserInfoPresenter onCreatePresenter() {
        return new UserInfoPresenter(this);
    }
}
