/*
 * Queries the device media store for external JPEG and PNG images and delivers them as PhotoItems
 * to a callback on the main thread. run performs both queries on whatever thread calls it;
 * PhotoSelectActivity starts it on a new Thread. It reads a thumbnail map and an image map, both
 * keyed by image ID, with images ordered newest-modified first. It joins the two maps into
 * mContainer, skipping images under 10 bytes, then signals the main-looper handler, which passes
 * mContainer to the callback.
 */
package com.cyravan.superstudent.ui.activity.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.cyravan.superstudent.bean.photo.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class NativeImageScanner implements Runnable{

    private Context mContext;

    /**
     * Receives mContainer on the main thread once run finishes; when it is null, the result is
     * dropped.
     */
    private OnImageScanCompleteCallback mCallback;

    /**
     * Only run fills this list, appending on every call, and the same list object is handed to the
     * callback.
     */
    private ArrayList<PhotoItem> mContainer;

    /**
     * Bound to the main looper, so handleMessage, and with it the callback, runs on the UI thread
     * even though run executes on a worker; the message's what value is ignored.
     */
    private Handler handler =  new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (null!= mCallback)
                mCallback.onImageScanComplete(mContainer);
        }
    };

    public NativeImageScanner(Context context,OnImageScanCompleteCallback callback){
        mContext = context;
        mCallback = callback;
        mContainer = new ArrayList<PhotoItem>();

    }

    public interface  OnImageScanCompleteCallback{
         void onImageScanComplete(ArrayList<PhotoItem> pathContainer);
    }

    /**
     * Maps each thumbnail's IMAGE_ID to its file path; it returns null if the query gives no
     * cursor or throws, and the finally block closes the cursor on every path.
     */
    private HashMap<String,String> getThumbnailsInfo(ContentResolver contentResolver){

        HashMap<String,String> thumbnails = null;
        Cursor thumbnailsCursor = null;
        try {
            final String[] thumbnailsColumn = { MediaStore.Images.Thumbnails.IMAGE_ID,MediaStore.Images.Thumbnails.DATA, };
            thumbnailsCursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbnailsColumn, null, null,null);

            if (null == thumbnailsCursor)
                return null;

            thumbnails = new HashMap<String,String>();
            while (thumbnailsCursor.moveToNext()) {
                String thumId = thumbnailsCursor.getString(thumbnailsCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
                String thumData = thumbnailsCursor.getString(thumbnailsCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                // If several thumbnail rows share an IMAGE_ID, the last row read wins.
                thumbnails.put(thumId, thumData);
            }

            return thumbnails;

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            if (null != thumbnailsCursor)
                thumbnailsCursor.close();
        }

    }

    /**
     * The path and byte size of one media-store image, stored under its _ID by getImageInfo.
     */
    class ImageMappingItem{
        String data;
        Long size;
    }

    /**
     * Reads _ID, DATA and SIZE for each external JPEG or PNG; like getThumbnailsInfo, it returns
     * null when there is no cursor or when an exception occurs.
     */
    private LinkedHashMap<String,ImageMappingItem> getImageInfo(ContentResolver contentResolver){

        LinkedHashMap<String,ImageMappingItem> images;
        Cursor imagesCursor=null;
        try {
            final String[] imgColumns = { MediaStore.Images.Media._ID,MediaStore.Images.Media.DATA,MediaStore.Images.Media.SIZE};
            String strWhere = "mime_type = ? or mime_type = ?";
            String[] whereArgs = {"image/jpeg","image/png"};
            // Sorted by DATE_MODIFIED descending, so the newest image comes first.
            imagesCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgColumns, strWhere, whereArgs,MediaStore.Images.Media.DATE_MODIFIED + " desc");

            if (null == imagesCursor)
                return null;

            // A LinkedHashMap keeps the cursor's newest-first order when run iterates it.
            images = new LinkedHashMap<>();
            while (imagesCursor.moveToNext()) {
                String imgId = imagesCursor.getString(imagesCursor.getColumnIndex(MediaStore.Images.Media._ID));
                String imgPath = imagesCursor.getString(imagesCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                Long imgSize = imagesCursor.getLong(imagesCursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                ImageMappingItem item = new ImageMappingItem();
                item.data = imgPath;
                item.size = imgSize;
                images.put(imgId, item);
            }

            return images;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            if (null != imagesCursor)
                imagesCursor.close();
        }

    }

    @Override
    public void run() {

        // The thumbnail map may come back null without stopping the scan; only a null image map
        // stops it.
        ContentResolver contentResolver = mContext.getContentResolver();

        //获得缩略图信息
        HashMap<String,String> thumbnails = getThumbnailsInfo(contentResolver);
        //获得原图信息
        LinkedHashMap<String,ImageMappingItem> images = getImageInfo(contentResolver);

        // If the image query failed, no message is sent, so the callback is never called.
        if (images != null) {
            for(Map.Entry<String,ImageMappingItem> entry : images.entrySet()){
                //过滤小于10字节的图片
                Long size = entry.getValue().size;
                // A 9-byte image is skipped; an image of 10 bytes or more is kept.
                if (size >= 10){
                    PhotoItem item = new PhotoItem();
                    if (null != thumbnails ) {
                        // thumbnails.get returns null for an image with no thumbnail row, and that
                        // null is passed on as is.
                        item.wrapThumbPathByFile(thumbnails.get(entry.getKey()));
                    }
                    item.wrapPathByFile(entry.getValue().data);
                    mContainer.add(item);
                }
            }
            // Posts to the main-looper handler, which delivers mContainer to the callback.
            handler.sendEmptyMessage(0);
        }
    }

}
