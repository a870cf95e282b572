/*
 * Serializable bean carrying an int state plus name, picurl and content strings.
 */
package com.cyravan.superstudent.bean.supercoach;

import java.io.Serializable;

public class CoachIndex implements Serializable {

    public int state;
    public String name;
    public String picurl;
    public String content;

}
