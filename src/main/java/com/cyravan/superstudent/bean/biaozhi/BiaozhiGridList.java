/*
 * Serializable wrapper for the grid's BiaozhiGridItem list, with a fixed serialVersionUID.
 */
package com.cyravan.superstudent.bean.biaozhi;

import java.io.Serializable;
import java.util.ArrayList;

public class BiaozhiGridList implements Serializable {
    private static final long        serialVersionUID = -775019970564657402L;
    private              ArrayList<BiaozhiGridItem> biaozhilist;


    /**
     * Returns the held list itself, so changes through it change this object.
     */
    public ArrayList<BiaozhiGridItem> getBiaozhilist() {
        return biaozhilist;
    }

    public void setBiaozhilist(ArrayList<BiaozhiGridItem> biaozhilist) {
        this.biaozhilist = biaozhilist;
    }

    @Override
    public String toString() {
        return "BiaozhiGridList{"
                + "biaozhilist=" + biaozhilist
                + '}';
    }
}
