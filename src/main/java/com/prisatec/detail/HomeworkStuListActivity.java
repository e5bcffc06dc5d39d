/*
 * Lists the students of the current lesson with their homework scores, and lets the teacher score
 * those still at zero. refreshData runs on every onResume and on the refresh button; it checks the
 * network and calls loadStuScore. When a load returns a non-empty list, a new MyAdapter is
 * attached to it. Tapping an unscored row opens NumberPickerDialog, and its numberChanged callback
 * leads to upLoadStuScore. On success the upload writes the number into the cached StudentScore
 * and redraws. studentScoreList is shared by the adapter, the click handler and both request
 * callbacks, all indexed by list position.
 */
package com.prisatec.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsabex.hostms.Student;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.gpt.base.BaseActivity;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.request.bean.RemarkBody;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.StudentScore;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.MTost;
import com.prisatec.gpt_t.R;
import com.prisatec.utils.Tools;
import com.prisatec.utils.view.NumberPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 教师端作业学生列表
 */

public class HomeworkStuListActivity extends BaseActivity implements AdapterView.OnItemClickListener, NumberPickerDialog.OnNumberChangedListener {
    private TextView showLeft;
    private TextView showRight;
    private TextView tv_top;
    private TextView tv_score;

    private TextView tv_sum;

    private ListView listView;
    private LinearLayout ll_load;
    private LinearLayout ll_error;
    private LinearLayout ll_data;
    private ImageButton ib_refresh;

    private MyAdapter adapter;
    /**
     * Used as the maximum score: it appears in the header, as the denominator of every row (for
     * example "作业打分：35/40"), and as an argument to NumberPickerDialog.
     */
    private int score = 40;

    /**
     * Null until the first successful load. The adapter and click listener are only attached after
     * a non-empty result, so getCount and onItemClick do not see it null on that path.
     */
    private ArrayList<StudentScore> studentScoreList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The student object is read from the app-wide object store under the key "student" and
        // cast to Student.
        student = (Student) Client.getApp().getObject("student");
        setContentView(R.layout.studentlist_homework_remark);

        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_score.setText("作业打分：" + score + "分");

        tv_sum = (TextView) findViewById(R.id.tv_sum);
        // Stays at zero until showView(1) rewrites it from the loaded list size.
        tv_sum.setText("共0人");

        showLeft = (TextView) findViewById(R.id.showLeft);
        showRight = (TextView) findViewById(R.id.showRight);
        showLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_top.setText(com.prisatec.gpt.R.string.detail_hwrm);

        listView = (ListView) findViewById(R.id.my_listView);
        ll_load = (LinearLayout) findViewById(R.id.ll_load);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        // Starts on the empty panel; onResume, which runs after onCreate, then starts the first
        // load.
        showView(2);
        ib_refresh = (ImageButton) findViewById(R.id.ib_refresh);
        ib_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so returning from another screen refetches the scores.
        refreshData();
        super.onResume();
    }

    public void refreshData() {
        // When offline, no request is made and the error panel is shown at once.
        if (Tools.isNetworkConnected(context)) {
            // In this class showView(0) shows the list, not the loading panel, so earlier rows
            // stay visible during a reload.
            showView(0);
            loadStuScore();
        } else {
            showView(-1);
        }
    }

    /**
     * 加载学生得分
     */
    public void loadStuScore() {

        HashMap<String, String> paramBean = new HashMap<String, String>();
        paramBean.put("lessonId", String.valueOf(lesson.getId()));

        RequestBean requestBean = RequestUtil.getRequestBean(Token.FIND_STUDENT_SCORE_LIST.getCode(), paramBean);
        RequestUtil.doRequestByPost(requestBean, new com.zhy.http.okhttp.callback.Callback<ResponseBean>() {
            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.FIND_COURSE_CHECKIN.getDesc() + ":" + beanJson);
                // The TypeToken keeps the element type, so Gson builds StudentScore objects that
                // the cast in onResponse relies on.
                ResponseBean bean = new Gson().fromJson(beanJson, new TypeToken<ResponseBean<ArrayList<StudentScore>>>() {
                }.getType());
                // Only the FAIL code counts as an error here; the upload callback below is
                // stricter and accepts only SUCCESS.
                if (bean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
                    throw new GptException(bean.getRespCode(), "加载得分失败");
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                showView(-1);
            }

            @Override
            public void onResponse(ResponseBean response) {
                // The field is replaced even when the result is null or empty, so later clicks and
                // uploads index the new list.
                studentScoreList = (ArrayList<StudentScore>) response.getResult();

                if (studentScoreList != null && studentScoreList.size() > 0) {

                    // A fresh adapter per load also drops the per-position view cache of the
                    // previous one.
                    adapter = new MyAdapter();
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(HomeworkStuListActivity.this);
                    adapter.notifyDataSetChanged();
                    showView(1);
                } else {
                    showView(2);
                }

            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        StudentScore stuScore = studentScoreList.get(position);

        // Only a total above zero counts as already scored and just shows a toast with the
        // student's name. A total of 0, or below, opens the picker.
        if (stuScore.getScoreTotal() > 0) {
            MTost.show(context, stuScore.getStudentName() + "已经打分");
        } else {
            // The row position goes to the dialog along with this listener, and numberChanged
            // hands a position back to upLoadStuScore.
            NumberPickerDialog numberDialog = new NumberPickerDialog(context,
                    this, stuScore.getScoreTotal(), score, 0, position);
            numberDialog.show();
        }
    }

    @Override
    //打分回调
    public void numberChanged(int number, int position) {
        // The picked number is uploaded at once; nothing changes locally until the server
        // confirms.
        upLoadStuScore(number, position);
    }


    /**
     * 打分上传
     */
    public void upLoadStuScore(final int number, final int position) {
        // The position must still point to the same student. The list is replaced on each reload,
        // including the one on every onResume.
        StudentScore stuScore = studentScoreList.get(position);

        RemarkBody remarkBody = new RemarkBody();
        remarkBody.setLessonId(String.valueOf(lesson.getId()));
        remarkBody.setStudentId(String.valueOf(stuScore.getStudentId()));
        remarkBody.setStudentname(stuScore.getStudentName());
        // Teacher name and id come from the inherited teacher object.
        remarkBody.setTeacherName(teacher.getName());
        remarkBody.setTeacherId(String.valueOf(teacher.getTeaId()));
        remarkBody.setScoreType("2");
        // The picked score is sent as a decimal string, for example 35 becomes "35".
        remarkBody.setScore(String.valueOf(number));

        RequestBean requestBean = RequestUtil.getRequestBean(Token.ADD_TRY_SPEAK_SCORING.getCode(), remarkBody);
        RequestUtil.doRequestByPost(requestBean, new com.zhy.http.okhttp.callback.Callback<ResponseBean>() {
            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.ADD_TRY_SPEAK_SCORING.getDesc() + ":" + beanJson);
                ResponseBean bean = new Gson().fromJson(beanJson, new TypeToken<ResponseBean<ArrayList<StudentScore>>>() {
                }.getType());
                // Any code other than SUCCESS is an error. The server's own errorMsg travels in
                // the GptException to onError.
                if (!bean.getRespCode().equals(ResponseCode.SUCCESS.getDesc())) {
                    throw new GptException(bean.getRespCode(), bean.getErrorMsg());
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Server-side rejections show the server's message, and any other failure, such as
                // a network or parse error, shows the generic "打分失败" toast.
                if (e instanceof GptException) {
                    GptException gptException = (GptException) e;
                    MTost.show(context, gptException.getErrorMsg());
                } else {
                    Toast.makeText(context, "打分失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(ResponseBean response) {
                Toast.makeText(context, "打分成功", Toast.LENGTH_SHORT).show();
                // The local record is updated instead of reloading the list. Example: picking 35
                // makes the row read "作业打分：35/40", and a later tap only shows the "already scored"
                // toast.
                StudentScore stuScore = studentScoreList.get(position);
                stuScore.setScoreTotal(number);

                // getView resets the score text on every call, so the cached row view shows the
                // new total after this refresh.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onBefore(Request request) {
                // A progress dialog covers the upload, and onAfter dismisses it.
                showDialog();
            }

            @Override
            public void onAfter() {
                dismissDialog();
            }
        });


    }

    /**
     * State codes: -1 error, 0 and 1 list, 2 empty panel. Code 1 also writes the student count,
     * for example "共12人", from studentScoreList, so it must only run after a non-null list is
     * loaded.
     */
    public void showView(int type) {
        switch (type) {
            case 0:
                ll_error.setVisibility(View.GONE);
                ll_load.setVisibility(View.GONE);
                ll_data.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_sum.setText("共" + studentScoreList.size() + "人");
                ll_error.setVisibility(View.GONE);
                ll_load.setVisibility(View.GONE);
                ll_data.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            case -1:
                ll_load.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                ll_data.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                break;
            case 2:
                ll_error.setVisibility(View.GONE);
                ll_load.setVisibility(View.GONE);
                ll_data.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Keeps one inflated view per position in map instead of recycling convertView. Each position
     * therefore reuses its own view for the adapter's lifetime, and a new adapter starts with an
     * empty cache.
     */
    class MyAdapter extends BaseAdapter {
        Map<Integer, View> map = new HashMap<>();
        LayoutInflater mInflater;

        public MyAdapter() {
            mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return studentScoreList.size();
        }

        @Override
        public Object getItem(int positon) {
            // Returns null; callers in this class read studentScoreList directly instead.
            return null;
        }

        @Override
        public long getItemId(int positon) {

            return positon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder;
            View convertView1;
            if (map.get(position) == null) {
                holder = new ViewHolder();
                convertView1 = mInflater.inflate(R.layout.item_teacher, null);

                holder.iv_head = (ImageView) convertView1.findViewById(R.id.iv_head);
                holder.tv_name = (TextView) convertView1.findViewById(R.id.tv_name);
                holder.tv_major = (TextView) convertView1.findViewById(R.id.tv_major);
                holder.tv_post = (TextView) convertView1.findViewById(R.id.tv_post);
                holder.tv_unit = (TextView) convertView1.findViewById(R.id.tv_unit);

                // Reuses the teacher row layout; only the name and the score line in tv_post are
                // shown, and the other two text views are hidden.
                holder.tv_post.setVisibility(View.VISIBLE);
                holder.tv_major.setVisibility(View.GONE);
                holder.tv_unit.setVisibility(View.GONE);
                convertView1.setTag(holder);
                map.put(position, convertView1);

            } else {
                convertView1 = map.get(position);
                holder = (ViewHolder) convertView1.getTag();
            }
            StudentScore stuScore = studentScoreList.get(position);

            holder.tv_name.setText(stuScore.getStudentName());
            // With a total of 35 and score 40, the row reads "作业打分：35/40".
            String scoreText = "作业打分:/" + score;
            if (stuScore != null) {
                scoreText = "作业打分：" + stuScore.getScoreTotal() + "/" + score;
            }
            holder.tv_post.setText(scoreText);

            holder.tv_unit.setText("打分时间:" + stuScore.getUpdateDate());
            return convertView1;
        }

    }

    /**
     * Holds the image and four text views of one row, stored as the row view's tag.
     */
    class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_major;
        TextView tv_post;
        TextView tv_unit;
    }
}
