/*
 * View holder for one grading row. The constructor looks up the three views once, so the adapter
 * can bind each recycled row without searching the view tree again; an id missing from the layout
 * leaves its field null.
 */
package com.prisatec.gpt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisatec.gpt.R;

/**
 * Adapter HolderView
 **/
public class InputRemarkHolder extends RecyclerView.ViewHolder {
    public TextView content;
    public TextView score;
    public SeekBar seekBar;

    /**
     * One row of item_input_remark: the criterion text, the "score/max" label and the slider
     * that sets the score.
     */
    public InputRemarkHolder(View itemView) {
        super(itemView);
        content = (TextView) itemView.findViewById(R.id.content);
        score = (TextView) itemView.findViewById(R.id.tv_greadTotal);
        seekBar = (SeekBar) itemView.findViewById(R.id.seek_bar_value);
    }
}
