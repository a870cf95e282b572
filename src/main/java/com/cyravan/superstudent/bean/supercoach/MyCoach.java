/*
 * Serializable bean that groups baseinfo, an exam entry (ksaction), a detail action and a
 * scoreList. ScoreListEntity keeps two separate lists, kemu1 and kemu4, of the same ScoreEntity
 * type, each with usetime, score, examtime and tongbu.
 */
package com.cyravan.superstudent.bean.supercoach;

import com.ymr.common.bean.Action;

import java.io.Serializable;
import java.util.List;

public class MyCoach implements Serializable {

    public BaseinfoEntity baseinfo;
    public KsactionEntity ksaction;
    public Action detailaction;

    public ScoreListEntity scoreList;

    public static class BaseinfoEntity {

        public int infoid;
        public String name;
        public String jxname;
        public String mobile;
        public String stunum;
        public String picurl;
    }

    public static class KsactionEntity {

        public String kaoshi;
        /**
         * The typed extra parameter carries coachid as an int, whereas the bind action in
         * BindCoachList carries it as a String.
         */
        public Action<CoachExtparamEntity> action;

        public static class CoachExtparamEntity implements Serializable {
            public int coachid;
        }
    }

    public static class ScoreListEntity {

        public List<ScoreEntity> kemu1;
        public List<ScoreEntity> kemu4;

        public static class ScoreEntity {
            public String usetime;
            public int score;
            public String examtime;
            public boolean tongbu;
        }
    }
}
