/*
 * Lists scoring standards, each with a seek bar the user drags to give points. Scores live in
 * values, one int per standard in the same order as remarkStandards. They are built from a score
 * string by Utils.getValues and read back by Utils.getScore. An optional header at position 0 and
 * footer at the end shift data rows, so binding converts adapter positions to list indexes.
 * Releasing a seek bar rebinds all rows to refresh their labels.
 */
package com.prisatec.gpt.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisatec.gpt.R;
import com.prisatec.gpt.enums.ViewType;
import com.prisatec.gpt.response.bean.RemarkBean;
import com.prisatec.gpt.response.bean.RemarkStandard;
import com.prisatec.gpt.utils.Utils;

import java.util.ArrayList;

/**
 * 学生录入评分
 */
public class StuInputRemarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View mHeaderView;
    private View mFooterView;
    private RemarkBean remarkBean;
    private ArrayList<RemarkStandard> remarkStandards = new ArrayList<>();
    private SparseIntArray checkPositionList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Current score per standard, indexed by data position, not adapter position.
     */
    private int[] values;
    private boolean isSBEnable = true;

    /**
     * remarkStandards must be assigned before setScore, which sizes values from its length.
     */
    public StuInputRemarkAdapter(ArrayList<RemarkStandard> remarkStandards, String score) {
        this.remarkStandards = remarkStandards;
        checkPositionList = new SparseIntArray();
        setScore(score);
    }

    /**
     * Writes the current slider values into the bean before returning it; setRemarkBean must have
     * been called first.
     */
    public RemarkBean getRemarkBean() {
        remarkBean.setScore(getScore());
        return remarkBean;
    }

    public void setRemarkBean(RemarkBean remarkBean) {
        this.remarkBean = remarkBean;
        setScore(remarkBean.getScore());
    }

    public boolean isSBEnable() {
        return isSBEnable;
    }

    public void setIsSBEnable(boolean sbEnable) {
        isSBEnable = sbEnable;
    }

    public String getScore() {
        return Utils.getScore(values);
    }

    /**
     * Replaces the whole array, so any unsaved slider changes are lost; call notifyDataSetChanged
     * afterwards to show the new values.
     */
    public void setScore(String score) {
        values = Utils.getValues(score, remarkStandards.size());
    }

    public void addHearderView(View view) {
        mHeaderView = view;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void addFootView(View view) {
        mFooterView = view;
    }

    public View getFooterView() {
        return mFooterView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            //第一个item应该加载Header
            return ViewType.HEAD.getCode();
        }
        // The footer takes the last slot of getItemCount. For example, with a header, a footer and
        // 3 standards, the count is 5 and the footer is at position 4.
        if (mFooterView != null && position == getItemCount() - 1) {
            //最后一个,应该加载Footer
            return ViewType.FOOT.getCode();
        }
        // Data rows keep the base adapter's default type, which onCreateViewHolder handles in its
        // default branch.
        return super.getItemViewType(position);
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (ViewType.valueOf(viewType)) {
            case HEAD:
                // ViewHolder is abstract, so an empty anonymous subclass wraps the header view.
                viewHolder = new RecyclerView.ViewHolder(mHeaderView) {};
                break;
            case FOOT:
                viewHolder = new RemarkFooterHolder(mFooterView);
                break;
            default:
                view = View.inflate(parent.getContext(), R.layout.item_input_remark, null);
                viewHolder = new InputRemarkHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) != ViewType.HEAD.getCode() && getItemViewType(position) != ViewType.FOOT.getCode()) {
            // Skips the header slot. With a header, adapter position 1 maps to standard 0.
            int dataPosition;
            if (mHeaderView == null) {
                dataPosition = position;
            } else {
                dataPosition = position - 1;
            }
            RemarkStandard remarkStandard = remarkStandards.get(dataPosition);
            ((InputRemarkHolder) viewHolder).content.setText(remarkStandard.getCountent());
            // Shows the stored value over the standard's maximum, for example "评分:3/5".
            String score = "评分:" + values[dataPosition] + "/" + remarkStandard.getScore();
            ((InputRemarkHolder) viewHolder).score.setText(score);
            ((InputRemarkHolder) viewHolder).seekBar.setMax(Integer.parseInt(remarkStandard.getScore()));
            ((InputRemarkHolder) viewHolder).seekBar.setProgress(values[dataPosition]);
            // The listener is rebound on every bind with this row's index, so a recycled seek bar
            // writes into the slot it now shows.
            setSeekBarListener(((InputRemarkHolder) viewHolder).seekBar,
                    ((InputRemarkHolder) viewHolder).score,
                    dataPosition);
            if (isSBEnable) {
                ((InputRemarkHolder) viewHolder).seekBar.setEnabled(true);
            } else {
                ((InputRemarkHolder) viewHolder).seekBar.setEnabled(false);
            }
        }
        // The position is read when the row is clicked, not when it is bound, so it stays correct
        // after items shift.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = remarkStandards.size();
        if (null != mHeaderView) {
            count++;
        }
        if (null != mFooterView) {
            count++;
        }
        return count;
    }

    private void setSeekBarListener(final SeekBar seek_bar_value, final TextView tv_greadTotal, final int position) {
        seek_bar_value.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Rebinding all rows replaces the drag-time label with the bind format and
                // refreshes every seek bar.
                notifyDataSetChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change values. The setProgress call during binding also fires
                // this callback, but with fromUser false, so it writes nothing back.
                if (fromUser) {
                    values[position] = progress;
                    // The label shown while dragging differs from the bound one. Progress 3 of max
                    // 5 shows "评分：3.0/5" until release, then "评分:3/5".
                    String textValue = "评分：" + (float) progress + "/" + seekBar.getMax();
                    tv_greadTotal.setText(textValue);
                }
            }
        });
    }

}
