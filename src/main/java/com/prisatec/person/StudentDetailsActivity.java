/*
 * Shows one student's details from a Student that the launching intent passes under the "mStudent"
 * extra. onCreate fills each field from that object and then makes all the fields non-focusable
 * and disabled. The top-right button is set invisible, but it still has a handler: that handler
 * copies the field text, including gender, back into mStudent and sends it with
 * Client.getApp().putStudent. MyClickListener holds a gender chooser like the one in the teacher
 * screen.
 */
package com.prisatec.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralsabex.hostms.Student;
import com.ralsabex.manage.DataMore;
import com.prisatec.gpt.base.BaseActivity;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.base.RequestFinishListener;
import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt_t.R;

/**
 * 用户设置--学生信息
 */
public class StudentDetailsActivity extends BaseActivity {

    private TextView showLeft;
    private TextView tv_viewpage_top;
    private ImageView iv_user_head;
    private TextView showRight;
    private EditText edt_user_name;
    private TextView tv_user_gender;
    private EditText edt_user_post;
    private EditText edt_user_job;
    private EditText edt_user_tel;
    private EditText edt_user_unit;
    private Student mStudent;
    private final String tag = "SetMyInfoFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        // The intent must carry "mStudent": the code below dereferences it with no null check.
        mStudent = (Student) data.getSerializableExtra("mStudent");

        setContentView(R.layout.student_info);

        tv_viewpage_top = (TextView) findViewById(R.id.tv_top);
        tv_viewpage_top.setText(R.string.student_inifo);
        showLeft = (TextView) findViewById(R.id.showLeft);
        showLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showRight = (TextView) findViewById(R.id.showRight);
        // INVISIBLE hides the button but keeps its layout space; the click handler below is still
        // attached.
        showRight.setVisibility(View.INVISIBLE);
        showRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                // Unlike the teacher save, this one also writes sex and unit into the object
                // before sending it.
                mStudent.setName(edt_user_name.getText().toString());
                mStudent.setSex(tv_user_gender.getText().toString());
                mStudent.setPost1(edt_user_post.getText().toString());
                mStudent.setPost2(edt_user_job.getText().toString());
                mStudent.setUnit(edt_user_unit.getText().toString());
                mStudent.setPhone(edt_user_tel.getText().toString());
                Client.getApp().putStudent(new RequestFinishListener() {
                    @Override
                    public void onRequestFinish(DataMore dataMore, int code) {
                        dismissDialog();
                        // Only code 200 counts as success; nothing is stored through addObject
                        // here.
                        if (code == 200) {
                            Toast.makeText(context, "保存信息成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "网络错误!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, mStudent);
            }
        });
        iv_user_head = (ImageView) findViewById(R.id.iv_user_head);
        edt_user_name = (EditText) findViewById(R.id.edt_user_name);
        tv_user_gender = (TextView) findViewById(R.id.tv_user_gender);
        edt_user_post = (EditText) findViewById(R.id.edt_user_post);
        edt_user_unit = (EditText) findViewById(R.id.edt_user_unit);
        edt_user_job = (EditText) findViewById(R.id.edt_user_job);
        edt_user_tel = (EditText) findViewById(R.id.edt_user_tel);
        // Lets the job text wrap over several lines instead of scrolling on one.
        edt_user_job.setSingleLine(false);

        // Same avatar rule as the teacher screen: it loads only with a non-empty headicon,
        // relative to IMAGE_PATH, and falls back to ic_head.
        if (!TextUtils.isEmpty(mStudent.getHeadicon())) {
            String imageUrl = HttpConfig.IMAGE_PATH + mStudent.getHeadicon();
            Glide.with(context).load(imageUrl).asBitmap().centerCrop()
                    .placeholder(com.prisatec.gpt.R.drawable.ic_head).error(com.prisatec.gpt.R.drawable.ic_head)
                    .into(iv_user_head);
        }
        // Each field is set only for a non-null value, so missing data keeps the layout defaults.
        if (mStudent.getName() != null) {
            edt_user_name.setText(mStudent.getName());
        }
        if (mStudent.getSex() != null) {
            tv_user_gender.setText(mStudent.getSex());
        }
        if (mStudent.getPost1() != null) {
            edt_user_post.setText(mStudent.getPost1());
        }
        if (mStudent.getPost2() != null) {
            edt_user_job.setText(mStudent.getPost2());
        }
        if (mStudent.getUnit() != null) {
            edt_user_unit.setText(mStudent.getUnit());
        }
        if (mStudent.getPhone() != null) {
            edt_user_tel.setText(mStudent.getPhone());
        }

        // Turning off focus and enabled state together leaves the fields as read-only display; the
        // gender text is disabled as well.
        edt_user_name.setFocusable(false);
        edt_user_post.setFocusable(false);
        edt_user_unit.setFocusable(false);
        edt_user_job.setFocusable(false);
        edt_user_tel.setFocusable(false);

        edt_user_name.setEnabled(false);
        tv_user_gender.setEnabled(false);
        edt_user_post.setEnabled(false);
        edt_user_unit.setEnabled(false);
        edt_user_job.setEnabled(false);
        edt_user_tel.setEnabled(false);

        new MyClickListener();
    }

    /**
     * Opens a single-choice gender dialog keyed by the gender row's id.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_user_gender://性别
                    final String[] arrayGender = {"男", "女"};
                    int selection = 0;
                    // "女" preselects index 1; any other text preselects index 0.
                    if (tv_user_gender.getText().toString().equals("女")) {
                        selection = 1;
                    }
                    new AlertDialog.Builder(context)
                            .setTitle("选择性别")
                            .setSingleChoiceItems(arrayGender, selection,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // The chosen label replaces the gender text, and the
                                            // dialog closes after one pick.
                                            tv_user_gender.setText(arrayGender[which]);
                                            dialog.cancel();
                                        }
                                    }).show();
                    break;

            }
        }
    }
}
