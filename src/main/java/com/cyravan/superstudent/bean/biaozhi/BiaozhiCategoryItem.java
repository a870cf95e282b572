/*
 * Serializable sign category: its title, a count held as a String, four icon URLs and an Action
 * whose params type is BiaozhiActionParams.
 */
package com.cyravan.superstudent.bean.biaozhi;

import com.ymr.common.bean.Action;

import java.io.Serializable;

public class BiaozhiCategoryItem implements Serializable {
    public Action<BiaozhiActionParams> action;
    public String title;
    public String count;
    public String iconurl1;
    public String iconurl2;
    public String iconurl3;
    public String iconurl4;

    /**
     * Prints title, count and the four icon URLs; the action is left out.
     */
    @Override public String toString() {
        return "BiaozhiCategoryItem{" +
                "title='" + title + '\'' +
                ", count='" + count + '\'' +
                ", iconurl1='" + iconurl1 + '\'' +
                ", iconurl2='" + iconurl2 + '\'' +
                ", iconurl3='" + iconurl3 + '\'' +
                ", iconurl4='" + iconurl4 + '\'' +
                '}';
    }
}
