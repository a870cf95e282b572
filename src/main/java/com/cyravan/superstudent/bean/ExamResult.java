/*
 * Serializable record of one saved mock or real exam result: user, kemu, car type, result name,
 * score, right and total counts, time used and the time it was added.
 */
package com.cyravan.superstudent.bean;

import java.io.Serializable;

/**
 * Description: ${模拟考试或考试保存本地的结果 }
 */
public class ExamResult implements Serializable{
    public int id;

    public String user_name, kemu, car_type, result_name;

    public int score, right_count, question_count, use_time;

    public long add_time;
}
