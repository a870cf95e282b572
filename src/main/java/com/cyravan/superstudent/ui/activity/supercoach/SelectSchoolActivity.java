/*
 * Lists the schools for the city id held in PreferencesHelper, narrows them by a typed substring,
 * and saves the chosen school's id and name to preferences. onFinishCreateView wires the views and
 * listeners and then calls updateData, which fetches the list asynchronously, stores it in
 * mSchoolList and puts a placeholder entry at index 0. The adapter keeps its own copy of whatever
 * list it is given, so filterData always works from the full mSchoolList and only passes the
 * matching subset to refreshData. When the request fails, the empty view becomes clickable and
 * retries through onClick. Picking a row opens BindListActivity unless the screen was started with
 * the "is_from_invite" extra, and the screen then finishes.
 */
package com.cyravan.superstudent.ui.activity.supercoach;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.bean.supercoach.SchoolList;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功      能：选择驾校
 */
public class SelectSchoolActivity extends BaseActivity {

    /* UI变量定义部分 */
    private EditText mSearchEdit;
    private ListView mListView;
    private TextView mEmptyView;

    /* 数据变量定义部分 */
    private List<SchoolList.SchoolEntity> mSchoolList = new ArrayList<SchoolList.SchoolEntity>();
    private SelectSchoolAdapter mAdapter;
    /**
     * When true, picking a school only saves it and closes this screen, without opening
     * BindListActivity.
     */
    private boolean mIsFromInvite;

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "选择驾校";
    }

    @Override
    public void onStartCreatView() {
        // Read before the base call; a missing extra gives false, so a selection then goes on to
        // BindListActivity.
        mIsFromInvite = getIntent().getBooleanExtra("is_from_invite", false);
        super.onStartCreatView();
    }

    @Override
    public void onFinishCreateView() {
        mSearchEdit = (EditText) findViewById(R.id.activity_select_school_search);
        mListView = (ListView) findViewById(R.id.activity_select_school_list);
        mEmptyView = (TextView) findViewById(R.id.activity_select_school_empty);
        // setEmptyView shows this text whenever the adapter has no rows, which covers the time the
        // first request is running.
        mEmptyView.setText("正在加载驾校列表");
        // The adapter copies the list's contents now, while it is still empty; rows appear only
        // through later refreshData calls.
        mAdapter = new SelectSchoolAdapter(this, mSchoolList);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyView);

        mSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every edit, including deletions back to an empty query.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads from the adapter's current list, which may be filtered, so position
                // matches the row the user sees rather than an index into mSchoolList.
                SchoolList.SchoolEntity school = mAdapter.getItem(position);
                PreferencesHelper.saveSchoolID(school.id);
                PreferencesHelper.saveSchoolName(school.name);
                if (!mIsFromInvite) {
                    Intent intent = new Intent(mContext, BindListActivity.class);
                    // CLEAR_TOP reuses an existing BindListActivity in the task and drops the
                    // screens above it instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // Runs in both cases, so the invite flow returns to whatever screen opened this
                // one.
                finish();
            }
        });
        // The request starts only after the adapter and listeners exist, because the callback
        // writes to both the empty view and the adapter.
        updateData();
    }

    /**
     * 筛选搜索的驾校数据
     */
    private void filterData(String filterString) {
        List<SchoolList.SchoolEntity> filterSchoolList = new ArrayList<SchoolList.SchoolEntity>();
        // An empty query restores the whole list, including the placeholder at the top.
        if (TextUtils.isEmpty(filterString)) {
            mAdapter.refreshData(mSchoolList);
        } else {
            for (SchoolList.SchoolEntity school : mSchoolList) {
                // Case-sensitive substring test, so a match can be anywhere in the name; the
                // placeholder stays only if its own name contains the query.
                if (school.name.contains(filterString)) {
                    filterSchoolList.add(school);
                }
            }
            mAdapter.refreshData(filterSchoolList);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_school;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty view gets this listener only after a failed request, so a click here
            // always means retry.
            case R.id.activity_select_school_empty:
                updateData();
                break;
            default:
                break;
        }
    }

    private void updateData() {
        SimpleNetWorkModel<SchoolList> netWorkModel = new SimpleNetWorkModel<SchoolList>(this, SchoolList.class);
        netWorkModel.updateDatas(ParamsFactory.createSchoolListParams(PreferencesHelper.getCityId()), new NetWorkModel.UpdateListener<SchoolList>() {
            @Override
            public void finishUpdate(SchoolList result) {
                // This replaces the reference rather than the contents; the adapter holds its own
                // copy, so it only changes through the refreshData call below.
                mSchoolList = result.school;
                if (mSchoolList == null) {
                    mSchoolList = new ArrayList<SchoolList.SchoolEntity>();
                }
                // The placeholder with id "0" is prepended after every successful load, so the
                // list always has at least one entry.
                SchoolList.SchoolEntity entity = new SchoolList.SchoolEntity();
                entity.id = "0";
                entity.name = "未报考驾校";
                mSchoolList.add(0, entity);
                // After the add the list is never empty, so this sets the text shown when a search
                // matches nothing.
                mEmptyView.setText(mSchoolList.isEmpty() ? "暂无可选驾校" : "没有搜索结果");
                // Removes the retry handler that an earlier failure may have set.
                mEmptyView.setOnClickListener(null);
                mAdapter.refreshData(mSchoolList);
            }

            @Override
            public void onError(NetWorkModel.Error error) {
                ToastUtils.showToast(mContext, error.getMsg());
                // Together with the next line, this turns the empty view into a retry button until
                // a load succeeds.
                mEmptyView.setText("请求失败，点击屏幕重试");
                mEmptyView.setOnClickListener(SelectSchoolActivity.this);
            }
        });
    }

    /**
     * 选择驾校的列表适配器
     */
    public static class SelectSchoolAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * A private copy; changes to the caller's list show only after refreshData.
         */
        private List<SchoolList.SchoolEntity> mSchoolList = new ArrayList<SchoolList.SchoolEntity>();

        public SelectSchoolAdapter(Context context, List<SchoolList.SchoolEntity> schoolList) {
            mContext = context;
            mSchoolList.clear();
            mSchoolList.addAll(schoolList);
        }

        @Override
        public int getCount() {
            return mSchoolList.size();
        }

        @Override
        public SchoolList.SchoolEntity getItem(int position) {
            return mSchoolList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids shift whenever the list is filtered.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Inflated with no parent, and the line after casts the root, so the item layout
                // must have a TextView as its root.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_select_school, null);
            }
            TextView textView = (TextView) view;
            textView.setText(mSchoolList.get(position).name);
            return view;
        }

        /**
         * 刷新驾校列表
         *
         * @param schoolList
         */
        public void refreshData(List<SchoolList.SchoolEntity> schoolList) {
            // Clears and then copies, so passing the full or a filtered list swaps the rows
            // completely before the ListView is notified.
            mSchoolList.clear();
            mSchoolList.addAll(schoolList);
            notifyDataSetChanged();
        }
    }
}
