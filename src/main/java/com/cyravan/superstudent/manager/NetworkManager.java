/*
 * Keeps a registry of network-change listeners through weak references. Registering skips any
 * listener already present by equals, and unregistering removes the first match. onNetworkChange
 * calls each live listener, catching and printing any exception so one failing listener does not
 * stop the rest, and then reloads banner data.
 */
package com.cyravan.superstudent.manager;

import com.ymr.common.net.NetWorkModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description :网络监控
 */

public class NetworkManager {

    private volatile static NetworkManager sInstance;
    /**
     * Entries leave only through unRegisterNetworkChangedListener; references whose listener was
     * collected stay and are skipped.
     */
    private List<WeakReference<NetWorkModel.NetworkChangedListener>> mReferences = new ArrayList();

    public boolean mNeedBindLoadService = false;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        if (sInstance == null) {
            synchronized (NetworkManager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkManager();
                }
            }
        }
        return sInstance;
    }

    public void registerNetworkChangedListener(NetWorkModel.NetworkChangedListener listener) {
        if (listener == null) {
            return;
        }
        Iterator<WeakReference<NetWorkModel.NetworkChangedListener>> iterator = mReferences.iterator();
        WeakReference<NetWorkModel.NetworkChangedListener> reference;
        NetWorkModel.NetworkChangedListener item;
        while (iterator.hasNext()) {
            reference = iterator.next();
            item = reference.get();
            // Duplicates are found with equals, not identity, so a listener that overrides equals
            // can block another from registering.
            if (item != null && item.equals(listener)) {
                return;//避免重复
            }
        }
        mReferences.add(new WeakReference<NetWorkModel.NetworkChangedListener>(listener));
    }

    public void unRegisterNetworkChangedListener(NetWorkModel.NetworkChangedListener listener) {
        if (listener == null) {
            return;
        }
        Iterator<WeakReference<NetWorkModel.NetworkChangedListener>> iterator = mReferences.iterator();
        WeakReference<NetWorkModel.NetworkChangedListener> reference;
        NetWorkModel.NetworkChangedListener item;
        while (iterator.hasNext()) {
            reference = iterator.next();
            item = reference.get();
            if (item != null && item.equals(listener)) {
                // Returning right after removing from the list means the iterator is never
                // advanced over the modified list.
                mReferences.remove(reference);
                return;
            }
        }
    }

    public void onNetworkChange() {
        Iterator<WeakReference<NetWorkModel.NetworkChangedListener>> iterator = mReferences.iterator();
        WeakReference<NetWorkModel.NetworkChangedListener> reference;
        NetWorkModel.NetworkChangedListener item;
        while (iterator.hasNext()) {
            reference = iterator.next();
            item = reference.get();
            if (item == null) {
                continue;
            }
            try {
                item.onNetworkChange();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The banner reload runs on every network change, even when no listener is registered.
        BannerManager.getInstance().loadData();
    }

}
