/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ymr.common.net.DataReceiver;

/** Rows are views that take their item themselves. */
public abstract class ListBaseAdapter<D, V extends View & ListBaseAdapter.AdapterItem<D>> extends DataBaseAdapter<D> {

    public ListBaseAdapter(Context context) {
        super(context);
    }

    protected abstract V initView(Context mContext);

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V view = convertView == null ? initView(mContext) : (V) convertView;
        view.reset();
        view.onReceiveData(getItem(position));
        return view;
    }

    public interface AdapterItem<D> extends DataReceiver<D> {
        void reset();
    }
}
