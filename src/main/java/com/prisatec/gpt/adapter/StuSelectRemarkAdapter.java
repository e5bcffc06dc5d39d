/*
 * Lists scoring standards, each answered by picking one of five radio buttons. A pick is stored in
 * values as 5 for rb_1 down to 1 for rb_5, and Utils converts values to and from a score string.
 * As in the input adapter, an optional header and footer take the first and last positions and
 * shift data rows by one. Each radio group is tagged with the row it shows, so listeners left over
 * from a recycled row ignore the programmatic check made during binding.
 */
package com.prisatec.gpt.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.prisatec.gpt.R;
import com.prisatec.gpt.enums.RemarkStandardType;
import com.prisatec.gpt.enums.ViewType;
import com.prisatec.gpt.response.bean.RemarkStandard;
import com.prisatec.gpt.utils.Utils;

import java.util.ArrayList;

public class StuSelectRemarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View mHeaderView;
    private View mFooterView;
    /**
     * One score per standard in remarkStandards order; a value of 0 means no option is picked.
     */
    private int[] values;
    private ArrayList<RemarkStandard> remarkStandards = new ArrayList<>();
    private SparseIntArray checkPositionList;
    private boolean isRgEnable = true;

    /**
     * remarkStandards must be assigned before setScore, which sizes values from its length.
     */
    public StuSelectRemarkAdapter(ArrayList<RemarkStandard> remarkStandards, String score) {
        this.remarkStandards = remarkStandards;
        checkPositionList = new SparseIntArray();
        setScore(score);
    }

    public boolean isRgEnable() {
        return isRgEnable;
    }

    public void setIsRgEnable(boolean rgEnable) {
        isRgEnable = rgEnable;
    }
    public String getScore() {
        return Utils.getScore(values);
    }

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
        // The footer takes the last slot of getItemCount, after the header and every standard.
        if (mFooterView != null && position == getItemCount() - 1) {
            //最后一个,应该加载Footer
            return ViewType.FOOT.getCode();
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (ViewType.valueOf(viewType)) {
            case HEAD:
                viewHolder = new RecyclerView.ViewHolder(mHeaderView) {};
                break;
            case FOOT:
                viewHolder = new RemarkFooterHolder(mFooterView);
                break;
            default:
                view = View.inflate(parent.getContext(), R.layout.item_select_remark, null);
                viewHolder = new SelectRemarkHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) != ViewType.HEAD.getCode() && getItemViewType(position) != ViewType.FOOT.getCode()) {
            int dataPosition;
            if (mHeaderView == null) {
                dataPosition = position;
            } else {
                dataPosition = position - 1;
            }
            RemarkStandard remarkStandard = remarkStandards.get(dataPosition);
            final int i = dataPosition;
            // Lecture-type standards show their number, hide rb_1 and put options A–D on
            // rb_2–rb_5, so the highest score they can get is 4.
            if (Integer.parseInt(remarkStandard.getTablenum()) == RemarkStandardType.STU_LECTURE.getCode()) {
                ((SelectRemarkHolder) viewHolder).content.setText(remarkStandard.getNum() + "." + remarkStandard.getCountent());
                ((SelectRemarkHolder) viewHolder).rb_1.setVisibility(View.GONE);
                ((SelectRemarkHolder) viewHolder).rb_2.setText(remarkStandard.getScoreA());
                ((SelectRemarkHolder) viewHolder).rb_3.setText(remarkStandard.getScoreB());
                ((SelectRemarkHolder) viewHolder).rb_4.setText(remarkStandard.getScoreC());
                ((SelectRemarkHolder) viewHolder).rb_5.setText(remarkStandard.getScoreD());
            } else {
                ((SelectRemarkHolder) viewHolder).content.setText(remarkStandard.getCountent());
                ((SelectRemarkHolder) viewHolder).rb_1.setText(remarkStandard.getScoreA());
                ((SelectRemarkHolder) viewHolder).rb_2.setText(remarkStandard.getScoreB());
                ((SelectRemarkHolder) viewHolder).rb_3.setText(remarkStandard.getScoreC());
                ((SelectRemarkHolder) viewHolder).rb_4.setText(remarkStandard.getScoreD());
                ((SelectRemarkHolder) viewHolder).rb_5.setText(remarkStandard.getScoreE());
            }
            // the tag marks which data row the recycled group currently shows
            ((SelectRemarkHolder) viewHolder).radioGroup.setTag(Integer.valueOf(dataPosition));
            // Set the tag before calling check. The previous bind's listener is still attached,
            // and when check fires it, that listener sees a different row in the tag and does
            // nothing.
            int rbId = getRadioId(values[dataPosition]);
            ((SelectRemarkHolder) viewHolder).radioGroup.check(rbId);
            // Records the checked button id per row; it is written here and in the listener but
            // not read in this class.
            checkPositionList.put(dataPosition, rbId);
            ((SelectRemarkHolder) viewHolder).radioGroup.setEnabled(isRgEnable);
            ((SelectRemarkHolder) viewHolder).rb_1.setEnabled(isRgEnable);
            ((SelectRemarkHolder) viewHolder).rb_2.setEnabled(isRgEnable);
            ((SelectRemarkHolder) viewHolder).rb_3.setEnabled(isRgEnable);
            ((SelectRemarkHolder) viewHolder).rb_4.setEnabled(isRgEnable);
            ((SelectRemarkHolder) viewHolder).rb_5.setEnabled(isRgEnable);
            ((SelectRemarkHolder) viewHolder).radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Ignores changes fired while the group shows another row, so a recycled group
                    // cannot overwrite that row's score.
                    if ((Integer) group.getTag() == i) {
                        setValue(i, checkedId);
                        checkPositionList.put(i, checkedId);
                    }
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

    /**
     * Maps a score to its button: 5→rb_1, 4→rb_2, 3→rb_3, 2→rb_4, 1→rb_5. Any other value,
     * including 0, returns 0, which is none of those buttons.
     */
    public int getRadioId(int value) {
        int radioId = 0;
        switch (value) {
            case 5:
                radioId = R.id.rb_1;
                break;
            case 4:
                radioId = R.id.rb_2;
                break;
            case 3:
                radioId = R.id.rb_3;
                break;
            case 2:
                radioId = R.id.rb_4;
                break;
            case 1:
                radioId = R.id.rb_5;
                break;
            default:
                break;
        }
        return radioId;
    }

    /**
     * Inverse of getRadioId. An id matching no button, such as -1 when the group is cleared,
     * stores 0.
     */
    public void setValue(int dataPosition, int id) {
        if (id == R.id.rb_1) {
            values[dataPosition] = 5;
        } else if (id == R.id.rb_2) {
            values[dataPosition] = 4;
        } else if (id == R.id.rb_3) {
            values[dataPosition] = 3;
        } else if (id == R.id.rb_4) {
            values[dataPosition] = 2;
        } else if (id == R.id.rb_5) {
            values[dataPosition] = 1;
        } else {
            values[dataPosition] = 0;
        }
    }
}
