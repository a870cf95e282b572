/* Part of the com.ymr.mvp stand-in (see com.ymr.common.BaseApplication). */
package com.ymr.mvp.model;

import android.content.Context;

import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.mvp.model.bean.IListItemBean;
import com.ymr.mvp.params.ListParams;

public class ListDataModel<T extends IListItemBean> implements IListDataModel<T> {
    private final SimpleNetWorkModel<T> mModel;

    public ListDataModel(Context context, Class<T> beanClass) {
        mModel = new SimpleNetWorkModel<T>(context, beanClass);
    }

    @Override
    public void loadPage(ListParams params, NetWorkModel.UpdateListener<T> listener) {
        mModel.updateDatas(params, listener);
    }
}
