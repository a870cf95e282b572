/*
 * Public-field holder for one exam upload: score, time, the exam and car types, kemu, region ids,
 * id and imei.
 */
package com.cyravan.superstudent.bean.Exam;

public class ExamUploadBean {
    public int score;
    public int examtype;
    public int cartype;
    public int kemu;
    public String proid;
    public String cityid;
    public String id;
    public String imei;
    public int time;
}
