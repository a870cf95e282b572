/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** A pager with one page per item; the page's look and the click are the listeners' part. */
public class NewBanner<T> extends FrameLayout {
    private final ViewPager mPager;
    private final List<T> mData = new ArrayList<T>();
    private OnDataSetListener<T> mDataSetListener;
    private OnItemClickListener<T> mItemClickListener;

    public NewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnDataSetListener(OnDataSetListener<T> listener) {
        mDataSetListener = listener;
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    public void setBannerData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = LayoutInflater.from(getContext()).inflate(mDataSetListener.getBannerViewLayout(), container, false);
                mDataSetListener.updateUI(page, mData.get(position));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(mData.get(position), position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public interface OnDataSetListener<T> {
        int getBannerViewLayout();

        void updateUI(View parent, T data);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T data, int index);
    }
}
