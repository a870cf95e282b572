/*
 * Shows a list of location entries in a RecyclerView, one row per entry, and hands the tapped
 * entry to a listener. setData swaps in a new list and redraws every row. Each bind picks the
 * background from the entry's type and selection, and hides the arrow for Pro entries. Until
 * setData is called the list is null and the adapter reports no rows.
 */
package com.cyravan.superstudent.ui.adapter.cityselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyravan.superstudent.App;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.location.City;
import com.cyravan.superstudent.bean.location.ILocation;
import com.cyravan.superstudent.bean.location.Pro;

import java.util.List;

public class CitySelectAdapter<T extends ILocation> extends RecyclerView.Adapter<CitySelectAdapter.Holder> {

	private Context mContext;
	private List<T> mList;
	private OnItemClickListener<T>  mListener;

	public CitySelectAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<T> points) {
		mList = points;
		notifyDataSetChanged();
	}
	
	/**
	 * The listener is accepted without a type argument, so any OnItemClickListener compiles here;
	 * on a tap it receives the entry of type T at that row.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_city_select_item, parent, false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, final int position) {
		final ILocation pointBean = mList.get(position);
		// City rows are always grey; any other entry is grey only while isSelected() is true, and
		// white otherwise.
		if (pointBean instanceof City) {
			holder.mView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.grey_eb));
		} else {
			holder.mView.setBackgroundColor(App.getInstance().getResources().getColor(pointBean.isSelected() ? R.color.grey_eb : R.color.white));
		}
		holder.mTextView.setText(pointBean.getName());
		// The arrow shows on every row except Pro entries, so City rows keep it.
		if (pointBean instanceof Pro) {
			holder.mArror.setVisibility(View.GONE);
		} else {
			holder.mArror.setVisibility(View.VISIBLE);
		}
		
		holder.mView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a listener a tap does nothing.
				if (mListener != null) {
					mListener.onItemClick(mList.get(position));
				}
				
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		public View mView;
		public TextView mTextView;
		public View mArror;

		public Holder(View itemView) {
			super(itemView);
			mView = itemView;
			mTextView = (TextView) itemView.findViewById(R.id.tv_city_text);
			mArror = itemView.findViewById(R.id.iv_arrow);
		}
	}
	
	public interface OnItemClickListener<T> {
		void onItemClick(T data);
	}
}
