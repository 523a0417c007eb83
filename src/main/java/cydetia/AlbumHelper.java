/*
 * Loads every image from the external MediaStore and groups the images by folder. A first query
 * maps image ids to thumbnail paths; a second walks all images, creating one ImageBucket per
 * bucket id and attaching its ImageItems. The result is cached in the lazily created singleton
 * until a refresh is requested, and init must supply a Context before the first load.
 */
package cydetia;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册助手：从 MediaStore 读取图片，按所在文件夹分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private Context context;
	private List<ImageBucket> bucketList;

	public static AlbumHelper getHelper() {
		if (instance == null)
			instance = new AlbumHelper();
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * @param refresh 为 true 时重新读取，否则返回上次读取的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// A null cache forces a load even when refresh is false; a refresh replaces the list,
		// while lists handed out earlier keep their old contents.
		if (refresh || bucketList == null)
			buildImagesBucketList();
		return bucketList;
	}

	private void buildImagesBucketList() {
		ContentResolver cr = context.getContentResolver();
		// 缩略图：图片id -> 路径
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext())
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			cursor.close();
		}

		// LinkedHashMap keeps folders in the order their first image appears in the cursor.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageBucket bucket = buckets.get(cursor.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(cursor.getString(2), bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = cursor.getString(1);
				// Null when the image has no thumbnail row.
				item.thumbnailPath = thumbnails.get(cursor.getString(0));
				item.time = cursor.getLong(4);
				bucket.imageList.add(item);
			}
			cursor.close();
		}
		bucketList = new ArrayList<ImageBucket>(buckets.values());
	}
}
