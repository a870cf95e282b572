/*
 * Gives a presenter only the host Activity and lookup of views by id.
 */
package com.cyravan.superstudent.ui.viewinterface;

import android.app.Activity;
import android.view.View;

/**
 * 限制Presenter仅对Activity操作
 */
public interface IActivityView {

    Activity getActivity();

    View findViewById(int id);
}
