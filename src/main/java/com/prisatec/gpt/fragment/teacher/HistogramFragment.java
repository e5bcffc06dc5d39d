/*
 * Draws one scoring item's results as five bars, A to E. Each bar is labelled with its score and
 * head count and sized by its share of the graded students. getInstance packs the StatisticsBean
 * and a student count into the arguments, and onCreate reads them back into the two fields.
 * initView finds the views in mFragmentLayout, and initEvent draws them through refreshView, which
 * a parent may also call later with new data.
 */
package com.prisatec.gpt.fragment.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisatec.gpt.R;
import com.prisatec.gpt.base.SubBaseFragment;
import com.prisatec.gpt.custom.RectItemView;
import com.prisatec.gpt.response.bean.StatisticsBean;

public class HistogramFragment extends SubBaseFragment {
	private StatisticsBean statisticsBean;
	private int stuCount;
	
	private TextView tv_theme;
	private RectItemView riv_a;
	private RectItemView riv_b;
	private RectItemView riv_c;
	private RectItemView riv_d;
	private RectItemView riv_e;
	
	/**
	 * The keys written here must match the ones onCreate reads back.
	 */
	public static HistogramFragment getInstance(StatisticsBean statisticsBean, int stuCount) {
		HistogramFragment histogramFragment = new HistogramFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("statisticsBean", statisticsBean);
		bundle.putInt("stuCount", stuCount);
        histogramFragment.setArguments(bundle);
        return histogramFragment;
	}
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    if (getArguments() != null) {
	        statisticsBean = (StatisticsBean) getArguments().getSerializable("statisticsBean");
	        // Defaults to 0 when absent, which lets the divisor in refreshView fall through to 1.
	        stuCount = getArguments().getInt("stuCount", 0);
	    }
	}
	
	@Override
	protected View getContent(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_histogram, container, false);
	}

	@Override
	protected void initView() {
		tv_theme = (TextView)mFragmentLayout.findViewById(R.id.tv_theme);
		riv_a = (RectItemView)mFragmentLayout.findViewById(R.id.riv_a);
		riv_b = (RectItemView)mFragmentLayout.findViewById(R.id.riv_b);
		riv_c = (RectItemView)mFragmentLayout.findViewById(R.id.riv_c);
		riv_d = (RectItemView)mFragmentLayout.findViewById(R.id.riv_d);
		riv_e = (RectItemView)mFragmentLayout.findViewById(R.id.riv_e);
	}

	@Override
	protected void initEvent() {
		refreshView(statisticsBean, stuCount);
	}
	
	public void refreshView(StatisticsBean statisticsBean, int stuCount) {
		this.statisticsBean = statisticsBean;
		this.stuCount = stuCount;
		// The views exist only after initView, so an earlier call just stores the values, which
		// initEvent draws later.
		if (tv_theme != null) {
			tv_theme.setText(statisticsBean.getCountent());
			
			// Each label joins the score text and its count: scoreA "5" with 12 students gives
			// "5(12人)". Each grade has its own fixed color resource.
			riv_a.setContent(statisticsBean.getScoreA() + "(" + statisticsBean.getScoreACount() + "人)");
			riv_a.setColor(getResources().getColor(R.color.color_sign_green));
			
			riv_b.setContent(statisticsBean.getScoreB() + "(" + statisticsBean.getScoreBCount() + "人)");
			riv_b.setColor(getResources().getColor(R.color.result_points));
			
			riv_c.setContent(statisticsBean.getScoreC() + "(" + statisticsBean.getScoreCCount() + "人)");
			riv_c.setColor(getResources().getColor(R.color.possible_result_points));
			
			riv_d.setContent(statisticsBean.getScoreD() + "(" + statisticsBean.getScoreDCount() + "人)");
			riv_d.setColor(getResources().getColor(R.color.color_sign_orange));
			
			riv_e.setContent(statisticsBean.getScoreE() + "(" + statisticsBean.getScoreECount() + "人)");
			riv_e.setColor(getResources().getColor(R.color.red));
			
			int stuCheckedCount = statisticsBean.getScoreACount() + 
					statisticsBean.getScoreBCount() + 
					statisticsBean.getScoreCCount() + 
					statisticsBean.getScoreDCount() + 
					statisticsBean.getScoreECount();
			// When nobody has been graded this falls back to stuCount, then to 1, so the divisions
			// below never divide by zero. If all counts are 0, every bar gets 0.
			stuCheckedCount = stuCheckedCount > 0 ? stuCheckedCount : stuCount;
			stuCheckedCount = stuCheckedCount > 0 ? stuCheckedCount : 1;
			float percent;
			// The cast makes this a float division. Counts 3, 5, 2, 0, 0 give a total of 10 and
			// fractions 0.3, 0.5, 0.2, 0 and 0.
			percent = (float)statisticsBean.getScoreACount()/stuCheckedCount;
			riv_a.setPercent(percent);
			percent = (float)statisticsBean.getScoreBCount()/stuCheckedCount;
			riv_b.setPercent(percent);
			percent = (float)statisticsBean.getScoreCCount()/stuCheckedCount;
			riv_c.setPercent(percent);
			percent = (float)statisticsBean.getScoreDCount()/stuCheckedCount;
			riv_d.setPercent(percent);
			percent = (float)statisticsBean.getScoreECount()/stuCheckedCount;
			riv_e.setPercent(percent);
		}
	}
}
