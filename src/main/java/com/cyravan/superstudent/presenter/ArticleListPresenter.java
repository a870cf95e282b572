/*
 * Drives an article list screen whose content is picked by the "article_list_id" extra of the
 * starting Intent. The constructor reads that id once, stores it, and uses it to set the screen
 * title. getListParams passes the same id to ParamsFactory to build the list request. createModel
 * parses the responses as DriverNewsContent. The ListPresenterHasEmpty base class loads the list
 * through these two overrides.
 */
package com.cyravan.superstudent.presenter;

import android.app.Activity;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.article.DriverNewsContent;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.ui.viewinterface.IListArticleView;
import com.ymr.mvp.model.IListDataModel;
import com.ymr.mvp.model.ListDataModel;
import com.ymr.mvp.params.ListParams;
import com.ymr.mvp.presenter.ListPresenterHasEmpty;

/**
 * 文章列表页面的 逻辑控制器
 */
public class ArticleListPresenter extends ListPresenterHasEmpty<DriverNewsContent.ListEntity.ArticlesEntity, DriverNewsContent, IListArticleView> {

    private String mListID;

    public ArticleListPresenter(IListArticleView iListArticleView) {
        super(iListArticleView);
        // A switch on a null String throws NullPointerException, so the starting Intent must carry
        // this extra.
        mListID = getView().getActivity().getIntent().getStringExtra("article_list_id");
        switch (mListID) {
            case "204":
                getView().setTitle(getView().getActivity().getString(R.string.exam_cheats_kemu1));
                break;
            case "207":
                getView().setTitle(getView().getActivity().getString(R.string.exam_cheats_kemu4));
                break;
            case "101":
                getView().setTitle(getView().getActivity().getString(R.string.exam_toutiao));
                break;
            case "217":
                getView().setTitle(getView().getActivity().getString(R.string.exam_zixue));
                break;
            case "218":
                getView().setTitle(getView().getActivity().getString(R.string.exam_xuzhi_kemu2));
                break;
            case "219":
                getView().setTitle(getView().getActivity().getString(R.string.exam_xuzhi_kemu3));
                break;
            // Any id not listed above gets the general cheats title, but it is still sent
            // unchanged as the list id.
            default:
                getView().setTitle(getView().getActivity().getString(R.string.exam_cheats));
                break;
        }
    }

    @Override
    protected IListDataModel createModel(Activity activity) {
        return new ListDataModel<>(activity, DriverNewsContent.class);
    }

    @Override
    protected ListParams getListParams() {
        // The id that chose the title also selects which articles are requested.
        return ParamsFactory.createArticleListParams(mListID);
    }
}
