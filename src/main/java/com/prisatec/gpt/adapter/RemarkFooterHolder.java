/*
 * Holds the remark input field and submit button of a remark list's footer row, looked up once
 * from the footer view both remark adapters pass in.
 */
package com.prisatec.gpt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prisatec.gpt.R;

/**
 * Adapter HolderView
 **/
public class RemarkFooterHolder extends RecyclerView.ViewHolder {
    public EditText edit_remark;
    public Button btn_submit;

    public RemarkFooterHolder(View itemView) {
        super(itemView);
        edit_remark = (EditText) itemView.findViewById(R.id.edit_remark);
        btn_submit = (Button) itemView.findViewById(R.id.btn_submit);
    }
}
