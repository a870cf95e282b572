/*
 * Serializable paged response: lastpage, pageindex and pagesize describe the page, infolist holds
 * the entries, and invitation wraps a single action.
 */
package com.cyravan.superstudent.bean.supercoach;

import com.ymr.common.bean.Action;

import java.io.Serializable;
import java.util.List;

public class BindCoachList implements Serializable {

    public boolean lastpage;
    public int pageindex;
    public int pagesize;
    public List<InfolistEntity> infolist;
    public InvitationEntity invitation;

    public static class InfolistEntity {

        public int infoid;
        public String name;
        public String jxname;
        public String stunum;
        public String mobile;
        public String picurl;
        public Action detailaction;
        /**
         * Typed with BindExtParamEntity, so this action's extra parameter carries coachid as a
         * String, unlike the int coachid in MyCoach.
         */
        public Action<BindExtParamEntity> bindaction;

        public static class BindExtParamEntity implements Serializable {

            public String coachid;
        }
    }
    public static class InvitationEntity {

        public Action action;
    }
}
