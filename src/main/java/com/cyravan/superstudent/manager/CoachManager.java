/*
 * Holds the coach binding state: PreferencesHelper stores the coach info and weakly held listeners
 * are told of each change. syncCoachData, bindCoach and unbindCoach make network requests, and on
 * success they save the result (null on unbind) and then notify. afterbind and afterunbind do the
 * same save-and-notify without a request. clearData is afterbind(null), which
 * AccountManager.logout calls. Saving comes before notifying, so the stored value is already
 * updated when listeners run.
 */
package com.cyravan.superstudent.manager;

import com.cyravan.superstudent.App;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.bean.supercoach.CoachIndex;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CoachManager {
    private static CoachManager mInstance;
    /**
     * Weak references are only added, never removed; cleared ones are skipped in notifyData.
     */
    private List<WeakReference<OnCoachDataChangedListener>> list = new ArrayList<>();

    private CoachManager() {
    }

    public static CoachManager getInstance() {
        if (mInstance == null) {
            synchronized (CoachManager.class) {
                if (mInstance == null) {
                    mInstance = new CoachManager();
                }
            }
        }
        return mInstance;
    }

    public void syncCoachData() {
        // This runs only when logged in. The request carries the stored city id, school id and
        // token.
        if (AccountManager.getInstance().isLogin()) {
            final SimpleNetWorkModel netWorkModel = new SimpleNetWorkModel(App.getInstance(), CoachIndex.class);
            netWorkModel.updateDatas(ParamsFactory.createCoachIndexParams(PreferencesHelper.getCityId(), PreferencesHelper.getSchoolId(), AccountManager.getInstance().getToken()), new NetWorkModel.UpdateListener<CoachIndex>() {
                @Override
                public void finishUpdate(CoachIndex result) {
                    // A null result leaves both the stored info and the listeners untouched.
                    if (result != null) {
                        //保存本地
                        PreferencesHelper.saveCoachInfo(result);
                        notifyData(result);
                    }
                }

                @Override
                public void onError(NetWorkModel.Error error) {

                }
            });
        }
    }

    public void addDataChangeListener(OnCoachDataChangedListener listener) {
        // The list holds weak references, so a listener already added is looked for through them.
        for (WeakReference<OnCoachDataChangedListener> item : list) {
            if (item.get() == listener) {
                return;
            }
        }
        // The duplicate check runs first, and a null listener is then dropped rather than stored.
        if (listener != null) {
            list.add(new WeakReference<OnCoachDataChangedListener>(listener));
        }
    }

    private void notifyData(CoachIndex data) {
        for (WeakReference<OnCoachDataChangedListener> item : list) {
            if (item != null && item.get() != null) {
                item.get().onChanged(data);
            }
        }
    }

    /**
     * On success it shows a toast, clears the stored info, calls the caller's listener, and then
     * notifies the registered listeners with null. The listener is used in both callbacks, so it
     * must not be null.
     */
    public void unbindCoach(final UnBindListener listener) {
        SimpleNetWorkModel netWorkModel = new SimpleNetWorkModel<>(App.getInstance(), Object.class);
        netWorkModel.updateDatas(ParamsFactory.createUnbindCoachParams(AccountManager.getInstance().getToken()), new NetWorkModel.UpdateListener<Object>() {
            @Override
            public void finishUpdate(Object result) {
                ToastUtils.showToast(App.getInstance(), "取消绑定成功!");
                PreferencesHelper.saveCoachInfo(null);
                listener.onSuccess();
                notifyData(null);
            }

            @Override
            public void onError(NetWorkModel.Error error) {
                listener.onFail(error);
            }
        });
    }

    public void bindCoach(String name, String coachId, final BindListener listener) {
        SimpleNetWorkModel<CoachIndex> netWorkModel = new SimpleNetWorkModel(App.getInstance(), CoachIndex.class);
        // The request sends the stored token and phone with the given name and coach id. On
        // success the caller's listener is called before the registered ones.
        netWorkModel.updateDatas(ParamsFactory.createBindCoachParams(AccountManager.getInstance().getToken(), name, AccountManager.getInstance().getPhone(), "", true, coachId), new NetWorkModel.UpdateListener<CoachIndex>() {
            @Override
            public void finishUpdate(CoachIndex result) {
                PreferencesHelper.saveCoachInfo(result);

                listener.onSuccess(result);
                notifyData(result);
            }

            @Override
            public void onError(NetWorkModel.Error error) {
                listener.onFail(error);
            }
        });
    }

    public interface BindListener {
        void onSuccess(CoachIndex data);

        void onFail(NetWorkModel.Error error);
    }

    public void afterbind(CoachIndex data) {
        //保存本地
        PreferencesHelper.saveCoachInfo(data);
        notifyData(data);
    }

    public void afterunbind() {
        //保存本地
        PreferencesHelper.saveCoachInfo(null);
        notifyData(null);
    }

    public void clearData() {
        // Passing null stores no coach info and notifies listeners with null, the same outcome as
        // afterunbind.
        afterbind(null);
    }

    public interface UnBindListener {
        void onSuccess();

        void onFail(NetWorkModel.Error error);
    }

    public interface OnCoachDataChangedListener {
        void onChanged(CoachIndex data);
    }
}
