/*
 * A custom answer-choice row for an exercise screen. It inflates R.layout.answer_item through its
 * base layout, takes a label from the styleable attributes, and wires up its child views once they
 * are added. Callers drive its look through setTouchState, setSelected, setAnswerResult and reset,
 * which recolor the indicator, the title and the result icons. Several of these also record the
 * chosen resource IDs in resMap, keyed by visual part, so updateUI can apply them again. The row
 * registers with SettingManager during setup and rescales its title text whenever a setting
 * changes.
 */
package com.cyravan.superstudent.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.manager.SettingManager;
import com.ymr.common.ui.view.BaseCustomLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnswerItem extends BaseCustomLayout implements SettingManager.OnSettingChangedListener {
    /**
     * Keys into resMap, one for each visual part whose resource updateUI can reapply: row
     * background, indicator background, indicator text color and title text color.
     */
    private static final String KEY_BG = "key_bg";
    private static final String KEY_INDICATOR_BG = "key_indicator_bg";
    private static final String KEY_INDICATOR_TITLE_TEXT = "key_indicator_title_text";
    private static final String KEY_ANSWER_TITLE_TEXT = "key_answer_title_text";
    /**
     * Label read from index 0 of the AnswerItem styleable array; it replaces the indicator text
     * only when it is non-empty.
     */
    private String mName;
    private TextView mAnswerIndicator;
    private TextView mAnswerTitle;
    /**
     * Title size in pixels as first laid out, captured once so every updateTextSize call scales
     * from this same base rather than from the size already applied.
     */
    private float mAnswerTitleTextSize;
    private View mRootView;
    private View mCorrectIndicator;
    private View mWrongIndicator;
    private View mItemDivider;
    private FrameLayout indicatorParent;
    /**
     * Last resource ID chosen for each part key. A key is present only after some method has
     * written it, and because this is a HashMap, updateUI visits the entries in no fixed order.
     */
    private HashMap<String, Integer> resMap = new HashMap<>();

    public AnswerItem(Context context) {
        super(context);
    }

    public AnswerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onTypedArrayCreated(TypedArray array) {
        // Index 0 is the first attribute declared in R.styleable.AnswerItem, the array that
        // getStyleId returns.
        mName = array.getString(0);
    }

    @Override
    protected void onFinishAddView() {
        mRootView = findViewById(R.id.answer_item);
        mAnswerIndicator = (TextView) findViewById(R.id.tv_answer_indicator);
        mAnswerTitle = (TextView) findViewById(R.id.tv_answer_title);
        mItemDivider = findViewById(R.id.v_answer_item_divider);
        mItemDivider.setBackgroundColor(getResources().getColor(R.color.answer_item_divider));
        indicatorParent = (FrameLayout) findViewById(R.id.indicator_parent);
        // Captured before updateTextSize runs, so the base size is the inflated one and not an
        // already scaled one.
        mAnswerTitleTextSize = mAnswerTitle.getTextSize();
        mCorrectIndicator = findViewById(R.id.currect_indicator);
        mWrongIndicator = findViewById(R.id.wrong_indicator);
        updateTextSize();
        if (!TextUtils.isEmpty(mName)) {
            mAnswerIndicator.setText(mName);
        }
        // Resizes the indicator container for the system UI mode before the row first draws.
        MIUIFontMode();
        // From here on, every settings change reaches onSettingChanged and rescales the title.
        SettingManager.getInstance().addOnSettingChangedListener(this);
    }

    public static enum AnswerSelectType {
        //选择正确
        SELECT_TRUE,
        //选择错误
        SELECT_FALSE,
        //未选择正确答案
        NOT_SELECT_TRUE
    }


    @Override
    protected int[] getStyleId() {
        return R.styleable.AnswerItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.answer_item;
    }

    /**
     * Per type, exactly one of the three indicators stays visible: NOT_SELECT_TRUE shows the
     * letter, SELECT_TRUE shows the correct icon and SELECT_FALSE shows the wrong icon. The icon
     * drawables are set again on each call.
     */
    public void setAnswerResult(AnswerSelectType type) {
        mWrongIndicator.setBackgroundResource(R.drawable.ic_answer_wrong);
        mCorrectIndicator.setBackgroundResource(R.drawable.ic_answer_currect);
        mAnswerIndicator.setVisibility(type == AnswerSelectType.NOT_SELECT_TRUE ? View.VISIBLE : View.GONE);
        mCorrectIndicator.setVisibility(type == AnswerSelectType.SELECT_TRUE ? View.VISIBLE : View.GONE);
        mWrongIndicator.setVisibility(type == AnswerSelectType.SELECT_FALSE ? View.VISIBLE : View.GONE);
        // Only NOT_SELECT_TRUE records its choices in resMap; the other two cases recolor the
        // title without recording it.
        switch (type) {
            case SELECT_TRUE:
                mAnswerTitle.setTextColor(getResources().getColor(R.color.answer_correct_color));
                break;
            case SELECT_FALSE:

                mAnswerTitle.setTextColor(getResources().getColor(R.color.answer_wrong_color));
                break;
            case NOT_SELECT_TRUE:
                mAnswerIndicator.setBackgroundResource(R.drawable.shape_exercise_not_select_true_circle_bg);
                resMap.put(KEY_INDICATOR_BG, R.drawable.shape_exercise_not_select_true_circle_bg);
                mAnswerTitle.setTextColor(getResources().getColor(R.color.answer_correct_color));
                resMap.put(KEY_ANSWER_TITLE_TEXT, R.color.answer_correct_color);
                mAnswerIndicator.setTextColor(getResources().getColor(R.color.answer_icon_text_correct));
                resMap.put(KEY_INDICATOR_TITLE_TEXT, R.color.answer_icon_text_correct);
                break;
        }
    }

    public void setTitle(String title) {
        mAnswerTitle.setText(title);
    }
    /**
     * Constants accepted by setTouchState; any other value leaves the row unchanged.
     */
    public interface QuestionTouchAction {
        int TOUCH_ACTION_NORMAL = 0;
        int TOUCH_ACTION_SELECT = 1;
        int TOUCH_ACTION_ON = 2;
    }
    /**
     * NORMAL and SELECT recolor the indicator and title at once, while ON only records resource
     * choices. The row background key is recorded in every case but never applied here, so it
     * takes effect only when updateUI runs.
     */
    public void setTouchState(int touchAction) {
        switch (touchAction) {
            case QuestionTouchAction.TOUCH_ACTION_NORMAL:
                resMap.put(KEY_BG, R.color.exercise_even_bg);
                mAnswerIndicator.setBackgroundResource(R.drawable.shape_exercise_chose_circle_bg);
                resMap.put(KEY_INDICATOR_BG, R.drawable.shape_exercise_chose_circle_bg);
                mAnswerIndicator.setTextColor(getResources().getColor(R.color.exercise_model_answer_item));
                resMap.put(KEY_INDICATOR_TITLE_TEXT, R.color.exercise_model_answer_item);
                mAnswerTitle.setTextColor(getResources().getColor(R.color.exercise_model_answer_item));
                resMap.put(KEY_ANSWER_TITLE_TEXT, R.color.exercise_model_answer_item);
                break;
            case QuestionTouchAction.TOUCH_ACTION_SELECT:
                resMap.put(KEY_BG, R.color.exercise_even_on_bg);
                mAnswerIndicator.setBackgroundResource(R.drawable.shape_exercise_chose_selected_circle_bg);
                mAnswerIndicator.setTextColor(getResources().getColor(R.color.white));
                resMap.put(KEY_INDICATOR_BG, R.drawable.shape_exercise_chose_selected_circle_bg);
                // The recorded indicator and title colors differ from the colors applied just
                // above, so a later updateUI shows the recorded ones.
                resMap.put(KEY_INDICATOR_TITLE_TEXT, R.color.qustion_indicator_text_color);
                mAnswerTitle.setTextColor(getResources().getColor(R.color.answer_icon_text_color));
                resMap.put(KEY_ANSWER_TITLE_TEXT, R.color.question_title_text);
                break;
            case QuestionTouchAction.TOUCH_ACTION_ON:
                resMap.put(KEY_BG, R.color.exercise_even_on_bg);
                resMap.put(KEY_INDICATOR_TITLE_TEXT, R.color.answer_icon_text_touch_on);
                break;
        }
    }

    /**
     * Puts the row back in its unanswered state: result icons hidden, letter shown, normal colors,
     * selector background, deselected and enabled.
     */
    public void reset() {
        mCorrectIndicator.setVisibility(View.GONE);
        mWrongIndicator.setVisibility(View.GONE);
        mAnswerIndicator.setVisibility(View.VISIBLE);
        mItemDivider.setBackgroundColor(getResources().getColor(R.color.answer_item_divider));
        mAnswerTitle.setTextColor(getResources().getColor(R.color.answer_icon_text_color));
        resMap.put(KEY_ANSWER_TITLE_TEXT, R.color.answer_icon_text_color);
        resMap.put(KEY_BG, R.color.exercise_even_bg);
        // This overwrites both the title color set two lines above and the title and background
        // entries in resMap with the normal touch values.
        setTouchState(QuestionTouchAction.TOUCH_ACTION_NORMAL);
        mRootView.setBackgroundResource(R.drawable.answeritem_bg_selector);
        // Goes through the override below, which runs setTouchState(NORMAL) once more.
        setSelected(false);
        setEnabled(true);
    }

    private void updateTextSize() {
        // Always passes the captured base size, so repeated setting changes don't compound the
        // scaling.
        mAnswerTitle.setTextSize(SettingManager.getInstance().getTextSize(mAnswerTitleTextSize));
    }

    /**
     * Applies every recorded resource to its part, then resets the result icons, the root
     * background selector and the divider color. Because the root background is set after the
     * loop, the selector replaces any recorded KEY_BG value.
     */
    private void updateUI() {
        Set<Map.Entry<String, Integer>> entrySet = resMap.entrySet();
        for (Map.Entry<String, Integer> entry : entrySet) {
            Integer resId = entry.getValue();
            switch (entry.getKey()) {
                case KEY_BG:
                    mRootView.setBackgroundResource(resId);
                    break;
                case KEY_INDICATOR_TITLE_TEXT:
                    mAnswerIndicator.setTextColor(getResources().getColor(resId));
                    break;
                case KEY_ANSWER_TITLE_TEXT:
                    mAnswerTitle.setTextColor(getResources().getColor(resId));
                    break;
                case KEY_INDICATOR_BG:
                    mAnswerIndicator.setBackgroundResource(resId);
                    break;
            }
        }
        mWrongIndicator.setBackgroundResource(R.drawable.ic_answer_wrong);
        mCorrectIndicator.setBackgroundResource(R.drawable.ic_answer_currect);
        mRootView.setBackgroundResource(R.drawable.answeritem_bg_selector);
        mItemDivider.setBackgroundColor(getResources().getColor(R.color.answer_item_divider));

    }

    /**
     * Reads the UI mode from the system-wide configuration rather than from this view's context.
     * Only type values 13 and 14 change the indicator container, to 80 and 100 raw pixels square;
     * any other value keeps the inflated size. The cast requires the container's parent to be a
     * RelativeLayout.
     */
    private void MIUIFontMode() {
        Configuration config = Resources.getSystem().getConfiguration();

        // ui mode type values 13 and 14 enlarge the answer indicator
        int flag = config.uiMode & Configuration.UI_MODE_TYPE_MASK;

        if (flag == 13) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorParent.getLayoutParams();
            lp.height = 80;
            lp.width = 80;
            indicatorParent.setLayoutParams(lp);

        }
        if (flag == 14) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorParent.getLayoutParams();
            lp.height = 100;
            lp.width = 100;
            indicatorParent.setLayoutParams(lp);
        }

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Keeps the indicator and title colors in step with the selected state each time selection
        // changes.
        setTouchState(selected ? QuestionTouchAction.TOUCH_ACTION_SELECT : QuestionTouchAction.TOUCH_ACTION_NORMAL);
    }


    @Override
    public void onSettingChanged() {
        updateTextSize();
    }
}
