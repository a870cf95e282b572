/*
 * Binds one article entry to a list row, showing its title, a view count and its first image. The
 * layout base class calls getLayoutId and then onFinishAddView, which looks up the three child
 * views. The adapter then pushes each entry through onReceiveData. Empty fields clear their view
 * instead of being skipped, so a recycled row keeps no earlier article's text.
 */
package com.cyravan.superstudent.ui.view.article;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.article.DriverNewsContent;
import com.ymr.common.ui.adapter.ListBaseAdapter;
import com.ymr.common.ui.view.BaseCustomLayout;

public class ArticleView extends BaseCustomLayout implements ListBaseAdapter.AdapterItem<DriverNewsContent.ListEntity.ArticlesEntity> {
    TextView mTitle;
    TextView mPv;
    SimpleDraweeView mDraweeView;

    private Context mContext;

    public ArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void reset() {
        mTitle.setText("");
        mPv.setText("");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.driver_exam_news_item;
    }

    @Override
    protected void onFinishAddView() {
        // The three fields stay null until this runs, and both reset and onReceiveData dereference
        // them, so neither may be called earlier.
        mTitle = (TextView) findViewById(R.id.tv_news_title);
        mPv = (TextView) findViewById(R.id.tv_pv);
        mDraweeView = (SimpleDraweeView) findViewById(R.id.sdw_img);
    }

    @Override
    public void onReceiveData(DriverNewsContent.ListEntity.ArticlesEntity data) {
        // A null entry leaves the row exactly as it was, including any previous article's text and
        // image.
        if (data != null) {
            if (!TextUtils.isEmpty(data.title)) {
                mTitle.setText(data.title);
            } else {
                mTitle.setText("");
            }
            if (!TextUtils.isEmpty(data.pv)) {
                // The view count is shown as given, with a fixed label appended; for example, pv
                // "120" shows "120" followed by the label, and an empty pv shows nothing.
                mPv.setText(data.pv + "人浏览");
            } else {
                mPv.setText("");
            }
            // Only the first entry of imgages is used. An article without one clears the image, so a
            // recycled row shows no earlier article's picture.
            if (data.imgages != null && !data.imgages.isEmpty() && !TextUtils.isEmpty(data.imgages.get(0))) {
                mDraweeView.setImageURI(Uri.parse(data.imgages.get(0)));
            } else {
                mDraweeView.setImageURI((Uri) null);
            }
        }
    }


}
