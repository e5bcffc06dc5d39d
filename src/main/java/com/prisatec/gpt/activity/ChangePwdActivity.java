/*
 * Lets the user change their password. onClick reads the old, new and confirmation fields, and
 * only when both CheckUtil checks pass does modifyPwd post an UPDATE_PASSWORD request. The request
 * body carries the login name from SpUtils, the userType intent extra and both passwords after
 * MD5.GetMD5Code. On success the new password is stored, a toast is shown and the screen closes. A
 * progress dialog stays up while the request runs.
 */
package com.prisatec.gpt.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.gpt.R;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.base.SubBaseActivity;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.utils.CheckUtil;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.MD5;
import com.prisatec.gpt.utils.MTost;
import com.prisatec.gpt.utils.SpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

public class ChangePwdActivity extends SubBaseActivity {
    /**
     * Three inputs in the order onClick reads them: old password, new password, and the
     * confirmation compared with the new one.
     */
    private EditText edit_pwd1;
    private EditText edit_pwd2;
    private EditText edit_pwd3;
    /**
     * Set only in initEvent and read by onResponse for the success toast.
     */
    private Context context;
    @Override
    protected void setContent() {
        setContentView(R.layout.activity_change_pwd);
    }

    @Override
    protected void initContent() {
        edit_pwd1 = (EditText) findViewById(R.id.edit_pwd1);
        edit_pwd2 = (EditText) findViewById(R.id.edit_pwd2);
        edit_pwd3 = (EditText) findViewById(R.id.edit_pwd3);
        TextView tv_top = (TextView) findViewById(R.id.tv_top);
        tv_top.setText(R.string.tv_reset_pwd);
    }

    @Override
    protected void initEvent() {
        context = this;
    }

    public void onClick(View v){
        // Cancel just goes back. Submit checks the input first and sends nothing when either check
        // returns false.
        if (v.getId() == R.id.btn_cancel){
            onBackPressed();
        } else if (v.getId() == R.id.btn_submit){
            String oldPwdText = edit_pwd1.getText().toString();
            String newPwdText = edit_pwd2.getText().toString();
            String confirmPwdText = edit_pwd3.getText().toString();
            if (CheckUtil.isPasswordCheck(oldPwdText) &&
                    CheckUtil.isPasswordEqual(newPwdText,confirmPwdText)) {
                modifyPwd(oldPwdText, newPwdText);
            }
        }
    }


    /**
     * 修改密码
     */
    public void modifyPwd(final String oldPassword,final String newPassword) {
        String userId = SpUtils.getUserId();
        // Read from the intent that started this screen. If the extra is absent, null is put into
        // the body under userType.
        String userType = getIntent().getStringExtra("userType");
        HashMap<String, String> paramBody = new HashMap<>();
        paramBody.put("loginName", userId);//  loginName, userType, oldPwd, newPwd
        paramBody.put("userType", userType);
        // Both password fields carry the output of MD5.GetMD5Code, never the entered text.
        paramBody.put("oldPwd", MD5.GetMD5Code(oldPassword));
        paramBody.put("newPwd", MD5.GetMD5Code(newPassword));
        RequestBean requestBean = RequestUtil.getRequestBean(Token.UPDATE_PASSWORD.getCode(), paramBody);
        RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {

            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.UPDATE_PASSWORD.getDesc() + ":" + beanJson);
                ResponseBean bean = new Gson().fromJson(beanJson, new TypeToken<ResponseBean>() {
                }.getType());
                // A respCode equal to FAIL's description becomes a GptException, so such a reply
                // is never returned as a successful ResponseBean.
                if (bean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
                    throw new GptException(bean.getRespCode(), "修改密码失败");
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // This toast uses the application object from Client rather than the activity
                // context.
                MTost.show(Client.getApp(), "修改密码失败");
            }

            @Override
            public void onResponse(ResponseBean response) {
                // Saves the entered new password text, not its digest, under the key password
                // before finishing the activity.
                SpUtils.saveData("password",newPassword);
                MTost.show(context, "密码已变更");
                ChangePwdActivity.this.finish();
            }

            @Override
            public void onBefore(Request request) {
                // onBefore and onAfter bracket the request, so the dialog is shown only while it
                // runs.
                showDialog();
            }

            @Override
            public void onAfter() {
                dismissDialog();
            }
        });
    }
}
