/*
 * Builds a document-publishing form: the user picks recipients, a file type, a send date and SMS
 * options, and the form sends them to the server. Picking recipients (the picker screen answers
 * with resultCode 14) or flipping the send-to-all switch runs arrangeData, which joins the
 * selections into comma strings and asks the server through isChange whether an audit is needed.
 * The shared handler receives every server reply by its what code: 1 records isAduit and may call
 * loadAudit, 2 fills the auditor list, 3 closes the screen, -2 shows the error. commitDocument
 * then validates the form using isAduit and auditList and hands the joined strings to
 * saveDocument.
 */
package com.belledor.express.exchange;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.belledor.express.R;
import com.belledor.express.exchange.adapter.AuditUserListAdapter;

import common.FilePathUtil;
import common.MessageBox;
import common.MyProgressDialog;
import common.MyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.MyUser;

import net.OkHttpCommon_impl;

import widget.MyCalendar;
import widget.NoScrollListView;
import widget.SwitchButton;

public class DocPublishActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_desc)
    EditText et_desc;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.ll_receive)
    LinearLayout ll_receive;
    @BindView(R.id.tv_receive)
    TextView tv_receive;
    @BindView(R.id.switchButtonAllUser)
    SwitchButton switchButtonAllUser;
    @BindView(R.id.ll_auditor)
    LinearLayout ll_auditor;
    @BindView(R.id.listView_auditor)
    NoScrollListView listView_auditor;
    @BindView(R.id.switchButtonAuditor)
    SwitchButton switchButtonAuditor;
    @BindView(R.id.tv_upload)
    TextView tv_upload;
    @BindView(R.id.list_file)
    NoScrollListView list_file;
    @BindView(R.id.ll_fileType)
    LinearLayout ll_fileType;
    @BindView(R.id.tv_fileType)
    TextView tv_fileType;
    @BindView(R.id.tv_sendTime)
    TextView tv_sendTime;
    @BindView(R.id.ll_sendTime)
    LinearLayout ll_sendTime;
    @BindView(R.id.switchButtonReceive)
    SwitchButton switchButtonReceive;
    @BindView(R.id.switchButtonLegal)
    SwitchButton switchButtonLegal;
    @BindView(R.id.ll_msgTitle)
    LinearLayout ll_msgTitle;
    @BindView(R.id.tv_msgTitle)
    TextView tv_msgTitle;

    /**
     * Date picker for the send-time row; it opens on the date currently shown in tv_sendTime.
     */
    MyCalendar myCalendar = new MyCalendar();


    /**
     * SMS-content options shown by the ll_msgTitle dialog; saveDocument compares the chosen label
     * with the first entry's exact text, so the two must stay in step.
     */
    private final List<String> listMsgTitle = new ArrayList<>();
    /**
     * File-type labels shown by the ll_fileType dialog; saveDocument maps these exact strings to
     * the server codes 3, 2 and 1.
     */
    private final List<String> listType = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.doc_publish;
    }

    @Override
    protected String setUmengTitle() {
        return "发布文件";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());

        // The right-hand text is shown and the icon hidden.
        tv_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);


    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        // Filled here rather than at declaration, so the dialogs and saveDocument always see these
        // three entries in this order.
        listType.add("紧急文件");
        listType.add("普通文件");
        listType.add("重要文件");

        listMsgTitle.add("标题为短信内容");
        listMsgTitle.add("以内容简介为短信内容");

        setListener();

        // The SMS-content row is visible only while at least one of the two message switches is
        // on; the same test repeats after each switch toggle.
        ll_msgTitle.setVisibility(switchButtonReceive.isSwitchOpen() || switchButtonLegal.isSwitchOpen() ? View.VISIBLE :View.GONE);

        // Starts the send time at today's date in yyyy-MM-dd, the format that saveDocument sends
        // as createTime.
        tv_sendTime.setText(MyUtil.getDateStrByLong2("yyyy-MM-dd", System.currentTimeMillis()));

    }

    /**
     * The switch buttons get click listeners here and are flipped by hand in onClick, so their
     * open state changes only through that method.
     */
    private void setListener() {
        btn_right.setOnClickListener(this);
        ll_receive.setOnClickListener(this);
        ll_fileType.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
        ll_sendTime.setOnClickListener(this);
        ll_msgTitle.setOnClickListener(this);
        switchButtonAllUser.setOnClickListener(this);
        switchButtonAuditor.setOnClickListener(this);
        switchButtonReceive.setOnClickListener(this);
        switchButtonLegal.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:


                // The keyboard is closed before validation so any toast it raises can be seen.
                MyUtil.closeSoftInputMethod(mActivity, mContext);
                commitDocument();


                break;

            case R.id.tv_upload:


                showFileChooser();


                break;
            case R.id.switchButtonAllUser:
                // Turning send-to-all on hides the recipient row, because individual recipients
                // are then ignored.
                if (!switchButtonAllUser.isSwitchOpen()) {
                    switchButtonAllUser.openSwitch();
                    ll_receive.setVisibility(View.GONE);

                } else {
                    ll_receive.setVisibility(View.VISIBLE);
                    switchButtonAllUser.closeSwitch();
                }

                // The switch has already been flipped above, so the new state is passed on: "1"
                // when sending to all, "0" otherwise.
                arrangeData(switchButtonAllUser.isSwitchOpen()?"1":"0");

                break;
            case R.id.switchButtonAuditor:
                if (!switchButtonAuditor.isSwitchOpen()) {
                    switchButtonAuditor.openSwitch();
                } else {

                    switchButtonAuditor.closeSwitch();
                }
                break;

            case R.id.switchButtonReceive:
                if (!switchButtonReceive.isSwitchOpen()) {
                    switchButtonReceive.openSwitch();
                } else {

                    switchButtonReceive.closeSwitch();
                }

                // Recomputed after the flip, so the row shows whenever either message switch ends
                // up on.
                ll_msgTitle.setVisibility(switchButtonReceive.isSwitchOpen() || switchButtonLegal.isSwitchOpen() ? View.VISIBLE :View.GONE);

                break;

            case R.id.switchButtonLegal:
                if (!switchButtonLegal.isSwitchOpen()) {
                    switchButtonLegal.openSwitch();
                } else {

                    switchButtonLegal.closeSwitch();
                }
                ll_msgTitle.setVisibility(switchButtonReceive.isSwitchOpen() || switchButtonLegal.isSwitchOpen() ? View.VISIBLE :View.GONE);

                break;


            case R.id.ll_receive:
                // The current selections are passed along so the picker opens with them already
                // chosen; its answer is handled in onActivityResult.
                Intent intent=new Intent(mContext,OrganizationalActivity.class);
                intent.putExtra("requestCode",14);
                intent.putExtra("userIds", (Serializable) userIds);//传userId
                intent.putExtra("townList", (Serializable) townList);
                intent.putExtra("schoolList", (Serializable) schoolList);
                startActivityForResult(intent,14);

                break;
            case R.id.ll_fileType:

                // The chosen label is shown as is; saveDocument later turns it into a type code.
                myProgressDialog.showList(true, listType, true, new MyProgressDialog.DialogItemListener() {
                    @Override
                    public void onDialogItemClickListener(double position, String returnStr) {
                        tv_fileType.setText(returnStr);
                    }
                });

                break;
            case R.id.ll_msgTitle:

                myProgressDialog.showList(true, listMsgTitle, true, new MyProgressDialog.DialogItemListener() {
                    @Override
                    public void onDialogItemClickListener(double position, String returnStr) {
                        tv_msgTitle.setText(returnStr);
                    }
                });

                break;
            case R.id.ll_sendTime:

                // The selected date replaces the shown text, which saveDocument reads directly.
                myCalendar.openCalendar2(mContext, tv_sendTime.getText().toString(), new MyCalendar.OnDateClickListener() {
                    @Override
                    public void onDateClick(String dateStr) {
                        tv_sendTime.setText(dateStr);
                    }
                });

                break;
        }
    }

    private void showFileChooser() {
        // Asks for any openable content; the chooser result comes back under request code 13.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // If no app can handle the request, a toast is shown instead of letting the exception
            // escape.
            startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"), 13);
        } catch (ActivityNotFoundException ex) {
            MessageBox.paintToastLong(mContext, "请安装文件管理器");
        }
    }



    /**
     * Auditor candidates from the last loadAudit reply; commitDocument reads each item's isSelect
     * flag to build auditIds.
     */
    private List<MyUser> auditList = new ArrayList<>();
    /**
     * Recipient user ids from the picker; each new picker result replaces the list.
     */
    private List<String> userIds=new ArrayList<>();
    private List<String> townList=new ArrayList<>();
    private List<String> schoolList=new ArrayList<>();

    /**
     * Set by handler case 1 from the isChange reply; when true, commitDocument requires at least
     * one auditor and saveDocument adds the audit fields.
     */
    private boolean  isAduit=false;

    /**
     * Removes later duplicates in place and keeps the first occurrence in order; for example
     * [a,b,a,a] becomes [a,b] because each removal is followed by rechecking the same index.
     */
    private void clearRepeatUser(List<String> userStrList) {

        for (int i = 0; i < userStrList.size(); i++) {
            for (int j = i+1; j < userStrList.size(); j++) {
                if (userStrList.get(i).equals(userStrList.get(j))) {
                    userStrList.remove(j);
                    // the next element has shifted into position j
                    j--;
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {



               // The recipient picker answers with resultCode 14, the file chooser with RESULT_OK
               // under requestCode 13. Each list is cleared before addAll, so a new selection
               // replaces the old one.
               if (resultCode == 14) {

                // The three lists are cleared and refilled, so whatever the picker returns fully
                // replaces the earlier choice.
                List<String> userStrList =(List<String>) data.getSerializableExtra("userIds");
                userIds.clear();
                // Only user ids are de-duplicated; town and school ids are copied as they arrive.
                clearRepeatUser(userStrList);
                userIds.addAll(userStrList);

                List<String> townStrList =(List<String>) data.getSerializableExtra("townList");
                townList.clear();
                townList.addAll(townStrList);

                List<String> schoolStrList =(List<String>) data.getSerializableExtra("schoolList");
                schoolList.clear();
                schoolList.addAll(schoolStrList);

                // For example 3 users, 1 town and 2 schools give "6 objects" in the label.
                int allNum=userStrList.size()+townList.size()+schoolList.size();

                tv_receive.setText("共选择了"+ allNum+"个对象");

                   // A changed selection may change whether an audit is needed, so the server is
                   // asked again.
                   arrangeData(switchButtonAllUser.isSwitchOpen()?"1":"0");

            }


            else if (requestCode == 13 && resultCode == RESULT_OK) {

                    // The selected file is only reported as a path in a toast; nothing is added to
                    // list_file here.
                    Uri uri = data.getData();
                    MessageBox.paintToastLong(mContext,  ""+ FilePathUtil.getPathByURi(mContext, uri));

            }

        } catch (Exception e) {
            // Any exception, such as one from a null result intent, is caught and printed so the
            // screen stays open.
            e.printStackTrace();
        }
    }


    /**
     * Joins the selections into comma strings, e.g. users [u1,u2], towns [t1], schools [s1] give
     * "u1,u2" and "t1,s1". With isAll "1" both strings stay empty but isChange still runs; with
     * "0" and nothing chosen, the auditor panel is hidden and no request is made.
     */
    private void arrangeData(String isAll) {

        String   userIdsStr="";
        String   deptIdsStr="";

        // Towns come before schools in the joined department string.
        List<String> deptList=new ArrayList<>();
        deptList.addAll(townList);
        deptList.addAll(schoolList);

        if (isAll.equals("0")){
            for (int i = 0; i < userIds.size(); i++) {
                if (TextUtils.isEmpty(userIdsStr))
                    userIdsStr=userIds.get(i);
                else
                    userIdsStr+=","+userIds.get(i);
            }
            for (int i = 0; i < deptList.size(); i++) {
                if (TextUtils.isEmpty(deptIdsStr))
                    deptIdsStr=deptList.get(i);
                else
                    deptIdsStr+=","+deptList.get(i);
            }
        }

        if (isAll.equals("0")&& TextUtils.isEmpty(userIdsStr)&& TextUtils.isEmpty(deptIdsStr)){
            ll_auditor.setVisibility(View.GONE);
        }else
            isChange(userIdsStr,deptIdsStr,isAll);

    }

    /**
     * Checks run in a fixed order: recipients, auditors when isAduit is set, title, file type,
     * content; the first failure shows its toast and nothing is sent.
     */
    private void commitDocument(){


        String   userIdsStr="";
        String   deptIdsStr="";
        String  auditIdsStr="";

        // Title and content are taken raw; only an empty value fails, so whitespace-only text
        // passes.
        String  title= et_title.getText().toString();
        String  content= et_desc.getText().toString();


        List<String> deptList=new ArrayList<>();
        deptList.addAll(townList);
        deptList.addAll(schoolList);

        // When sending to all, the recipient strings stay empty, matching what arrangeData sent to
        // isChange.
        if (!switchButtonAllUser.isSwitchOpen()){
            for (int i = 0; i < userIds.size(); i++) {
                if (TextUtils.isEmpty(userIdsStr))
                    userIdsStr=userIds.get(i);
                else
                    userIdsStr+=","+userIds.get(i);
            }
            for (int i = 0; i < deptList.size(); i++) {
                if (TextUtils.isEmpty(deptIdsStr))
                    deptIdsStr=deptList.get(i);
                else
                    deptIdsStr+=","+deptList.get(i);
            }
        }


        // With send-to-all off and both strings empty, no recipient is chosen.
        if (!switchButtonAllUser.isSwitchOpen()&& TextUtils.isEmpty(userIdsStr)&& TextUtils.isEmpty(deptIdsStr)){
            MessageBox.paintToast(this,"请选择要接收的用户");
        }else {

            // Builds auditIds from the ids of the ticked auditList entries, joined with commas in
            // list order.
            if (isAduit){
                for (int i = 0; i < auditList.size(); i++) {

                    if (auditList.get(i).isSelect()){
                        if (TextUtils.isEmpty(auditIdsStr))
                            auditIdsStr=auditList.get(i).getId();//userId 审核人列表
                        else
                            auditIdsStr+=","+auditList.get(i).getId();//userId 审核人列表
                    }

                }

                if (TextUtils.isEmpty(auditIdsStr)){
                    MessageBox.paintToast(this,"该文件需要审核，请选择审核人");
                    return;
                }

            }

            // The file type is checked through the shown label, which stays empty until a type is
            // picked.
            if (TextUtils.isEmpty(title)){
                MessageBox.paintToast(this,"请输入文件标题");
            }else if (TextUtils.isEmpty(tv_fileType.getText().toString())){
                MessageBox.paintToast(this,"请选择文件类型");
            } else if (TextUtils.isEmpty(content)){
                MessageBox.paintToast(this,"请输入文件内容");
            }else {
                // The dialog opened here is closed by handler case 3 when the save reply arrives.
                myProgressDialog.showDialogBox();
                saveDocument(userIdsStr,deptIdsStr,auditIdsStr,title,content);
            }
        }




    }

    /**
     * userIds       接收消息用户列表 userId
     * deptIds       接收消息部门列表
     * userGroupIds    接收消息用户组列表
     * auditIds      审核人列表 userId
     * isAll       是否接收全部 （1是 0 否）
     * isSendMessage  是否给文件接收人发送消息 （1是 0 否）
     * isSendMessageToHead  是否给接收人部门负责人发送消息 （1是 0 否）
     * isSendMessageForAudit   是否给审核人发送消息 （1是 0 否）
     * type      文件类型 （1重要  2普通 3紧急）
     * createTime    文件发送时间
     * title      发送文件标题
     * content       文件内容
     * createUserName    发送人姓名
     * message     短信内容（无本字段不发送）
     */

    private void saveDocument(String userIds,String deptIds,String auditIdsStr,String title,String content) {


        // The 3 passed here is the what code under which the handler receives this reply.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl<>(mContext, this.getClass(), handler, -2, 3, myProgressDialog);
        http_impl.cacheName = null;
        http_impl.clz = null;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = this.getClass().getSimpleName() + " 是否需要审核 ：";


        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("userIds", userIds);//userId 接收人列表
        arrayMap.put("deptIds", deptIds);//部门列表
        arrayMap.put("userGroupIds", "");//用户组列表
        // isAll is read from the switch again, so it matches the recipient strings built in
        // commitDocument.
        arrayMap.put("isAll",switchButtonAllUser.isSwitchOpen()?"1":"0"); // 是否全部


        arrayMap.put("isSendMessage",switchButtonReceive.isSwitchOpen()?"1":"0");//是否给文件接收人发送消息 （1是 0 否）
        arrayMap.put("isSendMessageToHead",switchButtonLegal.isSwitchOpen()?"1":"0");//是否给接收人部门负责人发送消息 （1是 0 否）

        // Each label test overrides the earlier one, and a label matching none of the three leaves
        // the default 2.
        String type="2";
        if (tv_fileType.getText().equals("紧急文件"))
            type="3";
        if (tv_fileType.getText().equals("普通文件"))
            type="2";
        if (tv_fileType.getText().equals("重要文件"))
            type="1";

        arrayMap.put("type", type);//文件类型 （1重要  2普通 3紧急）
        arrayMap.put("createTime", tv_sendTime.getText().toString());//文件发送时间
        arrayMap.put("title", title);//发送文件标题
        arrayMap.put("content", content);//文件内容
        arrayMap.put("createUserName", loginUser.getName());//发送人姓名



        // The audit fields are sent only when isChange reported that an audit is needed.
        if (isAduit){
            arrayMap.put("auditIds", auditIdsStr);//审核人列表
            arrayMap.put("isSendMessageForAudit",switchButtonAuditor.isSwitchOpen()?"1":"0");//是否给审核人发送消息 （1是 0 否）
        }

        // The message key is present only when at least one message switch is on; its value is
        // "message_title" only for an exact match with the first SMS option, otherwise empty.
        if (switchButtonReceive.isSwitchOpen() || switchButtonLegal.isSwitchOpen()){
            //发送短信  无本字段不发送

            if (tv_msgTitle.getText().toString().equals("标题为短信内容")){
                arrayMap.put("message", "message_title");//发送文件标题

            }else {
                arrayMap.put("message", "");//以内容简介为短信内容
            }

        }



        // The reply comes back to the handler as case 3 on success or -2 on failure.
        http_impl.request(arrayMap, "http://docs-test.example/phone/document/saveDocument.action");

    }


    /**
     * Asks the server whether the given recipients need an audit; the answer arrives at the
     * handler as what=1 under "value".
     */
    private void isChange(String   userIds, String   deptIds,String   isAll) {


        // No result class and no list conversion are set, so the reply is passed on as a plain
        // value.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl<>(mContext, this.getClass(), handler, -2, 1, myProgressDialog);
        http_impl.cacheName = null;
        http_impl.clz = null;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = this.getClass().getSimpleName() + " 是否需要审核 ：";


        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("userIds", userIds);//userId 接收人列表
        arrayMap.put("deptIds", deptIds);//部门列表
        arrayMap.put("userGroupIds", "");//用户组列表
        // isAll comes from the caller, so the switch state at the time of the change is what is
        // sent.
        arrayMap.put("isAll", isAll); // 是否全部



        http_impl.request(arrayMap, "http://docs-test.example/phone/document/isChange.action");

    }

    /**
     * Requests the auditor candidates with an empty parameter map.
     */
    private void loadAudit() {

        // The progress dialog opened before this request closes on its reply or its failure. The
        // list arrives as what=2 under "list", converted to MyUser items.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl<>(mContext, this.getClass(), handler, -2, 2, myProgressDialog);
        http_impl.cacheName = null;
        // Setting clz and isConvertToList makes the reply arrive as a list of MyUser rather than a
        // raw value.
        http_impl.clz = MyUser.class;
        http_impl.myPage = null;
        http_impl.isConvertToList = true;
        http_impl.TAG = this.getClass().getSimpleName() + " 审核人列表 ：";


        ArrayMap<String, String> arrayMap = new ArrayMap<>();


        http_impl.request(arrayMap, "http://docs-test.example/phone/document/loadAudit.action");

    }

    // 1: 是否需要审核  2: 审核人列表  3: 保存成功  -2: 请求异常
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Requests share this one handler, so each case is chosen only by msg.what.
            switch (msg.what) {

                case 1:
                        // "value" carries the server's answer from isChange; "1" means an audit is
                        // needed.
                        String isaudit = msg.getData().getString("value");

                    MyUtil.SystemOut("-------是不是要审核 ：------ " +isaudit );

                    // Recorded before branching, so a later commit follows the latest answer even
                    // if the auditor list has not loaded yet.
                    isAduit=isaudit.equals("1");


                        // Only when an audit is needed are the candidates fetched; otherwise the
                        // auditor panel is hidden.
                        if (isaudit.equals("1")){

                            // loadAudit closes this dialog, whether it answers or fails.
                            myProgressDialog.showDialogBox();
                            loadAudit();


                        }else
                            ll_auditor.setVisibility(View.GONE);

                    break;

                case 2:
                    myProgressDialog.closeProgressDialog();

                    ll_auditor.setVisibility(View.VISIBLE);


                    // The previous candidates are dropped and replaced, so earlier selections are
                    // lost and a new adapter is set.
                    List<MyUser> myUsers= (List<MyUser>) msg.getData().getSerializable("list");


                    auditList.clear();
                    auditList.addAll(myUsers);


                    listView_auditor.setAdapter(new AuditUserListAdapter(DocPublishActivity.this,auditList));


                    break;




                case 3:
                    myProgressDialog.closeProgressDialog();



                    // The result code is the "requestCode" extra the caller put in the launching
                    // intent, or 13 when it is absent.
                    setResult(getIntent().getIntExtra("requestCode",13));
                    finish();


                    break;

                case -2:
                    // Error text supplied with the failed request is shown as a toast.
                    MessageBox.paintToast(mActivity, msg.getData().getString("err"));
                    break;

            }
            super.handleMessage(msg);

        }
    };

}
