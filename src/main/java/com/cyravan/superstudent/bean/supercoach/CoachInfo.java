/*
 * Serializable bean with face, name, cid, schoolid and schoolname strings and an int status.
 */
package com.cyravan.superstudent.bean.supercoach;

import java.io.Serializable;

public class CoachInfo implements Serializable {
    public String face;
    public String name;
    public String cid;
    public String schoolid;
    public String schoolname;
    public int status;
}
