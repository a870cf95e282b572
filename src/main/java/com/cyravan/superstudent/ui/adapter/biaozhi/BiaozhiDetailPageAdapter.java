/*
 * Supplies ViewPager pages: each page is inflated fresh in instantiateItem, filled from the list
 * entry at that position, added to the container and returned as its own key. Because of this,
 * isViewFromObject compares by identity and destroyItem simply removes that view. No views are
 * recycled between pages.
 */
package com.cyravan.superstudent.ui.adapter.biaozhi;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.biaozhi.BiaozhiGridItem;

import java.util.ArrayList;

public class BiaozhiDetailPageAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<BiaozhiGridItem> mDatas;
    /**
     * These fields are overwritten on each instantiateItem, so they only ever point at the views
     * of the most recently created page.
     */
    private  SimpleDraweeView mImageView;
    private TextView mTvTitle,mTvDesc;
    private LayoutInflater inflater;

    public BiaozhiDetailPageAdapter(Context context, ArrayList<BiaozhiGridItem> datas) {
        this.mContext = context;
        this.mDatas = datas;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 :mDatas.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       // The key passed back is the page view itself, so removing it from the container is enough
       // to discard the page.
       container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View childView =     inflater.inflate(R.layout.item_biaozhi_detail ,null);

        mImageView = (SimpleDraweeView) childView.findViewById(R.id.iv_biaozhi_detail);
        mTvTitle = (TextView) childView.findViewById(R.id.tv_biaozhi_detail_title);
        mTvDesc = (TextView) childView.findViewById(R.id.tv_biaozhi_detail_desc);

        // The entry's image URL, title and description fill the new page.
        mImageView.setImageURI(Uri.parse(mDatas.get(position).getImageurl()));
        mTvTitle.setText(mDatas.get(position).getTitle());
        mTvDesc.setText(mDatas.get(position).getDesc());
        // The page must be in the container before it is returned, since the pager displays the
        // views added here and destroyItem later removes them.
        container.addView(childView);

        return childView;
    }


}
