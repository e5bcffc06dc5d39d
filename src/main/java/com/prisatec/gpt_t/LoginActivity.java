/*
 * Signs a teacher in and opens MainActivity once both the login call and the follow-up profile
 * call succeed. onCreate restores the saved name, password and auto-login flag. It then either
 * logs in at once, or waits two seconds and swaps the welcome image for the login form through
 * mHandler. On success, login stores the credentials, points HttpConfig at the returned resource
 * server and chains into loadTeacher. A failure in either call hides the welcome image, shows the
 * form and toasts an error. The progress dialog opened in login stays up until loadTeacher
 * finishes or a failure dismisses it.
 */
package com.prisatec.gpt_t;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsabex.hostms.Teacher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.gpt.base.BaseActivity;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.LoginResponse;
import com.prisatec.gpt.utils.DeviceAppUtil;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.SPKeys;
import com.prisatec.gpt.utils.SpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    private EditText edit_username;
    private EditText edit_password;
    private CheckBox cb_auto_login;
    private TextView tv_forget_password;
    private Button btn_login;

    /**
     * Credentials sent by login and loadTeacher. They are filled from preferences at startup and
     * overwritten from the two fields each time the button is pressed.
     */
    private String username;
    private String password;
    /**
     * Mirrors the checkbox and the "autoLogin" preference. At startup it decides whether login
     * runs without any user input.
     */
    private boolean isAutoLogin = false;

    private ImageView imageView;
    private LinearLayout ll_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        imageView = (ImageView) findViewById(R.id.iv_welcome);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_password = (EditText) findViewById(R.id.edit_password);
        cb_auto_login = (CheckBox) findViewById(R.id.cb_auto_login);
        cb_auto_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAutoLogin = isChecked;
                // Persisted on every toggle, not only after a successful login, so unticking takes
                // effect on the next launch even if login is never pressed.
                SpUtils.saveData("autoLogin", isAutoLogin);
            }
        });

        //"忘记密码"加下划线
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tv_forget_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线


        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read only here, so an auto-login at startup always uses the
                // values restored from preferences.
                username = edit_username.getText().toString();
                password = edit_password.getText().toString();
                login();
            }
        });

        // The change listener is already attached, so restoring a true value fires it and writes
        // the same value back.
        isAutoLogin = (boolean) SpUtils.getData("autoLogin", Boolean.class);
        cb_auto_login.setChecked(isAutoLogin);

        username = SpUtils.getUserId();
        password = (String) SpUtils.getData("password", String.class);

        if (!TextUtils.isEmpty(username)) {
            edit_username.setText(username);
            // Places the cursor after the restored text rather than at its start.
            edit_username.setSelection(username.length());
        }
        if (!TextUtils.isEmpty(password)) {
            edit_password.setText(password);
            edit_password.setSelection(password.length());
        }

        // With auto-login the welcome image stays up and the form appears only if a callback
        // fails. Otherwise message 0 reveals the form after 2000 ms.
        if (isAutoLogin) {
            login();
        } else {
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }

    }

    public void login() {
        Map<String, String> params = new HashMap<>();
        params.put("loginName", username);
        params.put("password", password);
        params.put("userType", "1");//1==老师
        // The device's local address is sent along with the credentials as clientIP.
        params.put("clientIP", DeviceAppUtil.getLocalIpAddress(context));

        // The APP_LOGIN token code selects the server operation, and the map supplies its
        // parameters.
        RequestBean requestBean = RequestUtil.getRequestBean(Token.APP_LOGIN.getCode(), params);
        RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {

            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.APP_LOGIN.getDesc() + ":" + beanJson);
                ResponseBean responseBean = new Gson().fromJson(beanJson,
                        new TypeToken<ResponseBean<LoginResponse>>() {
                        }.getType());
                // Throwing on the FAIL code keeps rejected logins out of onResponse, so they take
                // the onError path. Any other code is passed on unchanged.
                if (responseBean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
                    throw new GptException(responseBean.getRespCode(), "登录失败");
                }
                return responseBean;
            }

            @Override
            public void onBefore(Request request) {
                // There is no onAfter in this callback, so the dialog is left open on success and
                // spans loadTeacher, whose onAfter closes it.
                showDialog();
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                dismissDialog();
                // The failure paths hide the welcome image in case this was an auto-login, so the
                // user can correct the fields.
                imageView.setVisibility(View.GONE);
                ll_login.setVisibility(View.VISIBLE);
                Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResponseBean response) {
                LoginResponse loginResponse = (LoginResponse) response.getResult();

                // A missing result is handled like a failure even when the response code was not
                // FAIL.
                if (loginResponse != null) {
                    //设置资源服务器地址
                    String resUrl = loginResponse.getResource_server();
                    // Set before loadTeacher runs, so later image and resource URLs use the server
                    // this login returned.
                    HttpConfig.reSetUrl(resUrl);
                    Client.getApp().initJPush(loginResponse.getJpush_tag());
                    // The credentials are saved only after the server accepts them, and before the
                    // profile call, so they are kept even if loadTeacher then fails.
                    SpUtils.saveUserId(username);
                    SpUtils.saveData("password", password);
                    SpUtils.saveData("image_url", resUrl);
                    SpUtils.saveData(SPKeys.NEW_VERSION, loginResponse.getVersion());
                    //加载老师信息
                    loadTeacher();
                } else {
                    dismissDialog();
                    imageView.setVisibility(View.GONE);
                    ll_login.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 加载老师信息
     */
    public void loadTeacher() {
        Map<String, String> params = new HashMap<>();
        params.put("loginName", username);
        params.put("userType", "1");//1==老师
        RequestBean requestBean = RequestUtil.getRequestBean(Token.FIND_PERSON_INFO.getCode(), params);
        // The same request pattern as login, but with the FIND_PERSON_INFO token and without the
        // password.
        RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {

            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.FIND_PERSON_INFO.getDesc() + ":" + beanJson);
                ResponseBean responseBean = new Gson().fromJson(beanJson,
                        new TypeToken<ResponseBean<Teacher>>() {
                        }.getType());
                // The same FAIL check as in login: a rejected lookup is turned into an exception
                // so onError handles it.
                if (responseBean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
                    throw new GptException(responseBean.getRespCode(), "加载个人信息失败");
                }
                return responseBean;
            }

            @Override
            public void onAfter() {
                // Runs after both outcomes and closes the dialog opened in login's onBefore, so
                // the error branches below need no dismissal of their own.
                dismissDialog();
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                dismissDialog();
                Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();

                imageView.setVisibility(View.GONE);
                ll_login.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(ResponseBean response) {
                Teacher teacher = (Teacher) response.getResult();
                if (teacher != null) {
                    // The teacher is stored in the app-wide object map under "teacher" for later
                    // screens. finish then removes this activity so Back from MainActivity does
                    // not return to login.
                    Client.getApp().addObject("teacher", teacher);
                    SpUtils.saveData("userType", "1");

                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // A null profile leaves the saved credentials in place but keeps the user on
                    // the login form.
                    Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                    imageView.setVisibility(View.GONE);
                    ll_login.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Only what == 0 is acted on. It is the delayed reveal of the login form posted from onCreate.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    imageView.setVisibility(View.GONE);
                    ll_login.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }

    };
}
