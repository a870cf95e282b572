/*
 * Builds and shows a centred, title-less Dialog around a single inflated common_dialog_layout view
 * that the builder keeps for its whole life. Setters fill in the title, subtitle, button texts,
 * custom content and listeners before showDialog runs. showDialog then hides any button whose text
 * is empty, moves the view out of any earlier parent and shows a new Dialog, but only when the
 * context is an Activity that is not finishing. Clicks on OK, cancel and the title image go to
 * their listeners, and when auto-dismiss is on, any of these clicks then closes the dialog.
 */
package com.cyravan.superstudent.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.ymr.common.util.DeviceInfoUtils;

public class CommonDialogBuilder implements View.OnClickListener {
    private Context mContext;
    /**
     * Null until the first successful showDialog; each later show replaces it with a new Dialog.
     */
    private Dialog mDialog;
    private View mMainView;
    private TextView mDiscussTitle;
    private TextView mDiscussSubtitle;
    private TextView mBtnOK;
    private TextView mBtnCancel;
    private OnDismissListener mDismissListener;
    private OnCancelClickListener mCancelClickListener;
    private OnOKClickListener mOKClickListener;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    private FrameLayout mContentParent;
    private View mTitleView;
    private ImageView mIvTitle;
    private View mButtonCutoffLine;
    private View mDialogCutoffLine;
    private OnTitleImageClickListener mTitleImageClickListener;
    private View mBottomButton;
    /**
     * When true, onClick dismisses the dialog after calling the matching listener.
     */
    private boolean mIsAutoDismiss;


    /**
     * Defaults to dismissing the dialog on any button or title image click.
     */
    public CommonDialogBuilder(Context context) {
        this(context, true);

    }

    public CommonDialogBuilder(Context context, boolean isAutoDismiss) {
        this.mIsAutoDismiss = isAutoDismiss;
        mContext = context;
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_layout, null);
        initDialogView(mMainView);

    }

    private void initDialogView(View view) {
        mContentParent = (FrameLayout) view.findViewById(R.id.rl_content);
        mDiscussTitle = (TextView) view.findViewById(R.id.tv_discuss_title);
        mDiscussSubtitle = (TextView) view.findViewById(R.id.tv_discuss_subtitle);
        mBtnOK = (TextView) view.findViewById(R.id.tv_discuss_gotxt);
        mBtnCancel = (TextView) view.findViewById(R.id.tv_discuss_canceltxt);
        mButtonCutoffLine = view.findViewById(R.id.button_cut_off_line);
        mDialogCutoffLine = view.findViewById(R.id.dialog_cut_off_line);
        mTitleView = view.findViewById(R.id.rl_title);
        mIvTitle = (ImageView) view.findViewById(R.id.iv_title);
        // All three clickable views share this builder as their listener; onClick tells them apart
        // by view ID.
        mIvTitle.setOnClickListener(this);
        mBtnOK.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    public void showDialog() {
        // Otherwise nothing is shown and mDialog keeps its earlier value, which is null on a first
        // call.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mDialog = new Dialog(mContext, R.style.dialogFullscreen);

            Window window = mDialog.getWindow();
            // Window features must be requested before content is set on the window.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // Button texts are read at show time, so text changed after showing takes effect only
            // on the next showDialog.
            setButtonMode();
            // A view shown before still hangs in the earlier dialog's window.
            if (mMainView.getParent() != null) {
                ((ViewGroup) mMainView.getParent()).removeView(mMainView);
            }
            window.setContentView(mMainView);
            window.setGravity(Gravity.CENTER);
            // These flags are copied into the new Dialog here, so changing them after showing
            // affects only later shows.
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            // The field is read at dismiss time, so a listener set after showing is still called.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mDismissListener != null) {
                        mDismissListener.onDismiss();
                    }
                }
            });
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void setTitle(String title) {
        // A null or empty title leaves the title view as it was; this method never hides it.
        if (!TextUtils.isEmpty(title)) {
            mDiscussTitle.setText(title);
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves the string through the builder's context and then applies the same empty check.
     */
    public void setTitle(int strId) {
        setTitle(mContext.getString(strId));
    }

    /**
     * Also makes the image visible, so a title image can appear without any title text.
     */
    public void setTitleImage(int resId) {
        mIvTitle.setImageResource(resId);
        mIvTitle.setVisibility(View.VISIBLE);
    }

    public void setOnTitleImageClickListener(OnTitleImageClickListener l) {
        mTitleImageClickListener = l;
    }

    public void setSubTitle(String subTitle) {
        // After setContentView there is no subtitle view to fill.
        if (!TextUtils.isEmpty(subTitle) && mDiscussSubtitle != null) {
            mDiscussSubtitle.setText(subTitle);
            mDiscussSubtitle.setVisibility(View.VISIBLE);
        }
    }

    public void setSubTitle(CharSequence subTitle) {
        if (!TextUtils.isEmpty(subTitle) && mDiscussSubtitle != null) {
            mDiscussSubtitle.setText(subTitle);
            mDiscussSubtitle.setVisibility(View.VISIBLE);
        }
    }

    public void setSubTitle(int strId) {
        setSubTitle(mContext.getString(strId));
    }

    /**
     * Does nothing once setContentView has dropped the subtitle reference.
     */
    public void setSubTitleTextGravity(int gravity) {
        if (mDiscussSubtitle != null) {
            mDiscussSubtitle.setGravity(gravity);
        }
    }

    /**
     * Empty text keeps the current label, so an empty string can't be used here to hide the
     * button.
     */
    public void setCancelText(String cancel) {
        if (!TextUtils.isEmpty(cancel)) {
            mBtnCancel.setText(cancel);
        }
    }

    public void setCancelText(int strId) {
        setCancelText(mContext.getString(strId));
    }

    public void setOKText(String ok) {
        if (!TextUtils.isEmpty(ok)) {
            mBtnOK.setText(ok);
        }
    }

    public void setOKText(int strId) {
        setOKText(mContext.getString(strId));
    }

    /**
     * Hides each button whose text is empty and stretches the other one to a fixed 245 dp with
     * weight 0. For example, with OK text set and cancel empty, cancel becomes GONE, OK becomes
     * 245 dp wide, ifEmptyType is 1, and only the dialog cutoff line stays visible.
     */
    private void setButtonMode() {
        String okString = mBtnOK.getText().toString();
        String cancelString = mBtnCancel.getText().toString();
        //0:两个都不为空，1：一个为空，2:两个都为空
        int ifEmptyType = 0;
        if (TextUtils.isEmpty(okString)) {
            mBtnOK.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(cancelString)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBtnCancel.getLayoutParams();
                params.width = DeviceInfoUtils.fromDipToPx(mContext, 245);
                params.weight = 0;
                mBtnCancel.setLayoutParams(params);
            }
            ifEmptyType++;
        } else {
            mBtnOK.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(cancelString)) {
            mBtnCancel.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(okString)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBtnOK.getLayoutParams();
                params.width = DeviceInfoUtils.fromDipToPx(mContext, 245);
                params.weight = 0;
                mBtnOK.setLayoutParams(params);
            }
            ifEmptyType++;
        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
        }

        // ifEmptyType counts the empty buttons: 0 shows both cutoff lines, 1 keeps only the line
        // above the buttons, and 2 hides both lines.
        switch (ifEmptyType) {
            case 0:
                mDialogCutoffLine.setVisibility(View.VISIBLE);
                mButtonCutoffLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                mDialogCutoffLine.setVisibility(View.VISIBLE);
                mButtonCutoffLine.setVisibility(View.GONE);
                break;
            case 2:
                mDialogCutoffLine.setVisibility(View.GONE);
                mButtonCutoffLine.setVisibility(View.GONE);
                break;
            default:break;
        }
    }

    /**
     * The listener runs before any auto-dismiss, so it sees the dialog still showing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_discuss_canceltxt:
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick(view);
                }
                break;
            case R.id.tv_discuss_gotxt:
                if (mOKClickListener != null) {
                    mOKClickListener.onClick(view);
                }
                break;
            case R.id.iv_title:
                if (mTitleImageClickListener != null) {
                    mTitleImageClickListener.onImageClick();
                }
                break;
            default:break;
        }
        // Dismissing also fires the Dialog's dismiss listener, which forwards to mDismissListener.
        if(mDialog!=null&&mIsAutoDismiss){
            mDialog.dismiss();
        }
    }

    public static interface OnCancelClickListener {
        public void onClick(View view);
    }

    public static interface OnOKClickListener {
        public void onClick(View view);
    }

    public static interface OnDismissListener {
        public void onDismiss();
    }

    public static interface OnTitleImageClickListener {
        public void onImageClick();
    }


    public void setOnCancelClickListener(OnCancelClickListener l) {
        mCancelClickListener = l;
    }

    public void setOnOKClickListener(OnOKClickListener l) {
        mOKClickListener = l;
    }

    public void setDismissListener(OnDismissListener l) {
        mDismissListener = l;
    }


    /**
     * Clears every child of the content frame before adding the view. Nulling the subtitle
     * reference makes later setSubTitle and setSubTitleTextGravity calls do nothing.
     */
    public void setContentView(View view) {
        mDiscussSubtitle = null;
        mContentParent.removeAllViews();
        mContentParent.addView(view);
    }

    public void setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.mCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    public View getRootView() {
        // The same inflated view across every show, and it stays attached to the last dialog's
        // window until the next showDialog moves it.
        return mMainView;
    }

}
