/*
 * Serializable push-message payload: a nested Content with title, action and type, plus top-level
 * title, type, slot, n, v and pushsource fields. Every type-like value is held as a String.
 */
package com.cyravan.superstudent.bean;

import java.io.Serializable;

public class PushBean implements Serializable {
    public Content content;

    public String n;

    public String slot;

    public String title;

    public String type;

    public long v;

    public long pushsource;


    public static class Content {

        /**
         * title : 这是要去的activity标题
         * type : 2//0 :普通的跳转，1：跳到主页，跳到对应的tab，2:跳转到指定的activity,3:跳转到指定的网址.
         */

        public String title;
        public String action;
        public String type;
    }
}
