/*
 * Shows one student's saved remark as read-only. The lesson's type picks a score-standard type and
 * a comment type. The standards are fetched over HTTP and shown in a list, with the saved score
 * and remark texts in a footer. A delayed auto-refresh of the pull-to-refresh frame starts the
 * first fetch, and each later pull repeats it; the success path fills in the remark and ends the
 * refresh, and each failure path ends it too. initContent must run before initEvent, because
 * initEvent uses the views that initContent looks up.
 */
package com.prisatec.gpt.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.prisatec.gpt.enums.RemarkStandardType;
import com.prisatec.gpt.enums.StuCommentType;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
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
import java.util.Map;

/**
 * Package: com.prisatec.gpt.activity
 * Description：学生评语页面
 */

public class ShowSelectRemarkActivity extends SubBaseActivity {
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView mRecyclerView;
    private StuSelectRemarkAdapter mRemarkAdapter;
    /**
     * Footer holding the two remark fields and the hidden submit button; it is built once in
     * initContent and attached to every new adapter created on refresh.
     */
    private View footerView;
    private Button btn_submit;
    private EditText edit_remark,edit_remark2;
    private TextView emptyView;
    /**
     * Both types are derived from the lesson's type in initEvent; in this class the comment type
     * only decides how the remark fields are shown.
     */
    private StuCommentType stuCommentType;
    private RemarkStandardType remarkStandardType;
    private RemarkBean remarkBean;


    /**
     * The bean is stored under the "remarkBean" key, which initEvent reads back with
     * getSerializableExtra and casts, so both sides must use the same key and the bean must be
     * Serializable.
     */
    public static Intent getIntent(Context context, RemarkBean remarkBean) {

        Intent intent = new Intent(context, ShowSelectRemarkActivity.class);
        intent.putExtra("remarkBean", remarkBean);
        return intent;
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_recycerview);
    }

    @Override
    protected void initContent() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mRecyclerView = (RecyclerView)findViewById(R.id.list_recyclerview);
        emptyView = (TextView)findViewById(R.id.empty_view);
        emptyView.setText("没有记录");
        footerView  = View.inflate(context, R.layout.foot_view_remark, null);
        edit_remark = (EditText) footerView.findViewById(R.id.edit_remark);
        edit_remark2 = (EditText) footerView.findViewById(R.id.edit_remark2);
        btn_submit = (Button) footerView.findViewById(R.id.btn_submit);
        // The screen only displays values and its remark fields are disabled once filled, so the
        // submit button is never shown.
        btn_submit.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        // LessonType.valueOf throws IllegalArgumentException if the lesson's type string matches
        // no constant name exactly.
        remarkStandardType=getRemarkStandardType(LessonType.valueOf(lesson.getLessontype()));
        stuCommentType = getCommentType(LessonType.valueOf(lesson.getLessontype()));
        remarkBean= (RemarkBean) getIntent().getSerializableExtra("remarkBean");
        setMyTitle(remarkBean.getStudentname()+"评教");

        // Only lecture lessons show the second remark field; other lessons show a single field
        // with the comment hint.
        if(stuCommentType==StuCommentType.STU_LECTURE){
            edit_remark2.setVisibility(View.VISIBLE);
        }else{
            edit_remark.setHint(R.string.tip_comment);
            edit_remark2.setVisibility(View.GONE);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context,LinearLayoutManager.VERTICAL));
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadRemarkStandard();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });

        // Resistance 1.7 slows the drag. Releasing past 1.2 times the header height triggers a
        // refresh. With pullToRefresh off, the refresh fires on release rather than as soon as
        // that distance is reached.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // autoRefresh runs onRefreshBegin and so loadRemarkStandard, which gives the first load
        // without the user having to pull.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    public void loadRemarkStandard(){
        Map<String, String> paramBean = new HashMap<String, String>();
        // The request carries only the standard type code; for example, a LECTURE lesson sends the
        // code of RemarkStandardType.STU_LECTURE.
        paramBean.put("standardType", String.valueOf(remarkStandardType.getCode()));
        RequestBean requestBean=RequestUtil.getRequestBean(Token.FIND_SCORE_STANDARD.getCode(),paramBean);
        RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {

            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                String beanJson=response.body().string();
                Loger.d("Response==>"+Token.FIND_SCORE_STANDARD.getDesc()+":"+beanJson);
                // The TypeToken keeps the generic element type, so getResult yields an ArrayList
                // of RemarkStandard instead of untyped maps.
                ResponseBean bean=new Gson().fromJson(beanJson,new TypeToken<ResponseBean<ArrayList<RemarkStandard>>>(){}.getType());
                // A reply whose code equals the FAIL description is turned into a GptException, so
                // it is handled by onError instead of onResponse.
                if(bean.getRespCode().equals(ResponseCode.FAIL.getDesc())){
                    throw new GptException(bean.getRespCode(),"加载评分项失败");
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                MTost.show(context,"加载评分项失败");
             // The refresh must end here as well, or the header would stay open after a network or
             // parse failure.
             mPtrFrame.refreshComplete();
            }

            @Override
            public void onResponse(ResponseBean response) {
                // A null result counts as failure. An empty list still counts as success: it hides
                // the list, shows the empty text and still fills in the remark.
                ArrayList<RemarkStandard> remarkStandards = (ArrayList<RemarkStandard>)response.getResult();
                if(remarkStandards!=null) {
                    // A new adapter is built on every successful refresh, with the same footer
                    // view attached each time.
                    mRemarkAdapter = new StuSelectRemarkAdapter(remarkStandards, null);
                    mRemarkAdapter.addFootView(footerView);
                    mRemarkAdapter.setIsRgEnable(false);
                    mRecyclerView.setAdapter(mRemarkAdapter);
                    if (remarkStandards.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        mRecyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    mRemarkAdapter.notifyDataSetChanged();
                    loadStuLecture(remarkBean);
                }else{
                    MTost.show(context,"加载评分项失败");
                    mPtrFrame.refreshComplete();
                }
            }

        });
    }

    public void loadStuLecture(RemarkBean remarkBean){
        // This also ends the pull-to-refresh once the standards have come; a reply without them
        // ends it beside its toast.
        mRemarkAdapter.setScore(remarkBean.getScore());
        // The score and both texts come from the bean passed in the intent, not from the server
        // reply. The fields are disabled after filling so the saved remark can't be edited here.
        edit_remark.setText(remarkBean.getReport());
        edit_remark2.setText(remarkBean.getReport2());
        mRemarkAdapter.notifyDataSetChanged();
        edit_remark.setEnabled(false);
        edit_remark2.setEnabled(false);
        mPtrFrame.refreshComplete();
    }

    /**
     * Maps each lesson type to its scoring standard. LECTURE maps to STU_LECTURE, and any type not
     * listed falls back to CLASSROOM. A null argument throws NullPointerException at the switch.
     */
    public RemarkStandardType getRemarkStandardType(LessonType lessonType){
        RemarkStandardType remarkStandardType = null;
        switch (lessonType) {
            case CLASSROOM:
                remarkStandardType=RemarkStandardType.CLASSROOM;
                break;
            case PRACTICE:
                remarkStandardType=RemarkStandardType.PRACTICE;
                break;
            case LECTURE:
                remarkStandardType=RemarkStandardType.STU_LECTURE;
                break;
            case SATISFACTION:
                remarkStandardType=RemarkStandardType.SATISFACTION;
                break;
            default:
                remarkStandardType=RemarkStandardType.CLASSROOM;
                break;
        }
        return remarkStandardType;
    }

    /**
     * Mirrors getRemarkStandardType but returns comment types, with the same
     * LECTURE-to-STU_LECTURE mapping and the same CLASSROOM fallback.
     */
    public StuCommentType getCommentType(LessonType lessonType){
        StuCommentType stuCommentType = null;
        switch (lessonType) {
            case CLASSROOM:
                stuCommentType =StuCommentType.CLASSROOM;
                break;
            case PRACTICE:
                stuCommentType=StuCommentType.PRACTICE;
                break;
            case LECTURE:
                stuCommentType=StuCommentType.STU_LECTURE;

                break;
            case SATISFACTION:
                stuCommentType=StuCommentType.SATISFACTION;
                break;
            default:
                stuCommentType=StuCommentType.CLASSROOM;
                break;
        }
        return stuCommentType;
    }
}
