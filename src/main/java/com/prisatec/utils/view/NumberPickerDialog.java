/*
 * Wraps a NumberPicker in an AlertDialog whose title shows the allowed range; on confirm it hands
 * the picked value and the row position given at construction to the listener, while cancel only
 * closes the dialog.
 */
package com.prisatec.utils.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * 选择分数的对话框：从 min 到 max，初值为当前分数，确定后连同行号回调
 */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final NumberPicker picker;
	private final OnNumberChangedListener listener;
	private final int position;

	public NumberPickerDialog(Context context, OnNumberChangedListener listener, int number, int max, int min, int position) {
		super(context);
		this.listener = listener;
		this.position = position;
		picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		// setValue comes after both bounds so the initial score is checked against min and max
		// rather than the picker's default range.
		picker.setValue(number);
		setTitle("选择分数（" + min + "-" + max + "）");
		setView(picker);
		setButton(BUTTON_POSITIVE, "确定", this);
		// The cancel button has no listener, so only the confirm button ever reaches
		// numberChanged.
		setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.numberChanged(picker.getValue(), position);
	}

	public interface OnNumberChangedListener {
		void numberChanged(int number, int position);
	}
}
