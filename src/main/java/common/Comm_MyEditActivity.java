/*
 * Runs a shared edit screen: the text, hint, length cap and input type come from the starting
 * intent, and the trimmed result goes back under "name" when the right-hand top button is tapped.
 * initTop stores the intent in the intent field and initView reads it, so initTop must have run
 * before initView. A length counter stays hidden until the text is within one character of the
 * cap.
 */
package common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.belledor.express.R;

/**
 * 公用编辑页面，编辑结果以 "name" 返回
 */
public class Comm_MyEditActivity extends BaseActivity {
	/**
	 * Starting intent, assigned in initTop; it is null until then, and initView dereferences it.
	 */
	Intent intent;
	EditText myedit;

	@Override
	protected void initView(Bundle savedInstanceState) {
		final TextView showNum = (TextView) findViewById(R.id.showNum);
		showNum.setVisibility(View.INVISIBLE);
		myedit = (EditText) findViewById(R.id.myedit);
		myedit.setText(intent.getStringExtra("txt"));
		String hint = intent.getStringExtra("hint");
		if (!TextUtils.isEmpty(hint)) {
			myedit.setHint(hint);
		}
		// The cap defaults to 100 characters when the caller passes no "inputMax" extra.
		final int inputMax = intent.getIntExtra("inputMax", 100);
		int inputType = intent.getIntExtra("inputType", MyConstant.InputTypeStr);
		MyUtil.EditTextMaxInput(myedit, inputMax, inputType);
		MyUtil.showSoftInputMethod(myedit, mContext, true);
		// The counter text is filled in now but stays invisible until the text-change listener
		// finds the length near the cap.
		showNum.setText(myedit.getText().toString().length() + "/" + inputMax);
		myedit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter shows once the length reaches inputMax - 1. With the default cap of
				// 100, it appears at 99 characters as "99/100" and hides again below that.
				if (myedit.getText().toString().length() >= inputMax - 1) {
					showNum.setVisibility(View.VISIBLE);
					showNum.setText(myedit.getText().toString().length() + "/" + inputMax);
				} else {
					showNum.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		LinearLayout ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
		ll_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the text fires onTextChanged with length 0, which hides the counter.
				myedit.getText().clear();
			}
		});

	}

	@Override
	protected void initTop() {
		intent = getIntent();
		String title = intent.getStringExtra("title");
		if (title == null) {
			setTitle("编辑");
		} else {
			setTitle(title);
		}
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Surrounding whitespace is trimmed, so an input of only spaces comes back as an
				// empty string.
				intent.putExtra("name", myedit.getText().toString().trim());
				// The result code is the caller's "requestCode" extra, or 0 when that extra is
				// absent.
				setResult(getIntent().getIntExtra("requestCode", 0), intent);
				MyUtil.closeSoftInputMethod(Comm_MyEditActivity.this, mContext);
				finish();
			}
		});
		tv_right.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.GONE);

	}

	@Override
	protected int setLayout() {
		return R.layout.comm_myedit;
	}

	@Override
	protected String setUmengTitle() {
		return "公用编辑";
	}
}
