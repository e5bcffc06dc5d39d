/*
 * Builds the side menu of MainActivity. It shows a header with the teacher's name, post and head
 * icon, buttons that replace MainActivity's content with other fragments, a list of batches
 * fetched from the server, and a shortcut to an external app. The header reads the teacher held by
 * BaseFragment, which must already be set when onCreateView runs. loadBatches fills MyAdapter
 * asynchronously and records the active batch. Tapping a row stores its 1-based number, which
 * getView uses to place the star, and opens the course pages for that batch.
 */
package com.prisatec.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.detail.NoticeFragment;
import com.prisatec.gpt.base.BaseFragment;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt.fragment.AppsFragment;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.Batch;
import com.prisatec.gpt.utils.DateUtil;
import com.prisatec.gpt.utils.DeviceAppUtil;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.MTost;
import com.prisatec.gpt.utils.SpUtils;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;
import com.prisatec.person.SetTeacherInfoFragment;
import com.prisatec.person.ViewPage_PersonFragment;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

public class LeftFragment extends BaseFragment {
    /**
     * Re-fetched from getActivity on every click rather than once, so the cast needs the hosting
     * activity to be a MainActivity at click time.
     */
    private MainActivity mainActivity;
    private ImageView ib_left_head;
    private TextView tv_left_name;
    private Button btn_notice;
    private Button btn_app;
    private Button btn_ebody;

    private Button rb_set;
    private Button rb_result;

    private ListView listView;
    private MyAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_left, null);

        ib_left_head = (ImageView) view.findViewById(R.id.ib_left_head);
        tv_left_name = (TextView) view.findViewById(R.id.tv_left_name);

        String s = null;
        // Replacing a null post with "" keeps string concatenation from printing the word null on
        // the second line.
        if(null == teacher.getPost2()){
            s = "";
        }else{
            s = teacher.getPost2();
        }

        tv_left_name.setText(teacher.getName() + '\n' + s);
        // Without a head icon no load is started and the layout's own image stays. When a URL is
        // present, the placeholder and error images are both ic_head, so a failed download looks
        // the same as no icon.
        if (!TextUtils.isEmpty(teacher.getHeadicon())) {
            String url = HttpConfig.IMAGE_PATH + teacher.getHeadicon();
            Glide.with(getActivity())
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(com.prisatec.gpt.R.drawable.ic_head)
                    .error(com.prisatec.gpt.R.drawable.ic_head)
                    .into(ib_left_head);
        }
        ib_left_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity = (MainActivity) getActivity();
                mainActivity.switchContent(new SetTeacherInfoFragment());
            }
        });

        btn_notice = (Button) view.findViewById(R.id.btn_notice);
        btn_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity = (MainActivity) getActivity();
                mainActivity.switchContent(new NoticeFragment());
            }
        });

        btn_app = (Button) view.findViewById(R.id.btn_app);
        btn_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity = (MainActivity) getActivity();
                mainActivity.switchContent(new AppsFragment());
            }
        });

        btn_ebody = (Button) view.findViewById(R.id.btn_ebody);
        btn_ebody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEbody();
            }
        });

        rb_set = (Button) view.findViewById(R.id.rb_set);
        rb_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity = (MainActivity)getActivity();
                mainActivity.switchContent(new SetFragment());
            }
        });

        rb_result = (Button) view.findViewById(R.id.rb_result);
        rb_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity = (MainActivity)getActivity();
                mainActivity.switchContent(new ViewPage_PersonFragment());
            }
        });

        listView = (ListView) view.findViewById(R.id.my_listView);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adpter, View view, int position, long id) {
                // Stores a 1-based batch number: tapping the third row saves 3.
                // notifyDataSetChanged makes getView re-check every row so the star moves to the
                // new selection.
                SpUtils.saveData("selected_batch", position + 1);//第几批次（第一批对应1）
                adapter.notifyDataSetChanged();

                mainActivity = (MainActivity) getActivity();
                // The course fragment gets the same 1-based number that was just saved.
                mainActivity.switchContent(ViewPage_CourseFragment.newInstance(position + 1));//参数==第几批次（第一批对应1）
            }
        });

        // Runs on every view creation, so the list and the stored active batch are refreshed each
        // time the menu is rebuilt.
        loadBatches();

        return view;
    }

    public void loadBatches() {
        // The FIND_BATCH request takes no parameters, so an empty string is passed in place of a
        // map.
        RequestBean requestBean = RequestUtil.getRequestBean(Token.FIND_BATCH.getCode(), "");
        RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {
            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();

                Loger.d("Response==>" + Token.FIND_BATCH.getDesc() + ":" + beanJson);

                ResponseBean responseBean = new Gson().fromJson(beanJson,
                        new TypeToken<ResponseBean<ArrayList<Batch>>>() {
                        }.getType());

                // A FAIL code becomes an exception so the failure toast in onError is shown
                // instead of an empty list.
                if (responseBean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
                    throw new GptException(responseBean.getRespCode(), "批次加载失败");
                }
                return responseBean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // The toast uses the application context from Client, not this fragment's.
                MTost.show(Client.getApp(), "批次加载失败");
            }

            @Override
            public void onResponse(ResponseBean response) {
                ArrayList<Batch> batches = (ArrayList<Batch>) response.getResult();
                for (Batch batch : batches) {
                    // Every batch with pipestate 1 overwrites "batch", so if several are active
                    // the last one in the list wins. The pipe value must parse as a decimal
                    // integer.
                    if (batch.getPipestate() == 1) {
                        SpUtils.saveData("batch", Integer.parseInt(batch.getPipe()));
                    }
                }
                // The adapter keeps the list it receives and uses it directly from then on.
                adapter.setBatches(batches);
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Adapts the batch list to rows. It starts with an empty list so the ListView can be bound
     * before loadBatches returns.
     */
    public class MyAdapter extends BaseAdapter {

        ArrayList<Batch> batches = new ArrayList<>();

        public ArrayList<Batch> getBatches() {
            return batches;
        }

        public void setBatches(ArrayList<Batch> batches) {
            this.batches = batches;
        }

        @Override
        public int getCount() {
            return batches.size();
        }

        @Override
        public Batch getItem(int position) {
            return batches.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag instead of calling
            // findViewById again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_array, parent, false);
                holder.iv_star = (ImageView) convertView.findViewById(R.id.iv_star);
                holder.tv_list_item = (TextView) convertView.findViewById(R.id.tv_list_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Batch batch = batches.get(position);
            // The row shows the batch name, then on a second line the start and end dates
            // formatted from milliseconds, separated by two spaces.
            String s = batch.getPipename() + '\n' + DateUtil.getDateStrByTimeMillis(batch.getStartdate()) + "  " + DateUtil.getDateStrByTimeMillis(batch.getEnddate());

            holder.tv_list_item.setText(s);

            // Position is 0-based and the stored selection is 1-based, so row 0 carries the star
            // when the selection is 1. Visibility is set in both branches so recycled rows do not
            // keep a stale star.
            if (SpUtils.getSelectedBatch() == position + 1) {
                holder.iv_star.setVisibility(View.VISIBLE);
            } else {
                holder.iv_star.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv_star;
            TextView tv_list_item;
        }
    }

    public void startEbody() {
        // Checks by package name whether the external app is installed before trying to launch it.
        if (DeviceAppUtil.isAppExist(context, "com.ebody")) {
            //存在该应用
            Intent intent = new Intent();
            intent.setPackage("com.ebody");
            intent.setAction("android.intent.action.MAIN");
            // NEW_TASK starts the other app in its own task rather than on top of this one's back
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // Without the app, the user is asked first, and only the positive button opens
            // HttpConfig.EBODY_URI with a VIEW intent.
            new AlertDialog.Builder(context).setTitle("安装提示")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage("您还没有安装医学宝典，确定安装吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri contentUrl = Uri.parse(HttpConfig.EBODY_URI);
                            intent.setData(contentUrl);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling only closes the dialog; nothing else happens.
                            dialog.cancel();
                        }
                    }).create().show();
        }
    }
}
