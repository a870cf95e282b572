/*
 * Serializable record of one user comment on an exam question, with id, text, author, time, a
 * count and a hot flag; ExamAnalysisList carries a list of these.
 */
package com.cyravan.superstudent.bean;

import java.io.Serializable;

public class ExamAnalysisInfo implements Serializable {
    /**
     * id : 1
     * content : 这里是评论内容1
     * username : 测试用户1
     * time : 1473949805
     * count : 0
     * hot : true
     */

    public long id;
    public String content;
    public String username;
    /**
     * Kept as a String, although the sample above shows time as a number.
     */
    public String time;
    public long count;
    public boolean hot;

    /**
     * Prints every field, quoting the three string fields.
     */
    @Override
    public String toString() {
        return "ExamAnalysisInfo{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", username='" + username + '\'' +
                ", time='" + time + '\'' +
                ", count=" + count +
                ", hot=" + hot +
                '}';
    }
}
