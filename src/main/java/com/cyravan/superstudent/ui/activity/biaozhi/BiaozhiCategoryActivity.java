/*
 * Shows a list of traffic-sign categories read from a JSON file in the app's raw resources, and
 * runs each category's action when it is tapped. Launch parameters arrive in the "extparam" extra
 * while the view is set up. The first resume then picks the file named by those parameters, or a
 * default, parses it with FileUtil and binds the adapter.
 */
package com.cyravan.superstudent.ui.activity.biaozhi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.biaozhi.BiaozhiActionParams;
import com.cyravan.superstudent.bean.biaozhi.BiaozhiCategoryItem;
import com.cyravan.superstudent.bean.biaozhi.BiaozhiCategoryList;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.adapter.biaozhi.BiaozhiCategoryAdapter;
import com.ymr.common.util.ActionClickUtil;
import com.ymr.common.util.FileUtil;

import java.io.Serializable;

/**
 * 交通标志分类列表页面
 */
public class BiaozhiCategoryActivity extends BaseActivity {

    private final String BIAOZHI_LIST_TOP_JSON = "biaozhi_list_top";

    private Context mContext;
    private ListView mListView;
    private BiaozhiActionParams mBiaozhiParams;
    // ListView的Adapter
    private BiaozhiCategoryAdapter mAdapter;
    // 页面数据
    private BiaozhiCategoryList mListDataEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is created only after a successful parse, so later resumes skip reloading,
        // while a failed parse leaves it null and the next resume tries again. Loading relies on
        // mContext and mListView having been set in onFinishCreateView.
        if (null == mAdapter) {
            loadLocalData();
        }
    }

    /**
     * 加载本地标志分类列表
     */
    private void loadLocalData(){
        // Missing params or an empty jsonName fall back to the top-level list.
        String fileName = mBiaozhiParams != null ? mBiaozhiParams.jsonName : null;
        if(TextUtils.isEmpty(fileName)){
            fileName = BIAOZHI_LIST_TOP_JSON;
        }

        // Resolves the file name to an id in this package's raw folder, e.g. the default becomes
        // R.raw.biaozhi_list_top.
        int jsonId = mContext.getResources().getIdentifier(fileName,
                "raw", mContext.getPackageName());
        mListDataEntry = FileUtil
                .readBeanFromInputStream(mContext, getResources().openRawResource(jsonId),
                        BiaozhiCategoryList.class);
        if(mListDataEntry != null){
            mAdapter = new BiaozhiCategoryAdapter(mContext,
                    mListDataEntry.categorylist, mBiaozhiParams == null? 0 : 1);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same categorylist given to the adapter, so rows and
                    // items line up one to one.
                    BiaozhiCategoryItem item = mListDataEntry.categorylist.get(position);
                    ActionClickUtil.doAction(mContext, item.action);
                }
            });

        }
    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_biaozhi_category;
    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.action_title_triffic_sign);
    }

    @Override
    public void onFinishCreateView() {
        mContext = this;

        if(getIntent() != null && getIntent().getExtras() != null){
            Serializable temp = getIntent().getExtras().getSerializable("extparam");
            // Any other type, or no extra at all, leaves mBiaozhiParams null, which selects the
            // default file.
            if(temp instanceof BiaozhiActionParams) {
                mBiaozhiParams = (BiaozhiActionParams) temp;
            }
        }

        mListView = (ListView)findViewById(R.id.lv_biaozhi_category);
    }


    @Override
    public void onClick(View view) {

    }
}
