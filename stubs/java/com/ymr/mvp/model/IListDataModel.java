/* Part of the com.ymr.mvp stand-in (see com.ymr.common.BaseApplication). */
package com.ymr.mvp.model;

import com.ymr.common.net.NetWorkModel;
import com.ymr.mvp.params.ListParams;

/** Loads one page of a list. */
public interface IListDataModel<T> {
    void loadPage(ListParams params, NetWorkModel.UpdateListener<T> listener);
}
