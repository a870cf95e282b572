package com.cyravan.superstudent.common;

import com.cyravan.superstudent.bean.video.HomeVideoItem;

public interface OnDownloadClickChanged {
    /**
     * Implementers decide what the action values mean.
     */
    void onClickState(int action, int position, HomeVideoItem item);
}
