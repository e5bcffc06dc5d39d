/*
 * One row of a horizontal bar chart: a label, a colored bar sized as a fraction of the available
 * width, and a percentage text. The maximum bar width starts as the screen width minus 48dp and is
 * reduced by this view's padding on each measure. setPercent reads that width, so a bar set before
 * the first measure uses the unpadded value.
 */
package com.prisatec.gpt.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisatec.gpt.R;
import com.prisatec.gpt.utils.MathUtil;

/**
 * 本地学习报告 --> 本地学习统计, 横向柱状图
 *
 */
public class RectItemView extends RelativeLayout {
	private Context context;
	private int screenWidth;
	private int rectMaxWidth;
	private TextView tv_content, tv_rect, tv_per;

	public RectItemView(Context context) {
		this(context, null);
	}

	public RectItemView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		rectMaxWidth = screenWidth - dip2px(48); // 32+2*8
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.custom_rect_item_view, this);
		tv_content = (TextView) rl.findViewById(R.id.tv_content);
		tv_rect = (TextView) rl.findViewById(R.id.tv_rect);
		tv_per = (TextView) rl.findViewById(R.id.tv_per);
	}

	/**
	 * 按内边距重新计算矩形的最大宽度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Starts from the screen width, not the measured width, so only this view's own padding is
		// taken off.
		rectMaxWidth = screenWidth - getPaddingLeft() - getPaddingRight() - dip2px(48);
	}

	/*设置本地学习统计的条目*/
	public void setContent(String key) {
		tv_content.setText(key);
	}

	/*设置颜色*/
	public void setColor(int color) {
		tv_rect.setBackgroundColor(color);//设置矩形背景色
	}

	/*设置百分比, 并设置显示 a%*/
	public void setPercent(float percent) {
		/* 1. 原始为rectWidth的大小, 需要重新设置为当前的大小 */
		ViewGroup.LayoutParams lp = tv_rect.getLayoutParams();
		// percent is a fraction, not a percentage. With rectMaxWidth 1000 and percent 0.256 the
		// bar is 256 px wide, and the text reads 25.6%. The cast drops any fractional pixel.
		lp.width = (int) (rectMaxWidth * percent);
		// 精确到小数点后一位
		float per = MathUtil.getBigDecimal(100 * percent, 1);
		tv_rect.setLayoutParams(lp);
		
		/* 2. 设置百分比 */
		tv_per.setText(per+"%");
	}
	
	/**
	 * Adding 0.5 before the cast rounds to the nearest pixel, so 48dp at density 2.0 gives 96 px.
	 */
	public int dip2px(float dipValue) { 
        final float scale = context.getResources().getDisplayMetrics().density; 
        return (int) (dipValue * scale + 0.5f); 
	}

}
