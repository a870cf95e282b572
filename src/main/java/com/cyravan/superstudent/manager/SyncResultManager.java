/*
 * Uploads exam answer records that are stored locally but not yet sent, and only while the user is
 * logged in. syncData starts an AsyncTask that reads the pending records from SQLiteHelper off the
 * main thread, serializes them to JSON with the shared Gson, and posts them through
 * SimpleNetWorkModel. SQLiteHelper.updateUnupload runs only in the success callback. An error is
 * ignored, so the records stay pending for the next call.
 */
package com.cyravan.superstudent.manager;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.cyravan.superstudent.App;
import com.cyravan.superstudent.bean.Exam.ExamUploadBean;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;

import java.util.List;

/**
 * 同步答题记录内容
 */
public class SyncResultManager {

    private static SyncResultManager mInstance;
    private Gson mGson;

    private SyncResultManager() {
        mGson = new Gson();
    }

    public static SyncResultManager getInstance() {
        if (mInstance == null) {
            synchronized (SyncResultManager.class) {
                if (mInstance == null) {
                    mInstance = new SyncResultManager();
                }
            }
        }
        return mInstance;
    }

    public void syncData() {
        // When no user is logged in, no task is started and nothing is read.
        if (AccountManager.getInstance().isLogin()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    List<ExamUploadBean> list = SQLiteHelper.getExamHisUnuploadProvider();
                    // A null or empty list sends no request.
                    if (list != null && !list.isEmpty()) {
                        String json = mGson.toJson(list);
                        SimpleNetWorkModel<Object> netWorkModel = new SimpleNetWorkModel<>(App.getInstance(), Object.class);
                        netWorkModel.updateDatas(ParamsFactory.createResultUploadParam(json), new NetWorkModel.UpdateListener<Object>() {

                            @Override
                            public void finishUpdate(Object result) {
                                // Records are marked as uploaded only after the server accepts the
                                // upload.
                                SQLiteHelper.updateUnupload();
                            }

                            @Override
                            public void onError(NetWorkModel.Error error) {
                            }
                        });
                    }
                    return null;
                }
            }.execute();
        }
    }
}
