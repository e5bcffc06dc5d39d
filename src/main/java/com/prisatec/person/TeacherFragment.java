/*
 * Lists the teachers of the batch held in SpUtils and opens TeacherDetailsActivity for a tapped
 * row. teaList starts from the app-wide object under "teachers", and refreshData refills it from a
 * request that sends the batch in a Pipe. The callback's message 1 or -1 drives the handler's
 * choice of loading panel, error panel or list. The adapter draws straight from teaList.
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
import com.ralsabex.hostms.Teacher;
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

public class TeacherFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private LinearLayout ll_load;
    private LinearLayout ll_error;
    private ImageButton ib_refresh;
    private ProgressBar pb_load;

    private MyAdapter adapter;
    private List<Teacher> teaList;
    private static final String tag = "TeacherFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first use nothing is stored yet and the empty list takes over. After a successful
        // refresh this returns the last response list.
        teaList = (List<Teacher>) Client.getApp().getObject("teachers");
        if (teaList == null) {
            teaList = new ArrayList<Teacher>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_grey, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Lookups come first because refreshData, called at the end, and the handler both use
        // listView, ll_load and ll_error directly. The adapter must exist before a response
        // reaches notifyDataSetChanged.
        listView = (ListView) view.findViewById(R.id.my_listView);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        ll_load = (LinearLayout) view.findViewById(R.id.ll_load);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        ll_load.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        // Reruns the request, so the offline and failure panels can be left without recreating the
        // view.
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
     * Offline, the error panel appears and no request is made. Online, the loading panel shows and
     * the selected batch, converted to a string, goes to piTeachers inside the Pipe.
     */
    public void refreshData() {
        if (Tools.isNetworkConnected(getActivity())) {
            ll_load.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            ll_error.setVisibility(View.GONE);
            Pipe pipe = new Pipe();
            pipe.setPipe(String.valueOf(SpUtils.getSelectedBatch()));
            Client.getApp().piTeachers(new RequestFinishListener() {
                @Override
                public void onRequestFinish(DataMore dataMore, int code) {
                    // A 200 always posts message 1 first. With a null or empty teacherList the
                    // list is still shown, holding the previous teaList, such as the seed from
                    // onCreate. Any non-200 code, for example 404, posts -1.
                    if (code == 200) {
                        handler.sendEmptyMessage(1);
                        if (dataMore.teacherList != null && dataMore.teacherList.size() > 0) {
                            // Refilled in place because MyAdapter reads this field. The response
                            // list, not teaList, is stored for later onCreate calls.
                            teaList.clear();
                            teaList.addAll(dataMore.teacherList);
                            Client.getApp().addObject("teachers", dataMore.teacherList);
                            Log.i(tag, "myList " + teaList.size());
                            adapter.notifyDataSetChanged();
                        } else {
                            Log.i(tag, "teacherList==>" + null);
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
     * Bound to the looper of the thread that creates the fragment. Message -1 leaves only the
     * error panel visible, 1 leaves only the list, and anything else is ignored.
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
        // The position is used as an index into teaList. The Teacher is sent under "mTeacher", the
        // key TeacherDetailsActivity reads with getSerializableExtra, so Teacher has to stay
        // Serializable.
        Teacher teacher = teaList.get(positon);
        if (teacher != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TeacherDetailsActivity.class);
            intent.putExtra("mTeacher", teacher);
            startActivity(intent);
        }
    }

    /**
     * Rows are inflated once per position and cached in map, ignoring the recycled convertView. A
     * position therefore keeps one row and ViewHolder until the adapter is dropped. getCount
     * tracks teaList, so notifyDataSetChanged after a refill is all that redraws.
     */
    public class MyAdapter extends BaseAdapter {
        Map<Integer, View> map = new HashMap<Integer, View>();

        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return teaList.size();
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

            Teacher teacher = teaList.get(position);
            // A non-empty head icon path is appended to HttpConfig.IMAGE_PATH. ic_head covers
            // loading, failure and an empty path.
            if (!TextUtils.isEmpty(teacher.getHeadicon())) {
                String imageUrl = HttpConfig.IMAGE_PATH + teacher.getHeadicon();
                Glide.with(getActivity()).load(imageUrl).asBitmap().centerCrop()
                        .placeholder(com.prisatec.gpt.R.drawable.ic_head).error(com.prisatec.gpt.R.drawable.ic_head)
                        .into(holder.iv_head);
            } else {
                // Clearing stops a pending Glide load into this ImageView from replacing the
                // default head meant for a teacher without an icon.
                Glide.clear(holder.iv_head);
                holder.iv_head.setImageResource(com.prisatec.gpt.R.drawable.ic_head);
            }

            // The order differs from the student list: tv_post shows the phone and tv_unit shows
            // post2.
            holder.tv_name.setText(teacher.getName());
            holder.tv_major.setText(teacher.getPost1());
            holder.tv_post.setText(teacher.getPhone());
            holder.tv_unit.setText(teacher.getPost2());

            return convertView;
        }
    }

    /**
     * Kept as the row's tag, so cached rows reuse these references.
     */
    class ViewHolder {
        ImageView iv_head;
        TextView tv_name, tv_major, tv_post, tv_unit;
    }
}
