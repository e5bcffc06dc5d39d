/*
 * Shows a student's scoring form for one lesson: a list of scoring items fetched from the server,
 * followed by a footer with a radio group of overall evaluations and a submit button. A
 * pull-to-refresh drives all loading, and it fires automatically right after setup. Each refresh
 * runs a fixed chain: loadRemarkStandard fetches the items for the lesson type, initAdapter builds
 * a new adapter, and loadRemarkData fetches any remark this student already saved; only when that
 * last request ends are the view state updated and the refresh closed. Once a saved remark is
 * found in remarkBean, the form is locked and the submit button hidden. Push notices about this
 * lesson re-run changeViewState.
 */
package com.prisatec.gpt.activity.student;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.gpt.R;
import com.prisatec.gpt.adapter.DividerItemDecoration;
import com.prisatec.gpt.adapter.StuInputRemarkAdapter;
import com.prisatec.gpt.base.SubBaseActivity;
import com.prisatec.gpt.enums.LessonType;
import com.prisatec.gpt.enums.PushType;
import com.prisatec.gpt.enums.RemarkStandardType;
import com.prisatec.gpt.enums.RemarkState;
import com.prisatec.gpt.enums.StuCommentType;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.request.bean.CommentBean;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.PushNotice;
import com.prisatec.gpt.response.bean.RemarkBean;
import com.prisatec.gpt.response.bean.RemarkStandard;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.MTost;
import com.zhy.http.okhttp.callback.Callback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 说明：学生课堂和讲座评分
 */
public class StuInputRemarkActivity extends SubBaseActivity {
    private TextView tv_left;
    private LinearLayout ll_tip;
    private TextView emptyView;
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView mRecyclerView;
    private StuInputRemarkAdapter mRemarkAdapter;

    private View footerView;
    private RadioGroup radioGroup;
    private Button btn_submit;


    /**
     * Derived from the lesson type in initEvent; picks which scoring items loadRemarkStandard
     * requests.
     */
    private RemarkStandardType remarkStandardType;
    /**
     * Also derived from the lesson type; sent as "type" both when reading the saved remark and
     * when submitting, and its description is the screen title.
     */
    private StuCommentType stuCommentType;
    /**
     * Null until loadRemarkData finds a saved remark; hasRemark, and so the submit button and
     * radio group state, depend on it.
     */
    private RemarkBean remarkBean;


    @Override
    protected void setContent() {
        setContentView(R.layout.activity_recycerview);
    }

    @Override
    protected void initContent() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_recyclerview);
        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText("没有记录");

        // The footer is inflated only here and reused: every refresh adds this same view to the
        // new adapter, so radioGroup and btn_submit keep their state across refreshes.
        footerView = View.inflate(context, R.layout.foot_remark, null);
        btn_submit = (Button) footerView.findViewById(R.id.btn_submit);
        radioGroup = (RadioGroup) footerView.findViewById(R.id.rg_eval);
        btn_submit = (Button) footerView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs the lesson to be open; a closed lesson only gets a toast and
                // nothing is sent.
                if (isRemarkOpen()) {
                    upLoadRemark(false);
                } else {
                    MTost.show(context, "评教已停止");
                }
            }
        });

        ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
        tv_left = (TextView) ll_tip.findViewById(R.id.tv_left);
        tv_left.setText("评教已关闭");
    }


    @Override
    protected void initEvent() {
        remarkStandardType = getRemarkStandardType(LessonType.valueOf(lesson.getLessontype()));
        stuCommentType=getCommentType(LessonType.valueOf(lesson.getLessontype()));
        setMyTitle(stuCommentType.getDesc());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Every pull restarts the whole load chain from the scoring items, not just the saved
        // remark.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadRemarkStandard();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only while the RecyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
        // 阻尼系数
        mPtrFrame.setResistance(1.7f);
        // 触发刷新时移动的位置比例
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // 回弹延时
        mPtrFrame.setDurationToClose(200);
        // 头部回弹时间
        mPtrFrame.setDurationToCloseHeader(1000);
        // 刷新是保持头部
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // autoRefresh is posted 100 ms later instead of called here; it calls onRefreshBegin,
        // which is what performs the first load.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);


    }

    /**
     * Posts the standard type code and parses the result on the network callback thread. A FAIL
     * code is turned into a GptException, which lands in onError and closes the refresh; on
     * success initAdapter continues the chain, and the refresh is closed later by loadRemarkData.
     */
    public void loadRemarkStandard() {
        HashMap<String, String> paramBean = new HashMap<>();
        paramBean.put("standardType", String.valueOf(remarkStandardType.getCode()));
        RequestBean requestBean = RequestUtil.getRequestBean(Token.FIND_SCORE_STANDARD.getCode(), paramBean);
        RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {
            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.FIND_SCORE_STANDARD.getDesc() + ":" + beanJson);
                ResponseBean bean = new Gson().fromJson(beanJson, new TypeToken<ResponseBean<ArrayList<RemarkStandard>>>() {
                }.getType());
                // Only a code equal to FAIL counts as an error here; any other code goes on to
                // onResponse.
                if (bean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
                    throw new GptException(bean.getRespCode(), "加载评分项失败");
                }

                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                MTost.show(context, "加载评分项失败");
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onResponse(ResponseBean response) {


                ArrayList<RemarkStandard> remarkStandards = (ArrayList<RemarkStandard>) response.getResult();

                if (remarkStandards != null) {
                    initAdapter(remarkStandards);
                } else {
                    // A null result cannot reach initAdapter, so the chain stops here and the
                    // refresh has to be closed directly.
                    MTost.show(context, "加载评分项失败");
                    mPtrFrame.refreshComplete();
                }


            }
        });
    }

    /**
     * A new adapter is built on each refresh with null as its second argument, so scores are
     * filled in only if loadRemarkData later finds a saved remark.
     */
    private void initAdapter(final ArrayList<RemarkStandard> remarkStandards) {
        mRemarkAdapter = new StuInputRemarkAdapter(remarkStandards, null);
        mRemarkAdapter.addFootView(footerView);
        mRemarkAdapter.setOnItemClickListener(new StuInputRemarkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        mRecyclerView.setAdapter(mRemarkAdapter);
        // With zero items the whole RecyclerView is hidden, and the footer with the submit button,
        // which lives inside the adapter, goes with it.
        if (remarkStandards.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        mRemarkAdapter.notifyDataSetChanged();
        // Must run after the adapter exists, because its onResponse writes scores into
        // mRemarkAdapter.
        loadRemarkData();

    }

    /**
     * Looks up this student's saved remark by lesson id, student id and comment type code. onError
     * only logs; onAfter runs in every case to update the views and close the refresh. When
     * onError runs, remarkBean keeps whatever value it had before.
     */
    private void loadRemarkData() {

        HashMap<String, String> paramBean = new HashMap<>();
        paramBean.put("lessonId", String.valueOf(lesson.getId()));
        paramBean.put("studentId", String.valueOf(student.getStuId()));
        paramBean.put("type", String.valueOf(stuCommentType.getCode()));

        RequestBean requestBean = RequestUtil.getRequestBean(Token.FIND_STUDENT_REMARK.getCode(), paramBean);
        RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {
            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.FIND_STUDENT_REMARK.getDesc() + ":" + beanJson);
                ResponseBean bean = new Gson().fromJson(beanJson, new TypeToken<ResponseBean<RemarkBean>>() {
                }.getType());
                if (bean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
                    throw new GptException(bean.getRespCode(), "加载评分记录失败");
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseBean response) {
                // A null result sets remarkBean back to null, which reopens the form in
                // changeViewState.
                remarkBean = (RemarkBean) response.getResult();
                if (remarkBean != null) {

                    mRemarkAdapter.setScore(remarkBean.getScore());
                    // setIsSBEnable(false) is called on the adapter before notifyDataSetChanged so
                    // the redraw uses it together with the saved scores.
                    mRemarkAdapter.setIsSBEnable(false);
                    // The saved overall evaluation is stored as button text; if no button matches,
                    // -1 is passed and RadioGroup.check(-1) clears the selection.
                    radioGroup.check(getRadioButtonId(remarkBean.getReport()));
                    mRemarkAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAfter() {
                changeViewState();
                mPtrFrame.refreshComplete();

            }
        });
    }

    /**
     * Scans the group's direct children in order and returns the id of the first button whose text
     * equals the given text. Each child is cast to RadioButton, so the footer group holds only
     * radio buttons. An empty or null text, or no match, gives -1.
     */
    public int getRadioButtonId(String remark) {
        int result = -1;
        if (!TextUtils.isEmpty(remark)) {

            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);

                if (radioButton.getText().equals(remark)) {
                    result = radioButton.getId();
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Builds a CommentBean from the adapter's score string, the checked evaluation text and the
     * student, then posts it. The submit button always passes false; with true, both the
     * completeness check and the empty-evaluation check are skipped, and "无意见" is used instead.
     */
    private void upLoadRemark(boolean isAuto) {
        CommentBean commentBean = new CommentBean();
        commentBean.setLessonId(String.valueOf(lesson.getId()));
        // An automatic submit skips the completeness check. A manual one is refused while an item
        // of the adapter's score string is 0 (unscored); 10 or 20 points are scores.
        if ((isAuto) || (!("," + mRemarkAdapter.getScore() + ",").contains(",0,"))) {
            commentBean.setScore(mRemarkAdapter.getScore());
            // getCheckedRadioButtonId returns -1 when nothing is checked, so findViewById gives
            // null and remark becomes empty.
            int rbId = radioGroup.getCheckedRadioButtonId();

            RadioButton radioButton = (RadioButton) radioGroup.findViewById(rbId);
            String remark = radioButton == null ? "" : radioButton.getText().toString();
            if (TextUtils.isEmpty(remark)) {
                if (isAuto) {
                    remark = "无意见";
                } else {
                    MTost.show(context, "综合评价不能为空");
                    return;
                }

            }
            commentBean.setRemark(remark);
            // The second remark field is always sent as the fixed text "无".
            commentBean.setRemark2("无");
            commentBean.setStudentId(student.getStuId());
            commentBean.setStudentName(student.getName());
            commentBean.setType(stuCommentType.getCode());

            RequestBean requestBean = RequestUtil.getRequestBean(Token.COURSE_EVALUATION.getCode(), commentBean);
            RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {
                @Override
                public ResponseBean parseNetworkResponse(Response response) throws Exception {
                    String beanJson = response.body().string();
                    Loger.d("Response==>" + Token.COURSE_EVALUATION.getDesc() + ":" + beanJson);
                    ResponseBean bean = new Gson().fromJson(beanJson, new TypeToken<ResponseBean>() {
                    }.getType());
                    // Stricter than the load requests: any code other than SUCCESS is treated as
                    // an error here.
                    if (!bean.getRespCode().equals(ResponseCode.SUCCESS.getDesc())) {
                        throw new GptException(bean.getRespCode(), "评分失败");
                    }
                    return bean;
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    // Errors built in parseNetworkResponse carry their own message; network or
                    // parse failures get the generic text.
                    if (e instanceof GptException) {
                        GptException exception = (GptException) e;
                        MTost.show(context, exception.getErrorMsg());
                    } else {
                        MTost.show(context, "评分失败");
                    }

                }

                @Override
                public void onResponse(ResponseBean response) {

                    MTost.show(context, "评分成功");
                    // On success the activity closes itself instead of refreshing to show the
                    // saved remark.
                    finish();
                }

                @Override
                public void onBefore(Request request) {
                    showDialog();
                }

                @Override
                public void onAfter() {
                    // Also closes the pull-to-refresh header, in case a refresh is still running
                    // when a submit finishes.
                    dismissDialog();
                    mPtrFrame.refreshComplete();
                }
            });

        } else {
            MTost.show(context, "未全部评完");
        }


    }


    /**
     * 评教关闭时显示提示，已评分时隐藏评分按钮，不能评分时禁用RadioGroup
     */
    public void changeViewState() {
        // Runs after every remark load and after each matching push notice; it reads
        // lesson.getOpen() and remarkBean fresh each time.
        if (isRemarkOpen()) {
            ll_tip.setVisibility(View.GONE);
        } else {
            ll_tip.setVisibility(View.VISIBLE);
        }
        if (hasRemark()) {
            btn_submit.setVisibility(View.GONE);
        } else {
            btn_submit.setVisibility(View.VISIBLE);
        }

        if (canRemark()) {
            radioGroup.setEnabled(true);
            radioGroup.setSelected(true);
        } else {
            radioGroup.setEnabled(false);
            radioGroup.setSelected(false);
        }
    }

    /**
     * Scoring is allowed only while the lesson is open and no saved remark has been loaded.
     */
    public boolean canRemark() {
        return isRemarkOpen() && !hasRemark();
    }

    public boolean isRemarkOpen() {
        // Only the START code counts as open; every other value of the open flag counts as closed.
        return (lesson.getOpen() == RemarkState.START.getCode()) ? true : false;
    }

    public boolean hasRemark() {
        return (remarkBean != null);
    }

    /**
     * Maps each lesson type to the standard type whose scoring items are loaded; LECTURE maps to
     * STU_LECTURE, and any other type falls back to CLASSROOM.
     */
    public RemarkStandardType getRemarkStandardType(LessonType lessonType) {
        RemarkStandardType type = null;
        switch (lessonType) {
            case CLASSROOM:
                type = RemarkStandardType.CLASSROOM;
                break;
            case PRACTICE:
                type = RemarkStandardType.PRACTICE;
                break;
            case LECTURE:
                type = RemarkStandardType.STU_LECTURE;
                break;
            case SATISFACTION:
                type = RemarkStandardType.SATISFACTION;
                break;
            default:
                type = RemarkStandardType.CLASSROOM;
        }
        return type;
    }

    /**
     * Mirrors getRemarkStandardType case for case, so the items shown and the comment type saved
     * come from the same lesson type; unknown types also fall back to CLASSROOM.
     */
    public StuCommentType getCommentType(LessonType lessonType) {
        StuCommentType type=null;
        switch (lessonType) {
            case CLASSROOM:
                type = StuCommentType.CLASSROOM;
                break;
            case PRACTICE:
                type = StuCommentType.PRACTICE;
                break;
            case LECTURE:
                type = StuCommentType.STU_LECTURE;
                break;
            case SATISFACTION:
                type = StuCommentType.SATISFACTION;
                break;
            default:
                type = StuCommentType.CLASSROOM;
        }
        return type;
    }

    @Override
    public PushNotice processMsg(String msg) {
        PushNotice pushNotice=super.processMsg(msg);
        // Only REMARK notices for this lesson are handled. A notice with a non-numeric lesson id
        // comes back null from super, so parseInt sees only numbers.
        if (pushNotice != null &&
                pushNotice.getType() == PushType.REMARK.getCode() &&
                lesson.getId()== Integer.parseInt(pushNotice.getMsg().getLessonId())
                ) {

            // The view state is rebuilt from the lesson's open flag, not from the notice's status.
            changeViewState();

            // The toast follows the notice status: FINISH reports that scoring stopped, and any
            // other status reports that it opened.
            if (pushNotice.getMsg().getStatus() == RemarkState.FINISH.getCode()) {
                MTost.show(context, "已停止评教");
            } else {
                MTost.show(context, "已开启评教");
            }
        }
        // The notice is returned whether or not it was handled here.
        return pushNotice;
    }

}
