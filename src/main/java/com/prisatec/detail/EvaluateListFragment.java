/*
 * Shows the evaluation records of the current lesson as a list and opens a detail screen when a
 * row is tapped. onViewCreated finds the list, the three state panels and the refresh button, then
 * calls loadRemarkBean, which posts the inherited lesson's id to the server. The request callback
 * replaces the shared remarkBeans list and picks the visible panel through showView. MyAdapter
 * reads remarkBeans on every call, so the list must be replaced before notifyDataSetChanged runs.
 * onItemClick chooses the detail activity from the lesson type.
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
import com.prisatec.gpt.activity.ShowInputRemarkActivity;
import com.prisatec.gpt.activity.ShowSelectRemarkActivity;
import com.prisatec.gpt.base.BaseFragment;
import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt.enums.LessonType;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.RemarkBean;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt_t.R;
import com.prisatec.utils.Tools;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 考评列表 Fragment 听课考评 实践考评
 */
public class EvaluateListFragment extends BaseFragment implements android.widget.AdapterView.OnItemClickListener {

    private ListView listView;
    private MyAdapter adapter;
    /**
     * Starts empty so getCount returns 0 before the first response arrives. A successful non-empty
     * load replaces the whole reference. An empty or null result leaves the previous contents in
     * place.
     */
    private ArrayList<RemarkBean> remarkBeans = new ArrayList<>();

    /**
     * State panels toggled by showView: loading, error, and ll_data, which is the "no records"
     * panel holding tv_info.
     */
    private LinearLayout ll_load;
    private LinearLayout ll_error;
    private LinearLayout ll_data;

    private ImageButton ib_refresh;
    private TextView tv_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_grey, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (ListView) view.findViewById(R.id.my_listView);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        ll_load = (LinearLayout) view.findViewById(R.id.ll_load);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        ll_data = (LinearLayout) view.findViewById(R.id.ll_data);

        tv_info = (TextView) view.findViewById(R.id.tv_info);
        // The empty-state message is set once here and stays on tv_info for every later
        // showView(2).
        tv_info.setText("没有评价记录");

        // Every view that showView touches must already be found, or the call throws a
        // NullPointerException. The fragment starts on the empty panel, and onBefore switches it
        // to loading once the request below begins.
        showView(2);

        ib_refresh = (ImageButton) view.findViewById(R.id.ib_refresh);
        // The refresh button re-runs the same request, which is also the way out of the error
        // panel.
        ib_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRemarkBean();
            }
        });
        loadRemarkBean();

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 加载考核记录
     */
    public void loadRemarkBean() {

        HashMap<String, String> paramBean = new HashMap<String, String>();
        // The server filters records by this lesson id, sent as a decimal string.
        paramBean.put("lessonId", String.valueOf(lesson.getId()));

        RequestBean requestBean = RequestUtil.getRequestBean(Token.FIND_TEACHERING_SCORE.getCode(), paramBean);
        RequestUtil.doRequestByPost(requestBean, new Callback<ResponseBean>() {
            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                // The response body can be read only once, so the JSON string is kept for both
                // logging and parsing.
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.FIND_TEACHERING_SCORE.getDesc() + ":" + beanJson);
                // The TypeToken carries the full generic type so Gson builds RemarkBean objects.
                // Without it the elements would be parsed as maps and the cast in onResponse would
                // fail.
                ResponseBean bean = new Gson().fromJson(beanJson, new TypeToken<ResponseBean<ArrayList<RemarkBean>>>() {
                }.getType());
                // Only the FAIL code is treated as an error; any other code reaches onResponse.
                // Throwing here sends control to onError, which shows the error panel.
                if (bean.getRespCode().equals(ResponseCode.FAIL.getDesc())) {
                    throw new GptException(bean.getRespCode(), "加载评分记录失败");
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // On failure remarkBeans is left as it was; only the panel changes.
                showView(-1);
            }

            @Override
            public void onResponse(ResponseBean response) {
                ArrayList<RemarkBean> remarkBeanList = (ArrayList<RemarkBean>) response.getResult();

                // Example: a result with 3 records replaces the list and shows it. A null result
                // or 0 records shows the "no records" panel, and the list stays hidden.
                if (remarkBeanList != null && remarkBeanList.size() > 0) {

                    remarkBeans = remarkBeanList;
                    showView(1);
                } else {
                    showView(2);
                }
                // Runs in both branches, after the reference swap, so the adapter sees the new
                // size.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onBefore(Request request) {
                // Shows the loading panel as soon as the request starts, so a refresh from the
                // error panel gives visual feedback.
                showView(0);
            }

        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

        // No header views are added to the ListView, so the click position indexes remarkBeans
        // directly.
        RemarkBean remarkBean = remarkBeans.get(position);

        Intent intent = null;
        // CLASSROOM, LECTURE and SATISFACTION lessons open the select-style remark screen, and
        // PRACTICE lessons open the input-style screen. The chosen record is passed along through
        // the intent factory.
        if (LessonType.valueOf(lesson.getLessontype()) == LessonType.CLASSROOM ||
                LessonType.valueOf(lesson.getLessontype()) == LessonType.LECTURE ||
                LessonType.valueOf(lesson.getLessontype()) == LessonType.SATISFACTION) {
            intent = ShowSelectRemarkActivity.getIntent(context, remarkBean);
        } else if (LessonType.valueOf(lesson.getLessontype()) == LessonType.PRACTICE) {
            intent = ShowInputRemarkActivity.getIntent(context, remarkBean);
        }

        startActivity(intent);

    }

    /**
     * Maps a state code to one visible view: -1 error, 0 loading, 1 list, 2 empty panel. Each
     * known code hides the other three views, and any other code changes nothing.
     */
    public void showView(int type) {
        switch (type) {
            case 0:
                ll_load.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                ll_error.setVisibility(View.GONE);
                ll_data.setVisibility(View.GONE);

                break;
            case 1:
                ll_load.setVisibility(View.GONE);
                ll_error.setVisibility(View.GONE);
                ll_data.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            case -1:
                ll_load.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                ll_data.setVisibility(View.GONE);
                break;
            case 2:
                ll_load.setVisibility(View.GONE);
                ll_error.setVisibility(View.GONE);
                ll_data.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Reads the outer remarkBeans field on every call, not a copy, so a replaced list shows after
     * notifyDataSetChanged. The inflater is fetched from getActivity() when the adapter is built,
     * so it must be created while the fragment is attached.
     */
    public class MyAdapter extends BaseAdapter {
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return remarkBeans.size();
        }

        @Override
        public Object getItem(int positon) {
            return remarkBeans.get(positon);
        }

        @Override
        public long getItemId(int positon) {
            return positon;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A new row is inflated only when the ListView has no recycled view to offer.
            // Otherwise the holder stored in the tag avoids repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_evaluate, parent, false);

                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.tv_item_1 = (TextView) convertView.findViewById(R.id.tv_item_1);
                holder.tv_item_2 = (TextView) convertView.findViewById(R.id.tv_item_2);
                holder.tv_item_3 = (TextView) convertView.findViewById(R.id.tv_item_3);
                holder.tv_item_4 = (TextView) convertView.findViewById(R.id.tv_item_4);
                holder.tv_item_5 = (TextView) convertView.findViewById(R.id.tv_item_5);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RemarkBean remarkBean = remarkBeans.get(position);

            // Rows without a head icon skip Glide and show ic_head. The image address is the head
            // icon appended to HttpConfig.IMAGE_PATH.
            if (!TextUtils.isEmpty(remarkBean.getHeadIcon())) {
                String imageUrl = HttpConfig.IMAGE_PATH + remarkBean.getHeadIcon();
                Glide.with(getActivity())
                        .load(imageUrl)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(com.prisatec.gpt.R.drawable.ic_head)
                        .error(com.prisatec.gpt.R.drawable.ic_head)
                        .into(holder.iv_head);
            } else {
                // Clearing cancels any Glide load still pending on this recycled ImageView, so an
                // earlier row's image cannot land over the default icon.
                Glide.clear(holder.iv_head);
                holder.iv_head.setImageResource(com.prisatec.gpt.R.drawable.ic_head);
            }

            holder.tv_item_1.setText(remarkBean.getStudentname());

            // Type 1 is labelled a teaching score out of 30, and any other type is labelled a
            // practice score out of 100. The number itself is formatted by Tools.getScore before
            // "/30" or "/100" is appended.
            if (remarkBean.getType() == 1) {
                holder.tv_item_2.setText("教学评分:");
                holder.tv_item_3.setText(Tools.getScore(remarkBean.getScore()) + "/30");
            } else {
                holder.tv_item_2.setText("实践评分:");
                holder.tv_item_3.setText(Tools.getScore(remarkBean.getScore()) + "/100");
            }
            holder.tv_item_4.setText(remarkBean.getReport());
            // The report time goes through Tools.getFormateDate before display.
            holder.tv_item_5.setText(Tools.getFormateDate(remarkBean.getReporttime()));

            return convertView;
        }


    }

    /**
     * Caches the head image and five text views of one row, attached to the row view as its tag.
     */
    class ViewHolder {
        ImageView iv_head;
        TextView tv_item_1;
        TextView tv_item_2;
        TextView tv_item_3;
        TextView tv_item_4;
        TextView tv_item_5;
    }

}
