/*
 * Wraps a list of HomeVideoItem in a package-private data field exposed through a getter and a
 * setter.
 */
package com.cyravan.superstudent.bean.video;

import java.util.List;

public class HomeVideoList {


    List<HomeVideoItem> data;


    public List<HomeVideoItem> getData() {
        return data;
    }

    public void setData(List<HomeVideoItem> data) {
        this.data = data;
    }
}
