/*
 * Caches the widgets of one choice-style scoring row: the standard's text and a radio group of
 * five options. StuSelectRemarkAdapter fills and rebinds it.
 */
package com.prisatec.gpt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prisatec.gpt.R;

/**
 * Adapter HolderView
 **/
public class SelectRemarkHolder extends RecyclerView.ViewHolder {
    public TextView content;
    public RadioGroup radioGroup;
    /**
     * StuSelectRemarkAdapter maps these to scores 5 down to 1 in order, rb_1 being 5.
     */
    public RadioButton rb_1, rb_2, rb_3, rb_4, rb_5;

    public SelectRemarkHolder(View itemView) {
        super(itemView);
        content = (TextView) itemView.findViewById(R.id.content);
        radioGroup = (RadioGroup) itemView.findViewById(R.id.rg_remark);
        rb_1 = (RadioButton) itemView.findViewById(R.id.rb_1);
        rb_2 = (RadioButton) itemView.findViewById(R.id.rb_2);
        rb_3 = (RadioButton) itemView.findViewById(R.id.rb_3);
        rb_4 = (RadioButton) itemView.findViewById(R.id.rb_4);
        rb_5 = (RadioButton) itemView.findViewById(R.id.rb_5);
    }
}
