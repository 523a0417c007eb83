/*
 * Serializable image entry built by AlbumHelper; check is selection state on the client side and
 * is false by default.
 */
package cydetia;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {
	public String imagePath;
	public String thumbnailPath;
	public long time;// 修改时间（秒）
	/**
	 * Not filled from MediaStore.
	 */
	private boolean check;

	public String getImagePath() {
		return imagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
