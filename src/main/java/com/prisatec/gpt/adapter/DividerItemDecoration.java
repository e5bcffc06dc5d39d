/*
 * RecyclerView decoration that leaves a gap of mSize pixels after each item and fills it with a
 * solid rectangle. getItemOffsets reserves the space below each item (vertical) or to its right
 * (horizontal), and onDraw paints exactly that space for every child that is attached, so the two
 * methods must agree on orientation and size.
 */
package com.prisatec.gpt.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisatec.gpt.utils.DisplayUtil;

/**
 * 列表分割线：VERTICAL 列表在每行下方画一条横线，HORIZONTAL 列表在每列右侧画一条竖线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint();

    /**
     * orientation is LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0). The line is 1dp, light
     * grey.
     */
    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        // 1dp rounded to whole pixels, e.g. 3px at density 3 or 2px at density 1.5.
        mSize = DisplayUtil.dip2px(context, 1);
        mPaint.setColor(0xFFDDDDDD);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is handled as horizontal. Every item, the last one
        // included, gets the offset.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts just past the child's bottom margin, where the reserved offset
                // begins, and spans the parent's width minus its left and right padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            } else {
                // Mirror of the vertical case: the line starts past the right margin and spans the
                // height minus the top and bottom padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
