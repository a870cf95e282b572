/*
 * Special practice page built as a list whose header holds two fixed entries (easy-wrong and
 * conflict) and a grid of special groups read from the database. Below the header sits a category
 * list parsed from a raw JSON resource. The resource name comes from a BiaozhiActionParams passed
 * as "extparam" in the host activity's intent, falling back to biaozhi_list_top. Header and grid
 * taps start ExerciseSpecialActivity with a type and a title; list taps run the tapped category's
 * action.
 */
package com.cyravan.superstudent.ui.fragment.exercise;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.SpecialExercise;
import com.cyravan.superstudent.bean.biaozhi.BiaozhiActionParams;
import com.cyravan.superstudent.bean.biaozhi.BiaozhiCategoryItem;
import com.cyravan.superstudent.bean.biaozhi.BiaozhiCategoryList;
import com.cyravan.superstudent.dao.SQLiteHelper;
import com.cyravan.superstudent.ui.activity.exercise.ExerciseSpecialActivity;
import com.cyravan.superstudent.ui.adapter.SpecialGridAdapter;
import com.cyravan.superstudent.ui.adapter.biaozhi.BiaozhiCategoryAdapter;
import com.cyravan.superstudent.ui.view.NoScrollGridView;
import com.ymr.common.ui.fragment.BaseFragment;
import com.ymr.common.util.ActionClickUtil;
import com.ymr.common.util.FileUtil;

import java.io.Serializable;
import java.util.List;

public class SpecialFragment extends BaseFragment implements View.OnClickListener {

    private List<SpecialExercise> specialExercises;
    /**
     * The raw resource name used when no params arrive or their jsonName is empty.
     */
    private static final String BIAOZHI_LIST_TOP_JSON="biaozhi_list_top";
    private ListView listView;
    private BiaozhiCategoryAdapter mAdapter;
    private BiaozhiCategoryList mListDataEntry;
    private BiaozhiActionParams mBiaozhiParams;
    private NoScrollGridView special_group;
    @Override
    public void onFinishCreateView() {
        specialExercises = SQLiteHelper.getSpecialQustionList(getContext());
        // This reads the hosting activity's intent, not the fragment's arguments, so the activity
        // must carry the extras. Any other type stored under "extparam" is ignored.
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.getExtras() != null) {
            Serializable temp = intent.getExtras().getSerializable("extparam");
            if (temp instanceof BiaozhiActionParams) {
                mBiaozhiParams = (BiaozhiActionParams) temp;
            }
        }
        listView = (ListView) getRootView().findViewById(R.id.lv_biaozhi_category);
        View head = View.inflate(getContext(), R.layout.activity_exercise_special_top, null);
        head.findViewById(R.id.easyWrong).setOnClickListener(this);
        head.findViewById(R.id.conflict).setOnClickListener(this);
        special_group = (NoScrollGridView) head.findViewById(R.id.special_group);
        final SpecialGridAdapter adapter = new SpecialGridAdapter(getContext(), specialExercises);
        special_group.setAdapter(adapter);
        special_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpecialExercise model = (SpecialExercise) adapter.getItem(position);
                // Grid categories always use SPECIAL_GROUP and are told apart by their title.
                gotoExerciseActivity(ExerciseSpecialActivity.SPECIAL_GROUP, model.title);
            }
        });
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(head);
        String jsonStr=null;
        if (null!=mBiaozhiParams) {
            jsonStr=mBiaozhiParams.jsonName;
        }
        if (TextUtils.isEmpty(jsonStr)) {
            jsonStr=BIAOZHI_LIST_TOP_JSON;
        }
        //读取json文件
        int jsonId = getContext().getResources().getIdentifier(jsonStr, "raw", getContext()
                .getPackageName());
        mListDataEntry = FileUtil.readBeanFromInputStream(getContext(), getResources()
                .openRawResource(jsonId), BiaozhiCategoryList.class);
        // If parsing yields null, the list shows only the header and list taps are not wired.
        if (null != mListDataEntry) {
            // The last argument is 0 when no params were passed and 1 otherwise.
            mAdapter = new BiaozhiCategoryAdapter(getContext(), mListDataEntry.categorylist, null == mBiaozhiParams ? 0 : 1);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Position 0 is the header view, so list positions are shifted by one; for
                    // example, position 3 maps to categorylist index 2.
                    if (position > 0) {
                        BiaozhiCategoryItem item = mListDataEntry.categorylist.get(position - 1);
                        ActionClickUtil.doAction(getContext(), item.action);
                    }
                }
            });
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_exercise_special;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.easyWrong:
                // SPECIAL_GROUP is used by the grid categories.
                gotoExerciseActivity(ExerciseSpecialActivity.SPECIAL_ERROR, getString(R.string.exercise_easy_wrong));
                break;
            case R.id.conflict:
                gotoExerciseActivity(ExerciseSpecialActivity.SPECIAL_CONFLICT, getString(R.string.exercise_conflict));
                break;
            default:
                break;
        }
    }

    private void gotoExerciseActivity(int specialType, String specialTitle) {
        Intent intent = new Intent(getContext(), ExerciseSpecialActivity.class);
        intent.putExtra("special_type", specialType);
        // For the two header entries, the title sent is the localized label from string resources.
        intent.putExtra("special_title", specialTitle);
        startActivity(intent);
    }
}
