/*
 * Displays score statistics for the current lesson as swipeable histogram pages, one
 * HistogramFragment per statistics item. initEvent derives the remark standard type from the
 * lesson type, sets the title and empty text, and starts a Handler-driven loop. Each run issues
 * one statistics request and reschedules itself after 5 seconds only while the lesson's open state
 * is START. Results feed a single SectionsPagerAdapter that is built on the first non-empty
 * response and afterwards only given the new list and notified. The loop is cancelled in
 * onDestroy, and for satisfaction lessons a header button starts or finishes the remark.
 */
package com.prisatec.gpt.activity.teacher;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.prisatec.gpt.R;
import com.prisatec.gpt.base.SubBaseActivity;
import com.prisatec.gpt.enums.LessonType;
import com.prisatec.gpt.enums.RemarkStandardType;
import com.prisatec.gpt.enums.RemarkState;
import com.prisatec.gpt.fragment.teacher.HistogramFragment;
import com.prisatec.gpt.request.RequestBean;
import com.prisatec.gpt.request.RequestUtil;
import com.prisatec.gpt.request.Token;
import com.prisatec.gpt.response.GptException;
import com.prisatec.gpt.response.ResponseBean;
import com.prisatec.gpt.response.ResponseCode;
import com.prisatec.gpt.response.bean.StatisticsBean;
import com.prisatec.gpt.response.bean.StatisticsList;
import com.prisatec.gpt.utils.Loger;
import com.prisatec.gpt.utils.MTost;
import com.prisatec.gpt.utils.SpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

public class HistogramActivity extends SubBaseActivity{
    /**
     * The adapter providing one statistics page per item.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager viewPager;
    /**
     * Chosen once in initEvent from the lesson type and sent as the type parameter of every
     * statistics request.
     */
    private RemarkStandardType remarkStandardType;
    /**
     * Placeholder shown instead of the pager when loading fails or the returned list is empty.
     */
    private TextView empty;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_histogram);
    }

    @Override
    protected void initContent() {
        viewPager= (ViewPager) findViewById(R.id.view_pager);
        empty= (TextView) findViewById(R.id.empty);
    }

    @Override
    protected void initEvent() {
        // Must be set before the first load, because loadTongJiData reads remarkStandardType.
        remarkStandardType = getRemarkStandardType(LessonType.valueOf(lesson.getLessontype()));
        String title = remarkStandardType.getDesc()+"统计";
        setMyTitle(title);
        empty.setText("没有"+title);
        // Only satisfaction lessons get the header action button on this screen.
        if(lesson.getLessontype()==LessonType.SATISFACTION.getCode()) {
            initShowRight();
        }
        startLoadStatisticData();
    }

    /**
     * A Handler created without a looper binds to the thread constructing the activity, so the
     * runnable and its view updates run on that thread.
     */
    private Handler handler=new Handler();

    @Override
    public void startLoadStatisticData(){
        // Posting runs the first load right away; the runnable then schedules any further runs
        // itself.
        handler.post(runnable);
    }

    @Override
    public void stopLoadStatisticData(){
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops the 5-second loop, so no further load is scheduled once
        // the activity is destroyed.
        stopLoadStatisticData();
    }

    @Override
    public void initShowRight() {
        showRight= (TextView) findViewById(R.id.showRight);
        showRight.setVisibility(View.VISIBLE);
        // The lesson's open code maps to a RemarkState whose description becomes the button label
        // for practice and satisfaction lessons; other types get an overflow icon instead.
        RemarkState remarkState=RemarkState.valueOf(lesson.getOpen());
        if(lesson.getLessontype()==LessonType.PRACTICE.getCode()||lesson.getLessontype()==LessonType.SATISFACTION.getCode()) {
            showRight.setText(remarkState.getDesc());
            showRight.setBackgroundResource(R.drawable.selector_bg_alpha);
        }else{
            showRight.setText("");
            showRight.setBackgroundResource(R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha);
        }
        showRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lesson.getLessontype()==LessonType.PRACTICE.getCode()||lesson.getLessontype()==LessonType.SATISFACTION.getCode()) {
                    // A finished remark is started again and any other state is finished; lesson
                    // types other than practice and satisfaction open a popup anchored at the
                    // button.
                    if (lesson.getOpen() == RemarkState.FINISH.getCode()){
                        startRemark();
                    }else{
                        finishRemark();
                    }
                }else{
                    showPopupWindow(showRight);
                }
            }
        });
    }

    // Reloads the statistics every 5 seconds while the remark is running.
    private Runnable runnable = new Runnable(){

        @Override
        public void run() {
            loadTongJiData();
            // Clearing queued posts before rescheduling keeps a single polling chain, even if
            // startLoadStatisticData was called again while a run was pending.
            handler.removeCallbacks(runnable);
            // The open state is read on every run, so once it leaves START the loop ends after
            // this load and has to be restarted through startLoadStatisticData.
            if (lesson.getOpen() == RemarkState.START.getCode()) {
                handler.postDelayed(runnable, 5000);
            }
        }
    };

    public void loadTongJiData() {
        HashMap<String,String>paramBean=new HashMap<String,String>();
        paramBean.put("lessonId", String.valueOf(lesson.getId()));
        paramBean.put("batchNo", String.valueOf(SpUtils.getSelectedBatch()));
        // type carries the remark standard code; a lecture lesson, for example, queries
        // STU_LECTURE statistics.
        paramBean.put("type",String.valueOf(remarkStandardType.getCode()));
        RequestBean requestBean=RequestUtil.getRequestBean(Token.FIND_SCORE_TONGJI.getCode(), paramBean);

        RequestUtil.doRequestByPost(requestBean,new Callback<ResponseBean>() {

            @Override
            public ResponseBean parseNetworkResponse(Response response) throws Exception {
                String beanJson = response.body().string();
                Loger.d("Response==>" + Token.FIND_SCORE_TONGJI.getDesc() + ":" + beanJson);
                ResponseBean bean=new Gson().fromJson(beanJson, new TypeToken<ResponseBean<StatisticsList>>(){}.getType());
                // A FAIL response code is thrown as a GptException, so this poll takes the onError
                // path.
                if(bean.getRespCode().equals(ResponseCode.FAIL.getDesc())){
                    throw new GptException(bean.getRespCode(), "加载统计失败");
                }
                return bean;
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // On failure the pager is hidden and the empty text shown, even if earlier polls
                // had loaded pages.
                viewPager.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                MTost.show(context,"加载统计失败");
            }


            @Override
            public void onResponse(ResponseBean response) {
                StatisticsList statisticBeans = (StatisticsList) response.getResult();
                // A null result, a null list and zero items all count as empty.
                if (statisticBeans != null&&statisticBeans.getList()!=null&&statisticBeans.getList().size()>0) {
                    viewPager.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    // The adapter is created only once; later polls replace its list and notify it
                    // rather than setting a new adapter on the ViewPager.
                    if (mSectionsPagerAdapter == null) {
                        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), statisticBeans);
                        viewPager.setAdapter(mSectionsPagerAdapter);
                    } else {
                        mSectionsPagerAdapter.setStatisticsList(statisticBeans);
                        mSectionsPagerAdapter.notifyDataSetChanged();
                    }
                } else {
                    viewPager.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Maps each lesson type to the statistics standard it is scored by; LECTURE maps to
     * STU_LECTURE, and any type without its own case falls back to CLASSROOM.
     */
    public RemarkStandardType getRemarkStandardType(LessonType lessonType){
        RemarkStandardType type;
        switch (lessonType){
            case CLASSROOM:
                type=RemarkStandardType.CLASSROOM;
                break;
            case PRACTICE:
                type=RemarkStandardType.PRACTICE;
                break;
            case LECTURE:
                type=RemarkStandardType.STU_LECTURE;
                break;
            case SATISFACTION:
                type=RemarkStandardType.SATISFACTION;
                break;
            default:
                type=RemarkStandardType.CLASSROOM;
        }
        return type;
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Replaced on every successful poll, and read by getItem, instantiateItem and getCount, so
         * pages and page count follow the latest response.
         */
        StatisticsList statisticsList;

        public StatisticsList getStatisticsList() {
            return statisticsList;
        }

        public void setStatisticsList(StatisticsList statisticsList) {
            this.statisticsList = statisticsList;
        }

        public SectionsPagerAdapter(FragmentManager fm,StatisticsList statisticsList) {
            super(fm);
            this.statisticsList=statisticsList;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so it builds the first instance; later data reaches existing fragments through
            // instantiateItem.
            return HistogramFragment.getInstance(statisticsList.getList().get(position),statisticsList.getStuCount());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already created for the position, so
            // refreshView pushes the current item and student count into it each time the page is
            // instantiated.
            HistogramFragment histogramFragment= (HistogramFragment) super.instantiateItem(container, position);
            histogramFragment.refreshView(statisticsList.getList().get(position),statisticsList.getStuCount());
            return histogramFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged re-instantiate every page, which routes new
            // poll data through instantiateItem; if the list shrinks from 4 items to 3, the fourth
            // page is dropped.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // One page per statistics item in the latest list.
            return statisticsList.getList().size();
        }
    }
}
