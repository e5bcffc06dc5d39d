/*
 * Lets a student score a lesson against a list of scoring items and add written comments, either
 * for the lesson itself or for a student lecture passed in the Intent. The pull-to-refresh frame
 * starts the load: it fetches the scoring items, builds the adapter with the comment footer, then
 * fills it from the lecture or from the student's saved remark. Whether the lesson is open and
 * whether a score already exists decide, through changeViewState, if inputs are enabled and the
 * submit button is shown. Submitting checks every item is scored and the required comment is
 * present, posts the evaluation and closes the screen on success.
 */
package com.prisatec.gpt.activity.student;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.gpt.R;
import com.prisatec.gpt.adapter.DividerItemDecoration;
import com.prisatec.gpt.adapter.StuSelectRemarkAdapter;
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
import com.prisatec.gpt.response.bean.StuLectureBean;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.MTost;
import com.zhy.http.okhttp.callback.Callback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class StuSelectRemarkActivity extends SubBaseActivity {
    private TextView tv_left;
    private LinearLayout ll_tip;
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView mRecyclerView;
    private View footerView;
    private TextView emptyView;
    private StuSelectRemarkAdapter mRemarkAdapter;
    /**
     * Chosen from the lesson type in initEvent and sent as the standard type when loading the
     * scoring items.
     */
    private RemarkStandardType remarkStandardType;
    /**
     * Also derived from the lesson type; it is used for the title when there is no lecture, for
     * the remark query and for the submitted comment type.
     */
    private StuCommentType stuCommentType;
    /**
     * Null means the whole lesson is being rated; non-null means a lecture is rated, and its own
     * score and remarks fill the form instead of a server query.
     */
    private StuLectureBean stuLecture;
    private Button btn_submit;
    /**
     * Set only by loadRemarkData; a non-empty score in it counts as an existing remark in
     * hasRemark.
     */
    private RemarkBean remarkBean;
    private EditText edit_remark;
    private EditText edit_remark2;

    /**
     * Builds the launch Intent; the lecture goes in under the "stuLecture" key, which initEvent
     * reads back. A null lecture opens the lesson-rating mode.
     */
    public static Intent getIntent(Context context, StuLectureBean stuLecture) {
        Intent intent = new Intent(context, StuSelectRemarkActivity.class);
        intent.putExtra("stuLecture", stuLecture);
        return intent;
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_recycerview);
    }


    @Override
    protected void initContent() {
        ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
        ll_tip.setVisibility(View.VISIBLE);
        tv_left = (TextView) ll_tip.findViewById(R.id.tv_left);
        tv_left.setText("评教已关闭");
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_recyclerview);
        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText("没有记录");
        // The footer holds both comment boxes and the submit button; it is attached to every new
        // adapter built in loadRemarkStandard, so the views found here stay in use across
        // refreshes.
        footerView = View.inflate(context, R.layout.foot_view_remark, null);
        edit_remark = (EditText) footerView.findViewById(R.id.edit_remark);
        edit_remark2 = (EditText) footerView.findViewById(R.id.edit_remark2);
        btn_submit = (Button) footerView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lesson types under control can be closed, so submission is blocked with a toast
                // once closed; other types always submit.
                if (isRemarkUnderControl()) {
                    if (isRemarkOpen()) {
                        upLoadRemark(false);
                    } else {
                        MTost.show(context, "评教已停止");
                    }
                } else {
                    upLoadRemark(false);
                }
            }
        });
    }

    /**
     * Relies on initContent having already found the footer views, since both comment boxes are
     * shown or hidden here before any data loads.
     */
    @Override
    protected void initEvent() {
        remarkStandardType = getRemarkStandardType(LessonType.valueOf(lesson.getLessontype()));
        stuCommentType = getCommentType(LessonType.valueOf(lesson.getLessontype()));
        stuLecture = (StuLectureBean) getIntent().getSerializableExtra("stuLecture");
        if (stuLecture != null) {
            // When the lecture's student is the current student, only the first box is shown. For
            // anyone else's lecture, only the second box is shown and the title names the
            // lecturer.
            if (stuLecture.getStudentId() == student.getStuId()) {
                setMyTitle("我的试讲自评");
                edit_remark.setVisibility(View.VISIBLE);
                edit_remark2.setVisibility(View.GONE);
            } else {
                edit_remark.setVisibility(View.GONE);
                edit_remark2.setVisibility(View.VISIBLE);
                setMyTitle("我评" + stuLecture.getStudentName());
            }
        } else {
            setMyTitle(stuCommentType.getDesc());
            edit_remark.setHint(R.string.tip_comment);
            edit_remark.setVisibility(View.VISIBLE);
            edit_remark2.setVisibility(View.GONE);
        }
        // Runs once before loading so the closed-state tip and submit button match the lesson's
        // state. The adapter is still null here, so only the text boxes and button change.
        changeViewState();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadRemarkStandard();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // The short delay lets the layout finish before autoRefresh starts the refresh, which
        // calls loadRemarkStandard through the handler above.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * First step of every refresh. On a list it builds a fresh adapter and goes on to
     * loadStuLecture or loadRemarkData, which close the refresh indicator; on error or a null
     * result the indicator is closed here.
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
                // A FAIL code is turned into an exception instead of a returned bean, so the
                // failure path shows the message rather than onResponse running.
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
                    // A new adapter is made on each refresh, so any scores picked before a
                    // pull-down are discarded and refilled from the server data.
                    mRemarkAdapter = new StuSelectRemarkAdapter(remarkStandards, null);
                    mRemarkAdapter.addFootView(footerView);
                    mRecyclerView.setAdapter(mRemarkAdapter);

                    // With an empty list the RecyclerView is hidden, which also hides the footer
                    // with the comment boxes and submit button.
                    if (remarkStandards.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    //试讲自评或者他评
                    if (stuLecture != null) {
                        loadStuLecture(stuLecture);
                    } else {//课堂评分
                        loadRemarkData();
                    }
                } else {
                    MTost.show(context, "加载评分项失败");
                    mPtrFrame.refreshComplete();
                }
            }
        });
    }

    /**
     * Fills the form from the lecture object passed in the Intent, with no extra request.
     * changeViewState then locks the inputs if the lecture already has a total score above zero.
     */
    public void loadStuLecture(StuLectureBean stuLecture) {
        mRemarkAdapter.setScore(stuLecture.getScoreStr());
        edit_remark.setText(stuLecture.getRemark());
        edit_remark2.setText(stuLecture.getRemark2());
        changeViewState();
        mPtrFrame.refreshComplete();
    }

    /**
     * Queries the current student's saved remark for this lesson and comment type. A null result
     * leaves the form empty and editable if the lesson is open.
     */
    public void loadRemarkData() {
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
                remarkBean = (RemarkBean) response.getResult();
                if (remarkBean != null) {
                    mRemarkAdapter.setScore(remarkBean.getScore());
                    // The radio groups are disabled at once. onAfter then calls changeViewState,
                    // which sets them from canRemark, so an empty stored score lets them be
                    // enabled again.
                    mRemarkAdapter.setIsRgEnable(false);
                    edit_remark.setText(remarkBean.getReport());
                    edit_remark2.setText(remarkBean.getReport2());
                }
            }

            @Override
            public void onAfter() {
                // View state and the refresh indicator are reset here instead of in onResponse, so
                // they are updated even when the result is null.
                changeViewState();
                mPtrFrame.refreshComplete();
            }
        });
    }

    /**
     * With isAuto false, every item must be scored and the required comment filled, or a toast is
     * shown and nothing is sent. With isAuto true, the score check is skipped and any missing
     * required comment is replaced by a default text.
     */
    public void upLoadRemark(boolean isAuto) {
        CommentBean commentBean = new CommentBean();
        commentBean.setLessonId(String.valueOf(lesson.getId()));
        // An unscored item shows as a 0 in the adapter's score string, so for example "3,0,5"
        // blocks submission until the middle item is picked.
        if (!isAuto && mRemarkAdapter.getScore().contains("0")) {
            MTost.show(context, "未全部评完");
        } else {
            commentBean.setScore(mRemarkAdapter.getScore());
            String remark = edit_remark.getText().toString();
            String remark2 = edit_remark2.getText().toString();
            if (stuLecture != null) {
                if (stuLecture.getStudentId() == student.getStuId()) {
                    // In self-evaluation the second box is hidden, so it is always filled with the
                    // default text, while the first box is required.
                    if (TextUtils.isEmpty(remark2)) {
                        remark2 = "无意见";
                    }
                    if (TextUtils.isEmpty(remark)) {
                        if (isAuto) {
                            remark = "无意见";
                        } else {
                            MTost.show(context, "自评评语不能为空");
                            return;
                        }
                    }
                } else {
                    // When rating another student's lecture, the second box is the required one;
                    // the hidden first box is sent as typed, possibly empty.
                    if (TextUtils.isEmpty(remark2)) {
                        if (isAuto) {
                            remark2 = "无意见";
                        } else {
                            MTost.show(context, "评语不能为空");
                            return;
                        }
                    }
                }
            } else {
                if (TextUtils.isEmpty(remark)) {
                    if (isAuto) {
                        remark = "无意见";
                    } else {
                        MTost.show(context, "评语不能为空");
                        return;
                    }
                }
            }
            commentBean.setRemark(remark);
            commentBean.setRemark2(remark2);
            commentBean.setStudentId(student.getStuId());
            commentBean.setStudentName(student.getName());
            commentBean.setType(stuCommentType.getCode());
            // Only lecture ratings carry reviewer fields, filled with the lecturer's id and name.
            // The current student always goes in the student fields.
            if (stuLecture != null) {
                commentBean.setReviewerId(String.valueOf(stuLecture.getStudentId()));
                commentBean.setReviewerName(stuLecture.getStudentName());
            }
            RequestBean requestBean = RequestUtil.getRequestBean(Token.COURSE_EVALUATION.getCode(), commentBean);
            RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {
                @Override
                public ResponseBean parseNetworkResponse(Response response) throws Exception {
                    String beanJson = response.body().string();
                    Loger.d("Response==>" + Token.COURSE_EVALUATION.getDesc() + ":" + beanJson);
                    ResponseBean bean = new Gson().fromJson(beanJson, new TypeToken<ResponseBean>() {
                    }.getType());
                    // Any code other than SUCCESS counts as failure here, stricter than the load
                    // requests, which reject only FAIL.
                    if (!bean.getRespCode().equals(ResponseCode.SUCCESS.getDesc())) {
                        throw new GptException(bean.getRespCode(), "评分失败");
                    }
                    return bean;
                }

                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    // Server-side rejections show the message carried by the exception; network or
                    // parsing errors show a generic failure toast.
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
                    finish();
                }

                @Override
                public void onBefore(Request request) {
                    showDialog();
                }

                @Override
                public void onAfter() {
                    dismissDialog();
                    // Also closes the pull-to-refresh header in case a submit happens while a
                    // refresh is still showing.
                    mPtrFrame.refreshComplete();
                }
            });
        }
    }

    /**
     * Maps each known lesson type to its scoring standard; any other type falls back to the
     * classroom standard.
     */
    public RemarkStandardType getRemarkStandardType(LessonType lessonType) {
        RemarkStandardType remarkStandardType;
        switch (lessonType) {
            case CLASSROOM:
                remarkStandardType = RemarkStandardType.CLASSROOM;
                break;
            case LECTURE:
                remarkStandardType = RemarkStandardType.STU_LECTURE;
                break;
            case PRACTICE:
                remarkStandardType = RemarkStandardType.PRACTICE;
                break;
            case SATISFACTION:
                remarkStandardType = RemarkStandardType.SATISFACTION;
                break;
            default:
                remarkStandardType = RemarkStandardType.CLASSROOM;
        }
        return remarkStandardType;
    }

    /**
     * Same mapping as getRemarkStandardType but to the comment type; unknown lesson types also
     * default to classroom.
     */
    public StuCommentType getCommentType(LessonType lessonType) {
        StuCommentType stuCommentType;
        switch (lessonType) {
            case CLASSROOM:
                stuCommentType = StuCommentType.CLASSROOM;
                break;
            case LECTURE:
                stuCommentType = StuCommentType.STU_LECTURE;
                break;
            case PRACTICE:
                stuCommentType = StuCommentType.PRACTICE;
                break;
            case SATISFACTION:
                stuCommentType = StuCommentType.SATISFACTION;
                break;
            default:
                stuCommentType = StuCommentType.CLASSROOM;
        }
        return stuCommentType;
    }


    /**
     * Single place that syncs the UI with lesson and remark state. Example: a classroom lesson
     * whose open flag is FINISH and that has no saved score shows the closed tip, disables inputs
     * and still shows submit, whose click then only shows a toast.
     */
    public void changeViewState() {
        if (isRemarkOpen()) {
            ll_tip.setVisibility(View.GONE);
        } else {
            ll_tip.setVisibility(View.VISIBLE);
        }
        edit_remark.setEnabled(canRemark());
        edit_remark2.setEnabled(canRemark());
        if (mRemarkAdapter != null) {
            mRemarkAdapter.setIsRgEnable(canRemark());
            mRemarkAdapter.notifyDataSetChanged();
        }
        if (!hasRemark()) {
            btn_submit.setVisibility(View.VISIBLE);
        } else {
            btn_submit.setVisibility(View.GONE);
        }
    }

    /**
     * Editing is allowed only while the lesson is open and nothing has been scored yet. Once a
     * score exists, the form stays read-only.
     */
    public boolean canRemark() {
        return isRemarkOpen() && !hasRemark();
    }

    public boolean isRemarkOpen() {
        // Types not under control, such as lectures, are always open; controlled types are closed
        // only when the lesson's open value equals the FINISH code.
        return !(isRemarkUnderControl() && lesson.getOpen() == RemarkState.FINISH.getCode());
    }

    public boolean isRemarkUnderControl() {
        return lesson.getLessontype() == LessonType.CLASSROOM.getCode()
                || lesson.getLessontype() == LessonType.PRACTICE.getCode()
                || lesson.getLessontype() == LessonType.SATISFACTION.getCode();
    }

    /**
     * A lecture counts as already rated when its total is above zero; a lesson counts as rated
     * when the loaded remark has a non-empty score string.
     */
    public boolean hasRemark() {
        //试讲自评或者他评
        return (stuLecture != null && stuLecture.getScoreTotal() > 0)
                || (remarkBean != null && !TextUtils.isEmpty(remarkBean.getScore()));
    }


    @Override
    public PushNotice processMsg(String msg) {
        PushNotice pushNotice = super.processMsg(msg);
        // Only REMARK pushes for this lesson are handled. A push with a non-numeric lessonId
        // comes back null from super, so parseInt sees only numbers.
        if (pushNotice != null
                && pushNotice.getType() == PushType.REMARK.getCode()
                && lesson.getId() == Integer.parseInt(pushNotice.getMsg().getLessonId())) {
            // The views are re-evaluated from the lesson's current state, while the toast reports
            // the status carried in the push itself.
            changeViewState();
            if (pushNotice.getMsg().getStatus() == RemarkState.FINISH.getCode()) {
                MTost.show(this.context, "已停止评教");
            } else {
                MTost.show(this.context, "已开启评教");
            }
        }
        return pushNotice;
    }
}
