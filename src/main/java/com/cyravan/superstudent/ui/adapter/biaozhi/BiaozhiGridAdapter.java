/*
 * Fills grid cells from items that expose an image URL, giving each cell a square size based on
 * screen width and mPageType. The sizes are computed once in the constructor and applied only when
 * a cell is first inflated. Only page type 3 casts items to BiaozhiGridItem and shows a title;
 * other types show just the image.
 */
package com.cyravan.superstudent.ui.adapter.biaozhi;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.biaozhi.BaseBiaozhiGridItem;
import com.cyravan.superstudent.bean.biaozhi.BiaozhiGridItem;

import java.util.List;

public class BiaozhiGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<? extends BaseBiaozhiGridItem> mDatas;
    private int mPageType = 0;
    private int mItemW;
    private int mViewW;

    public BiaozhiGridAdapter(Context c, List<? extends BaseBiaozhiGridItem> datas, int pageType) {
        this.mContext = c;
        this.mDatas = datas;
        this.mPageType = pageType;
        //根据pageType，屏幕宽度来得到一个比例 返回大的图片检测大小 小的为view布局的大小
        GetItemSize();
    }

    /**
     * For a 1080-pixel-wide screen, types 1 and 2 give mItemW 360 and mViewW 180, and type 3 gives
     * 540 and 324. Any other type leaves both at 0, and those zeros are used as the cell and image
     * sizes.
     */
    void GetItemSize() {
        DisplayMetrics ds = this.mContext.getResources().getDisplayMetrics();
        switch (mPageType) {
            case 1:
            case 2:
                //每个item 的大小 是屏幕宽度的 百分比
                mItemW = ds.widthPixels/3 ;
                //真正显示的view 大小 是mItemW*0.5
                mViewW = (int)(mItemW*0.5f) ;
                break;
            case 3:
                mItemW = ds.widthPixels/2 ;
                mViewW = (int)(mItemW*.6f) ;
                break;
            default:
                break;
        }




    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_biaozhi_grid, null);
            // The cell is sized mItemW square; recycled cells keep these params, which stay
            // correct because the sizes never change after construction.
            convertView.setLayoutParams(new AbsListView.LayoutParams(mItemW,mItemW));
            viewHolder.iv = (SimpleDraweeView) convertView.findViewById(R.id.iv_biaozhi_grid_item);
            // The chained assignment gives the image the same width and height, both mViewW,
            // before the view is laid out for the first time.
            viewHolder.iv.getLayoutParams().width = viewHolder.iv.getLayoutParams().height = mViewW;
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_biaozhi_grid_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BaseBiaozhiGridItem item = mDatas.get(position);

        switch (mPageType) {
            case 3:
                // Type 3 requires every item to be a BiaozhiGridItem, otherwise this cast throws a
                // ClassCastException.
                BiaozhiGridItem trafficSign = (BiaozhiGridItem) item;
                viewHolder.tvName.setText(trafficSign.getTitle());
                break;
            default:
                break;
        }

        // A null or empty URL skips loading, so a recycled cell keeps showing its previous image.
        if (!TextUtils.isEmpty(item.getImageurl())) {
            viewHolder.iv.setImageURI(Uri.parse(item.getImageurl()));
        }


        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        SimpleDraweeView iv;
    }

}
