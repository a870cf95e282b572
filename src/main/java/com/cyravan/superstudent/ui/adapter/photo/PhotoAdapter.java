/*
 * Backs a photo picker grid in a RecyclerView. Position 0 is a camera tile, stored as a null entry
 * in mItems, and later positions show PhotoItems. Selection lives in each item's isChecked and
 * selectTime plus the shared mCurrentSelectedNum counter, capped by MAX_SELECT_NUM. Each bound
 * checkbox gets a CheckOnChangeListener, which keeps a single photo selected in single mode and
 * enforces the cap otherwise; each change to the count is reported to OnSelectedChangeListener.
 * insertItem adds a photo at position 1, and getSelectItems returns checked photos by selection
 * time. The selection listener is called without a null check, so set it before any selection or
 * insert.
 */
package com.cyravan.superstudent.ui.adapter.photo;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ymr.common.util.ToastUtils;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.photo.PhotoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>{

    private static final String TAG = "PhotoAdapter";

    /**
     * Number of photos currently checked; it changes with checks, unchecks and inserts.
     */
    private int mCurrentSelectedNum = 0;
    /**
     * Adapter position of the photo last chosen in single mode, or -1 before any choice.
     */
    private int mSinglePosition = -1;
    private List<PhotoItem> mItems = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnSelectedChangeListener mSelectedChangeListener;
    private Context mContext;
    /**
     * Stays null until setCheckModel is called. While null it acts as multi-select, since only
     * MODEL_SINGLE and MODEL_UNDEED are tested.
     */
    private Select_mode mModel;
    /**
     * Remaining quota set by the constructor; for example, maxSelectNum 9 with 3 already selected
     * allows 6 more.
     */
    public int MAX_SELECT_NUM = 0;

    protected LayoutInflater mInflater;

    public enum Select_mode{
        MODEL_NOMAL,
        MODEL_UNDEED,
        MODEL_SINGLE
    }

    public PhotoAdapter(Context context, ArrayList<PhotoItem> items, int selectedItems, int maxSelectNum){
        // The null placeholder keeps the camera tile at index 0, so a photo's list index equals
        // its adapter position.
        mItems.add(null);
        mItems.addAll(items);
        mContext = context;
        MAX_SELECT_NUM = maxSelectNum - selectedItems;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = View.inflate(mContext, R.layout.photo_item, null);
        itemView.setId(viewType);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder photoViewHolder, final int position) {
        final int viewType = getItemViewType(position);
        photoViewHolder.mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.OnItemClick(photoViewHolder, position);
                }
            }
        });
        if (viewType == 0) {
            // The camera row is kept out of the recycling pool, so its hidden checkbox and camera
            // image are not reused for a photo row.
            photoViewHolder.setIsRecyclable(false);
            photoViewHolder.mShadow.setVisibility(View.GONE);
            photoViewHolder.mCheckBox.setVisibility(View.GONE);
            photoViewHolder.mPhotoView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.ic_photo_camera));
        } else {
            String path = mItems.get(position).path;
            // The recycled row's listener is taken off before the checked state is restored, so
            // restoring it changes no selection; this position's listener is attached after.
            photoViewHolder.mCheckBox.setOnCheckedChangeListener(null);
            photoViewHolder.mCheckBox.clearFocus();
            // Either branch leaves the checkbox equal to the stored isChecked flag.
            if (mItems.get(position).isChecked && !photoViewHolder.mCheckBox.isChecked()) {
                photoViewHolder.mCheckBox.setChecked(true);

            } else {
                photoViewHolder.mCheckBox.setChecked(mItems.get(position).isChecked);
            }
            // Each bind attaches a new listener holding this row's position, and the checkbox
            // reports its changes against that position.
            photoViewHolder.mCheckBox.setOnCheckedChangeListener(new PhotoAdapter.CheckOnChangeListener(position));

            if (photoViewHolder.mCheckBox.isChecked()) {
                photoViewHolder.mShadow.setVisibility(View.VISIBLE);
            }

            // With MODEL_UNDEED the checkbox is hidden. In every mode the shadow follows the stored
            // flag, so a recycled row drops a shadow its photo does not have.
            if (mModel == Select_mode.MODEL_UNDEED) {
                photoViewHolder.mCheckBox.setVisibility(View.GONE);
            }
            photoViewHolder.mShadow.setVisibility( mItems.get(position).isChecked ? View.VISIBLE : View.GONE);
            Uri uri = Uri.parse(path);
            try{
                // Requests a resize near 100 by 100, with auto-rotation, local thumbnail previews
                // and progressive rendering. The recycled view's previous controller is handed to
                // the builder. An OutOfMemoryError here is only printed.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setAutoRotateEnabled(true)
                        .setLocalThumbnailPreviewsEnabled(true)
                        .setProgressiveRenderingEnabled(true)
                        .setResizeOptions(new ResizeOptions(100, 100))
                        .build();

                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(photoViewHolder.mPhotoView.getController())
                        .build();
                photoViewHolder.mPhotoView.setController(controller);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts the camera tile as a row, so 5 photos give 6 rows.
        return mItems.size();
    }

    /**
     * Example at the cap, with MAX_SELECT_NUM 3 and 3 selected: the item is unchecked, and the
     * counter goes from 3 to 2 and back to 3, so the photo is inserted unselected and the count is
     * unchanged. Below the cap the photo is inserted checked and the count rises by one.
     */
    public void insertItem(PhotoItem item){
        item.isChecked = true;
        if (mCurrentSelectedNum >= MAX_SELECT_NUM) {
            ToastUtils.showToast(mContext, "最多选择" + MAX_SELECT_NUM + "张照片");
            item.isChecked = false;
            mCurrentSelectedNum--;
        }
        // Position 1 is just after the camera tile; later photos shift down by one.
        mItems.add(1, item);
        mCurrentSelectedNum++;
        // Makes the inserted photo single mode's previous choice.
        mSinglePosition = 1;
        mSelectedChangeListener.onSelectedChange(mCurrentSelectedNum);
        notifyDataSetChanged();
    }

    public void setCheckModel(Select_mode model){
        mModel = model;
    }

    public void setSelectedChangeListener(OnSelectedChangeListener listener){
        mSelectedChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mItemClickListener = listener;
    }

    public ArrayList<PhotoItem> getSelectItems(){
        ArrayList<PhotoItem> selectedItems = null;
        // Returns null, not an empty list, when nothing is selected. Otherwise it skips the camera
        // placeholder and orders picks by selectTime, earliest first.
        if (mCurrentSelectedNum == 0) {
            selectedItems = null;
        } else {
            selectedItems = new ArrayList<>();
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems != null && mItems.get(i) != null && mItems.get(i).isChecked) {
                    selectedItems.add(mItems.get(i));
                }
            }
            Collections.sort(selectedItems, new Comparator<PhotoItem>() {
                @Override
                public int compare(PhotoItem lhs, PhotoItem rhs) {
                    return (int)(lhs.selectTime - rhs.selectTime);
                }
            });
        }

        return selectedItems;
    }

    public int getCurrentSelectedNum(){
        return  mCurrentSelectedNum;
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(int num);
    }

    public interface OnItemClickListener{
        void OnItemClick(PhotoAdapter.PhotoViewHolder holder, int position);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView mPhotoView;
        public CheckBox mCheckBox;
        public View mShadow;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            mPhotoView = (SimpleDraweeView) itemView.findViewById(R.id.pv_item_content);
            mPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.cb_item_check);
            mShadow = itemView.findViewById(R.id.v_photo_itme_shadow);
        }
    }

    public class CheckOnChangeListener implements CheckBox.OnCheckedChangeListener {

        private int position;

        public CheckOnChangeListener(int position) {
            this.position = position;
        }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The RecyclerView is reached as the checkbox's grandparent, so the checkbox must sit
            // directly inside the row's root view.
            RecyclerView recyclerView = (RecyclerView) buttonView.getParent().getParent();
            if (recyclerView != null) {
                PhotoViewHolder holder = (PhotoViewHolder) recyclerView.findViewHolderForPosition(position);
                // 单选模式处理
                if (mModel == Select_mode.MODEL_SINGLE) {

                    int first;

                    // Starts after the camera placeholder when it is present.
                    if (mItems.get(0) == null) {
                        first = 1;
                    } else {
                        first = 0;
                    }
                    // Clears every other selection in the data, including photos whose rows are
                    // off screen.
                    for (int index = first; index < mItems.size(); index++) {
                        // 2. 清除已经选择中的item
                        if (mItems.get(index).isChecked && index != position) {
                            mItems.get(index).isChecked = false;
                        }
                    }

                    // 3. 更新界面

                    // 3.1 取消之前选中项的勾选和阴影
                    if (mSinglePosition != position && mSinglePosition != -1) {
                        if (buttonView.getParent().getParent() instanceof RecyclerView) {
                            RecyclerView.ViewHolder previousHolder = recyclerView.findViewHolderForPosition(mSinglePosition);
                            // Unchecking the old box runs that row's own listener first, which
                            // sets the counter to 0, reports 0 and sets mSinglePosition to the old
                            // position. The lines below then overwrite these with this row's
                            // values and report again.
                            if (previousHolder != null) {
                                ((PhotoViewHolder) previousHolder).mCheckBox.setChecked(false);
                                ((PhotoViewHolder) previousHolder).mShadow.setVisibility(View.GONE);
                            }
                        }
                    }

                    // 3.2 更新当前点击的界面
                    mItems.get(position).isChecked = isChecked;
                    mItems.get(position).selectTime = System.currentTimeMillis();
                    holder.mShadow.setVisibility(isChecked ? View.VISIBLE : View.GONE);

                    // In single mode the counter is only ever 1 or 0, depending on this row.
                    mCurrentSelectedNum = mItems.get(position).isChecked ? 1 : 0;
                    mSelectedChangeListener.onSelectedChange(mCurrentSelectedNum);
                    mSinglePosition = position;
                } else {
                    // At the cap, an attempt to check another photo is reverted and a toast shows
                    // the limit.
                    if (mCurrentSelectedNum == MAX_SELECT_NUM && !mItems.get(position).isChecked) {
                        buttonView.setChecked(false);
                        ToastUtils.showToast(mContext, "最多选择" + MAX_SELECT_NUM + "张照片");
                    } else if (isChecked && mCurrentSelectedNum < MAX_SELECT_NUM && !mItems.get(position).isChecked) {
                        mCurrentSelectedNum++;
                        mItems.get(position).selectTime = System.currentTimeMillis();
                        mItems.get(position).isChecked = true;
                        holder.mShadow.setVisibility(View.VISIBLE);
                        mSelectedChangeListener.onSelectedChange(mCurrentSelectedNum);
                    } else if (!isChecked && mCurrentSelectedNum > 0 && mItems.get(position).isChecked) {
                        mCurrentSelectedNum--;
                        mItems.get(position).isChecked = false;
                        holder.mShadow.setVisibility(View.GONE);
                        mSelectedChangeListener.onSelectedChange(mCurrentSelectedNum);
                    }
                }
            }

        }
    }
}
