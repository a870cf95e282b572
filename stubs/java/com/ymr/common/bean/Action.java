/* Part of the com.ymr.common stand-in (see BaseApplication). What a tap on a server item opens. */
package com.ymr.common.bean;

import java.io.Serializable;

public class Action<T> implements Serializable {
    /** Key of Constant.ActionBean.Target's map. */
    private String pagetype;
    /** A web page, opened when no target matches. */
    private String url;
    public T extparam;

    public String getPagetype() {
        return pagetype;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public T getExtparam() {
        return extparam;
    }

    public void setExtparam(T extparam) {
        this.extparam = extparam;
    }

    @Override
    public String toString() {
        return "Action{pagetype='" + pagetype + "', url='" + url + "', extparam=" + extparam + "}";
    }
}
