/*
 * Shows a grid of videos, opens each one through its attached action, and has a title-bar button
 * that leads to the download screen. onFinishCreateView runs initView, which reads the subject
 * type from the launching intent, builds a HomeVideoAdapter over the list from getVideoData and
 * wires item clicks. onResume puts a newly fetched list into the same adapter.
 */
package com.cyravan.superstudent.ui.activity.video;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyravan.superstudent.App;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.video.HomeVideoItem;
import com.cyravan.superstudent.bean.video.HomeVideoList;
import com.cyravan.superstudent.bean.video.VideoActionParam;
import com.cyravan.superstudent.database.DownloadDatabaseHelper;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.adapter.HomeVideoAdapter;
import com.ymr.common.bean.Action;
import com.ymr.common.util.ActionClickUtil;
import com.ymr.common.util.FileUtil;

import java.io.InputStream;
import java.util.List;

//Old Version Video Activity
public class OldVideoActivity extends BaseActivity{

    private GridView mGvVideoArea;
    private List<HomeVideoItem> mDataList;
    private HomeVideoAdapter mVideoAdapter;
    /**
     * Subject type, 2 by default. initView overwrites it from the intent, and onClick passes it on
     * as the "kemuType" extra.
     */
    private int mKemuType = 2;

    private void initView(){
        // The launching intent must carry a VideoActionParam as its action extension parameter,
        // because the next line reads it without a null check.
        VideoActionParam videoActionParam = (VideoActionParam) ActionClickUtil.getActionExtParam(getIntent());
        mKemuType = videoActionParam.getKemutype();

        mGvVideoArea = (GridView) findViewById(R.id.gv_video_list);
        mDataList = getVideoData();
        mVideoAdapter = new HomeVideoAdapter(this, mDataList);
        mGvVideoArea.setAdapter(mVideoAdapter);
        mGvVideoArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mDataList is the same list reference given to the adapter, and onResume
                // reassigns it together with setData, so position here matches the tapped cell.
                HomeVideoItem video = mDataList.get(position);
                Action<VideoActionParam> action = video.getAction();
                VideoActionParam extParam = action.extparam;
                // Copies the item's progress, total, size, local path and url onto the action's
                // extparam before dispatching. The target screen then receives the item's current
                // download state.
                extParam.setCurrent(video.getCurrent());
                extParam.setTotal(video.getTotal());
                extParam.setSize(video.getSize());
                extParam.setPath(video.getPath());
                extParam.setUrl(video.getUrl(App.getInstance()));
                ActionClickUtil.doAction(OldVideoActivity.this, action);
            }
        });

        // The right-hand title view comes from layout_right_text. Its clicks reach onClick below
        // because getTitleRightViewOnClickListener returns this.
        setRightViewText("下载");
        setRightViewVisibility(true);
    }

    private List<HomeVideoItem> getVideoData(){
        List<HomeVideoItem> data = null;
        InputStream is = null;
        if(is == null){
            return data;
        }
        HomeVideoList homeVideoList = FileUtil.readBeanFromInputStream(mContext, is, HomeVideoList.class);
        data = homeVideoList.getData();
        DownloadDatabaseHelper.getInstance(this).updateHomeVedio(data);
        return data;
    }

    @Override
    protected void onResume() {
        // Skips the refresh until initView has created the adapter. After that, the field and the
        // adapter get the same new list.
        if (mVideoAdapter != null) {
            mDataList = getVideoData();
            mVideoAdapter.setData(mDataList);
        }
        super.onResume();
    }

    @Override
    public boolean hasBack() {
        return false;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void onFinishCreateView() {
        initView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_old_video;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_text: {
                // Opens the download screen on the current subject type. "is_form_old" marks that
                // it was opened from this screen.
                Intent intent = new Intent(this, MoreVideoDownloadActivity.class);
                intent.putExtra("kemuType", mKemuType);
                intent.putExtra("is_form_old", true);
                startActivity(intent);
            }break;
        }
    }

    @Override
    public int getTitleRightViewId() {
        return R.layout.layout_right_text;
    }

    @Override
    public View.OnClickListener getTitleRightViewOnClickListener() {
        return this;
    }
}
