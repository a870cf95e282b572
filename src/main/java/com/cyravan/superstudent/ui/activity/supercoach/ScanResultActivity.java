/*
 * Turns a scanned coach code into a coach profile and offers to bind that coach.
 * onFinishCreateView reads the raw "coach_mobile" extra, hides the info block and the bind button,
 * shows a loading message and calls updateData. updateData asks localCheck for a valid mobile and,
 * if there is one, requests the CoachInfo. Success fills and shows the profile and the bind
 * button; failure leaves an error text and a retry button that closes the screen. Binding passes
 * the coach's cid to BindCoachActivity.
 */
package com.cyravan.superstudent.ui.activity.supercoach;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.netparam.ParamsFactory;
import com.cyravan.superstudent.bean.supercoach.BindCoachList;
import com.cyravan.superstudent.bean.supercoach.CoachInfo;
import com.cyravan.superstudent.ui.BaseActivity;
import com.ymr.common.net.NetWorkModel;
import com.ymr.common.net.SimpleNetWorkModel;
import com.ymr.common.util.ToastUtils;

public class ScanResultActivity extends BaseActivity {
	private LinearLayout mInfoLayout;
	private SimpleDraweeView mHeadImage;
	private TextView mCoachName;
	private TextView mSchoolName;
	private ImageView mVerifyIcon;
	
	private TextView mErrorView;
	private TextView mRetryButton;
	
	private TextView mBindButton;
	
	/**
	 * Set only when the lookup succeeds. The bind button stays hidden until then, so the bind
	 * click reads this only after it has been set.
	 */
	private CoachInfo mCoachInfo;
	private String mCoachMobile;
	@Override
	public boolean hasBack() {
		return true;
	}

	@Override
	public String getTitleText() {
		return "绑定教练";
	}
	
	@Override
	public void onFinishCreateView() {
		// Holds the whole scanned text, not only a number. localCheck extracts the mobile from it.
		mCoachMobile = getIntent().getStringExtra("coach_mobile");
		
		mInfoLayout = (LinearLayout)findViewById(R.id.activity_scan_result_layout);
		
		mHeadImage = (SimpleDraweeView)findViewById(R.id.activity_scan_result_image);
		mCoachName = (TextView)findViewById(R.id.activity_scan_result_name);
		mSchoolName = (TextView)findViewById(R.id.activity_scan_result_school);
		mVerifyIcon = (ImageView)findViewById(R.id.activity_scan_result_verified);
		
		mBindButton = (TextView)findViewById(R.id.activity_scan_result_bind);
		
		mErrorView = (TextView)findViewById(R.id.activity_scan_result_error);
		mRetryButton = (TextView)findViewById(R.id.activity_scan_result_retry);
		
		// Start state: info and bind hidden, and retry INVISIBLE so its space is kept while the
		// loading text shows.
		mInfoLayout.setVisibility(View.GONE);
		mBindButton.setVisibility(View.GONE);
		mRetryButton.setVisibility(View.INVISIBLE);
		mErrorView.setText("正在获取教练信息...");
		
		mBindButton.setOnClickListener(this);
		mRetryButton.setOnClickListener(this);
		
		updateData();
	}
	
	// Scanned code is "<11-digit mobile>_chaojijiaolian"; returns the mobile or null
	private String localCheck() {
		if (!TextUtils.isEmpty(mCoachMobile)) {
			// For example, "13800000000_chaojijiaolian" splits into two parts and returns
			// "13800000000". "123_chaojijiaolian" fails the length test, and text with no "_"
			// gives one part; both return null.
			String[] datas = mCoachMobile.split("_");
			if (datas != null 
					&& datas.length == 2 
					&& datas[0].length() == 11 
					&&  TextUtils.isDigitsOnly(datas[0])
					&& "chaojijiaolian".equals(datas[1])) {
				return datas[0];
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	private void updateData() {
		String mobile = localCheck();
		// An invalid code skips the request and goes straight to showFail.
		if (!TextUtils.isEmpty(mobile)) {
			SimpleNetWorkModel<CoachInfo> netWorkModel = new SimpleNetWorkModel<>(this, CoachInfo.class);
			netWorkModel.updateDatas(ParamsFactory.createCoachInfoParams(mobile), new NetWorkModel.UpdateListener<CoachInfo>() {
				@Override
				public void finishUpdate(CoachInfo result) {
					// A null result shows its own message and the retry button but keeps the info
					// block hidden.
					if (result == null) {
						mErrorView.setText("获取教练信息失败，请重新扫描");
						mRetryButton.setVisibility(View.VISIBLE);
					} else {
						mCoachInfo = result;

					mErrorView.setVisibility(View.GONE);
					mRetryButton.setVisibility(View.GONE);
					mInfoLayout.setVisibility(View.VISIBLE);
					mBindButton.setVisibility(View.VISIBLE);
					
					mHeadImage.setImageURI(Uri.parse(mCoachInfo.face));
					mCoachName.setText(mCoachInfo.name);
					mSchoolName.setText(mCoachInfo.schoolname);
					
					// Status 1 shows the verified icon. Any other value makes it INVISIBLE,
					// keeping its space.
					mVerifyIcon.setVisibility(mCoachInfo.status == 1 ? View.VISIBLE : View.INVISIBLE);
					}
				}

				@Override
				public void onError(NetWorkModel.Error error) {
					ToastUtils.showToast(mContext, error.getMsg());
					showFail();
				}
			});
		} else {
			showFail();
		}
	}
	
	private void showFail() {
		// Shared by the invalid-code path and the request-error path. mErrorView is not hidden on
		// either path, so the text is visible.
		mErrorView.setText(getString(R.string.scan_result_error));
		mRetryButton.setVisibility(View.VISIBLE);
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_scan_result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_scan_result_bind:
				// Only coachid is filled in, then it is passed under the key "extparam".
				BindCoachList.InfolistEntity.BindExtParamEntity extParamEntity = new BindCoachList.InfolistEntity.BindExtParamEntity();
				extParamEntity.coachid = mCoachInfo.cid;
				Intent intent = new Intent(mContext, BindCoachActivity.class);
				intent.putExtra("extparam", extParamEntity);
				startActivity(intent);
				break;
			case R.id.activity_scan_result_retry:
				// Retry does not reload; it closes this screen.
				finish();
				break;
		}
	}


}
