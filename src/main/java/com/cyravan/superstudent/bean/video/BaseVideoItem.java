/*
 * Stores one video's list fields and the download progress that whoever runs the download writes
 * back through the setters. As a DownloadItem it exposes the resolved address, filename and path.
 * The type parameter only types the action's payload.
 */
package com.cyravan.superstudent.bean.video;

import android.content.Context;
import android.text.TextUtils;

import com.cyravan.superstudent.service.DownloadItem;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.bean.Action;

/**
 * A video of the bundled lists with its download state; the fields mirror the download table.
 */
public class BaseVideoItem<T> implements DownloadItem {
    private String title;
    private String time;
    private String size;
    private String iconurl;
    private String url;
    private String filename;
    private String path;
    private long current;
    private long total;
    /**
     * Not interpreted here; the meaning of each value belongs to the download code.
     */
    private int state;
    private Action<T> action;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getSize() {
        return size;
    }

    public String getIconurl() {
        return iconurl;
    }

    public Action<T> getAction() {
        return action;
    }

    /**
     * The stored address, or the action's when none is stored; a path is taken on the app's host.
     */
    @Override
    public String getUrl(Context context) {
        // An empty or null stored url falls back to the action's url; with no action the stored
        // value, possibly null, is kept.
        String value = TextUtils.isEmpty(url) && action != null ? action.getUrl() : url;
        // A value beginning with http passes through; a path such as videos/a.mp4 goes to
        // Tools.getAutoOnlineOfflineUrl with a null second argument, and null is returned
        // unchanged.
        return value == null || value.startsWith("http") ? value : Tools.getAutoOnlineOfflineUrl(value, null);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
