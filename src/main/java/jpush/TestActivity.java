/*
 * Shows a push notification's title and alert text, taken from the launching intent's extras,
 * under a top bar with back and delete buttons. The back button calls ExitApp's exit, opens
 * JpushMainActivity and finishes; the delete button and the hardware back key close only this
 * activity through ExitApp and finish. The activity adds itself to ExitApp in onCreate so those
 * calls can find it.
 */
package jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belledor.express.R;

import common.ExitApp;
import common.MyUtil;

public class TestActivity extends Activity{
	Context context;
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applied before setContentView, while the window is still being set up.
		MyUtil.setFullScreen(this);
		ExitApp.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jpush_test);
		context = this;
		activity = activity;
		iniTop();
	}
	
	private void iniTop() {
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		// Placeholder title; the notification title replaces it when the intent is present.
		tv_msg.setText("推送测试");
		ImageView leftImage = (ImageView) findViewById(R.id.iv_left);
		leftImage.setBackgroundResource(R.mipmap.img_back);
		LinearLayout btn_left = (LinearLayout) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {						
					// exit runs before JpushMainActivity is started, so the new screen is not
					// among the activities it closes.
					ExitApp.getInstance().exit();
					Intent intent = new Intent(context,JpushMainActivity.class);
					startActivity(intent);
					finish();	
			}
		});
		
		ImageView rightImage = (ImageView)findViewById(R.id.iv_right);
		rightImage.setBackgroundResource(R.mipmap.img_delete);
		LinearLayout btn_right = (LinearLayout)findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
					String name = getLocalClassName();
					ExitApp.getInstance().closeActivityByName(name);
					finish();					
			}
		});
		
		TextView textJpush = (TextView)findViewById(R.id.textJpush);
	    Intent intent = getIntent();
	    if (null != intent) {
	        Bundle bundle = getIntent().getExtras();
	        // Both values come from the JPush extras that open the notification.
	        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
	        String content = bundle.getString(JPushInterface.EXTRA_ALERT);
	        tv_msg.setText( title);
	        textJpush.setText(content);	       
	    }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first back event acts; held-key repeats are ignored.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				String name = getLocalClassName();
				ExitApp.getInstance().closeActivityByName(name);
				finish();
			}
			// Returns false for every key, so none is reported as handled here.
			return false;
		}
}
