/*
 * Adds read-only title and description strings to the base grid item; each is null when absent.
 */
package com.cyravan.superstudent.bean.biaozhi;

/**
 * One traffic sign of a grid file: its image, title and description.
 */
public class BiaozhiGridItem extends BaseBiaozhiGridItem {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
