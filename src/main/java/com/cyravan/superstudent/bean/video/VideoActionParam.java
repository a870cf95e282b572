/*
 * Mutable holder; being Serializable with no serialVersionUID, its default serial form changes
 * with any change to its fields, so copies written before such a change may fail to read back.
 */
package com.cyravan.superstudent.bean.video;

import java.io.Serializable;

/**
 * The extparam of a playvideo action: the video, its download state and the local page about it.
 */
public class VideoActionParam implements Serializable {
    private String title;
    private String url;
    /**
     * cover and webpath have no setters, so only deserialization or reflection gives them values.
     */
    private String cover;
    private String webpath;
    private String videoname;
    private String path;
    private String size;
    private int kemutype;
    /**
     * These hold the same kind of download progress as BaseVideoItem; nothing links the two, so
     * callers must copy the values across after each change.
     */
    private int state;
    private long current;
    private long total;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public String getWebpath() {
        return webpath;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getKemutype() {
        return kemutype;
    }

    public void setKemutype(int kemutype) {
        this.kemutype = kemutype;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
