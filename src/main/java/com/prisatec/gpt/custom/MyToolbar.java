/*
 * A horizontal toolbar that takes touches in a strip at its left edge as back-button hits. The
 * strip width comes from a styled attribute and defaults to 48dp. onInterceptTouchEvent takes the
 * down event there from the children, and onTouchEvent then clicks the first child when the finger
 * lifts inside the strip.
 */
package com.prisatec.gpt.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.prisatec.gpt.R;
import com.prisatec.gpt.utils.DisplayUtil;

/**
 * 自定义Toolbar, 规定back键的点击范围
 */
public class MyToolbar extends LinearLayout {
	private int backButtonWidth;
	public MyToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	/*获取大小*/
	private void init(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.top_bar_style);
		backButtonWidth = ta.getDimensionPixelOffset(R.styleable.top_bar_style_btn_back_width, DisplayUtil.dip2px(getContext(), 48));
		ta.recycle();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: //按下返回键区域时拦截事件, 否则交给父类处理
			// A down outside the strip falls through to default, so LinearLayout decides.
			if(x < backButtonWidth) {
				ret = true;
				break;
			}
		default:
			ret = super.onInterceptTouchEvent(ev);
			break;
		}
		return ret;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(x < backButtonWidth) {
				ret = true;
				break;
			}
			ret = super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
			// An up outside the strip falls through to default. The lift position is tested here,
			// not the press position, so a press that starts in the strip but lifts outside it
			// gives no click.
			if(x < backButtonWidth) {
				/* 第一个子控件为返回键, 在其区域内抬起时手动触发点击 */ 
				getChildAt(0).performClick();
				ret = true;
				break;
			}
		default:
			ret = super.onTouchEvent(event);
			break;
		}
		return ret;
	}
}
