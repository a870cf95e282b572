/*
 * Holds one picked photo: a main path and a thumbnail path stored with a Universal Image Loader
 * scheme prefix, plus a selection time and a checked flag.
 */
package com.cyravan.superstudent.bean.photo;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.Serializable;

public class PhotoItem implements Serializable {
    public String path;
    public String thumbPath;
    public long selectTime;
    public boolean isChecked;

    public PhotoItem() {
    }

    /**
     * Each wrap method overwrites path with the given string under its scheme prefix, so the last
     * wrap call decides the stored path.
     */
    public void wrapPathByFile(String path) {
        this.path = ImageDownloader.Scheme.FILE.wrap(path);
    }

    public void wrapPathByHttp(String path) {
        this.path = ImageDownloader.Scheme.HTTP.wrap(path);
    }

    public void wrapPathByDrawable(String path) {
        this.path = ImageDownloader.Scheme.DRAWABLE.wrap(path);
    }


    public void wrapThumbPathByFile(String path) {
        thumbPath = ImageDownloader.Scheme.FILE.wrap(path);
    }

    // Path with the file scheme prefix stripped
    public String getLocalUrl(){
        // Removes every occurrence of "file:" or "FILE:", not only a leading one. A null path
        // yields an empty string rather than null.
        return path!=null?path.replace("file:","").replace("FILE:",""):"";
    }
}
