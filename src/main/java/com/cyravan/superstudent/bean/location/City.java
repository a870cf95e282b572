/*
 * A city as an ILocation whose isSelected is always false, so unlike Pro it can never show as
 * chosen.
 */
package com.cyravan.superstudent.bean.location;

public class City implements ILocation {
    public String id;
    public String name;
    public String proid;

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
        return false;
    }
}
