/*
 * Shows a bottom sheet of share targets and hands the tapped one to UtilsShare. The constructor
 * inflates the content view and wires the grid to a private adapter that reads mTypeArray. The
 * Dialog window is built on the first show and reused after that. The title, content and URL
 * setters only store strings, which are read when a cell is tapped. As a result they work whether
 * they are called before or after show. The grid reflects setTypes only on the next show, because
 * that is the only place the adapter is notified.
 */
package com.cyravan.superstudent.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.util.UtilsShare;

public class ShareDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity mContext;
    private Dialog mDialog;

    private ShareAdapter mAdapter;
    private String mUrl = "http://www.baidu.com";
    private TextView mTitleView;
    private GridView mGridView;
    private View mMainView;
    /**
     * TYPE_* ids, one grid cell each and in this order; null yields an empty grid.
     */
    private int[] mTypeArray;

    private String mQQContent;
    private String mQQTitle;
    private String mWeixinContent;
    private String mWeixinTitle;
    private String mFriendCircleContent;
    private String mQZoneContent;
    private String mQZoneTitle;

    private static final int NUM_COLUMNS = 4;

    public static final int TYPE_WEIXIN = 1;
    public static final int TYPE_FRIENDCIRCLE = 2;
    public static final int TYPE_QQ = 3;
    public static final int TYPE_QZONE = 4;

    private String mUnicode;

    /**
     * All four types, used by the one-argument constructor.
     */
    private static int[] TYPE_DEFAULT = {TYPE_WEIXIN, TYPE_FRIENDCIRCLE, TYPE_QQ, TYPE_QZONE};

    public ShareDialog(Activity context, int... typeList) {
        mContext = context;
        this.mTypeArray = typeList;
        initView();
    }

    public ShareDialog(Activity context) {
        this(context, TYPE_DEFAULT);
    }

    public void setUnicode(String unicode) {
        mUnicode = unicode;
    }

    private void initView() {
        // Inflated without a parent, so the root's layout attributes are not applied; the window
        // settings in show decide the sheet's size and placement.
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.layout_share_dialog, null);
        mTitleView = (TextView) mMainView.findViewById(R.id.tv_share_title);
        mGridView = (GridView) mMainView.findViewById(R.id.gv_share);

        mAdapter = new ShareAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        mMainView.findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    public void show() {
        if (mDialog == null) {
            // Created only once; later calls reuse this window and its content view.
            mDialog = new Dialog(mContext, R.style.dialogFullscreen);
            Window window = mDialog.getWindow();

            // Android requires window features to be requested before content is set, so this line
            // must stay ahead of setContentView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setContentView(mMainView);
            window.setGravity(Gravity.BOTTOM);
            // Full width plus bottom gravity makes the content a sheet along the bottom edge.
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            mDialog.getWindow().setAttributes(lp);
        }
        // A finishing activity cannot host a new window, and an already showing sheet is left
        // alone, so repeated calls to show do nothing.
        if (!mContext.isFinishing() && !mDialog.isShowing()) {
            //每个item的增加设置宽度（gridview会自动算出有多少列），所以应当item宽度总和不能大于gridview的宽度。因此item总数小于NUM_COLUMN时，应当设置列数
            if (mTypeArray != null && mTypeArray.length < NUM_COLUMNS) {
                mGridView.setNumColumns(mTypeArray.length);
            } else {
                mGridView.setNumColumns(NUM_COLUMNS);
            }
            if (mAdapter != null) {
                // Needed after setTypes, which replaces the array without notifying the adapter.
                mAdapter.notifyDataSetChanged();
            }
            mDialog.show();
        }
    }

    public void dismiss() {
        // A showing sheet is dismissed even while the activity is finishing, so its window is not
        // leaked.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setTypes(int... typeArray) {
        this.mTypeArray = typeArray;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Changes only the sheet's heading, not the title sent with the share.
     */
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setShareUrl(String url) {
        mUrl = url;
    }

    /*设置所有的title*/
    public void setShareTitle(String title) {
        // Overwrites any per-target title, so call this before the single-target setters. The
        // TYPE_FRIENDCIRCLE share reads only mFriendCircleContent.
        mQQTitle = title;
        mWeixinTitle = title;
        mQZoneTitle = title;
    }

    /*设置所有的内容*/
    public void setShareContent(String content) {
        // Overwrites every per-target content, so call this before the single-target setters.
        mQQContent = content;
        mWeixinContent = content;
        mFriendCircleContent = content;
        mQZoneContent = content;
    }

    /*单独设置微信的内容*/
    public void setWeixinContent(String weixinContent) {
        this.mWeixinContent = weixinContent;
    }

    /*单独设置微信的标题*/
    public void setWeixinTitle(String weixinTitle) {
        this.mWeixinTitle = weixinTitle;
    }

    /*单独设置微信朋友圈的内容*/
    public void setFriendCircleContent(String friendCircleContent) {
        this.mFriendCircleContent = friendCircleContent;
    }

    /*单独设置QQ好友的标题*/
    public void setQQTitle(String qqTitle) {
        this.mQQTitle = qqTitle;
    }

    /*单独设置QQ好友的内容*/
    public void setQQContent(String qqContent) {
        this.mQQContent = qqContent;
    }

    /*单独设置QQ空间的内容*/
    public void setQZoneContent(String qZoneContent) {
        this.mQZoneContent = qZoneContent;
    }


    /*单独设置QQ空间的标题*/
    public void setQZoneTitle(String qZoneTitle) {
        this.mQZoneTitle = qZoneTitle;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The type comes from the tag that getView put on the cell, not from position. Null
        // strings are replaced with "" before they reach UtilsShare.
        switch ((Integer) view.getTag()) {
            case TYPE_WEIXIN:
                UtilsShare.ShareWeixinPersonalUseLocalResBmp(mContext, mWeixinContent == null ? "" : mWeixinContent, mUrl, mWeixinTitle == null ? "" : mWeixinTitle, R.drawable.ic_share_app_logo);
                break;

            case TYPE_FRIENDCIRCLE:
                UtilsShare.ShareWeixinUseLocalResBmp(mContext, mFriendCircleContent == null ? "" : mFriendCircleContent, mUrl, mFriendCircleContent == null ? "" : mFriendCircleContent, R.drawable.ic_share_app_logo);
                break;

            case TYPE_QQ:
                UtilsShare.ShareQQUseLocalResBmp(mContext, mQQContent == null ? "" : mQQContent, mUrl, mQQTitle == null ? "" : mQQTitle, R.drawable.ic_share_app_logo);
                break;

            case TYPE_QZONE:
                UtilsShare.ShareQzoneUseLocalResBmp(mContext, mQZoneContent == null ? "" : mQZoneContent, mUrl, mQZoneTitle == null ? "" : mQZoneTitle, R.drawable.ic_share_app_logo);
                break;
            default:
                break;
        }

        // The sheet closes after any tap, including an unrecognised type.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Each cell is one entry of mTypeArray, read at the time getView or getCount is called.
     */
    private class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTypeArray == null ? 0 : mTypeArray.length;
        }

        @Override
        public Object getItem(int position) {
            return mTypeArray == null ? null : mTypeArray[position];
        }

        @Override
        public long getItemId(int position) {
            return mTypeArray == null ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            TextView textView;
            if (convertView == null) {
                // The item layout's root must be a TextView, because it is cast directly.
                textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_share_dialog_item, null);
            } else {
                textView = (TextView) convertView;
            }

            Drawable drawable = null;
            switch (mTypeArray[position]) {
                case TYPE_WEIXIN:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_dialog_share_weixin);
                    break;
                case TYPE_FRIENDCIRCLE:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_dialog_share_friendcircle);
                    break;
                case TYPE_QQ:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_dialog_share_qq);
                    break;
                case TYPE_QZONE:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_dialog_share_qzone);
                    break;
                default:
                    break;
            }
            //setCompoundDrawables要求drawable先设置好bounds
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, drawable, null, null);
            // onItemClick reads this tag back to decide which share to run.
            textView.setTag(mTypeArray[position]);
            return textView;
        }
    }
}
