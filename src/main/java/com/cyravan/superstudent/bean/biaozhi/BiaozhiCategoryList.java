/*
 * Wrapper whose categorylist holds the BiaozhiCategoryItem entries.
 */
package com.cyravan.superstudent.bean.biaozhi;

import java.util.List;

public class BiaozhiCategoryList {
    public List<BiaozhiCategoryItem> categorylist;

    @Override public String toString() {
        return "BiaozhiCategoryList{" +
                "categorylist=" + categorylist +
                '}';
    }
}
