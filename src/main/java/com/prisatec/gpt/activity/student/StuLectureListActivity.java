/*
 * Lists the students in the current student's group for a trial lecture, for self and peer
 * scoring. loadSameGroupStu posts the student, the lesson, the selected batch and the stored user
 * type, then sets a new MyAdapter built from the returned list. Each row's action button opens
 * StuSelectRemarkActivity for a result, and returning with that request code reloads the whole
 * list so new scores show up. A blocking dialog covers each load.
 */
package com.prisatec.gpt.activity.student;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.gpt.R;
import com.prisatec.gpt.base.SubBaseActivity;
import com.prisatec.gpt.config.IntentConfig;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.request.bean.GroupStuBody;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.StuLectureBean;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.MTost;
import com.prisatec.gpt.utils.SpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

/**
 * 说明： 试讲自评与互评列表
 */
public class StuLectureListActivity extends SubBaseActivity {

    private ListView listView;
    private TextView emptyView;
    private MyAdapter adapter;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_listview);
    }

    @Override
    protected void initContent() {
        listView = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.empty);
        // The ListView shows this view whenever the adapter has no rows, including before the
        // first load finishes and after a failed one.
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void initEvent() {
        setMyTitle("试讲自评与互评");
        loadSameGroupStu();
    }

    /**
     * Called once from initEvent and again after each return from a row's scoring screen; each
     * call replaces the adapter.
     */
    public void loadSameGroupStu() {


        GroupStuBody groupStuBody = new GroupStuBody();
        groupStuBody.setId(String.valueOf(student.getStuId()));
        groupStuBody.setName(student.getName());
        groupStuBody.setLessonId(String.valueOf( lesson.getId()));
        // The batch number and user type come from stored preferences, not from the lesson, so the
        // group returned depends on the batch currently selected.
        int batch= SpUtils.getSelectedBatch();
        groupStuBody.setBatchNo(String.valueOf(batch));
        String userType=(String)SpUtils.getData("userType",String.class);
        groupStuBody.setUserType(userType);

        RequestBean requestBean = RequestUtil.getRequestBean(Token.FIND_SAME_GROUP_STUDENT.getCode(), groupStuBody);
        RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {

            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.FIND_SAME_GROUP_STUDENT.getDesc()+ ":" + beanJson);
                ResponseBean bean = new Gson().fromJson(beanJson,new TypeToken<ResponseBean<ArrayList<StuLectureBean>>>() {}.getType());
                // Only a code equal to FAIL raises an error; other codes reach onResponse and are
                // used as a list.
                if (bean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
                    throw new GptException(bean.getRespCode(), "加载互评记录项失败");
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                MTost.show(context,"加载互评记录项失败");

            }

            @Override
            public void onResponse(ResponseBean response) {
                ArrayList<StuLectureBean> stuLectures= (ArrayList<StuLectureBean>) response.getResult();
                // A new adapter is set instead of updating the old one, so the list scrolls back
                // to the top on every reload.
                adapter=new MyAdapter(stuLectures);
                listView.setAdapter(adapter);

            }

            @Override
            public void onBefore(Request request) {
                showDialog();
            }

            @Override
            public void onAfter() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_ACTIVITY is the one used by the row buttons. The list reloads on any result
        // code, including a cancelled return, so new scores appear.
        switch (requestCode){
            case IntentConfig.REQUEST_CODE_ACTIVITY:
                loadSameGroupStu();
                break;
        }
    }

    /**
     * Holds the list it was given and reads rows straight from it; getItemId is 0 for every row,
     * so rows are told apart only by position.
     */
    class MyAdapter extends BaseAdapter {

        ArrayList<StuLectureBean> stuLectures = new ArrayList<>();

        public MyAdapter(ArrayList<StuLectureBean> stuLectures) {
            this.stuLectures = stuLectures;
        }

        @Override
        public int getCount() {
            return stuLectures.size();
        }

        @Override
        public StuLectureBean getItem(int position) {
            return stuLectures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are inflated only when no recycled row is offered; otherwise the holder stored
            // in the tag is reused, so every field below must be set on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lecture_view, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final StuLectureBean stuLecture = getItem(position);
            viewHolder.tv_name.setText(stuLecture.getStudentName());
            // Shows the earned total over the possible total, for example a score total of 45
            // against a standard total of 100 gives "得分:45/100".
            String score= "得分:" + stuLecture.getScoreTotal() + "/" + stuLecture.getStandardTotal();
            viewHolder.tv_score.setText(score);
            String time="评分时间:";
            // A score total above 0 marks the row as scored: it shows the update date and the
            // check label. An unscored row shows the self-scoring label when it is the current
            // student's own row and the peer-scoring label otherwise, and its time text stays the
            // bare prefix.
            if (stuLecture.getScoreTotal() > 0) {
                time+= (TextUtils.isEmpty(stuLecture.getUpdateDate()) ? "" : stuLecture.getUpdateDate());
                viewHolder.tv_remark.setText(R.string.tv_check);
            }else if(stuLecture.getStudentId()==student.getStuId()){
                viewHolder.tv_remark.setText(R.string.tv_self_remark);
            }else {
                viewHolder.tv_remark.setText(R.string.tv_remark);
            }


            viewHolder.tv_time.setText(time);
            // A new listener is set on each bind because rows are recycled; it looks the item up
            // again by the position captured at bind time.
            viewHolder.tv_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StuLectureBean  stuLecture = getItem(position);
                    Intent intent = StuSelectRemarkActivity.getIntent(context, stuLecture);
                    // The request code sent here is the one onActivityResult checks to decide
                    // whether to reload.
                    startActivityForResult(intent, IntentConfig.REQUEST_CODE_ACTIVITY);
                }
            });


            return convertView;
        }

        class ViewHolder {

            ImageView iv_head;
            TextView tv_name;
            TextView tv_score;
            TextView tv_time;
            TextView tv_remark;


        }
    }

}
