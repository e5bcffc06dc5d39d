/*
 * Chooses the title and content fragment of a lesson detail screen from the lesson type.
 * initContent maps each type to a title string. For CLASSROOM, PRACTICE and SATISFACTION lessons
 * it shows EvaluateListFragment, and for LECTURE lessons LectureStuListFragment, each only when
 * CheckUtil.hasPermission allows it for the current teacher. Every other case falls back to a
 * NodataFragment, and the chosen fragment then replaces the content container.
 */
package com.prisatec.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.prisatec.gpt.R;
import com.prisatec.gpt.base.SubBaseActivity;
import com.prisatec.gpt.enums.LessonType;
import com.prisatec.gpt.utils.CheckUtil;

/**
 * 详情页
 */
public class InfoActivity extends SubBaseActivity {

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_with_fragment);
    }

    @Override
    protected void initContent() {
        TextView tv_top = (TextView)findViewById(com.prisatec.gpt_t.R.id.tv_top);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = null;
        // Only the three evaluation types also call initShowRight alongside their fragment.
        switch (LessonType.valueOf(lesson.getLessontype())) {
            case SIGN:
                tv_top.setText(R.string.detail_check);
                break;
            case CLASSROOM:
                tv_top.setText(R.string.detail_eval);
                if (CheckUtil.hasPermission(teacher,lesson)){
                    fragment = new EvaluateListFragment();
                    initShowRight();
                }

                break;
            case LECTURE:
                tv_top.setText(R.string.detail_lecture);
                if (CheckUtil.hasPermission(teacher,lesson)) {
                    fragment = new LectureStuListFragment();
                }
                break;
            case PRACTICE:
                tv_top.setText(R.string.detail_eval2);
                if (CheckUtil.hasPermission(teacher,lesson)) {
                    fragment = new EvaluateListFragment();
                    initShowRight();
                }
                break;
            case TASK:
                tv_top.setText(R.string.detail_hwrm);
                break;
            case SATISFACTION:
                tv_top.setText(R.string.detail_project);
                if (CheckUtil.hasPermission(teacher,lesson)){
                    fragment = new EvaluateListFragment();
                    initShowRight();
                }

                break;
            case OTHER:
                tv_top.setText(com.prisatec.gpt_t.R.string.course_info);
                break;
            default:
                tv_top.setText(com.prisatec.gpt_t.R.string.course_info);
        }

        // Reached for SIGN, TASK and OTHER lessons and whenever permission is denied. A tsid
        // containing "管理员" gets "本节课没有考评", and any other teacher gets "您没有查看权限".
        if (fragment  ==  null){
            if (teacher.getTsid().contains("管理员")){
                fragment = NodataFragment.newInstance("本节课没有考评");
            }else{
                fragment = NodataFragment.newInstance("您没有查看权限");
            }

        }

        // replace swaps out whatever fragment the container held, so exactly one content fragment
        // is shown.
        fragmentTransaction.replace(com.prisatec.gpt_t.R.id.content, fragment);
        fragmentTransaction.commit();
    }

    /**
     * No extra listeners are needed; all setup happens in initContent.
     */
    @Override
    protected void initEvent() {
    }


}
