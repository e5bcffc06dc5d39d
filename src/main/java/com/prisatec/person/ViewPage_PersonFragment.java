/*
 * Shows a two-page swipeable view, with teachers at index 0 and students at index 1, under a
 * title, two tab buttons, two side text views and a sliding highlight image. onCreateView inflates
 * the layout, points each button at a pager position, attaches the adapter, and measures the
 * screen through initWidth. Its page-change listener then slides the highlight between x=0 and
 * half the screen width. onActivityCreated later adds click handlers to the side text views. The
 * listener uses currIndex to remember the last selected page, which decides which way the
 * highlight slides.
 */
package com.prisatec.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.request.MyLog;
import com.prisatec.gpt.utils.SpUtils;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;

public class ViewPage_PersonFragment extends Fragment {
	private ViewPager mPager;//页卡内容
	private MyAdapter mAdapter;
	//Button
	private Button btn_page1;
	private Button btn_page2;
	//左右两侧文字
	private TextView showLeft;
	private TextView showRight;
	//上部页面标题文字
	private TextView tv_viewpage_top;
	//动画图片
	private ImageView iv_movebg;
	//动画图片宽度
	private int iv_movebgWidth;
	//页卡总数
	static final int NUM_ITEMS = 2;
	//动画图片的滑动动画
	private Animation animation;
	/**当前页卡索引*/
	private int currIndex = 0;
	/**屏幕1/2宽度*/
	private int position_one;

	/**构造函数*/
	public ViewPage_PersonFragment()
	{
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		//获得页面布局
		View mView = inflater.inflate(R.layout.view_pager_2, null);
		//获得控件
		tv_viewpage_top = (TextView)mView.findViewById(R.id.tv_top);
		// The title embeds the batch number returned by SpUtils.getSelectedBatch().
		tv_viewpage_top.setText("第"+SpUtils.getSelectedBatch()+"批师生");
		showLeft=(TextView)mView.findViewById(R.id.showLeft);
		showRight=(TextView)mView.findViewById(R.id.showRight);
		// The right text view is hidden, yet onActivityCreated still gives it a listener that
		// selects page 1.
		showRight.setVisibility(View.GONE);
		btn_page1 = (Button)mView.findViewById(R.id.btn_page1);
		btn_page1.setText(R.string.btn_teacher);
		btn_page1.setOnClickListener(new View.OnClickListener() {
			//点击监听
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0);
			}
		});
		btn_page2 = (Button)mView.findViewById(R.id.btn_page2);
		btn_page2.setText(R.string.btn_student);
		btn_page2.setOnClickListener(new View.OnClickListener() {
			//点击监听
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1);
			}
		});
		mPager = (ViewPager)mView.findViewById(R.id.pager);
		// The child fragment manager nests the page fragments inside this fragment rather than in
		// the activity.
		mAdapter = new MyAdapter(this.getChildFragmentManager());
		//为viewpager绑定适配器
		mPager.setAdapter(mAdapter);
		
		//动画图片
		initWidth(mView);
		
		//设置监听
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			//滑动监听
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
		  
			}
			@Override
			public void onPageSelected(int index) {
				// The new index combined with currIndex picks the slide direction: page 1 to 0
				// moves left, page 0 to 1 moves right.
				switch(index) 
				{
					case 0:
						//由第二项滑到第一项
						if (currIndex == 1) 
						{
							// For example, a 1080px-wide screen gives position_one=540, so the
							// image slides from x=540 back to 0.
							animation = new TranslateAnimation(position_one, 0, 0, 0);
		
						}
						break;
					case 1:
						//由第一项滑到第二项
						if (currIndex == 0) 
						{
							animation = new TranslateAnimation(0, position_one, 0, 0);
		
						}
						break;
				}
				// currIndex is updated here so that the next selection is compared against this
				// page.
				currIndex = index;
				// Without fill-after, the image would snap back to its layout position once the
				// 300 ms animation ends.
				animation.setFillAfter(true);//图片停留在最后位置
				//动画时间
				animation.setDuration(300);
				//为动画图片设置动画
				iv_movebg.startAnimation(animation);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				 
			}
		});
		return mView;
	}
	
	/**初始化动画*/
	private void initWidth(View view)
	{
		//获得动画图片
		iv_movebg = (ImageView) view.findViewById(R.id.iv_movebg);
		iv_movebg.setAlpha(100);
		//获取imageview图片宽度
		iv_movebgWidth = iv_movebg.getLayoutParams().width;
		Log.d("ViewPageFragment", "cursor imageview width=" + iv_movebgWidth);
		//获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Half the screen width is the x offset where the second tab starts.
		position_one = (int) (screenW / 2.0);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These listeners rely on onCreateView having already assigned showLeft and showRight. The
		// cast to MainActivity requires this fragment to be hosted by that activity.
		showLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0);
				((MainActivity)getActivity()).showMenu();
			}
		});
		
		showRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1);
			}
		});
	}
	
	/**定义适配器*/
	public class MyAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Holds only the fragment created by the latest getItem call.
		 */
		Fragment frament; 
		public MyAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}

		//获得当前fragment
		@Override
		public Fragment getItem(int position) 
		{
			MyLog.log("FragmentStatePagerAdapter getItem ========>"+position);
			// Each call builds a new fragment; every position other than 0 yields a
			// StudentFragment.
			if(position==0){
				frament=new TeacherFragment();
			}else{
				frament=new StudentFragment();
			}
			return frament;
		}

		@Override
		public int getCount() 
		{
			return NUM_ITEMS;
		}
	}
	
	/**
	 * isFirst and isEnd read the pager's current item, so they work only after onCreateView has
	 * assigned mPager.
	 */
	public boolean isFirst(){
		return mPager.getCurrentItem() == 0;
	}
	public boolean isEnd(){
		return mPager.getCurrentItem() == 1;
	}
}
