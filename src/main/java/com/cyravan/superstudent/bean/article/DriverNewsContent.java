/*
 * One page of news articles for a list screen, in the IListItemBean form: the outer object
 * delegates data and last-page state to a nested ListEntity, which holds the ArticlesEntity items
 * and stores the last-page flag as 1 or 0. A missing ListEntity reads as no data and as the last
 * page, and writes to it are dropped.
 */
package com.cyravan.superstudent.bean.article;

import com.ymr.common.bean.Action;
import com.ymr.mvp.model.bean.IListItemBean;

import java.io.Serializable;
import java.util.List;

public class DriverNewsContent implements IListItemBean<DriverNewsContent.ListEntity.ArticlesEntity>, Serializable {

    private ListEntity list;



    public void setList(ListEntity list) {
        this.list = list;
    }

    public ListEntity getList() {
        return list;
    }

    @Override
    public List<ListEntity.ArticlesEntity> getDatas() {
        // Returns null, not an empty list, when no ListEntity was parsed.
        return list == null?null:list.articles;
    }

    @Override
    public void setDatas(List<ListEntity.ArticlesEntity> datas) {
        // With no ListEntity the new list is dropped, and getDatas keeps returning null.
        if (list!=null){
            list.articles = datas;
        }
    }

    @Override
    public boolean isLastpage() {
        // A missing ListEntity counts as the last page, so a caller paging on this flag stops
        // instead of asking for more.
        return list==null?true:list.isLastpage();
    }

    @Override
    public void setLastPage(boolean isLast) {
        if (list!=null){
            list.setLastPage(isLast);
        }
    }

    public static class ListEntity implements Serializable {

        private List<ArticlesEntity> articles;

        /**
         * 1 means last page; any other value, 0 included, means more pages follow.
         */
        private int isLastPage;

        public List<ArticlesEntity> getDatas() {
            return articles;
        }

        public void setDatas(List<ArticlesEntity> datas) {
            articles = datas;
        }

        public boolean isLastpage() {
            return isLastPage==1;
        }

        public void setLastPage(boolean isLast) {
            isLastPage = isLast ? 1 : 0;
        }

        /**
         * One article row; useraction holds the Action for the row and imgages holds the image
         * list.
         */
        public static class ArticlesEntity implements Serializable {

            public String ctime;
            public String cmmtNum;
            public String title;
            public Action useraction;
            public String articleId;
            public String imgNum;
            public String channelId;
            public List<String> imgages;
            public String pv;



        }
    }
}
