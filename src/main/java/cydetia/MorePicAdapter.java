/*
 * Binds the activity's ImageItem list to grid cells, each showing a local thumbnail and a checked
 * or unchecked marker. MorePicActivity fills and sorts list, toggles the check flags and calls
 * notifyDataSetChanged; getView only reads item state. Cells are reused through a ViewHolder kept
 * as the view tag.
 */
package cydetia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belledor.express.R;

import common.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MorePicAdapter extends BaseAdapter {
	/**
	 * Filled and changed by MorePicActivity; the positions here match the grid positions its
	 * handler receives.
	 */
	public List<ImageItem> list = new ArrayList<ImageItem>();
	Handler hadler;
	private Context context;

	BitmapCache cache;
	public MorePicAdapter(Context context, Handler hadler ) {
		this.context = context;
		this.hadler = hadler;
		cache = new BitmapCache();
	}

	// 相当于getItemCount
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever list is reordered.
		return position;
	}
	ImageLoaderUtil ilu=new ImageLoaderUtil();
	final String  TAG = getClass().getSimpleName();
	/**
	 * Sets the bitmap only if the view's tag still equals the requested path in params[0]. If a
	 * recycled cell has been re-tagged for another image, it keeps that picture and the mismatch
	 * is logged.
	 */
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				} else {
					Log.e(TAG, "callback, bmp not match");
				}
			} else {
				Log.e(TAG, "callback, bmp null");
			}
		}
	};
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		//convertView：屏幕上已经显示的条目 截图对象第一次为null 第二次有原来的条目对象
		if (convertView == null) {
			// First use of a cell: inflate it and look up its children once. The title is hidden
			// because grid cells show no caption.
			convertView = View.inflate(context, R.layout.pic_item, null);
			viewHolder = new ViewHolder();
			viewHolder.icon_logo = (ImageView)convertView.findViewById(R.id.icon);
			viewHolder.check = (ImageView)convertView.findViewById(R.id.check);
			viewHolder.ll_check = (LinearLayout)convertView.findViewById(R.id.ll_check);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.title.setVisibility(View.GONE);
			//实行第一次缓存 记录一个个对象
			convertView.setTag(viewHolder);
		} else {
			//第二次显示条目有引用关系 读取第一次缓存 不用重新创建
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ImageItem item = list.get(position);

		// Picks the checked or unchecked drawable as the marker's placeholder according to
		// item.isCheck().
		if (item.isCheck())
			Glide.with((Activity) context).load("").centerCrop()
					.placeholder(R.mipmap.icon_check_hov)
					.crossFade(500)
					.into(viewHolder.check);
		else
			Glide.with((Activity) context).load("").centerCrop()
					.placeholder(R.mipmap.icon_check_nor)
					.crossFade(500)
					.into(viewHolder.check);

		// The tag records which path the cell now shows; it is the value the callback above
		// compares against.
		viewHolder.icon_logo.setTag(item.imagePath);
		ImageLoader.getInstance().displayImage("file://"+item.imagePath, viewHolder.icon_logo, ilu.getDisplayImageOptionsRGB_565(0,R.mipmap.img_photo, true) );

		return convertView;
	}

	public class ViewHolder {
		ImageView icon_logo,check;
		LinearLayout ll_check;
		TextView title;
	}

}
