/*
 * Shows a grid of entries parsed from a raw JSON resource, and opens a detail screen when a cell
 * is tapped. The resource's name arrives in the "jsonname" argument. onCreateView reads that
 * argument and parses the file into mListEntry. onResume then builds the adapter and click
 * listener once, so the grid is filled only after a successful parse.
 */
package com.cyravan.superstudent.ui.fragment.biaozhi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.biaozhi.BiaozhiGridList;
import com.cyravan.superstudent.ui.activity.biaozhi.BiaozhiDetailActivity;
import com.cyravan.superstudent.ui.adapter.biaozhi.BiaozhiGridAdapter;
import com.ymr.common.util.FileUtil;

@SuppressLint("ValidFragment")
public class TrafficSignGridFragment extends Fragment {
	private View mRootView;
	private BiaozhiGridList mListEntry;
	private BiaozhiGridAdapter mAdapter;
	private GridView mGridView;
	private Context mContext;

	private String mJsonStr;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mRootView = inflater.inflate(R.layout.fragment_biaozhi_grid, null);
		mGridView = (GridView) mRootView.findViewById(R.id.gv_biaozhi);
		// The key must match what the caller put in the arguments; an empty value skips parsing,
		// which leaves mListEntry null and the grid without an adapter.
		mJsonStr = getArguments().getString("jsonname");
		updateData();
		return mRootView;
	}
	
	private void updateData(){
		//读取json文件
		if(!TextUtils.isEmpty(mJsonStr)){
			// The resource is looked up by name at runtime, so the argument holds a raw resource's
			// name rather than its generated id.
			int jsonId = mContext.getResources().getIdentifier(mJsonStr, "raw",
					mContext.getPackageName());
			mListEntry = FileUtil.readBeanFromInputStream(mContext, getResources()
					.openRawResource(jsonId), BiaozhiGridList.class);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Checking mAdapter for null keeps later resumes from rebuilding the adapter and listener.
		if(null == mAdapter && null != mListEntry){
			mAdapter = new BiaozhiGridAdapter(mContext, mListEntry.getBiaozhilist(), 3);
			mGridView.setAdapter(mAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent=new Intent(mContext,BiaozhiDetailActivity.class);
					// The detail screen gets the whole parsed list plus the tapped index, not a
					// single item.
					intent.putExtra("selected_biaozhi_id", position);
					intent.putExtra("detail_data", mListEntry);
					startActivity(intent);
				}
			});
		}
	}
}
