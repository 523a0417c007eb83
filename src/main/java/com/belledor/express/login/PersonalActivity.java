/*
 * Fills four text views (name, gender, birthday and id card number) from loginUser when the
 * personal information screen is built.
 */
package com.belledor.express.login;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.belledor.express.R;

/**
 * 修改个人信息
 */
public class PersonalActivity extends BaseActivity {

    @BindView(R.id.btn_name)
    LinearLayout btn_name;
    @BindView(R.id.btn_password)
    LinearLayout btn_password;
    @BindView(R.id.btn_gender)
    LinearLayout btn_gender;
    @BindView(R.id.btn_nation)
    LinearLayout btn_nation;
    @BindView(R.id.btn_political)
    LinearLayout btn_political;
    @BindView(R.id.btn_age)
    LinearLayout btn_age;
    @BindView(R.id.btn_cardNo)
    LinearLayout btn_cardNo;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_nation)
    TextView tv_nation;
    @BindView(R.id.tv_political)
    TextView tv_political;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_cardNo)
    TextView tv_cardNo;
    private TextView tvCommon;

    @BindView(R.id.basic_icon)
    ImageView imageView1;
    String commonValue = "";

    @Override
    protected int setLayout() {
        return R.layout.personal_edit;
    }

    @Override
    protected String setUmengTitle() {
        return "个人信息";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_name.setText(loginUser.getName());
        // Any gender value ending in "0" shows the first label and anything else the second; "10",
        // for example, also gives the first.
        tv_gender.setText(loginUser.getGender().endsWith("0") ? "男" : "女");
        // The age row shows the raw birthday string rather than a computed age.
        tv_age.setText(loginUser.getBirthday());

        tv_cardNo.setText(loginUser.getIdcard());

    }
}
