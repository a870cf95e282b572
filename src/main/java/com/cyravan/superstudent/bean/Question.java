/*
 * Serializable state of one exam question: its text, options an1 to an7, the correct answer, the
 * user's last and current answers, flags for collecting, removal and wrong-list display, sync
 * flags and an attached page of comments. isRight and isWrong compare my_answer with answerTrue.
 */
package com.cyravan.superstudent.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Question implements Serializable {
    //diff_degree==3 为千题闪一点
    private static final long serialVersionUID = 8780404337689154029L;

    public int type, id, diff_degree, score, wrong_count;

    public boolean collect, remove;

    public boolean is_show_in_wrong, explainshow;

    public String bestAnswerId, time, last_answer, my_answer, multiChoiceanswer, videoUrl, question, sinaImg, explain,
            jieshi_from, an1, an2, an3, an4, an5, an6, an7, answerTrue;
    public boolean done;

    public ExamAnalysisList mAnalysisInfo;

    public int modify_flag; // 0 不更新， 1更新内容，2删除问题。 用户用户判断该问题是否已经在服务器端更新
    public int upload_flag;
    public int is_right; // 1 对, 0 错 (from test_do.is_wrong)

    /**
     * True only when an answer exists and matches answerTrue exactly, case-sensitive: my_answer
     * "A" with answerTrue "A" gives true; "a" gives false. answerTrue must not be null once
     * my_answer is set.
     */
    public boolean isRight() {
        return !TextUtils.isEmpty(my_answer) && answerTrue.equals(my_answer);
    }

    /**
     * An unanswered question, with my_answer null or "", is neither right nor wrong, so both
     * methods return false for it.
     */
    public boolean isWrong() {
        return !TextUtils.isEmpty(my_answer) && !answerTrue.equals(my_answer);
    }
}
