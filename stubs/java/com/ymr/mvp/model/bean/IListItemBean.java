/* Part of the com.ymr.mvp stand-in (see com.ymr.common.BaseApplication). */
package com.ymr.mvp.model.bean;

import java.util.List;

/** One page of a list. */
public interface IListItemBean<D> {
    List<D> getDatas();

    void setDatas(List<D> datas);

    boolean isLastpage();

    void setLastPage(boolean isLast);
}
