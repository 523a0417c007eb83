/*
 * Lets the user pick up to a caller-given number of local photos from a grid and returns the picks
 * to the calling screen. initView copies images from AlbumHelper's buckets into the adapter's
 * list, newest first. Grid taps reach the shared handler as message -3, which toggles each
 * ImageItem's check flag. goSend then returns the checked items. The adapter, the handler and
 * goSend all work on adapter.list and its check flags.
 */
package cydetia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import base.BaseActivity;

import com.belledor.express.R;

import common.MessageBox;
import common.MyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.MyPage;

/**
 * 多图选择
 * 
 */

public class MorePicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener  {
	private GridView gridView1;
	SwipeRefreshLayout swipe;

	MorePicAdapter adapter;

	AlbumHelper helper;
	List<ImageBucket> dataList;
	public static Bitmap bimap;

	/**
	 * Read from the "num" extra in initView; with no extra it stays 0, so the handler refuses
	 * every new check.
	 */
	int num = 0;// 最大选择文件数量

	MyPage myPage=new MyPage();
	
	@Override
	protected int setLayout() {
		return R.layout.pic_activity;
	}

	@Override
	protected String setUmengTitle() {
		return "选择图片";
	}

	@Override
	protected void initTop() {
		setTitle("选择图片");

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		bimap = BitmapFactory.decodeResource(getResources(),R.mipmap.img_photo);
		num = getIntent().getIntExtra("num", 0);
		gridView1 = (GridView) findViewById(R.id.gridView1);

		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		MyUtil.iniSwipeRefreshLayout(this, swipe, false, this);

		
		adapter = new MorePicAdapter(this, handler);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		// Buckets are scanned one by one; each kept image is reset to unchecked before being
		// added, so no image starts out selected.
		dataList = helper.getImagesBucketList(true);

		for (int i = 0; i < dataList.size(); i++) {
			ImageBucket p = dataList.get(i);
			MyUtil.SystemOut("文件夹："+p.bucketName +" 图片数量："+p.getImageList().size());
			// Null or empty buckets add nothing, and any bucket whose name contains "drawable-" is
			// skipped entirely.
			if (p.imageList == null || p.imageList.size() < 1)
				;
			else {
				if (p.bucketName.contains("drawable-")) {

				} else {
					for (int k = 0; k < p.imageList.size(); k++) {
						ImageItem it = p.imageList.get(k);
						it.setCheck(false);
					}
					adapter.list.addAll(p.imageList);
				}
			}

		}

		// Sorts newest first, because a larger time compares as smaller: with item1.time 5 and
		// item2.time 9 the result is 1, so item1 goes after item2.
		Comparator comp = new Comparator() {

			public int compare(Object o1, Object o2) { 
				int result = 0;
				 
				ImageItem item1 = (ImageItem) o1;
				ImageItem item2 = (ImageItem) o2;
				if (item1.time < item2.time) {
					result = 1;
				}
				if (item1.time == item2.time)

					result = 0;
				if (item1.time > item2.time)
					result = -1;
				return result;
			}

		};
		Collections.sort(adapter.list, comp);

		// 设置适配器
		gridView1.setAdapter(adapter);

		adapter.notifyDataSetChanged();
		// Taps go through the handler as what -3 with arg1 set to the grid position, so the
		// selection logic lives in one place.
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Message m = new Message();
				m.what = -3;
				m.arg1 = position;
				handler.sendMessage(m);
			}
		});

	}

	public Handler handler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message first stops the refresh spinner and, whatever its code, ends with
			// myPage.endBlnLoading().
			swipe.setRefreshing(false);
			switch (msg.what) {
			case -3:

				// Counts the checked items before toggling. Unchecking is always allowed, but
				// checking needs myCount < num: with num 3 and two checked, a third is accepted
				// and a fourth gets the limit toast.
				int myCount=0;
				for (int i = 0; i < adapter.list.size(); i++)
					if (adapter.list.get(i).isCheck()==true)myCount++;
				
				
				ImageItem item = adapter.list.get(msg.arg1);
				MyUtil.SystemOut("点击-----原图："+ item.getImagePath()+"缩略图："+item.getThumbnailPath());
				if (item.isCheck() == true) {
					item.setCheck(!item.isCheck());
					adapter.notifyDataSetChanged();
				} else {

					if (myCount < num) {
						item.setCheck(!item.isCheck());
						adapter.notifyDataSetChanged();
					} else
						MessageBox.paintToastLong(MorePicActivity.this, "图片不能超过"
								+ num + "张");
				}
				break;
			case -2:
				MessageBox.paintToast(MorePicActivity.this, msg.getData().getString("err"));
				break;
			case -1:
				// Message -1 carries a List<ImageItem> under "list". The first such message clears
				// the grid before appending, and later ones only append.
				List<ImageItem> l=(List<ImageItem>) msg.getData().getSerializable("list");
				
				if (myPage.isFirstLoading()){
					myPage.setFirstLoading(false);
					adapter.list.clear();
					adapter.notifyDataSetChanged();
				}
				for (int i=0;i<l.size();i++){
					adapter.list.add(l.get(i));
				}
				adapter.notifyDataSetChanged();
				break;
			}
			myPage.endBlnLoading();
			super.handleMessage(msg);
		};
	};

	@Override
	public void onRefresh() {
		// Pulling to refresh reloads nothing; it only hides the spinner.
		swipe.setRefreshing(false);
	}

	/**
	 * 多张图片发送
	 * */
	public void goSend(View view) {

		// Collects the checked items in grid order, which is newest first. With none checked, only
		// a toast is shown and the activity stays open.
		List<ImageItem> list = new ArrayList<ImageItem>();
		if (adapter != null) {
			for (int i = 0; i < adapter.list.size(); i++) {
				ImageItem item = adapter.list.get(i);
				if (item.isCheck())
					list.add(item);
			}
		}

		if (list.size() > 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", (Serializable) list);
			intent.putExtras(bundle);
			// The picks go back under the "list" extra, and the caller's "requestCode" extra
			// (default 0) is used as the result code.
			setResult(getIntent().getIntExtra("requestCode", 0), intent);
			finish();
		} else
			MessageBox.paintToast(this, "请选择图片");

	}

}
