/*
 * Serializable entry for one practice category: a title and a count.
 */
package com.cyravan.superstudent.bean;

import java.io.Serializable;

/**
 * Description: ${ 专项练习}
 */
public class SpecialExercise implements Serializable {
    public String title;
    public int count;
}
