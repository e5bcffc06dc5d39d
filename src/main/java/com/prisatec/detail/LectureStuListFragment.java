/*
 * Fetches the students in the teacher's group for the current lesson and lists each one with head
 * image, name, total score and remark. refreshData checks connectivity, shows the loading panel
 * and calls loadSameGroupStu. That method's callback parses the JSON reply and switches panels
 * through showView. The adapter is created on the first non-empty reply and only has its list
 * swapped on later replies, so mAdapter stays null until data has arrived. The field score is the
 * maximum mark, shared by the header text and every row.
 */
package com.prisatec.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.gpt.base.BaseFragment;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt.config.IntentConfig;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.request.bean.GroupStuBody;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.StudentScore;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.SpUtils;
import com.prisatec.gpt_t.R;
import com.prisatec.utils.Tools;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

/**
 * Shows the scores of students in the same group for the current lesson. Tapping a row opens
 * TeaLectureActivity, and the list reloads when that screen returns RESULT_CODE_ACTIVITY.
 */
public class LectureStuListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView                   listView;
    private TextView                   tv_score;
    /**
     * Maximum mark used as the denominator in the header and in every row's score text. Nothing in
     * this class assigns it again, so both read against 100.
     */
    private int                        score  = 100;
    private TextView                   tv_sum;
    private LinearLayout               ll_load;
    private LinearLayout               ll_error;
    private LinearLayout               ll_data;
    private ImageButton                ib_refresh;
    /**
     * Stays null until the first reply with at least one student. Rows exist only after it is
     * attached, which onItemClick relies on.
     */
    private MyAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.studentlist, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tv_score = (TextView) view.findViewById(R.id.tv_score);
        // With score at 100 the header reads 总体评价：100分. The count starts at 0 until a reply fills
        // it in.
        tv_score.setText("总体评价：" + score + "分");
        tv_sum = (TextView) view.findViewById(R.id.tv_sum);
        tv_sum.setText("共" + 0 + "人");
        listView = (ListView) view.findViewById(R.id.my_listView);
        listView.setOnItemClickListener(this);
        ll_load = (LinearLayout) view.findViewById(R.id.ll_load);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        ll_data = (LinearLayout) view.findViewById(R.id.ll_data);
        // The loading panel is shown before the first request, so the list area stays hidden until
        // the reply decides which panel to show.
        showView(0);

        ib_refresh = (ImageButton) view.findViewById(R.id.ib_refresh);
        ib_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        // 加载数据
        refreshData();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载数据
     */
    public void refreshData() {
        // 判断是否联网
        if (Tools.isNetworkConnected(context)) {
            // 初始化视图
            showView(0);
            // 加载学生得分
            loadSameGroupStu();
        } else {
            // 非联网状态
            showView(-1);
        }
    }

    /**
     * 加载学生得分
     */
    public void loadSameGroupStu() {
        // The body carries the teacher and lesson (fields inherited from BaseFragment), the batch
        // selected in SpUtils and the stored user type, all sent as strings.
        GroupStuBody body = new GroupStuBody();
        body.setId(String.valueOf(teacher.getTeaId()));
        body.setName(teacher.getName());
        body.setLessonId(String.valueOf(lesson.getId()));
        int batchNo = SpUtils.getSelectedBatch();
        body.setBatchNo(String.valueOf(batchNo));
        String userType = (String) SpUtils.getData("userType", String.class);
        body.setUserType(userType);
        // Wraps the body with the FIND_SAME_GROUP_STUDENT token code. The callback below handles
        // the reply of the post.
        RequestBean requestBean = RequestUtil.getRequestBean(Token.FIND_SAME_GROUP_STUDENT.getCode(), body);
        RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {
            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                // The body is read as a string once, logged with the token description, then
                // parsed by Gson into a ResponseBean whose result is typed as
                // ArrayList<StudentScore>.
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.FIND_SAME_GROUP_STUDENT.getDesc() + ":" + beanJson);
                ResponseBean<ArrayList<StudentScore>> bean = new Gson().fromJson(beanJson, new TypeToken<ResponseBean<ArrayList<StudentScore>>>() {
                }.getType());
                // Only a code equal to FAIL's description becomes a GptException. Every other
                // code, including one whose result list is null, is passed on as a reply.
                if (bean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
                    throw new GptException(bean.getRespCode(), "加载得分失败");
                } else {
                    return bean;
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Request or parse failures show the error panel, which a later refreshData call
                // replaces.
                showView(-1);
            }

            @Override
            public void onResponse(ResponseBean response) {
                // The cast matches the TypeToken used in parsing, which built the result as
                // ArrayList<StudentScore>.
                ArrayList<StudentScore> studentScoreList = (ArrayList<StudentScore>) response.getResult();
                // A null or empty result shows the no-data panel. The adapter keeps its earlier
                // list and tv_sum keeps its earlier count.
                if (studentScoreList != null && studentScoreList.size() > 0) {
                    showView(1);
                    // 转存到Application
                    Client.getApp().addObject("stu_score", studentScoreList);
                    // The first non-empty reply creates and attaches the adapter. Later replies
                    // only swap its list, so the ListView keeps a single adapter.
                    if (mAdapter == null) {
                        mAdapter = new MyAdapter(studentScoreList);
                        listView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setStudentScoreList(studentScoreList);
                    }
                    // The count comes from the adapter's new list, so 12 students gives 共12人.
                    // notifyDataSetChanged then redraws the rows from that list.
                    tv_sum.setText("共" + mAdapter.getCount() + "人");
                    mAdapter.notifyDataSetChanged();
                } else {
                    showView(2);
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the adapter's current list. Rows can only be tapped once mAdapter has
        // been set, so it is non-null here.
        StudentScore stuScore = mAdapter.getItem(position);
        Intent intent = TeaLectureActivity.getIntent(context, stuScore);
        // REQUEST_CODE_ACTIVITY is matched in onActivityResult together with RESULT_CODE_ACTIVITY.
        startActivityForResult(intent, IntentConfig.REQUEST_CODE_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload only when REQUEST_CODE_ACTIVITY comes back with RESULT_CODE_ACTIVITY. This calls
        // loadSameGroupStu directly, so it skips the network check and the loading panel, and the
        // current list stays visible until the response arrives.
        if (resultCode == IntentConfig.RESULT_CODE_ACTIVITY) {
            if (requestCode == IntentConfig.REQUEST_CODE_ACTIVITY) {
                /* 重新加载 */
                loadSameGroupStu();
            }
        }
    }

    /**
     * 调整视图显示
     */
    public void showView(int flag) {
        // Each handled flag makes exactly one of the four areas visible: -1 error, 0 loading, 1
        // list, 2 no data. Any other value leaves visibility unchanged.
        switch (flag) {
            case -1:
                ll_load.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                ll_data.setVisibility(View.GONE);
                break;
            case 0:
                ll_load.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                ll_data.setVisibility(View.GONE);
                break;
            case 1:
                ll_load.setVisibility(View.GONE);
                ll_error.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                ll_data.setVisibility(View.GONE);
                break;
            case 2:
                ll_load.setVisibility(View.GONE);
                ll_error.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                ll_data.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Binds StudentScore entries into item_teacher rows. setStudentScoreList replaces the list
     * reference instead of editing it, so the caller must call notifyDataSetChanged afterwards.
     */
    public class MyAdapter extends BaseAdapter {

        ArrayList<StudentScore> studentScoreList = new ArrayList<>();

        public MyAdapter(ArrayList<StudentScore> studentScoreList) {
            this.studentScoreList = studentScoreList;
        }

        public ArrayList<StudentScore> getStudentScoreList() {
            return studentScoreList;
        }

        public void setStudentScoreList(ArrayList<StudentScore> studentScoreList) {
            this.studentScoreList = studentScoreList;
        }

        @Override
        public int getCount() {
            return studentScoreList.size();
        }

        @Override
        public StudentScore getItem(int position) {
            return studentScoreList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The click handler works by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are looked up once per inflated row and cached as the row's tag. tv_post
            // is shown and tv_major hidden at inflate time, and recycled rows keep those settings.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_teacher, parent, false);
                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_major = (TextView) convertView.findViewById(R.id.tv_major);
                holder.tv_post = (TextView) convertView.findViewById(R.id.tv_post);
                holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                holder.tv_post.setVisibility(View.VISIBLE);
                holder.tv_major.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 获取数据
            StudentScore stuScore = studentScoreList.get(position);
            String url ;
            // The head icon path is appended to IMAGE_PATH. The default head drawable is shown
            // while loading and if the load fails.
            if (!TextUtils.isEmpty(stuScore.getHeadicon())) {
                url = HttpConfig.IMAGE_PATH + stuScore.getHeadicon();
                Glide.with(getActivity()).load(url).asBitmap().centerCrop().placeholder(com.prisatec.gpt.R.drawable.ic_head).error(com.prisatec.gpt.R.drawable.ic_head).into(holder.iv_head);
            } else {
                // Clearing cancels any load still pending on this recycled ImageView, so an
                // earlier row's image cannot land after the default head is set.
                Glide.clear(holder.iv_head);
                holder.iv_head.setImageResource(com.prisatec.gpt.R.drawable.ic_head);
            }
            holder.tv_name.setText(stuScore.getStudentName());
            String date = stuScore.getUpdateDate();
            // The update date goes into tv_major, which this adapter keeps hidden.
            holder.tv_major.setText(date);
            // The score text uses score as the maximum, so a total of 85 reads 总分：85/100.
            String scoreText = "总分:0/" + score;
            if (stuScore != null){
                scoreText = "总分：" + stuScore.getScoreTotal() + "/" + score;
            }
            holder.tv_post.setText(scoreText);
            // A null remark is shown as blank text.
            String remark = stuScore.getRemark() == null ? "" : stuScore.getRemark();
            holder.tv_unit.setText(remark);
            return convertView;
        }
    }

    /**
     * Cached row views, stored as each convertView's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv_head;
        TextView  tv_name; // 姓名
        TextView  tv_major;
        TextView  tv_post; // 总分
        TextView  tv_unit;
    }
}
