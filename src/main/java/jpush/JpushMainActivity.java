/*
 * Shows nothing itself: onCreate starts StartUpActivity and finishes at once, so this activity
 * does not stay in the back stack.
 */
package jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belledor.express.StartUpActivity;

/**
 * 推送页关闭所有界面后回到应用：交给启动页，由它按登录状态进入主界面或登录界面。
 */
public class JpushMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, StartUpActivity.class));
		finish();
	}
}
