/*
 * Unlike City, it keeps a public selection flag that callers set directly and isSelected reports.
 */
package com.cyravan.superstudent.bean.location;

import java.util.List;

/**
 * A province and its cities.
 */
public class Pro implements ILocation {
    public String id;
    public String name;
    public boolean isSelected;
    /**
     * Cities of the province; null when none were supplied.
     */
    public List<City> list;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }
}
