/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataBaseAdapter<D> extends BaseAdapter {
    protected final Context mContext;
    private List<D> mDatas;

    public DataBaseAdapter(Context context) {
        mContext = context;
    }

    public List<D> getDatas() {
        return mDatas;
    }

    public void setDatas(List<D> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /** Appends a further page. */
    public void addDatas(List<D> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<D>();
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public D getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
