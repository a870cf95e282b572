/*
 * Serializable grid cell holding an image URL and an Action, with plain getters and setters and a
 * fixed serialVersionUID. It is the shape each entry of a sign grid takes.
 */
package com.cyravan.superstudent.bean.biaozhi;

import com.ymr.common.bean.Action;

import java.io.Serializable;

public class BaseBiaozhiGridItem implements Serializable {
    private static final long serialVersionUID = -4876527833862567277L;
    private String            imageurl;
    private Action            action;

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getImageurl() {
        return imageurl;
    }

    public Action getAction() {
        return action;
    }

    /**
     * The printed label is "CountrylistEntity", not this class's name, and it shows only the two
     * fields.
     */
    @Override
    public String toString() {
        return "CountrylistEntity{"
                + "imageurl='" + imageurl + '\''
                + ", action=" + action
                + '}';
    }
}
