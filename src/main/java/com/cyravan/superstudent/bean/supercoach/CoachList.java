/*
 * Serializable paged response: lastpage, pageindex and pagesize describe the page, and infolist
 * holds entries with display strings, an int auth, a list of lights strings and a detail action.
 * Two singletons sit beside the list: bind, with an isbind flag plus name, picurl and an action,
 * and reg, with an action and a notice string.
 */
package com.cyravan.superstudent.bean.supercoach;

import com.ymr.common.bean.Action;

import java.io.Serializable;
import java.util.List;

public class CoachList implements Serializable {

    public boolean lastpage;
    public int pageindex;
    public int pagesize;
    public BindEntity bind;
    public RegEntity reg;
    public List<InfolistEntity> infolist;

    /**
     * Carries isbind together with the name, picurl and action used for that state.
     */
    public static class BindEntity {

        public boolean isbind;
        public String name;
        public String picurl;
        public Action action;
    }

    public static class RegEntity {
        public Action action;
        public String notice;
    }

    public static class InfolistEntity {

        public String name;
        public String jxname;
        public String picurl;
        public String money;
        public int auth;
        public String stunum;
        public String baoming;
        public String youhui;
        public Action detailaction;
        public List<String> lights;
        public int infoid;

    }
}
