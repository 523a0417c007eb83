/*
 * Binds UploadPicItem entries to tiles, each showing a picture with its upload state, plus an
 * add-button tile. Status, progress and location are set elsewhere. getView reads that state and
 * reports delete and retry clicks back through the handler. isEdit decides whether delete buttons
 * appear.
 */
package pic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belledor.express.R;

import common.ImageLoaderUtil;
import common.MyProgressDialog;
import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadPicAdapter extends BaseAdapter {
	public List<UploadPicItem> list = new ArrayList<UploadPicItem>();
	private Context context;
	// -3删除 -4各种消息统一通知
	Handler hadler;
	MyProgressDialog pd;
	RelativeLayout.LayoutParams relativeLayoutParams;
	/**
	 * When false, delete buttons are hidden on every picture tile; the change shows on the next
	 * notifyDataSetChanged.
	 */
	public boolean isEdit=true;
	
	public UploadPicAdapter(Context context, Handler hadler,int picWdth) {
		this.context = context;
		this.hadler = hadler;
		// Every tile image is forced to a picWdth-by-picWdth square with 5dp top and right
		// margins, and this one params object is shared by all tiles.
		int mar = MyUtil.dip2px(context, 5);
		relativeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relativeLayoutParams.height = picWdth;
		relativeLayoutParams.width = picWdth;
		relativeLayoutParams.setMargins(0, mar, mar, 0);
		pd = new MyProgressDialog(context);
	}

	// 相当于getItemCount
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	ImageLoaderUtil ilu=new ImageLoaderUtil();
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UploadPicItem item = list.get(position);
 
		// Inflates a new view on every call and ignores convertView, so each tile's listeners
		// capture the item and position of this call.
		View view = View.inflate(context, R.layout.upload_pic_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.icon_logo = (ImageView) view.findViewById(R.id.icon);
		viewHolder.icon_logo.setLayoutParams(relativeLayoutParams);
		viewHolder.title = (TextView) view.findViewById(R.id.title);
		viewHolder.ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
		viewHolder.ll_upload = (LinearLayout) view.findViewById(R.id.ll_upload);
		view.setTag(viewHolder);

		// Button item: the upload strip, caption and delete button are hidden, and only the
		// img_toadd2 placeholder is shown.
		if (item.isBtn()) {
			viewHolder.ll_upload.setVisibility(View.GONE);
			viewHolder.ll_upload.setOnClickListener(null);
			viewHolder.title.setVisibility(View.GONE);
			viewHolder.ll_del.setVisibility(View.GONE);
			Glide.with((Activity) context)
					.load("http://upload-server.example")
					.centerCrop()
					.placeholder(R.mipmap.img_toadd2)
					.into(viewHolder.icon_logo);
		} else {
			if (isEdit) viewHolder.ll_del.setVisibility(View.VISIBLE);
			else
			viewHolder.ll_del.setVisibility(View.GONE);
			
			viewHolder.title.setVisibility(View.VISIBLE);
			
			viewHolder.icon_logo.setTag(item.getFilePathSource());
			
			// Remote items load their small picture after a fixed address prefix. Local ones use
			// the source path, falling back to getFilePath() when that path is null or empty.
			if (!item.isLocation())
			ImageLoader.getInstance().displayImage("http://upload-server.example"+item.getSmallPic(), viewHolder.icon_logo, ilu.getDisplayImageOptions(0,R.mipmap.img_photo, true) );
			else{
				String path = item.getFilePathSource();
				if (path == null || path.length() < 1)
				path = item.getFilePath();
				ImageLoader.getInstance().displayImage("file://"+path, viewHolder.icon_logo, ilu.getDisplayImageOptions(0,R.mipmap.img_photo, true) );
			}
			viewHolder.ll_upload.setOnClickListener(null);
			viewHolder.ll_upload.setVisibility(View.VISIBLE);
			// Status 0 means waiting, and 1 means uploading, shown as a percent when getProcess()
			// > 0 (42 gives "42%"). Status 2 means success and hides the strip; any other value is
			// a failure with a retry click.
			if (item.getUpLoadStatus() == 0)
				viewHolder.title.setText("等待上传");
			else if (item.getUpLoadStatus() == 1) {
				viewHolder.title.setText("上传中...");
				if (item.getProcess() > 0)
					viewHolder.title.setText(item.getProcess() + "%");
				else
					viewHolder.title.setText("上传中...");
			} else if (item.getUpLoadStatus() == 2) {
				viewHolder.title.setText("上传成功");
				viewHolder.ll_upload.setVisibility(View.GONE);
			} else {
				viewHolder.title.setText("上传失败");
				viewHolder.ll_upload.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Retry resets the status to waiting and upCount to 0, then posts -4 to
						// the handler.
						item.setUpLoadStatus(0);
						item.setUpCount(0);
						hadler.sendEmptyMessage(-4);
					}
				});
			}
		}
		viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Removes the item at the position bound for this view, then posts -3. Errors,
					// such as an out-of-range index, are only printed.
					list.remove(position);
					hadler.sendEmptyMessage(-3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	public class ViewHolder {
		ImageView icon_logo;
		TextView title;
		LinearLayout ll_del;
		LinearLayout ll_upload;
	}

}
