/*
 * Serializable wrapper for one page of exam comments: the outer object holds only list, and
 * ListEntity carries the page's ExamAnalysisInfo items plus paging data (page size, page index,
 * last-page flag, total count). Question keeps one of these in mAnalysisInfo.
 */
package com.cyravan.superstudent.bean;

import java.io.Serializable;
import java.util.List;

public class ExamAnalysisList implements Serializable {

    @Override
    public String toString() {
        return "ExamAnalysisList{" +
                "list=" + list +
                '}';
    }

    /**
     * list : {"pagesize":20,"infolist":[{"id":1,"content":"这里是评论内容1","username":"测试用户1","time":1473949805,"count":0,"hot":true},{"id":2,"content":"这里是评论内容2","username":"测试用户2","time":1473948805,"count":0,"hot":true}],"pageindex":1,"lastpage":true}
     */

    public ListEntity list;

    /**
     * One page of comments; lastpage tells the caller whether to ask for the next pageindex.
     */
    public static class ListEntity implements Serializable {
        /**
         * pagesize : 20
         * infolist : [{"id":1,"content":"这里是评论内容1","username":"测试用户1","time":1473949805,"count":0,"hot":true},{"id":2,"content":"这里是评论内容2","username":"测试用户2","time":1473948805,"count":0,"hot":true}]
         * pageindex : 1
         * lastpage : true
         */

        public int pagesize;
        public int pageindex;
        public boolean lastpage;
        /**
         * Not in the sample above, and toString leaves it out.
         */
        public int totalcount;
        public List<ExamAnalysisInfo> infolist;

        /**
         * Prints pagesize, infolist, pageindex and lastpage, in that order.
         */
        @Override
        public String toString() {
            return "ListEntity{" +
                    "pagesize=" + pagesize +
                    ", infolist=" + infolist +
                    ", pageindex=" + pageindex +
                    ", lastpage=" + lastpage +
                    '}';
        }
    }
}
