/*
 * Shrinks an image in two stages. First it picks a power-of-two sample size from the bounds alone.
 * Then it lowers the JPEG quality in steps of 10 until the bytes fit or the quality reaches 10.
 * The result goes to the system temp directory, with "compress_" prepended to the given name.
 */
package net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传前压缩图片：缩到长边不超过 1280 像素，再降低 JPEG 质量到 150k 以内
 */
public class ImgCompress {

	private static final int MAX_SIDE = 1280;
	private static final int MAX_BYTES = 150 * 1024;

	/**
	 * @param src      原图
	 * @param fileName 压缩后的文件名
	 * @param length   原图字节数
	 * @return 临时目录中的压缩图
	 */
	public File startCompress(File src, String fileName, int length) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass reads only the width and height and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getPath(), options);
		int sample = 1;
		// For example, a 4000x3000 photo gives 4000/2=2000 and then 4000/4=1000, so the sample is
		// 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
		if (bitmap == null)
			throw new Exception("不是图片：" + src.getPath());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Stops at quality 10 even when the output is still over 150k, so the size limit is not
		// guaranteed.
		while (out.size() > MAX_BYTES && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		// The JPEG bytes are already in out, so the bitmap's memory is freed before writing to
		// disk.
		bitmap.recycle();

		File file = new File(System.getProperty("java.io.tmpdir"), "compress_" + fileName);
		FileOutputStream fos = new FileOutputStream(file);
		try {
			out.writeTo(fos);
		} finally {
			fos.close();
		}
		return file;
	}
}
