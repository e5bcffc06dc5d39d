/*
 * Shows one timeline row per student in the check-in list, with the sign time, name and a number
 * counting from 1. The first four rows each get their own marker and background, and every later
 * row reuses the fourth style. With a null bean the list has no rows.
 */
package com.prisatec.gpt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prisatec.gpt.R;
import com.prisatec.gpt.custom.TimelineView;
import com.prisatec.gpt.response.bean.TimeLineBean;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineViewHolder> {
    private TimeLineBean timeLineBean;

    public TimeLineAdapter(TimeLineBean timeLineBean) {
        this.timeLineBean = timeLineBean;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the row's position and the total count, so it can differ between
        // first, middle and last rows. It is passed to the view holder at creation.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_timeline, null);
        return new TimeLineViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        // Each row reads its time and name from the bean by list index; positions match stuCklist
        // indexes directly because there is no header.
        holder.time.setText(timeLineBean.getSignTime(position));
        holder.mTimelineView.setMarker(getMarkId(position));
        holder.view_bg.setBackgroundResource(getBgId(position));
        holder.name.setText(timeLineBean.getStuName(position));
        holder.num.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        // A null bean gives zero rows.
        return null != timeLineBean ? timeLineBean.getStuCklist().size() : 0;
    }

    /**
     * Positions 0–3 get markers 1–4, and any position from 3 on gets ic_point_4.
     */
    public int getMarkId(int position) {
        int markId;
        switch (position) {
            case 0:
                markId = R.drawable.ic_point_1;
                break;
            case 1:
                markId = R.drawable.ic_point_2;
                break;
            case 2:
                markId = R.drawable.ic_point_3;
                break;
            case 3:
                markId = R.drawable.ic_point_4;
                break;
            default:
                markId = R.drawable.ic_point_4;
                break;
        }
        return markId;
    }

    /**
     * Positions 0–3 get red, green, blue and light blue, and light blue repeats for every later
     * row.
     */
    public int getBgId(int position) {
        int bgId;
        switch (position) {
            case 0:
                bgId = R.drawable.bg_sign_red;
                break;
            case 1:
                bgId = R.drawable.bg_sign_green;
                break;
            case 2:
                bgId = R.drawable.bg_sign_blue;
                break;
            case 3:
                bgId = R.drawable.bg_sign_blue_light;
                break;
            default:
                bgId = R.drawable.bg_sign_blue_light;
                break;
        }
        return bgId;
    }
}
