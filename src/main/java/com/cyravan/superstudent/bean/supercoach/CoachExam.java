/*
 * Serializable holder for a list of entries, each pairing a subject string with an examTime
 * string.
 */
package com.cyravan.superstudent.bean.supercoach;

import java.io.Serializable;
import java.util.List;

public class CoachExam implements Serializable {

    public List<ExamListEntity> examList;

    public static class ExamListEntity {

        public String subject;
        public String examTime;
    }
}
