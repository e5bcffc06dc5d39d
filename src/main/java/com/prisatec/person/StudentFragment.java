/*
 * Lists the students of the batch held in SpUtils and opens a detail screen for a tapped row.
 * stuList starts from the app-wide object stored under "students", and refreshData refills it from
 * a server request that carries the batch in a Pipe. The request callback posts message 1 or -1 to
 * the handler, which switches among the loading panel, the error panel and the list. The adapter
 * reads stuList on every draw.
 */
package com.prisatec.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsabex.hostms.Pipe;
import com.ralsabex.hostms.Student;
import com.ralsabex.manage.DataMore;
import com.loopj.request.MyLog;
import com.prisatec.gpt.base.BaseFragment;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.base.RequestFinishListener;
import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt.utils.SpUtils;
import com.prisatec.gpt_t.R;
import com.prisatec.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private LinearLayout ll_load;
    private LinearLayout ll_error;
    private ImageButton ib_refresh;
    private ProgressBar pb_load;

    private MyAdapter adapter;
    private List<Student> stuList;
    private static final String tag = "StudentFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Seeds the list from the object an earlier successful refresh stored. Null, as on first
        // use, falls back to an empty list, so later clear, addAll, size and get calls never meet
        // a null list.
        stuList = (List<Student>) Client.getApp().getObject("students");
        if (stuList == null) {
            stuList = new ArrayList<Student>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_grey, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views are looked up before the refreshData call at the end, because refreshData and
        // the handler touch listView, ll_load and ll_error without null checks. The adapter must
        // also exist before a response calls notifyDataSetChanged.
        listView = (ListView) view.findViewById(R.id.my_listView);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        ll_load = (LinearLayout) view.findViewById(R.id.ll_load);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        ll_load.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        ib_refresh = (ImageButton) view.findViewById(R.id.ib_refresh);
        ib_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        pb_load = (ProgressBar) view.findViewById(R.id.pb_load);
        pb_load.setMax(100);

        refreshData();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sends one request per call. Without a network it shows the error panel at once and sends
     * nothing. The batch is read when the call is made and sent as its string form, so the answer
     * belongs to the batch selected at that moment.
     */
    public void refreshData() {
        if (Tools.isNetworkConnected(getActivity())) {
            ll_load.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            ll_error.setVisibility(View.GONE);
            Pipe pipe = new Pipe();
            pipe.setPipe(String.valueOf(SpUtils.getSelectedBatch()));
            Client.getApp().piStudent(new RequestFinishListener() {
                @Override
                public void onRequestFinish(DataMore dataMore, int code) {
                    // Only code 200 counts as success. Message 1 is sent before the list is
                    // checked, so a 200 with a null or empty studentList still shows the list,
                    // which keeps whatever stuList held, such as the rows seeded in onCreate. Any
                    // other code, for example 500, sends -1.
                    if (code == 200) {
                        handler.sendEmptyMessage(1);
                        if (dataMore.studentList != null && dataMore.studentList.size() > 0) {
                            // stuList is refilled in place because the adapter reads this same
                            // field. The response list is what gets stored for the next onCreate.
                            stuList.clear();
                            stuList.addAll(dataMore.studentList);
                            Client.getApp().addObject("students", dataMore.studentList);
                            Log.i(tag, "myList " + stuList.size());
                            adapter.notifyDataSetChanged();
                        } else {
                            Log.i(tag, "studentList==>" + null);
                        }
                    } else {
                        handler.sendEmptyMessage(-1);
                    }
                }
            }, pipe);
        } else {
            ll_load.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the fragment.
     * Message 1 shows the list and -1 shows the error panel, and both hide the loading panel;
     * other codes do nothing.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case -1:
                ll_load.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                MyLog.log("TeacherFragment==========>加载失败");
                break;
            case 1:
                ll_load.setVisibility(View.GONE);
                ll_error.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int positon, long id) {
        // The position indexes stuList directly. The Student goes out under the key "mStudent",
        // which the detail screen must read back, and this putExtra overload needs Student to be
        // Serializable or Parcelable.
        Student student = stuList.get(positon);
        if (student != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), StudentDetailsActivity.class);
            intent.putExtra("mStudent", student);
            startActivity(intent);
        }
    }

    /**
     * Each position gets its own row, inflated once and kept in map for the adapter's lifetime.
     * The convertView that ListView passes in is replaced, so a position always gets back the same
     * row and ViewHolder.
     */
    public class MyAdapter extends BaseAdapter {
        Map<Integer, View> map = new HashMap<Integer, View>();

        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return stuList.size();
        }

        @Override
        public Object getItem(int positon) {
            return null;
        }

        @Override
        public long getItemId(int positon) {
            return positon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (map.get(position) == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_teacher, null);
                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_major = (TextView) convertView.findViewById(R.id.tv_major);
                holder.tv_post = (TextView) convertView.findViewById(R.id.tv_post);
                holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);

                convertView.setTag(holder);
                map.put(position, convertView);
            } else {
                convertView = map.get(position);
                holder = (ViewHolder) convertView.getTag();
            }

            Student student = stuList.get(position);
            // The image loads only for a non-empty head icon path, appended to
            // HttpConfig.IMAGE_PATH. The same ic_head drawable shows while loading, on failure and
            // without a path.
            if (!TextUtils.isEmpty(student.getHeadicon())) {
                String imageUrl = HttpConfig.IMAGE_PATH + student.getHeadicon();
                Glide.with(getActivity()).load(imageUrl).asBitmap().centerCrop()
                        .placeholder(com.prisatec.gpt.R.drawable.ic_head).error(com.prisatec.gpt.R.drawable.ic_head)
                        .into(holder.iv_head);
            } else {
                // Cancels any Glide load still pending for this ImageView, so an image requested
                // for an earlier student at this position cannot land after the default head is
                // set.
                Glide.clear(holder.iv_head);
                holder.iv_head.setImageResource(com.prisatec.gpt.R.drawable.ic_head);
            }

            // The row layout is the teacher one. Here tv_major gets post1, tv_post gets post2 and
            // tv_unit gets the phone, whatever the ids suggest.
            holder.tv_name.setText(student.getName());
            holder.tv_major.setText(student.getPost1());
            holder.tv_post.setText(student.getPost2());
            holder.tv_unit.setText(student.getPhone());

            return convertView;
        }
    }

    /**
     * Stored as the row's tag, so later draws skip findViewById.
     */
    class ViewHolder {
        ImageView iv_head;
        TextView tv_name, tv_major, tv_post, tv_unit;
    }
}
