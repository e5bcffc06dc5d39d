/*
 * Lesson structure kinds, each pairing an integer code with a display label. valueOf(int) maps
 * codes 0 to 6 to their constants and any other code to OTHER, which is itself code 0.
 */
package com.prisatec.gpt.enums;

/**
 * 课程结构类型枚举
 */
public enum LessonType {

    OTHER(0,"其他"),
    CLASSROOM(1,"课堂教学"),
    PRACTICE(2,"实践教学"),
    LECTURE(3,"结业试讲"),
    TASK(4,"作业打分"),
    SIGN(5,"考勤签到"),
    SATISFACTION(6,"培训项目满意度调查");

    private int code ;
    private String desc ;

    public int getCode() {
        return code;
    }

    /**
     * The setters change the shared enum constant, so every user sees the change, while
     * valueOf(int) still matches the literal codes.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private LessonType(int code, String desc){
        this.code = code ;
        this.desc = desc ;
    }


    /**
     * Overloads the built-in valueOf(String) by parameter type; for example, 9 and -1 both give
     * OTHER.
     */
    public static LessonType valueOf(int code){
        LessonType lessonType ;
        switch (code){
            case 0 :
                lessonType = OTHER ;
                break ;
            case 1 :
                lessonType = CLASSROOM ;
                break ;
            case 2 :
                lessonType = PRACTICE ;
                break ;
            case 3 :
                lessonType = LECTURE ;
                break ;
            case 4 :
                lessonType = TASK ;
                break ;
            case 5 :
                lessonType = SIGN ;
                break ;
            case 6 :
                lessonType = SATISFACTION ;
                break ;
            default:
                lessonType = OTHER ;
        }
        return lessonType ;
    }

}
