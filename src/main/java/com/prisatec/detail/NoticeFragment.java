/*
 * Shows the notice list. refreshData checks connectivity and asks the application client for
 * messages. On a 200 code it copies them into msgList, which the adapter reads directly. After a
 * request, panel visibility goes through handler messages 1 (list) and -1 (error); the offline
 * case sets the panels in place. A request is made when the view is created, on every onResume and
 * from the refresh button. Tapping a row hands that Message to NoticeDetailActivity as the "msg"
 * extra.
 */
package com.prisatec.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.ralsabex.hostms.Message;
import com.ralsabex.manage.DataMore;
import com.loopj.request.MyLog;
import com.prisatec.gpt.activity.NoticeDetailActivity;
import com.prisatec.gpt.base.BaseFragment;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.base.RequestFinishListener;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;
import com.prisatec.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    
    private static final String           tag       = "NoticeFragment";

    private TextView showLeft;
    private TextView                      tv_top;
    private ListView                      listView;

    private MyAdapter                     adapter;

    private ImageButton               ib_refresh;                   // 刷新
    private LinearLayout               ll_load;
    private LinearLayout               ll_error;
    private ProgressBar pb_load;

    /**
     * One list owned by the fragment and read by the adapter on every call. refreshData clears and
     * refills it in place, so the adapter never needs a new reference.
     */
    private List<Message>                 msgList   = new ArrayList<>();   // 消息

    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notice, container, false);
        // 顶部菜单视图 -----
        showLeft = (TextView) view.findViewById(R.id.showLeft);
        // The left title button opens the side menu. The cast requires the host activity to be a
        // MainActivity.
        showLeft.setOnClickListener(new View.OnClickListener() {
 
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showMenu();
            }
        });
        
        tv_top = (TextView) view.findViewById(R.id.tv_top);
        tv_top.setText(com.prisatec.gpt_t.R.string.btn_notice);
        return view;
    }

    /**
     * onViewCreated
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 消息列表 ----
        listView = (ListView) view.findViewById(R.id.my_listView);
        // The adapter is attached before any data arrives, so the list starts with zero rows.
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // 列表显示区
        ll_load = (LinearLayout) view.findViewById(R.id.ll_load);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);

        // 初始显示数据加载条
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
     * 刷新数据
     */
    public void refreshData() {
        // When offline no request is sent, and the error panel is set directly rather than through
        // the handler.
        if (Tools.isNetworkConnected(getActivity())) {
            ll_load.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            ll_error.setVisibility(View.GONE);
            Client.getApp().getMessageLot(new RequestFinishListener() {
                @Override
                public void onRequestFinish(DataMore dataMore, int code) {
                    // Only code 200 counts as success. Any other code posts -1 for the error
                    // panel.
                    if ( code == 200) {
                        // The list panel is requested even when messageList is null; in that case
                        // msgList keeps the notices from the previous load.
                        handler.sendEmptyMessage(1);
                        if (dataMore.messageList != null) {
                            Log.i(tag, "dataMore.messageList "+dataMore.messageList.size());
                            // Clear then addAll keeps the same list object the adapter reads.
                            msgList.clear();
                            msgList.addAll(dataMore.messageList);
                            adapter.notifyDataSetChanged();
                        } else {
                            Log.i(tag,"dataMore.messages == null");
                        }
                    } else {
                        handler.sendEmptyMessage(-1);
                    }
                }
            });
        } else {
            ll_load.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
        }
    }
    /**
     * onResume
     */
    @Override
    public void onResume() {
        // Runs on every return to the foreground, so notices are fetched again each time. On first
        // display it follows the call already made in onViewCreated.
        refreshData();
        super.onResume();
    }
    /**
     * ListView item click
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
        // putExtra accepts the Message only through its Serializable or Parcelable overload, and
        // the detail screen reads it back under "msg".
        intent.putExtra("msg", msgList.get(position));
        startActivity(intent);
    }
    /**
     * Reads msgList directly, so a refill followed by notifyDataSetChanged is enough to update the
     * rows. Item ids are the positions.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return msgList.size();
        }
        @Override
        public Object getItem(int positon) {
            return msgList.get(positon);
        }
        @Override
        public long getItemId(int positon) {
            return positon;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(com.prisatec.gpt.R.layout.item_notice, parent, false);
                holder.iv_notice_img = (ImageView) convertView.findViewById(com.prisatec.gpt.R.id.iv_notice_img);
                holder.tv_notice_title = (TextView) convertView.findViewById(R.id.tv_notice_title);
                holder.tv_notice_content = (TextView) convertView.findViewById(com.prisatec.gpt.R.id.tv_notice_content);
                holder.tv_notice_office = (TextView) convertView.findViewById(R.id.tv_notice_office);
                holder.tv_notice_time = (TextView) convertView.findViewById(R.id.tv_notice_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 获取数据
            Message msg = msgList.get(position);
            // Icons cycle every four rows by position. For example, position 5 gives 5 % 4 = 1 and
            // shows ic_ntc_2.
            if (position % 4 == 0) {
                holder.iv_notice_img.setImageResource(com.prisatec.gpt.R.drawable.ic_ntc_1);
            } else if (position % 4 == 1) {
                holder.iv_notice_img.setImageResource(com.prisatec.gpt.R.drawable.ic_ntc_2);
            } else if (position % 4 == 2) {
                holder.iv_notice_img.setImageResource(com.prisatec.gpt.R.drawable.ic_ntc_3);
            } else {
                holder.iv_notice_img.setImageResource(com.prisatec.gpt.R.drawable.ic_ntc_4);
            }
            // TextUtils.isEmpty treats null like an empty string, so missing fields show as blank
            // text.
            holder.tv_notice_title.setText(TextUtils.isEmpty(msg.getTitle()) ? "" : msg.getTitle());
            holder.tv_notice_content.setText(TextUtils.isEmpty(msg.getContent()) ? "" : msg.getContent());
            holder.tv_notice_office.setText(TextUtils.isEmpty(msg.getSender()) ? "" : msg.getSender());
            holder.tv_notice_time.setText(TextUtils.isEmpty(msg.getSendTime()) ? "" : msg.getSendTime());
            return convertView;
        }
    }
    class ViewHolder {
        ImageView iv_notice_img;
        TextView  tv_notice_title;
        TextView  tv_notice_content;
        TextView  tv_notice_office;
        TextView  tv_notice_time;
    }
    /**
     * Views handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Message 1 shows the list and -1 shows the error panel, each logged through MyLog;
            // other values are ignored. The Handler was built without a Looper argument, so
            // messages run on the looper of the thread that created the fragment.
            switch (msg.what) {
            case -1:
                ll_load.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                MyLog.log("NoticeFragment=====>加载失败");
                break;
            case 1:
                ll_error.setVisibility(View.GONE);
                ll_load.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                MyLog.log("NoticeFragment=====>加载成功");
                break;
            default:
                break;
            }
        }
    };
}
