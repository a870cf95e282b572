/*
 * Serializable record of one chapter: its id, title and several per-chapter counts, with a fixed
 * serialVersionUID.
 */
package com.cyravan.superstudent.bean;

import java.io.Serializable;

/**
 * Description: ${ 专项练习部分章节分类}
 */
public class Chapter implements Serializable {
    private static final long serialVersionUID = -6043303911878298468L;

    public int id, mid, counts, collectCounts, errorCounts, removeCounts,withoutremoveCounts;

    public String title;
}
