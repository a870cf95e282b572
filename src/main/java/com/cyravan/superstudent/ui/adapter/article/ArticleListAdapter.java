/*
 * Shows article entries as ArticleView rows by handing row creation to ListBaseAdapter through
 * initView. setDatas and getView only add a log line before delegating to the superclass.
 */
package com.cyravan.superstudent.ui.adapter.article;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyravan.superstudent.bean.article.DriverNewsContent;
import com.cyravan.superstudent.ui.view.article.ArticleView;
import com.ymr.common.ui.adapter.ListBaseAdapter;
import com.ymr.common.util.LOGGER;

import java.util.List;

public class ArticleListAdapter extends ListBaseAdapter<DriverNewsContent.ListEntity.ArticlesEntity, ArticleView> {

    private static final String TAG = "ArticleListAdapter";

    public ArticleListAdapter(Context c) {
        super(c);
    }

    @Override
    protected ArticleView initView(Context context) {
        // Each view is built in code with no XML attribute set.
        return new ArticleView(context, null);
    }


    @Override
    public void setDatas(List<DriverNewsContent.ListEntity.ArticlesEntity> datas) {
        super.setDatas(datas);
        LOGGER.i(TAG, "setDatas");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LOGGER.i(TAG, "getView");

        return super.getView(position, convertView, parent);
    }
}
