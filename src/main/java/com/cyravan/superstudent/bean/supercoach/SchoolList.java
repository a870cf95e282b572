/*
 * Serializable wrapper around the school list, each entry holding an id and a name string.
 */
package com.cyravan.superstudent.bean.supercoach;

import java.io.Serializable;
import java.util.List;

public class SchoolList implements Serializable {

    public List<SchoolEntity> school;
    public static class SchoolEntity {
        public String id;
        public String name;
    }
}
