/*
 * Plain holder that AlbumHelper fills with a folder's display name and its images.
 */
package cydetia;

import java.util.List;

/**
 * 相册中的一个文件夹及其图片
 */
public class ImageBucket {
	public String bucketName;
	public List<ImageItem> imageList;

	public List<ImageItem> getImageList() {
		return imageList;
	}
}
