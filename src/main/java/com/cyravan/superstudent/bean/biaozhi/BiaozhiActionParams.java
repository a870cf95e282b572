/*
 * Serializable parameters for a sign page: a title, a jsonName and an int pageType.
 */
package com.cyravan.superstudent.bean.biaozhi;

import java.io.Serializable;

public class BiaozhiActionParams implements Serializable {
    private static final long serialVersionUID = -3433445171418688647L;

    public String title;
    public String jsonName;
    public int pageType;

    /**
     * Prints jsonName and pageType only; pageType is shown in quotes even though it is an int.
     */
    @Override public String toString() {
        return "BiaozhiActionParams{" +
                "jsonName='" + jsonName + '\'' +
                ", pageType='" + pageType + '\'' +
                '}';
    }
}
