package com.cyravan.superstudent.common;

import com.cyravan.superstudent.bean.video.HomeVideoItem;

public interface OnDownloadClickChanged {
    /**
     * initState is the item's download state when it was tapped. Implementers decide what the
     * action values mean.
     */
    void onClickState(int initState, int action, HomeVideoItem item);
}
