/*
 * Reads every image row from the device's external media store, groups the rows by bucket id, and
 * attaches thumbnail paths. getImagesBucketList runs loadImages when a refresh is asked for or
 * nothing has loaded yet. loadImages first fills thumbnailPaths from the thumbnail table, then
 * adds each image to its bucket in bucketMap and also to recentBucket. One shared instance keeps
 * these caches between calls.
 */
package com.teldero.utils.image;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import com.teldero.bean.ImageBucket;
import com.teldero.bean.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageBucketLoader {

	private Context context;
	private HashMap<String, ImageBucket> bucketMap = new HashMap<String, ImageBucket>();
	private ImageBucket recentBucket;
	
	private static ImageBucketLoader instance;
	private ImageBucketLoader() { }
	private ImageBucketLoader(Context context) {
		this.context = context;
	}
	/**
	 * Once the instance exists, the context argument of later calls is ignored.
	 */
	public static ImageBucketLoader getInstance(Context context) {  
        if (instance == null) {  
            synchronized (ImageBucketLoader.class) {  
            	instance = new ImageBucketLoader(context);  
            }  
        }  
        return instance;  
    }  
	
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// Loads on refresh or on the first call; otherwise the cached buckets are reused.
		if (refresh || (!refresh && !loaded)) {
			loadImages();
		
			if (recentBucket != null) {
				recentBucket.bucketName = "最近更新";
				// Reverses the provider's row order. Count is set here because the loop never
				// increments recentBucket.count.
				Collections.reverse(recentBucket.imageList);
				recentBucket.count = recentBucket.imageList.size();
			}
		}

		// The list is new on each call, but its buckets are the cached objects, so caller changes
		// show up in later results.
		List<ImageBucket> tmpList = new ArrayList<ImageBucket>();
		if (recentBucket != null) {
			tmpList.add(recentBucket);
		}
		for (Map.Entry<String, ImageBucket> entry : bucketMap.entrySet()) {
			tmpList.add(entry.getValue());
		}
		
		return tmpList;
	}
	
	private HashMap<String, String> thumbnailPaths = new HashMap<String, String>();
	/**
	 * Set only after a full image pass; a null image cursor returns early and leaves it false, so
	 * the next call retries.
	 */
	boolean loaded = false;
	private void loadImages() {	
		Cursor cursor = null;
		
		try {		
			
			// 构建缩略图索引
			final long start = System.currentTimeMillis();
			// Must run before the image loop, which looks up each image's thumbnail in this map.
			loadThumbnails();
			
			String columns[] = new String[] { Media._ID, Media.BUCKET_ID, Media.DATA, Media.BUCKET_DISPLAY_NAME, Media.DATE_MODIFIED };
	
			cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
	
			if (cursor == null) {
				return;
			}
	
			// Cleared only after the null check, so a failed query keeps earlier results.
			bucketMap.clear();
			recentBucket = new ImageBucket();
			recentBucket.imageList = new ArrayList<ImageItem>();
			
			if (cursor.moveToFirst()) {
	
				int photoIDIndex = cursor.getColumnIndexOrThrow(Media._ID);
				int photoPathIndex = cursor.getColumnIndexOrThrow(Media.DATA);
				int bucketDisplayNameIndex = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
				int bucketIdIndex = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);
				int dateCreateIndex = cursor.getColumnIndexOrThrow(Media.DATE_MODIFIED);
	
				String photoId;
				String photoPath;
				String bucketName;
				String bucketId;
				long dateCreated;
	
				do {

					photoId = cursor.getString(photoIDIndex);
					photoPath = cursor.getString(photoPathIndex);
					bucketName = cursor.getString(bucketDisplayNameIndex);
					bucketId = cursor.getString(bucketIdIndex);
					dateCreated = cursor.getLong(dateCreateIndex);
					
					// 按目录归类
					ImageBucket imageBucket = bucketMap.get(bucketId);
					// The first row seen for a bucket id creates the bucket and fixes its name.
					if (imageBucket == null) {
						imageBucket = new ImageBucket();
						bucketMap.put(bucketId, imageBucket);
						
						imageBucket.imageList = new ArrayList<ImageItem>();
						imageBucket.bucketName = bucketName;
					}
					imageBucket.count++;

					// 添加图片
					ImageItem image = new ImageItem();
					image.imageId = photoId;
					image.sourcePath = photoPath;
					// Null when no thumbnail row matched this id.
					image.thumbnailPath = thumbnailPaths.get(photoId);
					
					imageBucket.imageList.add(image);
					// The same ImageItem object sits in both lists.
					recentBucket.imageList.add(image);
				} while (cursor.moveToNext());
			}
			
			loaded = true;
			
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) { }	
			}
		}
	}
	
	private void loadThumbnails() {
		String thumpColumns[] = new String[] { Thumbnails.IMAGE_ID, Thumbnails.DATA };

		Cursor cursor = null;
		
		try {
			cursor = context.getContentResolver().query(Thumbnails.EXTERNAL_CONTENT_URI, thumpColumns, null, null, null);
			if (cursor == null) {
				return;
			}
			
			readThumbnails(cursor);	
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) { }	
			}
		}
	}
	
	private void readThumbnails(Cursor cursor) {
		if (null == cursor) {
			return;
		}
		
		if (cursor.moveToFirst()) {
	
			int imageIdIndex = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
			int dataIndex = cursor.getColumnIndex(Thumbnails.DATA);
			do {
				int imageId = cursor.getInt(imageIdIndex);
				String path = cursor.getString(dataIndex);
				// Image id 42 becomes key "42", matching the string _ID read for images; a later
				// row with the same id overwrites.
				thumbnailPaths.put("" + imageId, path);
			} while (cursor.moveToNext());
		}
	}

    
}
