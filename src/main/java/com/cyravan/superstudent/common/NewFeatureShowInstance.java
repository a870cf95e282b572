/*
 * Shows one full-screen hint overlay at a time on an activity's decor view, pointing at a target
 * view's on-screen rectangle, and queues further requests until the current one is dismissed. The
 * overlay and the queue are static, so every caller shares them. showFeatureNew defers its work
 * with view.post, then either queues the request or attaches the overlay and registers a layout
 * listener stored as the overlay's tag. dismissHint unregisters that listener, removes the overlay
 * and calls showNextView, which replays the next queued request through showFeatureNew.
 */
package com.cyravan.superstudent.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cyravan.superstudent.ui.view.hint.NewFeatureLayout;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class NewFeatureShowInstance {
    private static NewFeatureShowInstance mInstance;
    static NewFeatureLayout mNewFeatureLayout;
    /**
     * LinkedBlockingQueue keeps FIFO order, so queued hints appear in the order they were
     * requested.
     */
    static Queue<ViewBean> mHintQueue = new LinkedBlockingQueue<ViewBean>();

    private NewFeatureShowInstance(Context context) {
        // Uses the application context, so the shared overlay keeps no reference to the first
        // caller's activity.
        if (mNewFeatureLayout == null) {
            mNewFeatureLayout = new NewFeatureLayout(context
                    .getApplicationContext(), null);
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls create one instance. The context passed
     * on later calls is ignored.
     */
    public synchronized static NewFeatureShowInstance getInstance(
            Context context) {
        if (mInstance == null) {
            mInstance = new NewFeatureShowInstance(context);
        }
        return mInstance;
    }

    /**
     * A null view or a null or finishing activity drops the request without queuing it. The lock
     * covers only scheduling, because the real work runs later in the posted Runnable.
     */
    public synchronized void showFeatureNew(final Activity activity,
                                            final View view,
                                            final int resId,
                                            final int bufferLeft,
                                            final int bufferTop,
                                            final int side) {
        if (view == null)
            return;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Defers the body to the view's message queue, so the attach check, position and size are
        // read when it runs rather than at call time.
        view.post(new Runnable() {

            @Override
            public void run() {

                // A hint is already on screen: queue this one until it is dismissed
                if (mNewFeatureLayout != null
                        && mNewFeatureLayout.getParent() != null) {
                    ViewBean bean = new ViewBean();
                    bean.activity = activity;
                    bean.bufferLeft = bufferLeft;
                    bean.bufferTop = bufferTop;
                    bean.resId = resId;
                    bean.side = side;
                    bean.view = view;
                    mHintQueue.add(bean);
                    return;
                }
                // Screen-coordinate bounds of the target: a 100x40 view at (20, 300) gives left
                // 20, top 300, right 120, bottom 340.
                int[] position = new int[2];
                view.getLocationOnScreen(position);
                RectF rectF = new RectF();
                rectF.left = position[0];
                rectF.top = position[1];
                rectF.right = position[0] + view.getWidth();
                rectF.bottom = position[1] + view.getHeight();
                if (mNewFeatureLayout == null) {
                    mNewFeatureLayout = new NewFeatureLayout(activity, null);
                }
                mNewFeatureLayout.setImageside(side);
                mNewFeatureLayout.setRect(rectF);
                mNewFeatureLayout.setHintImage(resId);
                mNewFeatureLayout.setBuffer(bufferLeft, bufferTop);
                // Any tap on the overlay dismisses it, and dismissing then shows the next queued
                // hint.
                mNewFeatureLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissHint(activity);
                    }
                });
                // Adding to the decor view at MATCH_PARENT makes the overlay cover the whole
                // window above the content.
                ViewGroup vg = (ViewGroup) activity.getWindow().getDecorView();
                vg.addView(mNewFeatureLayout, new android.view.ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mNewFeatureLayout.setVisibility(View.VISIBLE);
                // Keeps the rectangle current while the hint is up. dismissHint unregisters this
                // listener.
                updateFeatureLocation(view);
            }
        });
    }


    /**
     * Returns true only when the overlay is removed through this activity's decor view. The
     * finishing-activity path also detaches it but returns false. Every path ends in showNextView,
     * so a call advances the queue even when nothing was attached.
     */
    public boolean dismissHint(Activity activity) {
        boolean isRemove = false;
        // Unregistering first stops onGlobalLayout from moving a removed overlay. Clearing the tag
        // makes a repeat call skip the unregister.
        if (mNewFeatureLayout != null && mNewFeatureLayout.getTag() != null) {
            ((MyGlobalListener) mNewFeatureLayout.getTag())
                    .removeGlobalLayoutListener();
            mNewFeatureLayout.setTag(null);
        }

        // For a null or finishing activity, the overlay is detached from whatever parent holds it
        // instead of from this activity's window.
        if (activity == null || activity.isFinishing()) {
            if (mNewFeatureLayout != null
                    && mNewFeatureLayout.getParent() != null) {
                ViewGroup vg = (ViewGroup) mNewFeatureLayout.getParent();
                vg.removeView(mNewFeatureLayout);
            }
            showNextView();
            return isRemove;
        }

        if (mNewFeatureLayout != null
                && mNewFeatureLayout.getParent() == null) {
            showNextView();
            return isRemove;
        }
        if (activity.getWindow() != null
                && activity.getWindow().getDecorView() != null) {
            mNewFeatureLayout.setVisibility(View.GONE);
            ViewGroup vg = (ViewGroup) activity.getWindow().getDecorView();
            vg.removeView(mNewFeatureLayout);
            isRemove = true;
        }
        showNextView();
        return isRemove;
    }

    /**
     * Polls at most one request. If an overlay is still attached when that request's posted body
     * runs, showFeatureNew queues it again.
     */
    public void showNextView() {
        if (mHintQueue.isEmpty()) {
            return;
        }
        ViewBean bean = mHintQueue.poll();
        if (bean != null) {
            showFeatureNew(bean.activity, bean.view, bean.resId,
                    bean.bufferLeft, bean.bufferTop, bean.side);
        }
    }

    public void updateFeatureLocation(View view) {
        // The listener is stored as the overlay's tag. dismissHint reads the tag to unregister
        // it.
        mNewFeatureLayout.setTag(new MyGlobalListener(view));
    }

    // Keeps the hint rectangle in sync with the target view's on-screen position
    class MyGlobalListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private View view;

        /**
         * Registers itself at once, so the next layout pass after the overlay is attached already
         * refreshes the rectangle.
         */
        public MyGlobalListener(View view) {
            this.view = view;
            view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        public void removeGlobalLayoutListener() {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        @Override
        public void onGlobalLayout() {
            // Runs on each global layout of the target's tree and recomputes the rectangle as
            // showFeatureNew does, so the hint follows the view when it moves or resizes.
            int[] position = new int[2];
            view.getLocationOnScreen(position);
            RectF rectF = new RectF();
            rectF.left = position[0];
            rectF.top = position[1];
            rectF.right = position[0] + view.getWidth();
            rectF.bottom = position[1] + view.getHeight();
            mNewFeatureLayout.setRect(rectF);
        }
    }

    /**
     * Snapshot of one showFeatureNew call's arguments, kept in the queue until showNextView
     * replays it. It holds references to the activity and the view while queued.
     */
    private static class ViewBean {
         Activity activity;
         View view;
         int resId;
         int bufferLeft;
         int bufferTop;
         int side;
    }
}
