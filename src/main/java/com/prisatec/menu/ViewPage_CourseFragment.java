/*
 * Shows one batch's week as a swipeable pager of seven day pages. The batch number comes from the
 * arguments set by newInstance and is used only in the title. Each page is a PageFragment for one
 * weekday number, and the pager opens on the page given by Tools.getCurrentDay.
 */
package com.prisatec.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;
import com.prisatec.utils.Tools;

/**
 * 一周课程表：周一至周日七页，每页为当天的 PageFragment
 */
public class ViewPage_CourseFragment extends Fragment {
	private static final String[] DAYS = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	public static ViewPage_CourseFragment newInstance(int batch) {
		ViewPage_CourseFragment f = new ViewPage_CourseFragment();
		Bundle args = new Bundle();
		args.putInt("batch", batch);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_pager_course, container, false);
		((TextView) view.findViewById(R.id.tv_top)).setText("第" + getArguments().getInt("batch") + "批课程表");
		// The right-hand button of this layout is not used on this screen.
		view.findViewById(R.id.showRight).setVisibility(View.GONE);
		view.findViewById(R.id.showLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).showMenu();
			}
		});
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		// The child fragment manager ties the day pages to this fragment, so they are removed when
		// the timetable is replaced; the state adapter keeps only the pages near the current one
		// alive.
		pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
			// Position 0 (周一) gives 1, and position 6 (周日) gives 7 % 7 = 0.
			@Override
			public Fragment getItem(int position) {
				// 页序从周一开始，weekday 与 Date.getDay() 一致（周日为 0）
				return PageFragment.newInstance((position + 1) % 7);
			}

			@Override
			public int getCount() {
				return DAYS.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return DAYS[position];
			}
		});
		// ViewPager clamps an index outside 0..6 to the nearest page.
		pager.setCurrentItem(Tools.getCurrentDay());
		return view;
	}
}
