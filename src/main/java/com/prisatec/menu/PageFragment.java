/*
 * Shows one weekday's lessons in a list. It first takes the lesson list cached in the app under
 * "lessonS", then asks the server again and replaces the filtered rows with the reply. newInstance
 * puts the weekday in the arguments. initView wires the list, the adapter and the four state
 * panels, and initEvent reads the weekday and the cache and then calls refreshData. refreshData
 * and showView use the views found in initView, so initView has to have run first. Tapping a row
 * stores that lesson under "lesson" and, if permitted, opens a screen chosen by its lesson type.
 */
package com.prisatec.menu;

import android.content.Context;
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
import com.ralsabex.hostms.Lesson;
import com.ralsabex.hostms.Pipe;
import com.ralsabex.manage.DataMore;
import com.prisatec.detail.HomeworkStuListActivity;
import com.prisatec.detail.InfoActivity;
import com.prisatec.gpt.activity.teacher.HistogramActivity;
import com.prisatec.gpt.activity.teacher.ShowQRCodeActivity;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.base.RequestFinishListener;
import com.prisatec.gpt.base.SubBaseFragment;
import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt.enums.LessonType;
import com.prisatec.gpt.utils.CheckUtil;
import com.prisatec.gpt.utils.MTost;
import com.prisatec.gpt.utils.SpUtils;
import com.prisatec.gpt_t.R;
import com.prisatec.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 每个Fragment根据weekday去加载显示自己的课程  （加载本地内存）
 * </br>
 */
public class PageFragment extends SubBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * The adapter reads myLessonList directly, so changes to that list appear only after
     * notifyDataSetChanged.
     */
    private MyAdapter adapter;

    private ListView listView;
    private List<Lesson> lessonList;
    /**
     * Lessons for this page's weekday only; adapter rows and click positions both index into this
     * list.
     */
    private List<Lesson> myLessonList = new ArrayList<Lesson>();
    /**
     * Set in initEvent from the arguments, and used again to filter every server reply.
     */
    private int weekday;

    private LinearLayout ll_load, ll_error, ll_data;
    private ImageButton ib_refresh;

    /**
     * The weekday travels in the argument Bundle rather than a field, so Android can rebuild the
     * fragment with the same day.
     */
    static PageFragment newInstance(int weekday) {
        PageFragment f = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("weekday", weekday);
        f.setArguments(args);
        return f;
    }


    @Override
    protected View getContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_grey, container, false);
    }

    @Override
    protected void initView() {
        listView = (ListView) mFragmentLayout.findViewById(R.id.my_listView);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        ll_load = (LinearLayout) mFragmentLayout.findViewById(R.id.ll_load);
        ll_error = (LinearLayout) mFragmentLayout.findViewById(R.id.ll_error);
        ll_data = (LinearLayout) mFragmentLayout.findViewById(R.id.ll_data);
        ib_refresh = (ImageButton) mFragmentLayout.findViewById(R.id.ib_refresh);

        ib_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
    }

    @Override
    protected void initEvent() {
        // getArguments() holds "weekday" only when the fragment was built through newInstance.
        weekday = getArguments().getInt("weekday");
        // Null until some page has stored a list; an empty list then keeps Tools.getLessons from
        // receiving null.
        lessonList = (List<Lesson>) Client.getApp().getObject("lessonS");
        if (lessonList == null) {
            lessonList = new ArrayList<>();
        }

        // Seeds the rows with cached lessons for this weekday before the network refresh below
        // replaces them.
        myLessonList = Tools.getLessons(lessonList, weekday);
        refreshData();
    }

    /**
     * Runs from initEvent and from the refresh button; each call shows the loading panel and
     * starts a new request.
     */
    public void refreshData() {
        if (Tools.isNetworkConnected(getActivity())) {
            showView(0);//show加载条
            Pipe pipe = new Pipe();
            // The selected batch from SpUtils is sent with the request as a string.
            pipe.setPipe(String.valueOf(SpUtils.getSelectedBatch()));

            Client.getApp().getLessons(new RequestFinishListener() {
                @Override
                public void onRequestFinish(DataMore dataMore, int returnCode) {
                    // Only code 200 counts as success; any other code shows the error panel.
                    if (returnCode == 200) {
                        if (dataMore.lessonList != null && dataMore.lessonList.size() > 0) {
                            // Only a non-empty reply overwrites the shared cache. For example, a
                            // reply of 5 lessons with 2 on this weekday shows 2 rows, and one with
                            // none on this weekday shows the empty panel while the cache still
                            // holds all 5.
                            Client.getApp().addObject("lessonS", dataMore.lessonList);
                            myLessonList.clear();
                            myLessonList.addAll(Tools.getLessons(dataMore.lessonList, weekday));
                            if (myLessonList.size() > 0) {
                                showView(1);//有数据
                            } else {
                                showView(2);//show无数据
                            }
                            // In the empty-reply branch the old rows stay in myLessonList but the
                            // list is hidden.
                            adapter.notifyDataSetChanged();
                        } else {
                            showView(2);//show无数据
                        }
                    } else {
                        showView(-1);//show连接失败
                    }
                }
            }, pipe);

        } else {
            // With no network no request is sent at all.
            showView(-1);//show连接失败
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The position maps straight into myLessonList, because getCount returns its size and the
        // list has no headers.
        Lesson lesson = myLessonList.get(position);
        // The tapped lesson is stored in the app's object store under "lesson" before any screen
        // is started.
        Client.getApp().addObject("lesson", lesson);
        Intent intent = new Intent();
        // Without permission only a toast appears. With it, TASK opens the homework student list,
        // SIGN the QR code screen, the three teaching types the info screen, SATISFACTION the
        // histogram, and any other type a toast.
        if(CheckUtil.hasPermission(teacher, lesson)){
            if (lesson.getLessontype() == LessonType.TASK.getCode()) {
                intent.setClass(getActivity(), HomeworkStuListActivity.class);
                startActivity(intent);
            } else if (lesson.getLessontype() == LessonType.SIGN.getCode()) {
                intent.setClass(getActivity(), ShowQRCodeActivity.class);
                startActivity(intent);
            } else if(lesson.getLessontype() == LessonType.CLASSROOM.getCode()
            		|| lesson.getLessontype() == LessonType.PRACTICE.getCode()
            		|| lesson.getLessontype() == LessonType.LECTURE.getCode()){
            	
            	intent.setClass(getActivity(), InfoActivity.class);
                startActivity(intent);
            	
            } else if(lesson.getLessontype() == LessonType.SATISFACTION.getCode()){
				//科室评估满意度，跳转到图表
            	intent.setClass(getActivity(), HistogramActivity.class);
                startActivity(intent);
            } else {
				MTost.show(getActivity(), "您本节课没有考评");
			}
        } else {
            MTost.show(getActivity(), "您没有权限");
        }
    }

    /***
     * 显示相应的View
     **/
    public void showView(int type) {
        // The codes are 0 loading, -1 error, 1 list and 2 empty, and each makes exactly one panel
        // visible; any other value changes nothing.
        switch (type) {
            case 0:
                ll_load.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                ll_data.setVisibility(View.GONE);
                break;
            case -1:
                ll_load.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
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

    public class MyAdapter extends BaseAdapter {
        /**
         * Keeps one inflated row per position and ignores convertView, so rows are never recycled
         * between positions and the map is never cleared.
         */
        Map<Integer, View> map = new HashMap<Integer, View>();
        private LayoutInflater mInflater;

        /**
         * getActivity() is called here, so the adapter must be built while the fragment is
         * attached, as initView does.
         */
        public MyAdapter() {
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return myLessonList.size();
        }

        @Override
        public Object getItem(int positon) {
            // Returns null, so callers read rows from myLessonList by position instead.
            return null;
        }

        @Override
        public long getItemId(int positon) {
            return positon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // The first request for a position inflates a row and stores it, and later requests
            // reuse that same view and its tagged holder.
            if (map.get(position) == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_course, null);
                holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
                holder.tv_item_1 = (TextView) view.findViewById(R.id.tv_item_1);
                holder.tv_item_2 = (TextView) view.findViewById(R.id.tv_item_2);
                holder.tv_item_3 = (TextView) view.findViewById(R.id.tv_item_3);
                holder.tv_item_4 = (TextView) view.findViewById(R.id.tv_item_4);
                holder.tv_item_5 = (TextView) view.findViewById(R.id.tv_item_5);
                holder.tv_item_6 = (TextView) view.findViewById(R.id.tv_item_6);

                view.setTag(holder);
                map.put(position, view);//存放
            } else {
                view = map.get(position);
                holder = (ViewHolder) view.getTag();
            }

            // Binding runs on every call, so a reused row shows the current lesson after a
            // refresh.
            Lesson lesson = myLessonList.get(position);

            // With an empty teacher id no image load is started and the avatar goes back to ic_head,
            // so a cached row doesn't keep another teacher's photo.
            if (!TextUtils.isEmpty(lesson.getTeaid())) {
                // The image URL is IMAGE_PATH with the teacher id appended, and ic_head shows
                // while loading and on failure.
                String url = HttpConfig.IMAGE_PATH + lesson.getTeaid();
                Glide.with(getActivity())
                        .load(url)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(com.prisatec.gpt.R.drawable.ic_head)
                        .error(com.prisatec.gpt.R.drawable.ic_head)
                        .into(holder.iv_head);
            } else {
                Glide.clear(holder.iv_head);
                holder.iv_head.setImageResource(com.prisatec.gpt.R.drawable.ic_head);
            }

            holder.tv_item_1.setText(lesson.getLessonteacher());
            holder.tv_item_2.setText("课程：" + lesson.getLessoncontent());
            holder.tv_item_3.setText("日期：" + Tools.getFormatDateString(lesson.getLessondate()));
            holder.tv_item_4.setText("时间：" + lesson.getReporttime());
            holder.tv_item_5.setText("地点：" + lesson.getLessonplace());
            // The numeric lesson type is turned back into its LessonType to show that type's
            // description text.
            holder.tv_item_6.setText("授课类型：" + LessonType.valueOf(lesson.getLessontype()).getDesc());

            return view;
        }
    }

    /**
     * Holds the row's child views so getView finds them through the view tag instead of searching
     * again.
     */
    class ViewHolder {
        //教师头像，授课老师，课程，日期，时间，地点，授课类型
        ImageView iv_head;
        TextView tv_item_1, tv_item_2, tv_item_3, tv_item_4, tv_item_5, tv_item_6;

    }

}
