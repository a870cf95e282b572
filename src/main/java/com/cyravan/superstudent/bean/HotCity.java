/*
 * Wrapper whose data field holds a list of City objects.
 */
package com.cyravan.superstudent.bean;

import com.cyravan.superstudent.bean.location.City;

import java.util.List;

public class HotCity {
    public List<City> data;
}
