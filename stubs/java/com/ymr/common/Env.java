/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common;

import android.content.Context;

import com.ymr.common.bean.IApiBase;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.params.CommonParamsGetter;
import com.ymr.common.net.params.DomainUrl;
import com.ymr.common.ui.IBaseUIController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Env {
    /** Extra headers sent with every request. */
    public static Map<String, String> sHeaders = new HashMap<String, String>();

    private static InitParams sInitParams;
    private static FloorErrorDisposer sDisposer;
    private static CommonParamsGetter sCommonParamsGetter;

    public static void init(Context app, InitParams params, FloorErrorDisposer disposer) {
        sInitParams = params;
        sDisposer = disposer;
    }

    public static void setsCommonParamsGetter(CommonParamsGetter getter) {
        sCommonParamsGetter = getter;
    }

    public static InitParams getInitParams() {
        return sInitParams;
    }

    public static FloorErrorDisposer getFloorErrorDisposer() {
        return sDisposer;
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> params = sCommonParamsGetter == null ? null : sCommonParamsGetter.getCommonParams();
        return params == null ? new HashMap<String, String>() : params;
    }

    /** The debug or release address of the given domain, chosen by the project state. */
    public static String getBaseUrl(DomainUrl domain) {
        if (domain == null) {
            domain = sInitParams.getWebUrl();
        }
        return sInitParams.getProjectState() == ProjectState.DEBUG ? domain.getDebugUrl() : domain.getReleaseUrl();
    }

    public static interface InitParams {
        IBaseUIController.BaseUIParams getBaseUIParams();

        WebUrl getWebUrl();

        List<IStatModel> getStatModels();

        ProjectState getProjectState();

        Class<? extends IApiBase> getApiBaseClass();

        Class getWebViewOpenActivity();
    }

    public static class WebUrl implements DomainUrl {
        private final String mDebugUrl;
        private final String mReleaseUrl;

        public WebUrl(String debugUrl, String releaseUrl) {
            mDebugUrl = debugUrl;
            mReleaseUrl = releaseUrl;
        }

        @Override
        public String getDebugUrl() {
            return mDebugUrl;
        }

        @Override
        public String getReleaseUrl() {
            return mReleaseUrl;
        }
    }

    public static interface FloorErrorDisposer {
        void onError(NetWorkModel.Error error);
    }
}
