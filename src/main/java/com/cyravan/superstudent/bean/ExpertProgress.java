/*
 * Serializable holder of a progress entry's title with its count, diff and progress values.
 */
package com.cyravan.superstudent.bean;

import java.io.Serializable;

/**
 * Description: ${ 千题斩进度 }
 */
public class ExpertProgress implements Serializable {
    public String title;

    public int count, diff, progress;
}
