/*
 * Holds the views of one timeline row, looked up once by id when the row is created, so an adapter
 * can rebind them without searching the layout again.
 */
package com.prisatec.gpt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisatec.gpt.R;
import com.prisatec.gpt.custom.TimelineView;

public class TimeLineViewHolder extends RecyclerView.ViewHolder {

    public TextView time;
    public View view_bg;
    public TextView name;
    public TextView num;
    public TimelineView mTimelineView;

    public TimeLineViewHolder(View itemView, int viewType) {
        super(itemView);
        time = (TextView) itemView.findViewById(R.id.tx_time);
        view_bg = itemView.findViewById(R.id.rl_content);
        name = (TextView) itemView.findViewById(R.id.tx_name);
        num = (TextView) itemView.findViewById(R.id.tx_num);
        mTimelineView = (TimelineView) itemView.findViewById(R.id.time_marker);
        // The view type the adapter passes in is handed to the marker, which sets up its line from
        // it.
        mTimelineView.initLine(viewType);
    }
}
