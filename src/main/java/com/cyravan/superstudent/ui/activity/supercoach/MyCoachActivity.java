/*
 * Shows the coach bound to the current account (profile, an exam entry and a score list split into
 * two subjects) and lets the user open the coach's detail, dial the coach, start a test or unbind.
 * onResume and the retry view both call updateData, which requests a MyCoach with the account
 * token and switches between the loading, content and empty views. A successful response is cached
 * in mData, and the click handlers and the radio listener read it. Because mData stays null until
 * a load succeeds, every read of it is guarded. The title's right button opens a confirm dialog
 * whose OK runs unbindCoach through CoachManager, and success ends in the overridden finish().
 */
package com.cyravan.superstudent.ui.activity.supercoach;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.App;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.bean.supercoach.MyCoach;
import com.cyravan.superstudent.manager.AccountManager;
import com.cyravan.superstudent.manager.CoachManager;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.activity.MainActivity;
import com.cyravan.superstudent.ui.activity.exam.ReadyToTestActivity;
import com.cyravan.superstudent.ui.adapter.supercoach.ScoreListAdapter;
import com.cyravan.superstudent.ui.view.CommonDialogBuilder;
import com.cyravan.superstudent.ui.view.EmptyView;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.net.NetUtil;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.util.ActionClickUtil;
import com.ymr.common.util.ToastUtils;

public class MyCoachActivity extends BaseActivity {
	/**
	 * Last non-null response from updateData. It is replaced on every successful reload and never
	 * cleared, so after a failed reload the handlers still act on the earlier data.
	 */
	private MyCoach mData;
	
	/**
	 * Created lazily on the first online updateData and reused for every later resume and retry.
	 */
	private SimpleNetWorkModel<MyCoach> mNetWorkModel;
	
	private LinearLayout mContentLayout;
	
	// loading & empty view
	private View mLoadingView;
	private EmptyView mEmptyView;
	
	// coach info
	private SimpleDraweeView mCoachImage;
	private TextView mCoachName;
	private TextView mCoachSchool;
	private TextView mCoachStudent;
	private LinearLayout mCoachDetail;
	private ImageView mCoachDial;
	
	// exam layout
	private LinearLayout mTestLayout;
	private TextView mTestTitle;
	
	private RadioGroup mRadioGroup;
	private ListView mScoreList;
	
	// listView's empty view
	private LinearLayout mEmptyLayout;
	private TextView mEmptyExam;
	
	private ScoreListAdapter mAdapter;
	
	@Override
	public boolean hasBack() {
		return true;
	}
	
	@Override
	public String getTitleText() {
		return "我的教练";
	}
	
	@Override
	public void onFinishCreateView() {
		mLoadingView = findViewById(R.id.loading_view);
		mEmptyView = (EmptyView)findViewById(R.id.no_data);
		// Retry reruns the same request that onResume starts.
		mEmptyView.setRetryListener(new EmptyView.OnRetryClickListener() {
			@Override
			public void onRetryClick() {
				updateData();
			}
		});
		mContentLayout = (LinearLayout)findViewById(R.id.inner_data_container);
		
		mCoachImage = (SimpleDraweeView)findViewById(R.id.activity_my_coach_image);
		mCoachName = (TextView)findViewById(R.id.activity_my_coach_name);
		mCoachDetail = (LinearLayout)findViewById(R.id.activity_my_coach_detail);
		mCoachSchool = (TextView)findViewById(R.id.activity_my_coach_school);
		mCoachStudent = (TextView)findViewById(R.id.activity_my_coach_student);
		mCoachDial = (ImageView)findViewById(R.id.activity_my_coach_dial);
		
		mTestLayout = (LinearLayout)findViewById(R.id.activity_my_coach_test_layout);
		mTestTitle = (TextView)findViewById(R.id.activity_my_coach_test_title);
		
		mRadioGroup = (RadioGroup)findViewById(R.id.activity_my_coach_group);
		mScoreList = (ListView)findViewById(R.id.activity_my_coach_score_list);
		mEmptyLayout = (LinearLayout)findViewById(R.id.activity_my_coach_empty_layout);
		mEmptyExam = (TextView)findViewById(R.id.activity_my_coach_empty_exam);
		// Handled in onClick, which records the selected subject before opening the test screen.
		mEmptyExam.setOnClickListener(this);
		
		mAdapter = new ScoreListAdapter(this);
		
		mScoreList.setAdapter(mAdapter);
		// When the adapter holds no rows, ListView shows mEmptyLayout in place of the list.
		mScoreList.setEmptyView(mEmptyLayout);
		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching tabs only swaps the adapter's data from the cached mData, with no new
				// request. Before the first successful load, only the visibility of mEmptyExam
				// changes. Checked ids other than these two are ignored.
				switch (checkedId) {
					case R.id.activity_my_coach_exam_one:
						mEmptyExam.setVisibility(View.VISIBLE);
						if (mData != null && mData.scoreList != null) {
							mAdapter.setData(mData.scoreList.kemu1);
						}
						break;
					case R.id.activity_my_coach_exam_four:
						// INVISIBLE hides the link but keeps its space in the layout.
						mEmptyExam.setVisibility(Tools.isZiGeZheng() ? View.INVISIBLE : View.VISIBLE);
						if (mData != null && mData.scoreList != null) {
							mAdapter.setData(mData.scoreList.kemu4);
						}
						break;
				
				}
			}
		});

		mCoachDetail.setOnClickListener(this);
		mCoachDial.setOnClickListener(this);
		mTestLayout.setOnClickListener(this);
		
		setRightViewText("取消绑定");
		setRightViewVisibility(true);
		
		initShareButton();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so the screen is reloaded each time it comes back to the
		// foreground, not just when it is first created.
		updateData();
	}
	
	@Override
	public int getContentViewId() {
		return R.layout.activity_my_coach;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_my_coach_detail:
				// When the detail action has no URL, EmptyDetailActivity opens instead of running
				// the action.
				if (mData != null && mData.detailaction != null) {
					if (TextUtils.isEmpty(mData.detailaction.getUrl())) {
						Intent intent = new Intent(mContext, EmptyDetailActivity.class);
						startActivity(intent);
					} else {
						ActionClickUtil.doAction(mContext, mData.detailaction);
					}
				}
				break;
			case R.id.activity_my_coach_dial:
				if (mData != null
						&& mData.baseinfo != null
						&& mData.baseinfo.mobile != null) {
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mData.baseinfo.mobile));
					startActivity(intent);
				}
				break;
			case R.id.activity_my_coach_test_layout:
				if (mData != null
						&& mData.ksaction != null
						&& mData.ksaction.action != null) {
					ActionClickUtil.doAction(mContext, mData.ksaction.action);
				}
				break;
			case R.id.activity_my_coach_empty_exam:
				// Saves 1 when the subject-one tab is checked. Any other state, including no
				// checked button, saves 4.
				PreferencesHelper.saveKemuType(mRadioGroup.getCheckedRadioButtonId() == R.id.activity_my_coach_exam_one ? 1 : 4);
				Intent intent = new Intent(mContext, ReadyToTestActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	@Override
	public View.OnClickListener getTitleRightViewOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the OK button leads to unbindCoach. The title is set to an empty string.
				CommonDialogBuilder builder = new CommonDialogBuilder(mContext);
				builder.setTitle("");
				builder.setSubTitle("确定要取消对该教练的绑定？");
				builder.setCancelText("暂不取消");
				builder.setOKText("取消绑定");
				builder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {
					@Override
					public void onClick(View view) {
						unbindCoach();
					}
				});
				builder.showDialog();
			}
		};
	}
	
	@Override
	public void finish() {
		// Every finish() here, including the one after a successful unbind, starts MainActivity
		// and then closes this screen.
		Intent intent = new Intent(this, MainActivity.class);
		
		startActivity(intent);
		super.finish();
	}

	private void initShareButton() {
	}
	
	private void updateData() {
		// When offline, no request is made and the retry view is shown straight away.
		if (NetUtil.checkNet(App.getInstance())) {
			if (mNetWorkModel == null) {
				mNetWorkModel = new SimpleNetWorkModel<MyCoach>(this, MyCoach.class);
			}
			
			// Content stays hidden from here until finishUpdate receives a non-null result.
			mLoadingView.setVisibility(View.VISIBLE);
			mContentLayout.setVisibility(View.GONE);
			mNetWorkModel.updateDatas(ParamsFactory.createMyCoachParams(AccountManager.getInstance().getToken()),
					new NetWorkModel.UpdateListener<MyCoach>() {
				@Override
				public void finishUpdate(MyCoach result) {
					mLoadingView.setVisibility(View.GONE);
					
					if (result != null) {
						mContentLayout.setVisibility(View.VISIBLE);
						mData = result;
						// Null strings become "" so that equals and Uri.parse below never get
						// null. For example, a stunum of null gives an empty student line, while
						// "12" gives "12" followed by the suffix.
						if (mData.baseinfo != null) {
							if (mData.baseinfo.name == null) {
								mData.baseinfo.name = "";
							}
							if (mData.baseinfo.jxname == null) {
								mData.baseinfo.jxname = "";
							}
							if (mData.baseinfo.stunum == null) {
								mData.baseinfo.stunum = "";
							}
							if (mData.baseinfo.picurl == null) {
								mData.baseinfo.picurl = "";
							}
							mCoachName.setText(mData.baseinfo.name);
							mCoachSchool.setText(mData.baseinfo.jxname);
							mCoachStudent.setText(mData.baseinfo.stunum.equals("") ? "" : mData.baseinfo.stunum + "名在线学员");
							mCoachImage.setImageURI(Uri.parse(mData.baseinfo.picurl));
						}
						
						if (mData.ksaction != null) {
							if (mData.ksaction.kaoshi == null) {
								mData.ksaction.kaoshi = "";
							}
							
							mTestTitle.setText(result.ksaction.kaoshi);
						}
						
						if (result.scoreList != null) {
							// Fills the list for whichever tab is checked. Any id other than
							// subject one, including none, gets kemu4.
							mAdapter.setData(mRadioGroup.getCheckedRadioButtonId() == R.id.activity_my_coach_exam_one ? result.scoreList.kemu1 : result.scoreList.kemu4);
						}
					} else {
						// For a null result the content stays hidden and the empty state is shown,
						// not the retry view used for errors.
						mEmptyView.setText("数据错误");
						mEmptyView.showEmpty();
					}
				}
				
				@Override
				public void onError(NetWorkModel.Error error) {
					// As offline, the retry view replaces the loading view.
					mLoadingView.setVisibility(View.GONE);
					mEmptyView.showRetry();
					// The toast carries the error's own message.
					ToastUtils.showToast(mContext, error.getMsg());
				}
			});
		} else {
			mContentLayout.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			mEmptyView.showRetry();
		}
	}
	
	private void unbindCoach() {
		// Offline, only a toast is shown and no request is sent.
		if (!NetUtil.checkNet(mContext)) {
			ToastUtils.showToast(mContext, R.string.network_disable);
		} else {
			CoachManager.getInstance().unbindCoach(new CoachManager.UnBindListener() {
				@Override
				public void onSuccess() {
					finish();
				}

				@Override
				public void onFail(NetWorkModel.Error error) {
					ToastUtils.showToast(mContext, error.getMsg());
				}
			});
		}
	}
}
