/*
 * Sets ring width, colour and progress display once at construction; later setter calls can
 * override them.
 */
package com.cyravan.superstudent.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.view.video.ProgressImageView;

/**
 * The predicted score as a ring: the download ring of ProgressImageView, always shown.
 */
public class RoundProgressBar extends ProgressImageView {

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels, e.g. 12 px at density 2.
        setRingWidth(Math.round(6 * getResources().getDisplayMetrics().density));
        setCircleColor(getResources().getColor(R.color.app_common_green));
        setShowProgress(true);
    }
}
