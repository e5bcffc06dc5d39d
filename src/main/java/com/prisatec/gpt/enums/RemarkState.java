/*
 * Evaluation state of a lesson, with its integer code and display text; valueOf(int) maps a stored
 * code back to a constant.
 */
package com.prisatec.gpt.enums;

/**
 * 评教状态枚举，存于 Lesson.open。新课程的 open 为 0，即尚未开启评教。
 */
public enum RemarkState {

    FINISH(0,"评教已关闭"),
    START(1,"评教已开启");

    private int code ;
    private String desc ;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    private RemarkState(int code, String desc){
        this.code = code ;
        this.desc = desc ;
    }


    /**
     * Unknown codes decode as FINISH, the same as a lesson whose evaluation was never opened.
     */
    public static RemarkState valueOf(int code){
        // This overload sits beside the enum's own valueOf(String), which matches by constant
        // name. For example, valueOf(1) gives START and valueOf(7) gives FINISH.
        RemarkState remarkState ;
        switch (code){
            case 0 :
                remarkState = FINISH ;
                break ;
            case 1 :
                remarkState = START ;
                break ;
            default:
                remarkState = FINISH ;
        }
        return remarkState ;
    }

}
