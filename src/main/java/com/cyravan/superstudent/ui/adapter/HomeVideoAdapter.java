/*
 * Fills a video grid from a list of any BaseVideoItem subtype, showing the title, time text,
 * thumbnail and a "local" badge. setData swaps the list and asks the view to redraw, and a null
 * list gives zero cells. The badge appears only for HomeVideoItem entries whose state equals
 * FileDownHandler.STATUS_OVER, so other BaseVideoItem subtypes never show it.
 */
package com.cyravan.superstudent.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.android.lib.commons.fileloader.FileDownHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.video.BaseVideoItem;
import com.cyravan.superstudent.bean.video.HomeVideoItem;
import com.ymr.common.bean.Action;

import java.util.List;

public class HomeVideoAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference, so changes the caller makes to it appear on the next
     * redraw.
     */
    private List<? extends BaseVideoItem> mDataList;
    private Context mContext;
    public HomeVideoAdapter(Context context, List<? extends BaseVideoItem> data) {
        mContext = context;
        mDataList = data;
    }

    /**
     * Replaces the backing list, which may be null, and triggers a redraw of the visible cells.
     */
    public void setData(List<? extends BaseVideoItem> datas) {
        mDataList = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list. Otherwise position must be below getCount.
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_video_item, null);
            viewHolder = new ViewHolder();
            viewHolder.local = convertView.findViewById(R.id.tv_local);
            viewHolder.videoImage = (SimpleDraweeView)convertView.findViewById(R.id.iv_video_img);
            viewHolder.videoTime = (TextView)convertView.findViewById(R.id.tv_video_time);
            viewHolder.videoTitle = (TextView)convertView.findViewById(R.id.tv_video_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // getView runs only for positions below getCount, so the list is non-null here.
        BaseVideoItem item = mDataList.get(position);
        viewHolder.videoTitle.setText(item.getTitle());
        viewHolder.videoTime.setText(item.getTime());
        // The Fresco SimpleDraweeView loads the thumbnail from the parsed icon URL.
        viewHolder.videoImage.setImageURI(Uri.parse(item.getIconurl()));
        // state 3: the video is stored locally
        if(item.getState() == FileDownHandler.STATUS_OVER && item instanceof HomeVideoItem) {
            // Visibility is set in both branches, so a recycled cell does not keep the badge of
            // its previous item.
            viewHolder.local.setVisibility(View.VISIBLE);
        } else {
            viewHolder.local.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public Action action;
        public SimpleDraweeView videoImage;
        public TextView videoTime;
        public TextView videoTitle;
        public View local;
    }
}
