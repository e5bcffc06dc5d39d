/*
 * Shows one teacher that arrives under the "mTeacher" extra and, through the right title button,
 * can send edited fields back to the server. onCreate reads the extra and fills the head image and
 * text fields from it. It then turns focus and enabled state off on every field, so the screen
 * opens read-only with the save button hidden.
 */
package com.prisatec.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralsabex.hostms.Teacher;
import com.ralsabex.manage.DataMore;
import com.prisatec.gpt.base.BaseActivity;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.base.RequestFinishListener;
import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt_t.R;

public class TeacherDetailsActivity extends BaseActivity {

    private final String tag = "TeacherDetailsActivity";
    private TextView tv_user_gender, tv_user_num;
    private EditText edt_user_name, edt_user_post, edt_user_job, edt_user_tel;

    private TextView tv_viewpage_top;
    private ImageView iv_user_head;
    private TextView showLeft, showRight;
    private Teacher mTeacher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view work and dereferenced below without a null check, so the caller
        // must put a Teacher under this exact key, as TeacherFragment does.
        mTeacher = (Teacher) getIntent().getSerializableExtra("mTeacher");
        setContentView(R.layout.teacher_info);

        tv_viewpage_top = (TextView) findViewById(R.id.tv_top);
        tv_viewpage_top.setText(R.string.teacher_inifo);

        showLeft = (TextView) findViewById(R.id.showLeft);
        // The left title button behaves like the system back action.
        showLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showRight = (TextView) findViewById(R.id.showRight);
        // INVISIBLE keeps the button's space in the title bar while hiding it, and its click
        // handler stays attached.
        showRight.setVisibility(View.INVISIBLE);
        showRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field values are written into the same mTeacher object before the request,
                // so that object holds them whether or not the save succeeds. The number comes
                // from tv_user_num, which this screen disables.
                mTeacher.setName(edt_user_name.getText().toString());
                mTeacher.setPost1(edt_user_post.getText().toString());
                mTeacher.setPost2(edt_user_job.getText().toString());
                mTeacher.setTsid(tv_user_num.getText().toString());
                mTeacher.setPhone(edt_user_tel.getText().toString());

                // The progress dialog stays up until the callback dismisses it. Code 200 shows a
                // success toast and any other code shows a network error toast.
                showDialog();
                Client.getApp().putTeacher(new RequestFinishListener() {
                    @Override
                    public void onRequestFinish(DataMore dataMore, int code) {
                        dismissDialog();
                        if (code == 200) {
                            Toast.makeText(context, "保存信息成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "网络错误!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, mTeacher);
            }
        });

        iv_user_head = (ImageView) findViewById(R.id.iv_user_head);
        edt_user_name = (EditText) findViewById(R.id.edt_user_name);
        edt_user_post = (EditText) findViewById(R.id.edt_user_post);
        edt_user_job = (EditText) findViewById(R.id.edt_user_job);
        edt_user_tel = (EditText) findViewById(R.id.edt_user_tel);
        tv_user_num = (TextView) findViewById(R.id.tv_user_num);
        // Lets the job text wrap over several lines. The other fields keep their layout setting.
        edt_user_job.setSingleLine(false);

        // An empty head icon path skips Glide entirely and leaves the image the layout gives
        // iv_user_head.
        if (!TextUtils.isEmpty(mTeacher.getHeadicon())) {
            String imageUrl = HttpConfig.IMAGE_PATH + mTeacher.getHeadicon();
            Glide.with(context).load(imageUrl).asBitmap().centerCrop().placeholder(com.prisatec.gpt.R.drawable.ic_head)
                    .error(com.prisatec.gpt.R.drawable.ic_head).into(iv_user_head);
        }
        edt_user_name.setText(mTeacher.getName());
        edt_user_post.setText(mTeacher.getPost1());
        edt_user_job.setText(mTeacher.getPost2());
        edt_user_tel.setText(mTeacher.getPhone());
        tv_user_num.setText(mTeacher.getTsid());

        // Focus and enabled state are both turned off so the fields can neither take focus nor
        // accept typing.
        edt_user_name.setFocusable(false);
        edt_user_post.setFocusable(false);
        tv_user_num.setFocusable(false);
        edt_user_job.setFocusable(false);
        edt_user_tel.setFocusable(false);

        edt_user_name.setEnabled(false);
        edt_user_post.setEnabled(false);
        edt_user_job.setEnabled(false);
        edt_user_tel.setEnabled(false);
        tv_user_num.setEnabled(false);
        new MyClickListener();
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ll_user_gender:
                final String arrayGender[] = { "男", "女" };
                int selection = 0;// 默认为男
                if (tv_user_gender.getText().toString().equals("女")) {
                    selection = 1;
                }
                new AlertDialog.Builder(TeacherDetailsActivity.this).setTitle("选择性别")
                        .setSingleChoiceItems(arrayGender, selection, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_user_gender.setText(arrayGender[which]);
                                dialog.cancel();
                            }
                        }).show();
                break;

            default:
                break;
            }
        }
    }

}
