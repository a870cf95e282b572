/*
 * Serializable driving school entry with pinyin, name and id; SchoolList wraps a list of these.
 */
package com.cyravan.superstudent.bean;

import java.io.Serializable;
import java.util.List;

public class School implements Serializable {

    public String pinyin;
    public String name;
    public String id;

    /**
     * Not Serializable, unlike School.
     */
    public static class SchoolList {
        public List<School> school;
    }
}
