/*
 * Specializes the generic load-data list view for article entries, DriverNewsContent data and
 * ArticleListPresenter, and adds a title setter.
 */
package com.cyravan.superstudent.ui.viewinterface;

import com.cyravan.superstudent.bean.article.DriverNewsContent;
import com.cyravan.superstudent.presenter.ArticleListPresenter;
import com.ymr.mvp.view.ILoadDataListView;

public interface IListArticleView extends ILoadDataListView<DriverNewsContent.ListEntity.ArticlesEntity, DriverNewsContent, ArticleListPresenter> {
    void setTitle(String title);
}
