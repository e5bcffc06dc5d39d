/*
 * Shows the current student's homework score for the lesson. On start it posts a score query with
 * score type "2", parses the result into an integer and shows it as a "得分：" label. A zero, empty
 * or unparsable score reveals the empty view, and so does a failed request.
 */
package com.prisatec.gpt.activity.student;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.gpt.R;
import com.prisatec.gpt.base.SubBaseActivity;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.TaskScore;
import com.prisatec.gpt.utils.Loger;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

public class StuTaskActivity extends SubBaseActivity {
    private TextView tv_score;
    private TextView tv_tip;
    private TextView empty;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_stu_task);
    }


    @Override
    protected void initContent() {
        setMyTitle("作业打分");
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        empty = (TextView) findViewById(R.id.empty);
    }

    /**
     * Runs the single load each time the screen starts; there is no refresh or retry here.
     */
    @Override
    protected void initEvent() {
        loadStuTaskScore();
    }

    public void loadStuTaskScore() {
        HashMap<String, String> paramBean = new HashMap<>();
        paramBean.put("lessonId", String.valueOf(lesson.getId()));
        paramBean.put("scoreType", "2");
        paramBean.put("studentId", String.valueOf(student.getStuId()));
        RequestBean requestBean = RequestUtil.getRequestBean(Token.FIND_STUDENT_SCORE.getCode(), paramBean);
        RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {
            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.FIND_STUDENT_SCORE.getDesc() + ":" + beanJson);
                ResponseBean bean = new Gson().fromJson(beanJson, new TypeToken<ResponseBean<TaskScore>>() {
                }.getType());
                // Only a FAIL code is treated as an error; any other response code goes on to
                // onResponse.
                if (bean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
                    throw new GptException(bean.getRespCode(), "加载得分失败");
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // On failure only the empty view is shown; the score label keeps its layout text.
                empty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(ResponseBean response) {
                TaskScore taskScore = (TaskScore) response.getResult();
                int sumScore = 0;
                // An empty or non-numeric score string leaves the total at 0 instead of failing.
                // For example "85" gives 85, while "8.5" throws, is logged and gives 0.
                if (!TextUtils.isEmpty(taskScore.getScore())) {
                    try {
                        sumScore = Integer.parseInt(taskScore.getScore());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // A score of exactly 0 is shown as having no record, but the label below is still
                // set to show 0.
                if (sumScore == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
                String scoreStr = "得分：" + sumScore;
                tv_score.setText(scoreStr);
            }
        });
    }
}
