/*
 * Reads and writes user preferences through PreferencesHelper and tells registered listeners when
 * a setting is saved. Getters read the stored value on every call, so nothing is cached here. Most
 * setters save first and then call notifyListeners, so listeners already see the new value when
 * they read it; setAutoHasAnalysis only saves. Listeners are held through weak references, so
 * registering does not keep a listener alive. The single instance is created lazily with
 * double-checked locking.
 */
package com.cyravan.superstudent.manager;

import com.cyravan.superstudent.App;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.ymr.common.util.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 系统设置管理器，用来保存用户设置内容
 */
public class SettingManager {

    private static SettingManager sInstance;
    /**
     * Every loop over this list calls get() and skips entries whose listener has already been
     * collected, because nothing here removes cleared references.
     */
    private List<WeakReference<OnSettingChangedListener>> mReferences = new ArrayList<>();

    private SettingManager() {

    }

    public static SettingManager getInstance() {
        if (sInstance == null) {
            synchronized (SettingManager.class) {
                if (sInstance == null) {
                    sInstance = new SettingManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置是否语音
     *
     * @param questionSoundEnable
     */
    public void setQuestionSoundEnable(boolean questionSoundEnable) {
        PreferencesHelper.saveQuestionSoundEnable(questionSoundEnable);
        notifyListeners();
    }

    /**
     * 是否语音
     *
     * @return
     */
    public boolean isQuestionSoundEnable() {
        return PreferencesHelper.isQuestionSoundEnable();
    }

    /**
     * 保存是否自动跳到下一题
     *
     * @param autoNext
     */
    public void setAutoNext(boolean autoNext) {
        PreferencesHelper.saveAutoNext(autoNext);
        notifyListeners();
    }

    /**
     * 是否自动跳到下一题
     *
     * @return
     */
    public boolean isAutoNext() {
        return PreferencesHelper.isAutoNext();
    }

    /**
     * 是否自动显示答案解释
     *
     * @param autoHasExplain
     */
    public void setAutoHasExplain(boolean autoHasExplain) {
        PreferencesHelper.saveAutoHasExplain(autoHasExplain);
        notifyListeners();
    }

    /**
     * 是否自动显示题目分析
     *
     * @param autoHasAnalysis
     */
    public void setAutoHasAnalysis(boolean autoHasAnalysis) {
        PreferencesHelper.saveAutoHasAnalysis(autoHasAnalysis);
    }

    /**
     * 是否自动显示答案解释
     *
     * @return
     */
    public boolean isAutoHasExplain() {
        return PreferencesHelper.isAutoHasExplain();
    }

    /**
     * 是否自动显示题目分析
     *
     * @return
     */
    public boolean isAutoHasAnalysis() {
        return PreferencesHelper.isAutoHasAnalysis();
    }

    /**
     * 保存字体大小，0：小，1：正常，2：大
     *
     * @param textSize
     */
    public void setTextSize(int textSize) {
        // Only the three known sizes are accepted; any other value is dropped without saving or
        // notifying.
        if (textSize == 2 || textSize == 1 || textSize == 0) {
            // Saving the value already stored is skipped, so listeners hear only about a real
            // change.
            if (textSize != getFontSizeType()) {
                PreferencesHelper.saveTextSize(textSize);
                notifyListeners();
            }
        }
    }

    public int getFontSizeType() {
        return PreferencesHelper.getTextSize();
    }

    /**
     * Scales the given size by the stored type and converts the result with
     * DeviceInfoUtils.fromPxTodip using the application context. Type 1 keeps the size, type 0
     * multiplies it by 0.86, and type 2 multiplies it by 1.2; for example, 20 with type 2 becomes
     * 24 before conversion. Any other stored type leaves textSize at 0.
     */
    public int getTextSize(float size) {
        float textSize = 0;
        switch (getFontSizeType()) {
            case 1:
                textSize = size;
                break;
            case 0:
                textSize = size * 0.86f;
                break;
            case 2:
                textSize = size * 1.2f;
                break;
        }
        return DeviceInfoUtils.fromPxTodip(App.getInstance(), textSize);
    }

    /**
     * Null is ignored, and so is a listener equal to one still registered, so each live listener
     * is held at most once.
     */
    public void addOnSettingChangedListener(OnSettingChangedListener onSettingChangedListener) {
        if (onSettingChangedListener != null) {
            for (WeakReference<OnSettingChangedListener> reference : mReferences) {
                OnSettingChangedListener listener = reference.get();
                if (listener != null && listener.equals(onSettingChangedListener)) {
                    return;
                }
            }

            mReferences.add(new WeakReference<>(onSettingChangedListener));
        }
    }

    public void removeOnSettingChangedListener(OnSettingChangedListener onSettingChangedListener) {
        if (onSettingChangedListener != null) {
            for (WeakReference<OnSettingChangedListener> reference : mReferences) {
                OnSettingChangedListener listener = reference.get();
                if (listener != null && listener.equals(onSettingChangedListener)) {
                    // The loop breaks right after removing, so the for-each never continues over
                    // the changed list; only the first equal entry is removed.
                    mReferences.remove(reference);
                    break;
                }
            }
        }
    }

    /**
     * Calls each listener that is still reachable, in registration order and on the caller's
     * thread.
     */
    private void notifyListeners() {
        for (WeakReference<OnSettingChangedListener> reference : mReferences) {
            OnSettingChangedListener listener = reference.get();
            if (listener != null) {
                listener.onSettingChanged();
            }
        }
    }

    public interface OnSettingChangedListener {
        void onSettingChanged();
    }
}
