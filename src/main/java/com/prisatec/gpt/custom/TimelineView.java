/*
 * Custom view that draws one row of a vertical timeline. Callers get the row's LineType from
 * getTimeLineViewType(position, total) and pass it to initLine, which decides which connector
 * lines are drawn; setMarker supplies the drawable. onDraw centres the marker and runs the lines
 * from the view's edges to the marker, so stacked rows join into one continuous line.
 */
package com.prisatec.gpt.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.prisatec.gpt.utils.DisplayUtil;

/**
 * 时间轴的一节：中间一个标记，上方和下方各一段竖线把相邻的节连起来。哪段线画出来由 LineType 决定。
 */
public class TimelineView extends View {
	private Drawable mMarker;
	private boolean mLineAbove = true;
	private boolean mLineBelow = true;
	private final int mMarkerSize;
	private final Paint mLinePaint = new Paint();

	public TimelineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20dp in pixels, e.g. 60px at density 3; the marker is drawn at this size unless the view
		// is narrower.
		mMarkerSize = DisplayUtil.dip2px(context, 20);
		mLinePaint.setColor(Color.LTGRAY);
		mLinePaint.setStrokeWidth(DisplayUtil.dip2px(context, 2));
	}

	/**
	 * The first of several rows is BEGIN, the last END, a single row ONLYONE, the rest NORMAL.
	 */
	public static int getTimeLineViewType(int position, int total) {
		// This check comes first, so a one-row list gives ONLYONE and not BEGIN. For total 3:
		// position 0 is BEGIN, 1 is NORMAL, 2 is END.
		if (total == 1) {
			return LineType.ONLYONE;
		} else if (position == 0) {
			return LineType.BEGIN;
		} else if (position == total - 1) {
			return LineType.END;
		}
		return LineType.NORMAL;
	}

	/**
	 * BEGIN has no line above the marker, END none below, ONLYONE neither.
	 */
	public void initLine(int lineType) {
		// A type that matches none of the four sets both flags to false and draws like ONLYONE.
		mLineAbove = lineType == LineType.NORMAL || lineType == LineType.END;
		mLineBelow = lineType == LineType.NORMAL || lineType == LineType.BEGIN;
		// Forces a redraw, which a recycled row needs when its type changes without a layout pass.
		invalidate();
	}

	public void setMarker(int resId) {
		mMarker = ContextCompat.getDrawable(getContext(), resId);
		invalidate();
	}

	/**
	 * The marker is centred and at most 20dp across (narrower if the view is); the lines run from
	 * the view's edges to the marker.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int cx = getWidth() / 2;
		int cy = getHeight() / 2;
		// For example, width 100px with a 60px marker gives half = 30, so the lines stop 30px
		// above and below the centre.
		int half = Math.min(mMarkerSize, getWidth()) / 2;
		if (mLineAbove) {
			canvas.drawLine(cx, 0, cx, cy - half, mLinePaint);
		}
		if (mLineBelow) {
			canvas.drawLine(cx, cy + half, cx, getHeight(), mLinePaint);
		}
		// Before setMarker is called only the lines are drawn.
		if (mMarker != null) {
			mMarker.setBounds(cx - half, cy - half, cx + half, cy + half);
			mMarker.draw(canvas);
		}
	}
}
