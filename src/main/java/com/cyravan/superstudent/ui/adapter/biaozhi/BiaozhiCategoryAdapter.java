/*
 * Shows category rows, each with a title, a count text and up to four icons loaded from the item's
 * URLs. The row layout depends on ShowCategoryIndex: 0 picks one layout and any other value picks
 * the second. iv2 to iv4 are null-checked so a layout without those views still binds, while iv1
 * must exist in both layouts.
 */
package com.cyravan.superstudent.ui.adapter.biaozhi;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.biaozhi.BiaozhiCategoryItem;

import java.util.List;

public class BiaozhiCategoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<BiaozhiCategoryItem> mDatas;
    /**
     * Read only when a row is first inflated, so changing it later leaves already-built rows on
     * their old layout.
     */
    int ShowCategoryIndex = 0;

    public BiaozhiCategoryAdapter(Context c, List<BiaozhiCategoryItem> datas,int iShowCategory) {
        this.mContext = c;
        this.mDatas = datas;
        ShowCategoryIndex = iShowCategory;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount there is no null check here, so it needs a non-null list.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // For example, iShowCategory 1 selects item_biaozhi_catecory2 for every row this
            // adapter inflates.
            convertView = LayoutInflater.from(mContext).inflate(ShowCategoryIndex == 0?R.layout.item_biaozhi_catecory :R.layout.item_biaozhi_catecory2, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_biaozhi_category_name);
            viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_biaozhi_category_count);
            viewHolder.iv1 = (SimpleDraweeView) convertView.findViewById(R.id.iv_biaozhi_1);
            viewHolder.iv2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_biaozhi_2);
            viewHolder.iv3 = (SimpleDraweeView) convertView.findViewById(R.id.iv_biaozhi_3);
            viewHolder.iv4 = (SimpleDraweeView) convertView.findViewById(R.id.iv_biaozhi_4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BiaozhiCategoryItem category = mDatas.get(position);
        viewHolder.tvTitle.setText(category.title);
        viewHolder.tvCount.setText(category.count);
        // iv1 is bound without a null check, so both layouts must contain iv_biaozhi_1.
        viewHolder.iv1.setImageURI(Uri.parse(category.iconurl1));
        if (viewHolder.iv2 != null) {
            viewHolder.iv2.setImageURI(Uri.parse(category.iconurl2));
        }
        if (viewHolder.iv3 != null) {
            viewHolder.iv3.setImageURI(Uri.parse(category.iconurl3));
        }
        if (viewHolder.iv4 != null) {
            viewHolder.iv4.setImageURI(Uri.parse(category.iconurl4));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle, tvCount;
        SimpleDraweeView iv1, iv2, iv3, iv4;
    }

}
