/*
 * Builds a slide-over panel for the exercise screen. It has a header strip showing a
 * "current/total" counter and right/wrong tallies, and a grid with one numbered cell per question.
 * The questions, the current index and the handling of a pick all come from a ModelSelectListener;
 * setModelListener starts the view lookup and wiring in onFinishAddView. setShowHeader records the
 * header and full heights that show animates between, and both stay 0 until it runs.
 * onSettingChanged re-reads colors and redraws the counter, the tallies and the cells through
 * updateUI.
 */
package com.cyravan.superstudent.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.manager.SettingManager;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.ymr.common.ui.view.BaseCustomLayout;
import com.ymr.common.util.DeviceInfoUtils;

import java.util.List;

public class ModelView extends BaseCustomLayout implements SettingManager.OnSettingChangedListener{

    private RadioGroup rgExerciseGroup;
    private RelativeLayout rlHand;
    private View mDivider;
    private GridView gridView;
    private TextView txvDoNum,mTvRight,mTvWrong,mTvExerciseRight,mTvExerciseWrong;
    private View mExerciseRight;
    private ImageView imv_arrow;
    private ExerciseModelAdapter adapter;

    private ModelSelectListener mListener;
    private Context mContext;

    /**
     * Height in px of the strip left visible when collapsed: 44dp when the header is shown,
     * otherwise 0. modelHeight is the full measured height captured in setShowHeaderInternal.
     */
    private int topBarHeight = 0;
    private int modelHeight = 0;
    /**
     * Expanded state, flipped on every show call and read by isShowing.
     */
    private boolean bModelShow = false;
    /**
     * Chooses the counting and coloring rules: type 2 adds the review radio group, type 4 hides
     * the tallies and draws plain cells, type 0 also scores earlier answers, and type 3 greys
     * answered cells in the adapter.
     */
    private int mCurModelType;


    /**
     * Span colors for the counter, loaded in updateUI before setQuestionIndex uses them.
     */
    private int mColorAll;
    private int mColorPass;

    public ModelView(Context context) {
        super(context);
        mContext = context;
    }

    public ModelView(Context context,AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    /**
     * Must be called before setModelListener, because the type is read when the adapter is built
     * and the review controls are set up.
     */
    public void setmCurModelType(int mCurModelType){
        this.mCurModelType = mCurModelType;
    }

    /**
     * Setting the listener runs the lookup and binding at once.
     */
    public void setModelListener(ModelSelectListener lis){
        mListener = lis;
        onFinishAddView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_exercise_model;
    }

    @Override
    protected void onFinishAddView() {

        // Does nothing until a listener exists, so a call made before setModelListener has no
        // effect.
        if(mListener == null){
            return ;
        }

        // With a null question list the listener is told -1, and no views are looked up or wired.
        if(mListener.getModelQuestions()==null){
            mListener.onModelSelected(-1);
            return;
        }

        mExerciseRight              = findViewById(R.id.ll_right_exercise);
        mTvExerciseRight            = (TextView) findViewById(R.id.tv_exercise_right);
        mTvExerciseWrong            = (TextView) findViewById(R.id.tv_exercise_wrong);
        txvDoNum                    = (TextView)findViewById(R.id.tv_index);
        mTvRight                    = (TextView)findViewById(R.id.tv_right);
        mTvWrong                    = (TextView)findViewById(R.id.tv_wrong);
        rgExerciseGroup             = (RadioGroup)findViewById(R.id.rgSelQuestion);
        rlHand                      = (RelativeLayout)findViewById(R.id.rlhand);
        mDivider                    = findViewById(R.id.header_divider);
        gridView                    = (GridView)findViewById(R.id.gridview1);
        // The adapter gets a snapshot of the type and index. Later index changes reach it through
        // notifyDataSetChanged(int) or setQuestions.
        adapter = new ExerciseModelAdapter(mContext, mListener.getModelQuestions(), mCurModelType, mListener.getModelIndex());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The listener handles the pick first, so setQuestionIndex reads the new index. A
                // grid tap then collapses the panel.
                mListener.onModelSelected(position);
                setQuestionIndex();
                if(isShowing()){
                    show(false);
                }
            }
        });

        setReviewModelView();

        // update UI
        updateUI();
    }

    @Override
    public void onSettingChanged() {
        updateUI();
    }

    private void setReviewModelView(){
        // Type 2 with questions shows the filter radio group and the header tallies. With an empty
        // list it shows the other tally pair instead.
        if(mCurModelType == 2){
            if(mListener.getModelQuestions().size() > 0){
                rgExerciseGroup.setVisibility(View.VISIBLE);
                mExerciseRight.setVisibility(View.GONE);
                mTvRight.setVisibility(View.VISIBLE);
                mTvWrong.setVisibility(View.VISIBLE);
                mTvExerciseRight.setVisibility(View.GONE);
                mTvExerciseWrong.setVisibility(View.GONE);

                // The saved choice is checked before the change listener is attached, so restoring
                // it does not save the preference again.
                rgExerciseGroup.check(PreferencesHelper.isOnlyErrorQuestions() ?R.id.rbLookFalse : R.id.rbReview);

                rgExerciseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                        if(radioGroup.getCheckedRadioButtonId() == R.id.rbReview){
                            // The preference is saved before the listener is asked for questions
                            // again, so anything that reads it during those calls sees the new
                            // filter.
                            PreferencesHelper.saveIsOnlyErrorQuestions(false);
                        }else{
                            PreferencesHelper.saveIsOnlyErrorQuestions(true);
                        }

                        mListener.onModelSelected(-1);

                        // The list is fetched again because the filter can change its contents and
                        // size. The adapter, the scroll position, the counter and the tallies are
                        // then all refreshed from it.
                        adapter.setQuestions(mListener.getModelQuestions(), mListener.getModelIndex());
                        gridView.setSelection(mListener.getModelIndex());
                        setQuestionIndex();
                        setQuestionNumInfo();
                    }
                });
            }else{
                rgExerciseGroup.setVisibility(View.GONE);
                mExerciseRight.setVisibility(View.VISIBLE);
                mTvRight.setVisibility(View.GONE);
                mTvWrong.setVisibility(View.GONE);
                mTvExerciseRight.setVisibility(View.VISIBLE);
                mTvExerciseWrong.setVisibility(View.VISIBLE);
            }
        }

        imv_arrow = (ImageView)findViewById(R.id.iv_arrow);
        // Tapping the header toggles between the expanded and collapsed positions.
        rlHand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show(!bModelShow);
            }
        });
    }

    private void updateUI(){
        // Colors are re-read on each call, so a settings change reaches the header, the divider
        // and the grid.
        rlHand.setBackgroundColor(mContext.getResources().getColor(R.color.exercise_model_header));
        mDivider.setBackgroundColor(mContext.getResources().getColor(R.color.exercise_model_divider));
        gridView.setBackgroundColor(mContext.getResources().getColor(R.color.exercise_model_grid));

        txvDoNum.setTextColor(mContext.getResources().getColor(R.color.exercise_model_index));

        // Loaded before setQuestionIndex below, whose spans use these two colors.
        mColorAll  = mContext.getResources().getColor(R.color.grey_33);
        mColorPass = mContext.getResources().getColor(R.color.exercise_model_btn_true);

        setQuestionIndex();
        setQuestionNumInfo();

        // Redraws the cells; the adapter's override also reloads its own colors.
        adapter.notifyDataSetChanged();
    }

    public boolean isShowing(){
        return bModelShow;
    }

    /**
     * The arrow turns over 500ms while the panel slides over 250ms with an accelerating curve.
     */
    public void show(boolean bShow){
        ObjectAnimator oa_pos = null;
        if(bShow){
            ObjectAnimator.ofFloat(imv_arrow, "rotation", 0f, 180f).setDuration(500).start();
            // Example: with modelHeight 800, topBarHeight 132 and 100dp equal to 300px, the panel
            // slides from 668 up to 300.
            oa_pos = ObjectAnimator.ofFloat(this, "translationY", modelHeight - topBarHeight, DeviceInfoUtils.fromDipToPx(mContext,100)).setDuration(250);
            oa_pos.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The height grows at the start of the slide to modelHeight minus 100dp (500
                    // in the example), so the expanded panel's bottom lands at 300+500=800.
                    getLayoutParams().height = modelHeight - DeviceInfoUtils.fromDipToPx(mContext, 100);
                    setLayoutParams(getLayoutParams());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }else{
            ObjectAnimator.ofFloat(imv_arrow, "rotation", 180f, 0f).setDuration(500).start();
            // Reverses the expand slide. The height shrinks back to the header only after the
            // slide ends, so the content stays visible while it moves.
            oa_pos = ObjectAnimator.ofFloat(this, "translationY",  DeviceInfoUtils.fromDipToPx(mContext,100), modelHeight - topBarHeight).setDuration(250);
            oa_pos.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    getLayoutParams().height = topBarHeight;
                    setLayoutParams(getLayoutParams());
                    // Cells and counts are refreshed once collapsed, picking up answers given
                    // while the panel was down.
                    updateModelQuestion();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        oa_pos.setInterpolator(new AccelerateInterpolator(1.2f));
        oa_pos.start();
        // The flag is flipped, not set from bShow. The callers shown pass the opposite of the
        // current state.
        bModelShow = !bModelShow;
    }

    /**
     * Pushes the listener's current index into the adapter, refreshes the counter and the tallies,
     * and scrolls the grid to that cell.
     */
    public void updateModelQuestion(){
        adapter.notifyDataSetChanged(mListener.getModelIndex());
        setQuestionIndex();
        setQuestionNumInfo();
        // Posted so the selection is applied after the grid has handled the data change.
        post(new Runnable() {
            @Override
            public void run() {
                gridView.setSelection(mListener.getModelIndex());
            }
        });
    }

    public void setShowHeader(final boolean bShow){
        // Before the first layout the measured height is 0. The work waits for a layout pass that
        // yields a real height, then removes the listener so it runs only once.
        if (getMeasuredHeight()<=0){
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getMeasuredHeight() > 0) {
                        setShowHeaderInternal(bShow);
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }else{
            setShowHeaderInternal(bShow);
        }
    }

    private void setShowHeaderInternal(boolean bShow){
        // Example: a measured height of 800 with a 132px header translates the view down by 668
        // and sets its height to 132. With the header hidden, the translation is the full 800 and
        // the height stays 800.
        topBarHeight = bShow ? getHeaderHeight() : 0;
        modelHeight = getMeasuredHeight();
        ViewHelper.setTranslationY(this, modelHeight - topBarHeight);

        if(topBarHeight > 0){
            getLayoutParams().height = topBarHeight;
        }else{
            getLayoutParams().height = modelHeight;
        }
        setLayoutParams(getLayoutParams());
        // Made visible only after it is positioned, so it never appears at its untranslated place.
        setVisibility(View.VISIBLE);
    }

    public int getHeaderHeight(){
        return DeviceInfoUtils.fromDipToPx(mContext, 44);
    }

    /**
     * 设置题目索引号
     */
    private void setQuestionIndex() {

        // Fallback for an empty list, which always has a slash for the spans below.
        String strQuestion = "0/0";

        if (mListener.getModelQuestions().size() > 0) {
            // Example: index 4 of 20 questions gives "5/20". The slash is at position 1, so "5"
            // gets the pass color and "/20" the all color.
            strQuestion = (mListener.getModelIndex() + 1) + "/" +  mListener.getModelQuestions().size();
        }

        SpannableString ss = new SpannableString(strQuestion);
        ForegroundColorSpan colorSpanPass = new ForegroundColorSpan(mColorPass);
        ForegroundColorSpan colorSpanAll = new ForegroundColorSpan(mColorAll);
        ss.setSpan(colorSpanPass, 0, strQuestion.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(colorSpanAll, strQuestion.indexOf("/"), strQuestion.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txvDoNum.setText(ss);
    }

    private void setQuestionNumInfo(){
        // Type 4 shows no tallies at all.
        if(mCurModelType == 4){
            mTvRight.setVisibility(View.GONE);
            mTvWrong.setVisibility(View.GONE);
        }else {
            int[] retNum = getQuestionTypeNum();

            // Both tally pairs get the same numbers; setReviewModelView decides which pair is
            // visible.
            mTvRight.setText(retNum[0] + "");
            mTvWrong.setText(retNum[1] + "");

            mTvExerciseRight.setText(retNum[0] + "");
            mTvExerciseWrong.setText(retNum[1] + "");
        }
    }

    /**
     * Returns {right, wrong}. A current answer is scored against answerTrue with equals.
     * Unanswered questions count only in type 0: is_show_in_wrong counts as wrong, otherwise a
     * last_answer equal to answerTrue counts as right, and anything else is not counted.
     */
    private int[] getQuestionTypeNum(){
        int[] retNum = new int[2];

        for(Question question : mListener.getModelQuestions()){
            if(question.my_answer != null){
                if(question.my_answer.equals(question.answerTrue)){
                    retNum[0] += 1;
                }else{
                    retNum[1] += 1;
                }
            }else{
                if(mCurModelType == 0 && question.is_show_in_wrong){
                    retNum[1] += 1;
                }else if(mCurModelType == 0 && question.last_answer != null){
                    if(question.last_answer.equals(question.answerTrue)){
                        retNum[0] += 1;
                    }else{
                        if(question.is_show_in_wrong){
                            retNum[1] += 1;
                        }
                    }
                }
            }
        }
        return retNum;
    }

    /**
     * The listener owns the question list and the current index. onModelSelected takes a grid
     * position, or -1 when no list exists or the review filter changes.
     */
    public interface ModelSelectListener{
        void onModelSelected(int index);

        int getModelIndex();

        List<Question> getModelQuestions();
    }

    /**
     * GridView 适配器
     */
    public class ExerciseModelAdapter extends BaseAdapter {

        /**
         * Cells per row. Example: a 1080px screen gives 1080/6=180, times 7/8, for a width of 157.
         */
        private static final int MODEL_BTN_COUNT = 6;

        private LayoutInflater layoutInflater;
        private List<Question> questions;
        private Context mContext;
        int mCurModeType = 0;

        private int width;

        /* colors */
        private int colorGreen, colorRed, colorBlack, colorWhite;

        /**
         * Position drawn with the selected background when it has no scored state.
         */
        private int nIndex = 0;

        public ExerciseModelAdapter(Context context, List<Question> questions, int curModeType, int nIndex) {
            mContext = context;
            layoutInflater = LayoutInflater.from(context);
            this.questions      = questions;
            this.mCurModeType   = curModeType;
            this.nIndex         = nIndex;

            DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
            width = (dm.widthPixels / MODEL_BTN_COUNT) * 7 / 8;

            setColors(context);
        }

        /**
         * Updates the highlighted position and redraws.
         */
        public void notifyDataSetChanged(int nIndex){
            this.nIndex = nIndex;
            notifyDataSetChanged();
        }

        public void setQuestions(List<Question> questions, int nIndex){
            this.questions = questions;
            this.nIndex = nIndex;
            notifyDataSetChanged();
        }

        private void setColors(Context context){
            colorWhite = context.getResources().getColor(R.color.exercise_model_text);
            colorBlack = context.getResources().getColor(R.color.grey_33);
            colorGreen = context.getResources().getColor(R.color.exercise_model_btn_true);
            colorRed = context.getResources().getColor(R.color.exercise_model_btn_false);
        }

        @Override
        public void notifyDataSetChanged() {
            // Colors are reloaded on every refresh so setting changes reach the cells.
            setColors(mContext);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid rather than failing.
            return questions == null ? 0 : questions.size();
        }

        @Override
        public Object getItem(int position) {
            return (questions == null || questions.size() == 0) ? null : questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Only called for positions below getCount, so the list is non-null and non-empty
            // here.
            final Question question = questions.get(position);

            // Recycled cells reuse their holder. Every branch below sets both the background and
            // the text color, so no styling leaks from a cell's earlier position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.question_item, null);
                holder.tvView = (TextView)convertView.findViewById(R.id.textView11);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Coloring follows the same rules as getQuestionTypeNum: green for right, red for
            // wrong. Type 3 answered cells are neutral, and type 4 cells are all plain.
            if (mCurModeType != 4) {
                if (question.my_answer != null) {
                    if(mCurModeType == 3){
                        holder.tvView.setBackgroundResource(R.drawable.shape_bg_four);
                        holder.tvView.setTextColor(colorBlack);
                    }else {
                        if (question.my_answer.equals(question.answerTrue)) {
                            holder.tvView.setBackgroundResource(R.drawable.shape_bg_one);
                            holder.tvView.setTextColor(colorGreen);
                        } else {
                            holder.tvView.setBackgroundResource(R.drawable.shape_bg_two);
                            holder.tvView.setTextColor(colorRed);
                        }
                    }
                }
                else {
                    if(mCurModeType == 0 && question.is_show_in_wrong ){
                        holder.tvView.setBackgroundResource(R.drawable.shape_bg_two);
                        holder.tvView.setTextColor(colorRed);
                    }else if (mCurModeType == 0 && question.last_answer != null) {
                        if (question.last_answer.equals(question.answerTrue)) {
                            holder.tvView.setBackgroundResource(R.drawable.shape_bg_one);
                            holder.tvView.setTextColor(colorGreen);
                        } else {
                            if (question.is_show_in_wrong ){
                                holder.tvView.setBackgroundResource(R.drawable.shape_bg_two);
                                holder.tvView.setTextColor(colorRed);
                            }else{
                                // In type 0, a wrong earlier answer without is_show_in_wrong is
                                // drawn plain, and never with the selected highlight.
                                holder.tvView.setBackgroundResource(R.drawable.shape_bg_three);
                                holder.tvView.setTextColor(colorBlack);
                            }
                        }
                    } else {
                        // Only unscored cells can show the current-position highlight.
                        if(position == nIndex){
                            holder.tvView.setBackgroundResource(R.drawable.shape_bg_selected);
                            holder.tvView.setTextColor(colorBlack);
                        }else{
                            holder.tvView.setBackgroundResource(R.drawable.shape_bg_three);
                            holder.tvView.setTextColor(colorBlack);
                        }
                    }
                }
            }
            else {
                holder.tvView.setBackgroundResource(R.drawable.shape_bg_three);
                holder.tvView.setTextColor(colorBlack);
            }

            // Cells are labelled from 1, matching the counter.
            holder.tvView.setText(String.valueOf(position + 1));

            return convertView;
        }

        class ViewHolder {
            TextView tvView;
        }
    }
}
