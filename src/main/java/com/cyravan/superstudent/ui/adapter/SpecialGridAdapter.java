/*
 * Shows special-practice items in an interleaved order: even display positions take items from the
 * first half of the list and odd positions take items from the second half. getIndex does this
 * mapping, and getItem and getView both use it, so the item returned for a position is the one
 * drawn there. Each cell shows the item's count, its 1-based data number and its title. The
 * divider is hidden on the last item of each half when the count is even, and on the middle item
 * when the count is odd.
 */
package com.cyravan.superstudent.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.SpecialExercise;

import java.util.List;

/**
 * 专项练习 数据适配器
 * 顺序[1, 2, 3...]变为[1, (size + 1) / 2 + 1, 2, (size + 1) / 2 + 2...]
 * 如：顺序[1, 2, 3, 4, 5]变为[1, 4, 2, 5, 3]
 */
public class SpecialGridAdapter extends BaseAdapter {

    private List<SpecialExercise> mSpecialExercises;
    private Context mContext;
    private int[] sp_colors;

    public SpecialGridAdapter(Context context, List<SpecialExercise> data) {
        mContext = context;
        mSpecialExercises = data;
        this.sp_colors = mContext.getResources().getIntArray(R.array.sp_color);
    }

    @Override
    public int getCount() {
        // The list must be non-null, since neither this method nor getView guards against null.
        return mSpecialExercises.size();
    }

    @Override
    public Object getItem(int position) {
        return mSpecialExercises.get(getIndex(position));
    }

    @Override
    public long getItemId(int position) {
        // Returns the display position, not the mapped data index that getItem uses.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.special_group_item, null);
            viewHolder = new ViewHolder();
            //题目序号
            viewHolder.sp_right_num = (TextView) convertView.findViewById(R.id.sp_right_num);
            //次数
            viewHolder.sp_right_count = (TextView) convertView.findViewById(R.id.sp_right_count);
            //题目名称
            viewHolder.sp_right = (TextView) convertView.findViewById(R.id.sp_right);
            //分割线
            viewHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);
        }
        //实际的题目序号
        int index = getIndex(position);

        SpecialExercise specialExercise = mSpecialExercises.get(index);

        //次数
        viewHolder.sp_right_count.setText(String.valueOf(specialExercise.count));

        //题目的原始序号
        viewHolder.sp_right_num.setText(String.valueOf(index + 1));

        //专项练习题目类型
        viewHolder.sp_right.setText(specialExercise.title);

        // 隐藏列末条目的分割线; a recycled cell shows its divider again first
        viewHolder.divider.setVisibility(View.VISIBLE);
        //双数数据条目
        if (getCount() % 2 == 0){
            //最后一个条目 或者 中间值-1
            if (index == getCount() - 1 || index == getCount() / 2 - 1) {
                // With 4 items, indices 3 and 1 (numbers 4 and 2) lose the divider; these are the
                // last items of each half.
                viewHolder.divider.setVisibility(View.GONE);
            }
        } else {  //单数条目
            // With an odd count only index count / 2 hides its divider. With 5 items that is index
            // 2, shown as number 3 at display position 4.
            if (index == (getCount() / 2)) {
                viewHolder.divider.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Maps a display position to a data index. With 5 items, positions 0 to 4 give 0, 3, 1, 4, 2,
     * and with 4 items they give 0, 2, 1, 3.
     */
    private int getIndex(int position) {
        int result = 0;
        // 显示位置转换为数据下标：偶数位置取前半部分，奇数位置取后半部分
        if (position % 2 == 0) {
            result = position / 2;
        } else {
            result = position / 2 + (getCount() / 2);
            // An odd count puts the extra item in the first half, so the second half starts one
            // later. With 5 items, position 1 gives 0 + 2 + 1 = 3.
            if (getCount() % 2 != 0) {
                result = result + 1;
            }
        }
        return result;
    }

    private class ViewHolder {
        TextView sp_right_num;
        TextView sp_right_count;
        TextView sp_right;
        View divider;
    }
}
