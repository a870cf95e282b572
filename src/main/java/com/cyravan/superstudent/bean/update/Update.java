/*
 * Read-only holder with no setters; code is 0 and the strings are null when the answer omits them.
 */
package com.cyravan.superstudent.bean.update;

/**
 * Answer of api/version: the newest version's code, title, HTML description and download address.
 */
public class Update {
    private int code;
    private String title;
    private String description;
    private String url;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
