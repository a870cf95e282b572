/*
 * Binds downloadable video items to list rows that show a title, a time, a thumbnail, download
 * progress and a status-dependent button. getView reuses rows through a ViewHolder kept in the
 * view's tag and wires the click listeners. It then calls updateProgress and
 * updateDownloadStatusView, in that order. Button clicks go to the OnDownloadClickChanged listener
 * with the item's current state, an action code and the item. setData only swaps the list
 * reference and triggers no redraw, so callers must refresh the adapter themselves.
 */
package com.cyravan.superstudent.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortefen.android.lib.commons.fileloader.FileDownHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.video.HomeVideoItem;
import com.cyravan.superstudent.common.OnDownloadClickChanged;
import com.cyravan.superstudent.util.Tools;

import java.text.DecimalFormat;
import java.util.List;

public class VideoDownAdapter extends BaseAdapter {
    private String TAG = "VideoDownAdapter";
    private final Context mContext;
    private final LayoutInflater layoutInflator;
    private List<HomeVideoItem> dataList;
    private OnDownloadClickChanged mDLClickStateListener;
    private int mType;

    public VideoDownAdapter(Context context, List<HomeVideoItem> data, int type,
                            OnDownloadClickChanged dlClickStateListener) {
        this.layoutInflator = LayoutInflater.from(context);
        this.dataList = data;
        this.mContext = context;
        this.mDLClickStateListener = dlClickStateListener;
        this.mType = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HomeVideoItem video = dataList.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the root's XML layout params are ignored and the
            // list view supplies default row params.
            convertView = layoutInflator.inflate(R.layout.video_down_class_item, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvNotDownload = (TextView) convertView.findViewById(R.id.tv_not_donwload);
            viewHolder.progressText = (TextView) convertView.findViewById(R.id.progress_text);
            viewHolder.btnDownDown = (TextView) convertView.findViewById(R.id.btn_down_down);
            viewHolder.pbDownload = (ProgressBar) convertView.findViewById(R.id.pb_download);
            viewHolder.btnDownGo = (Button) convertView.findViewById(R.id.btn_down_go);
            viewHolder.layoutLocal = convertView.findViewById(R.id.rl_local_info);
            viewHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.ivImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_video_img);
            viewHolder.layoutProgress = convertView.findViewById(R.id.ll_progress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 设置事件监听
        viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The item is looked up again by the captured position when clicked, so after
                // setData it plays whatever now sits at that position, together with mType.
                HomeVideoItem homeVideoItem = dataList.get(position);

                Tools.playLocalVideo(mContext,homeVideoItem,mType);

            }
        });


        // A new listener is built on every bind and captures the bound item; getState is read at
        // click time, so state changes made to that object after binding are still seen.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = video.getState();
                switch (v.getId()) {
                    // 下载中 已暂停
                    case R.id.btn_down_go:
                        // Action code 2 goes with the single go/pause/delete button, whatever icon
                        // it currently shows.
                        mDLClickStateListener.onClickState(status, 2, video);
                        break;
                    // 未下载
                    case R.id.btn_down_down:
                        // Action code 1 goes with the separate download button, shown only for the
                        // none state.
                        mDLClickStateListener.onClickState(status, 1, video);
                        break;
                }
            }
        };
        viewHolder.btnDownGo.setOnClickListener(listener);
        viewHolder.btnDownDown.setOnClickListener(listener);
        viewHolder.tvTitle.setText(video.getTitle());

        viewHolder.mTimeTextView.setText(video.getTime());

        viewHolder.ivImage.setImageURI(Uri.parse(video.getIconurl()));


        // updateProgress may switch the row to the finished look at 100%, but the next call resets
        // every status view and redraws from the item's real state, so getState always decides the
        // final look.
        updateProgress(viewHolder, video);
        updateDownloadStatusView(viewHolder, video.getState());
        return convertView;
    }

    /**
     * The four status views are hidden first so a recycled row drops the previous item's look;
     * then at most one branch shows views again. A status matching none of the five constants
     * leaves all four hidden and tvNotDownload unchanged.
     */
    private void updateDownloadStatusView(ViewHolder viewHolder, int status) {
        if (viewHolder == null) return;
        viewHolder.btnDownDown.setVisibility(View.GONE);
        viewHolder.btnDownGo.setVisibility(View.GONE);
        viewHolder.layoutProgress.setVisibility(View.GONE);
        viewHolder.layoutLocal.setVisibility(View.GONE);
        // Waiting and loading look the same: the pause icon plus the progress area.
        if(FileDownHandler.STATUS_WAIT==status){
            viewHolder.btnDownGo.setVisibility(View.VISIBLE);
            viewHolder.btnDownGo.setBackgroundResource(R.drawable.down_pause);
            viewHolder.tvNotDownload.setVisibility(View.GONE);
            viewHolder.layoutProgress.setVisibility(View.VISIBLE);
        }
        else if (FileDownHandler.STATUS_LOADING==status){
            viewHolder.btnDownGo.setVisibility(View.VISIBLE);
            viewHolder.btnDownGo.setBackgroundResource(R.drawable.down_pause);
            viewHolder.tvNotDownload.setVisibility(View.GONE);
            viewHolder.layoutProgress.setVisibility(View.VISIBLE);
        }
        else if (FileDownHandler.STATUS_OVER==status){
            viewHolder.tvNotDownload.setVisibility(View.GONE);
            viewHolder.layoutLocal.setVisibility(View.VISIBLE);
            viewHolder.mTimeTextView.setVisibility(View.VISIBLE);
            viewHolder.btnDownGo.setVisibility(View.VISIBLE);
            viewHolder.btnDownGo.setBackgroundResource(R.drawable.down_delete);
        }else if(FileDownHandler.STATUS_STOP == status){
            viewHolder.btnDownGo.setVisibility(View.VISIBLE);
            viewHolder.btnDownGo.setBackgroundResource(R.drawable.down_go);
            viewHolder.tvNotDownload.setVisibility(View.GONE);
            viewHolder.layoutProgress.setVisibility(View.VISIBLE);
        }else if(status==FileDownHandler.STATUS_NONE){
            viewHolder.btnDownDown.setVisibility(View.VISIBLE);
            viewHolder.tvNotDownload.setVisibility(View.VISIBLE);
        }
    }

    private void updateProgress(ViewHolder holder, HomeVideoItem video) {
        // With no URL for this context the method returns early, so a recycled row keeps the bar
        // value and text of its earlier item.
        if (holder == null || TextUtils.isEmpty(video.getUrl(mContext))) {
            return;
        }
        // For example, 5242880 of 10485760 bytes gives 50.0, and the bar is set to 50.
        float percent = video.getCurrent() * 100.0F / video.getTotal();
        holder.pbDownload.setProgress((int)percent);
        DecimalFormat df = new DecimalFormat("0.0");
        // Bytes are shown as megabytes with one decimal place, for example "5.0MB/10.0MB" for the
        // numbers above.
        holder.progressText.setText(df.format((float)video.getCurrent()/1024/1024) + "MB/"
                + df.format((float)video.getTotal()/1024/1024) + "MB");
        // The exact float comparison holds only when current equals total.
        if (percent == 100) {
            updateDownloadStatusView(holder, FileDownHandler.STATUS_OVER);
        }
    }

    /**
     * Only the reference is replaced; getView and the thumbnail click read the new list from then
     * on.
     */
    public void setData(List<HomeVideoItem> data) {
        this.dataList = data;
    }

    public class ViewHolder {
        public TextView tvTitle;
        public TextView btnDownDown;
        public TextView tvNotDownload;
        public TextView progressText;
        public ProgressBar pbDownload;
        public Button btnDownGo;

        public View layoutLocal;
        public TextView mTimeTextView;

        public SimpleDraweeView ivImage;
        public View layoutProgress;
    }
}
