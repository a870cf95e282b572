/*
 * Lets the user pick photos from the device gallery, take a new one with the camera, or, in
 * head-picture mode, crop a single picture, and returns the choice to the caller.
 * onFinishCreateView sets up the confirm button and a three-column grid, then starts
 * NativeImageScanner on a new thread. The scanner's main-thread callback builds the PhotoAdapter.
 * The adapter's first cell opens the camera, and each other cell maps to the scanned item one
 * position back. Camera results return through onActivityResult, which records the file in the
 * media store and then either inserts it into the grid or sends it to cropping. A finished crop,
 * or any click that reaches onClick, ends the activity.
 */
package com.cyravan.superstudent.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ymr.common.util.ToastUtils;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.photo.PhotoItem;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.adapter.photo.PhotoAdapter;
import com.cyravan.superstudent.ui.view.GridDecoration;
import com.cyravan.superstudent.util.PhotoUtils;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.Tools;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * PhotoSelectActivity 选取相册图片
 */
public class PhotoSelectActivity extends BaseActivity implements PhotoAdapter.OnSelectedChangeListener{

    private static final String TAG = "PhotoSelectActivity";

    /**
     * Result extra holding the ArrayList of selected PhotoItems; it is returned with
     * SELECT_RESULT_CODE, not RESULT_OK.
     */
    public static final  String IMG_PATHS = "img_paths";
    public static final  int SELECT_RESULT_CODE = 101;

    /**
     * 相片显示的容器，这里使用RecyclerView
     */
    private RecyclerView mPhotoContainer;
    /**
     * 扫描本地相册的对象
     */
    private NativeImageScanner mScanner;
    /**
     * 适配显示的适配器
     */
    private PhotoAdapter mAdapter;

    /**
     * 最大可以选择的个数
     */
    private int mMaxSelectNum = 9;

    /**
     * 已经选中的数量
     */
    private int mSelectedNum = 0;

    //确定按钮
    private Button mBtnSure;

    /**
     * File URI of the photo being captured; captureAction sets it and every onActivityResult
     * clears it at the end.
     */
    private Uri mImageUri;

    public static final String SELECTED_NUM = "selected_num";

    public static final String FROM ="from";
    /**
     * FROM selects the mode. FROM_HEAD_PIC (65536) crops one picture and shows no confirm button.
     * FROM_SINGLE (64) allows one pick. Any other value allows up to 9.
     */
    public static final int FROM_HEAD_PIC = 64*1024;
    public static final int FROM_SINGLE = 64;



    /**
     * True only when the package manager reports FEATURE_CAMERA; the camera cell checks it before
     * calling captureAction.
     */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)){
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * onActivityResult tells the two requests apart: a capture result leads to insertion or
     * cropping, and a crop result ends the activity.
     */
    private static final int REQUEST_CODE_CAPTURE = 16;
    private static final int REQUEST_CODE_CROP = 8;

    private void captureAction(){

        File path = null ;
        // On MIUI and EMUI the file goes into DCIM/Camera; elsewhere it goes straight into DCIM.
        if(Tools.isMIUI() || Tools.isEmotionUI()){
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera");
        }else{
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        }
        File outputImage = new File(path ,getPhotoName());
        try {
            // Any earlier file with the same name is replaced by an empty one; an IOException is
            // only printed, and the capture intent is still sent.
            if(outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mImageUri = Uri.fromFile(outputImage);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera app is asked to write the full image to mImageUri, which onActivityResult
        // reads later.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    /**
     * Names the file from the current time, down to the second, followed by .jpg, so two captures
     * within one second map to the same file.
     */
    private String getPhotoName(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        return dateFormat.format(date).concat(".jpg");
    }

    private void refreshPhotoLocal(){
        // Broadcasts a media scan request when the view is created, before the gallery scan
        // starts.
        Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        sendBroadcast(intentBc);
    }


    /**
     * FROM_HEAD_PIC switches the adapter to MODEL_UNDEED and FROM_SINGLE to MODEL_SINGLE; any
     * other value, including a missing extra read as -1, keeps the adapter's own mode. It needs
     * the adapter to exist, so it is called from the scan callback.
     */
    private void checkFrom(){

        if(getIntent().getIntExtra(FROM,-1) == FROM_HEAD_PIC){
            mAdapter.setCheckModel(PhotoAdapter.Select_mode.MODEL_UNDEED);
        }else if(getIntent().getIntExtra(FROM,-1) == FROM_SINGLE){
            mAdapter.setCheckModel(PhotoAdapter.Select_mode.MODEL_SINGLE);
        }
    }


    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_photo_select_sure:
                selectSure();
                break;
        }
        // Every click finishes the activity, including clicks on the title's right view, whose
        // listener is this activity; only the confirm button sets a result first.
        finish();
    }

    /**
     * 点击了确认
     */
    private void selectSure(){
       // With no adapter yet, because the scan has not finished, or with a null selection, no
       // result is set, so the caller receives RESULT_CANCELED when the activity finishes.
       if (null != mAdapter){
           ArrayList<PhotoItem> items = mAdapter.getSelectItems();
           if (null != items){
               Intent intent = new Intent();
               intent.putExtra(IMG_PATHS,items);
               setResult(SELECT_RESULT_CODE,intent);
               Log.e(TAG,"selected item：" + items.toString());
           }
       }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled.
        if (resultCode == RESULT_OK) {
            if (mImageUri != null) {
                // The entry names the file that captureAction created for the camera.
                File captured = new File(mImageUri.getPath());
                String fileName = captured.getName();
                PhotoUtils.addImage(getContentResolver(),
                        fileName, System.currentTimeMillis(), fileName,
                        captured.getPath());
                MediaScannerConnection.scanFile(this,
                        new String[]{ImageDownloader.Scheme.FILE.crop(mImageUri.toString())},
                        null, null);
            }
            // mImageUri is still set here after a capture, because it is cleared only after this
            // switch.
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE:
                    // Head-picture mode sends the photo to cropping under REQUEST_CODE_CROP and
                    // stores the crop URI in preferences for that step.
                    if (getIntent().getIntExtra(FROM, -1) == FROM_HEAD_PIC) {
                        Uri uri = PhotoUtils.crop(this, mImageUri, REQUEST_CODE_CROP);
                        PreferencesHelper.saveCropFace("crop_face_uri", uri.toString());
                    } else {
                        insertItem();
                    }
                    break;

                // A crop result finishes with the stored crop URI under key_crop_pic_uri and this
                // result code; with no stored URI, the activity stays open. If the crop followed a
                // capture, mImageUri was already cleared, so the media-store block above does not
                // run a second time.
                case REQUEST_CODE_CROP:
                   Intent intent = new Intent();
                   String str = PreferencesHelper.getCropFace();
                   if (str != null) {
                       intent.putExtra("key_crop_pic_uri", str);
                       setResult(resultCode, intent);
                       finish();
                   }
                    break;

            }
        }
        // Cleared after every result, a cancelled capture too, so a later result cannot reuse a
        // stale capture.
        mImageUri = null;
    }

    /**
     * Adds the just-captured photo to the grid as a file URI string, stamped with the current
     * time.
     */
    private void insertItem () {
        if (mImageUri != null) {
            PhotoItem item = new PhotoItem();
            item.path = mImageUri.toString();
            item.selectTime = System.currentTimeMillis();
            mAdapter.insertItem(item);
        }
    }

    /**
     * 初始化确定按钮
     */
    private void setButtonTitle(int nSelecedIndex) {
        // n is the remaining quota: with the default maximum of 9 and SELECTED_NUM 3, picking 2
        // shows 确定(2/6); FROM_SINGLE always shows /1. In head-picture mode mBtnSure is null, so
        // nothing changes.
        int n = mMaxSelectNum - mSelectedNum;
        if (mBtnSure != null) {
            if (getIntent().getIntExtra(FROM, -1) == FROM_SINGLE)
                n = 1;

            mBtnSure.setText("确定" + "(" + nSelecedIndex + "/" + n + ")");
        }
    }

    @Override
    public void onSelectedChange(int selectedNum) {
        setButtonTitle(selectedNum);
    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "选择照片";
    }

    @Override
    public void onFinishCreateView() {
        refreshPhotoLocal();
        // Head-picture mode never inflates the confirm button, so mBtnSure stays null in that
        // mode.
        if(getIntent().getIntExtra(FROM,-1) != FROM_HEAD_PIC){
            ViewStub stub = (ViewStub)findViewById(R.id.viewstub_photo_select_btn_sure);
            stub.inflate();
            mBtnSure = (Button)findViewById(R.id.btn_photo_select_sure);
            mBtnSure.setVisibility(View.GONE);
            mBtnSure.setOnClickListener(this);

            // FROM_SINGLE caps the selection at 1; every other mode that reaches here allows 9.
            mMaxSelectNum = getIntent().getIntExtra(FROM, -1) == FROM_SINGLE ?
                    1:9;
            mBtnSure.setText("确定" + "(" + 0 + "/ " + mMaxSelectNum + ")");
        }
        //获得需要显示的容器
        mPhotoContainer = (RecyclerView)findViewById(R.id.gdv_photo_select_container);

        //每个单元格之间的间距以及外边距
        mPhotoContainer.addItemDecoration(new GridDecoration(5, 3));

        //三列显示
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        mPhotoContainer.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool recycledViewPool=new RecyclerView.RecycledViewPool();
        mPhotoContainer.setRecycledViewPool(recycledViewPool);

        // The scan callback arrives through a main-looper message, so it runs after this method
        // returns, by which time mSelectedNum has been read below; the adapter is built with that
        // count and the maximum.
        mScanner = new NativeImageScanner(this, new NativeImageScanner.OnImageScanCompleteCallback() {
            @Override
            public void onImageScanComplete(final ArrayList<PhotoItem> pathContainer) {
                mAdapter = new PhotoAdapter(PhotoSelectActivity.this, pathContainer,mSelectedNum, mMaxSelectNum);
                checkFrom();
                mPhotoContainer.setAdapter(mAdapter);
                mAdapter.setSelectedChangeListener(PhotoSelectActivity.this);
                mAdapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener(){
                    @Override
                    public void OnItemClick(PhotoAdapter.PhotoViewHolder item, int position) {
                        // 第0项为拍照入口
                        if(position == 0){
                            if(checkCameraHardware(PhotoSelectActivity.this)){
                                // Once the adapter's selected count reaches mMaxSelectNum, the
                                // camera is refused; with FROM_SINGLE and one photo picked,
                                // tapping the camera only shows the limit toast.
                                if(mAdapter.getCurrentSelectedNum() >= mMaxSelectNum){
                                    ToastUtils.showToast(PhotoSelectActivity.this,"最多可以选择" + mMaxSelectNum +"张照片");
                                }else{
                                    captureAction();
                                }

                            }else{
                                ToastUtils.showToast(PhotoSelectActivity.this,"没找到相机");

                            }
                        } else {
                            if (getIntent().getIntExtra(FROM, -1) == FROM_HEAD_PIC) {
                                // Grid position p shows pathContainer item p-1, because position 0
                                // is the camera cell; in this mode the chosen picture goes
                                // straight to cropping.
                                Uri uri = PhotoUtils.crop(PhotoSelectActivity.this,
                                        Uri.parse(pathContainer.get(position - 1).path), REQUEST_CODE_CROP);
                                PreferencesHelper.saveCropFace("crop_face_uri", uri.toString());
                            } else {
                                if (position == 0) {
                                    return;
                                } else {
                                    // Selection is made by toggling the checkbox of the view
                                    // holder at the tapped position.
                                    PhotoAdapter.PhotoViewHolder holder = (PhotoAdapter.PhotoViewHolder)
                                            mPhotoContainer.findViewHolderForPosition(position);
                                    holder.mCheckBox.toggle();
                                    Log.e(TAG, "TOGGLE POSITON:" + position);
                                }
                            }
                        }

                    }
                });
            }
        });
        new Thread(mScanner).start();

        // The count the caller has already chosen, which setButtonTitle subtracts from the quota;
        // the call below replaces the label text set above.
        mSelectedNum = getIntent().getIntExtra(SELECTED_NUM, 0);
        setButtonTitle(0);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_photo_select;
    }

    @Override
    public int getTitleRightViewId() {
        return 0;
    }

    /**
     * Routes clicks on the title's right view to onClick, which finishes the activity without
     * setting a result.
     */
    @Override
    public View.OnClickListener getTitleRightViewOnClickListener() {
        return this;
    }
}
