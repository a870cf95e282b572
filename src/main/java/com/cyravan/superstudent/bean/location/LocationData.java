/*
 * Wrapper whose prolist holds the Pro (province) entries.
 */
package com.cyravan.superstudent.bean.location;

import java.util.List;

public class LocationData {
    public List<Pro> prolist;
}
