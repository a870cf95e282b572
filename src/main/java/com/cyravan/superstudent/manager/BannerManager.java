/*
 * Caches the two home-page banners, middle and top, in the files "midbanner" and "topbanner"
 * through FileUtil, and tells registered listeners which one changed. loadData fetches both in one
 * request. For each banner it compares the code with the cached entity and rewrites the file and
 * notifies only when there is no cache or the code differs. getData reads from that cache, so
 * callers get the last saved banner or null. Listeners are held through weak references, so
 * registering does not keep them alive.
 */
package com.cyravan.superstudent.manager;

import com.cyravan.superstudent.App;
import com.cyravan.superstudent.bean.banner.BannerBean;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.util.FileUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :首页的两个广告条数据
 */
public class BannerManager {
    public static final int TYPE_MID = 1;//中间广告
    public static final int TYPE_TOP = 2;//顶部广告
    private static BannerManager mInstance;
    /**
     * Entries are never removed; references whose listener has been collected are skipped when
     * notifying.
     */
    private List<WeakReference<OnBannerDataChangedListener>> mListenerList = new ArrayList<>();

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        if (mInstance == null) {
            synchronized (BannerManager.class) {
                if (mInstance == null) {
                    mInstance = new BannerManager();
                }
            }
        }
        return mInstance;
    }

    public void loadData() {
        new SimpleNetWorkModel<>(App.getInstance(), BannerBean.class).updateDatas(ParamsFactory.createBannerParams(), new NetWorkModel.UpdateListener<BannerBean>() {
            @Override
            public void finishUpdate(BannerBean result) {
                BannerBean.BannerEntity midBannerEntity = FileUtil.readBeanFromFile(App.getInstance(), "midbanner", BannerBean.BannerEntity.class);
                // Example: cached code A and server code B make the file get rewritten and
                // listeners receive TYPE_MID; if both are A, nothing happens. The cached entity's
                // code is what equals is called on.
                if (midBannerEntity == null || !midBannerEntity.getCode().equals(result.getHomemidbanad().getCode())) {
                    FileUtil.writeBeanToFile(App.getInstance(), "midbanner", result.getHomemidbanad());
                    notifyDatas(TYPE_MID);
                }
                BannerBean.BannerEntity topBannerEntity = FileUtil.readBeanFromFile(App.getInstance(), "topbanner", BannerBean.BannerEntity.class);
                if (topBannerEntity == null || !topBannerEntity.getCode().equals(result.getHometopbanad().getCode())) {
                    FileUtil.writeBeanToFile(App.getInstance(), "topbanner", result.getHometopbanad());
                    notifyDatas(TYPE_TOP);
                }

            }

            @Override
            public void onError(NetWorkModel.Error error) {

            }
        });
    }

    /**
     * Only the changed type is passed; listeners fetch the new entity themselves through getData.
     */
    private void notifyDatas(int type) {
        if (mListenerList != null && !mListenerList.isEmpty()) {
            for (WeakReference<OnBannerDataChangedListener> item : mListenerList) {
                if (item == null) {
                    continue;
                }
                OnBannerDataChangedListener listener = item.get();
                if (listener != null) {
                    listener.setDataChanged(type);
                }
            }
        }
    }

    /**
     * Each call reads the file again. Any type other than TYPE_MID or TYPE_TOP returns null.
     */
    public BannerBean.BannerEntity getData(int type) {
        BannerBean.BannerEntity bannerEntity = null;
        switch (type) {
            case TYPE_MID:
                bannerEntity = FileUtil.readBeanFromFile(App.getInstance(), "midbanner", BannerBean.BannerEntity.class);
                break;
            case TYPE_TOP:
                bannerEntity = FileUtil.readBeanFromFile(App.getInstance(), "topbanner", BannerBean.BannerEntity.class);
                break;
            default:
        }
        return bannerEntity;
    }

    public void addOnBannerDataChangedListener(OnBannerDataChangedListener listener) {
        // The list holds weak references, so a listener already added is looked for through them.
        for (WeakReference<OnBannerDataChangedListener> item : mListenerList) {
            // The lookup compares by identity, so an equal but distinct listener object is added a
            // second time.
            if (item.get() == listener) {
                return;
            }
        }
        WeakReference<OnBannerDataChangedListener> weakReference = new WeakReference(listener);
        mListenerList.add(weakReference);
    }


    public interface OnBannerDataChangedListener {
        void setDataChanged(int type);
    }
}
