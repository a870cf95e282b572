/*
 * Builds the shared home screen for exam subjects 1 and 4, where a subclass supplies the subject
 * number through getKemuType, read once in the constructor into mKemuType. The root view is
 * inflated once and reused when the view is recreated; on that first inflate onFinishCreateView
 * stores the subject, fills the top banner from BannerManager and wires the six buttons to
 * onClick. Banner content then follows BannerManager callbacks to setDataChanged, while onResume
 * rechecks Tools.isZiGeZheng to switch the cheats label and the coach-binding part of the child
 * CommonInfoFragment. Each button tap saves the subject again and starts the matching activity.
 */
package com.cyravan.superstudent.ui.fragment.kemu14;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.banner.BannerBean;
import com.cyravan.superstudent.manager.BannerManager;
import com.cyravan.superstudent.ui.activity.article.ArticleListActivity;
import com.cyravan.superstudent.ui.activity.exam.ExamStatisticsActivity;
import com.cyravan.superstudent.ui.activity.exam.ReadyToTestActivity;
import com.cyravan.superstudent.ui.activity.exercise.CollectionQuestionActivity;
import com.cyravan.superstudent.ui.activity.exercise.ErrorQuestionActivity;
import com.cyravan.superstudent.ui.activity.exercise.ExercisePagerActivity;
import com.cyravan.superstudent.ui.fragment.CommonInfoFragment;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.ui.fragment.BaseFragment;
import com.ymr.common.ui.view.NewBanner;
import com.ymr.common.util.ActionClickUtil;

import java.util.List;

/**
 * 驾考一和驾考四公用该类
 */
public abstract class AbsExam1or4Fragment extends BaseFragment implements BannerManager.OnBannerDataChangedListener, View.OnClickListener {

    	/**
    	 * Typed by the banner entry class, so updateUI and onItemClick below receive those entries
    	 * directly.
    	 */
    	private NewBanner<BannerBean.DataEntity> mBanner; //banner ImageView
	private BannerManager mBannerManager;
    /**
     * Kept for the fragment's lifetime so onCreateView can hand back the same view instead of
     * inflating again.
     */
    private View mRootView;//rootview
	private TextView mTvCheats;

    private CommonInfoFragment mInfoFragment;//教练投诉及绑定fragment
	/**
	 * The initial 1 is replaced in the constructor by the subclass value, which is 1 or 4 in the
	 * subclasses shown.
	 */
	private int mKemuType = 1;

    public AbsExam1or4Fragment() {
	    // The subclass override runs here, during construction; this works because both overrides
	    // return a literal and read no subclass fields.
	    mKemuType = getKemuType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onStartCreatView();
        // Only the first call inflates and initialises; later calls reuse the view, so
        // onFinishCreateView and its listener setup run once per fragment instance.
        if (mRootView == null) {
            mRootView = inflateView(inflater, container, savedInstanceState);
            onFinishCreateView();
        } else {
            // A view can have only one parent, so the reused root is detached from its old
            // container before being returned for the new one.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onFinishCreateView() {
        // Stores the subject when the view is first built; onClick stores it again on every tap.
        PreferencesHelper.saveKemuType(getKemuType());
        mTvCheats = (TextView) mRootView.findViewById(R.id.btn_exam_my_cheats);
        // The info fragment is looked up among this fragment's children; onResume checks it for
        // null before use.
        mInfoFragment = (CommonInfoFragment) getChildFragmentManager().findFragmentById(R.id.fragment_bind_article);
        initBanner();
        initBtn();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coach-binding visibility and the cheats label are recomputed on every resume, not fixed
        // at view creation. With isZiGeZheng true the binding part is hidden and the generic
        // cheats text is shown; otherwise the label depends on the subject, 1 giving the subject-1
        // string and any other value the subject-4 string.
        if (null != mInfoFragment) {
            mInfoFragment.setBindCoachVisiable(Tools.isZiGeZheng() ? View.GONE : View.VISIBLE);
        }
        if (Tools.isZiGeZheng()) {
            mTvCheats.setText(R.string.exam_cheats);
        } else {
            mTvCheats.setText(getKemuType() == 1 ? R.string.exam_cheats_kemu1 : R.string.exam_cheats_kemu4);
        }
    }

    /**
     * 初始化button
     */
    private void initBtn(){
        // All six buttons share this fragment as listener; onClick tells them apart by view id.
        mRootView.findViewById(R.id.btn_exam_exercise).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_exam_my_cheats).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_exam_my_collection).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_exam_my_error).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_exam_my_record).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_exam_simulate).setOnClickListener(this);
    }

	/**
	 * 初始化banner 当bannerMaager 请求成功后会回调setDataChanged()方法
	 */
    private void initBanner() {
        // Shared manager instance; this fragment registers itself as its listener at the end of
        // initBanner.
        mBannerManager = BannerManager.getInstance();

        mBanner = (NewBanner<BannerBean.DataEntity>) mRootView.findViewById(R.id.banner);
        mBanner.setOnDataSetListener(new NewBanner.OnDataSetListener<BannerBean.DataEntity>() {

            @Override
            public int getBannerViewLayout() {
                return R.layout.banner_item;
            }

            @Override
            public void updateUI(View parent, BannerBean.DataEntity data) {
                // The root of banner_item is cast to SimpleDraweeView, so that layout must keep
                // one as its root; the entry's image URL string is parsed into a Uri for loading.
                SimpleDraweeView imageView = (SimpleDraweeView) parent;
                imageView.setImageURI(Uri.parse(data.getImageurl()));
            }
        });
        mBanner.setItemClickListener(new NewBanner.OnItemClickListener<BannerBean.DataEntity>() {

            @Override
            public void onItemClick(BannerBean.DataEntity data, int index) {
                // What a tap does is left to ActionClickUtil, driven by the entry's action value.
                ActionClickUtil.doAction(getActivity(), data.getAction());
            }
        });
        // Cached top-banner data is shown at once, before listening for updates. setDataChanged
        // filters on the same TYPE_TOP.
        setBannerData(mBannerManager.getData(BannerManager.TYPE_TOP));
        mBannerManager.addOnBannerDataChangedListener(this);
    }

    /**
     * 将广告数据放入banner中
     * @param bannerData 广告数据
     */
    private void setBannerData(BannerBean.BannerEntity bannerData) {
        // A missing entity, a null list or an empty list all hide the banner; only a non-empty
        // list is handed to it and made visible, so a later callback with data can show it again.
        if (bannerData == null) {
            mBanner.setVisibility(View.GONE);
        } else {
            List<BannerBean.DataEntity> bannerList = bannerData.getData();
            if (bannerList == null || bannerList.isEmpty()) {
                mBanner.setVisibility(View.GONE);
            } else {
                mBanner.setBannerData(bannerList);
                mBanner.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public int getContentViewId() {
        // Layout id shared by both the subject-1 and subject-4 screens.
        return R.layout.layout_exam_14_fragment;
    }

    /**
     * 广告数据加载回调 type = 2；当前大类为驾考1和4
     * @param type
     */
    @Override
    public void setDataChanged(int type) {
        // Only the top banner belongs to this screen. Changes for other types are ignored.
        if (BannerManager.TYPE_TOP == type) {
            // The callback carries only the type, so the current data is read back from the
            // manager.
            setBannerData(mBannerManager.getData(type));
        }
    }

    /**
     * 驾考4/一的获取kemutype
     *
     * @return 科目类型
     */
    protected abstract int getKemuType();

    /**
     * button的点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // Saved before the switch, so the subject is stored even when the id matches no case.
        PreferencesHelper.saveKemuType(mKemuType);
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_exam_exercise://选择题库
                intent = new Intent(getContext(), ExercisePagerActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_exam_simulate://模拟考试
                intent = new Intent(getContext(), ReadyToTestActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_exam_my_error://错题本
                intent = new Intent(getContext(), ErrorQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_exam_my_collection://收藏夹
                intent = new Intent(getContext(), CollectionQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_exam_my_record://满分记录
                intent = new Intent(getContext(), ExamStatisticsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_exam_my_cheats://小抄 (文章列表)，根据不同车辆
                intent = new Intent(getContext(), ArticleListActivity.class);
                // The cheats list id depends on the subject and, for subject 1 with isZiGeZheng,
                // on the stored car type. Example: subject 1, isZiGeZheng true, car type 6 gives
                // "215"; subject 1 without it gives "204"; subject 4 gives "207". A car type
                // outside 4 to 8 adds no extra, and the list activity starts without
                // article_list_id.
                if (mKemuType == 1) {
                    if (Tools.isZiGeZheng()) {
                        int carType = PreferencesHelper.getCarType();
                        switch (carType) {
                            case 4:
                                intent.putExtra("article_list_id", "214");
                                break;
                            case 5:
                                intent.putExtra("article_list_id", "213");
                                break;
                            case 6:
                                intent.putExtra("article_list_id", "215");
                                break;
                            case 7:
                                intent.putExtra("article_list_id", "212");
                                break;
                            case 8:
                                intent.putExtra("article_list_id", "216");
                                break;
                        }
                    } else {
                        intent.putExtra("article_list_id", "204");
                    }
                } else if (mKemuType == 4) {
                    intent.putExtra("article_list_id", "207");
                }
                startActivity(intent);
                break;
        }
    }
}
