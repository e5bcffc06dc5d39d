/*
 * Shows the check-in detail list for one lesson, with pull-to-refresh. initEvent reads the
 * check-in type from the intent and fills the title, date and course name. It then sets up the
 * pull-to-refresh frame and starts a refresh 100 ms later. Each refresh runs loadSignStu, which
 * posts the lesson id, selected batch and check-in type. The reply is parsed into a TimeLineBean,
 * and on success a new TimeLineAdapter replaces the list. Both the error and success callbacks end
 * the refresh, so the header never stays stuck open.
 */
package com.prisatec.gpt.activity.teacher;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.gpt.R;
import com.prisatec.gpt.adapter.TimeLineAdapter;
import com.prisatec.gpt.base.SubBaseActivity;
import com.prisatec.gpt.enums.SignStatus;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.TimeLineBean;
import com.prisatec.gpt.utils.DateUtil;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.SpUtils;
import com.zhy.http.okhttp.callback.Callback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看签到详情
 */
public class TimelineActivity extends SubBaseActivity {
    private TextView tx_date, tx_courseName;
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrFrame;
    private TimeLineAdapter mTimeLineAdapter;
    private TextView emptyView;
    /**
     * Check-in type code, sent as checkinType and used to pick the title text. It falls back to
     * the SIGNED code when the intent carries no "signStatus" extra.
     */
    private int signStatus;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_timeline);
    }

    @Override
    protected void initContent() {
        tx_date = (TextView) findViewById(R.id.tx_date);
        tx_courseName = (TextView) findViewById(R.id.tx_courseName);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_recyclerview);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText("没有记录");
    }

    @Override
    protected void initEvent() {
        signStatus = getIntent().getIntExtra("signStatus", SignStatus.SIGNED.getCode());
        ((TextView)findViewById(R.id.tv_top)).setText(SignStatus.valueOf(signStatus).getDesc());
        // These header values are placeholders: onResponse overwrites them with the date and
        // course name from the server.
        tx_date.setText(DateUtil.getDateStrByTimeMillis(lesson.getLessondate().getTime()));
        tx_courseName.setText(lesson.getLessoncontent());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadSignStu();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only while the list is scrolled to its top, so a downward drag in
                // the middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
        //为了弹性效果
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With this off, the refresh starts when the user releases past the threshold, not as soon
        // as the pull crosses it.
        mPtrFrame.setPullToRefresh(false);
        //可以在刷新的时候还能滑出Header
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Posting with a short delay lets the frame be attached and laid out before autoRefresh
        // animates the header and calls onRefreshBegin.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * Called by the refresh handler; the three parameters identify the lesson, the batch stored in
     * SpUtils, and which check-in status to list.
     */
    public void loadSignStu() {
        Map<String, String> paramBody = new HashMap<>();
        paramBody.put("lessonId", String.valueOf(lesson.getId()));
        paramBody.put("batchNo", String.valueOf(SpUtils.getSelectedBatch()));
        paramBody.put("checkinType", String.valueOf(signStatus));
        RequestBean requestBean = RequestUtil.getRequestBean(
                Token.FIND_COURSE_CHECKIN_DETAIL.getCode(), paramBody);
        RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {
            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                // The body stream can be read only once, so the string is kept for both logging
                // and parsing.
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.FIND_COURSE_CHECKIN_DETAIL.getDesc() + ":" + beanJson);
                Gson gson = new Gson();
                ResponseBean bean = gson.fromJson(beanJson, new TypeToken<ResponseBean<TimeLineBean>>() {
                }.getType());
                // Only the FAIL code is rejected. Throwing here sends the call to onError instead
                // of onResponse, and any other code is handed on as success.
                if (bean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
                    throw new GptException(bean.getRespCode(), "加载签到详情失败");
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // The refresh header must be closed on failure too, or it keeps spinning.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onResponse(ResponseBean response) {
                mPtrFrame.refreshComplete();
                // A null result leaves the current header and list unchanged while still ending
                // the refresh.
                TimeLineBean timeLineBean = (TimeLineBean) response.getResult();
                if (null != timeLineBean) {
                    // Keeps only the text before the first space, so a "date time" value shows
                    // just its date part.
                    tx_date.setText(timeLineBean.getCourseDate().split(" ")[0]);
                    tx_courseName.setText(timeLineBean.getCourseName());
                    // A fresh adapter is built on each refresh rather than updating the old one.
                    mTimeLineAdapter = new TimeLineAdapter(timeLineBean);
                    mRecyclerView.setAdapter(mTimeLineAdapter);
                    // getStuCklist must not return null here. An empty list swaps the recycler
                    // view for the "没有记录" text.
                    if (timeLineBean.getStuCklist().isEmpty()) {
                        mRecyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    mRecyclerView.scrollToPosition(0);

                }
            }
        });
    }

}
