/*
 * Kinds of teaching a student can evaluate, coded 1 to 4 with labels. valueOf(int) falls back to
 * CLASSROOM for any other code, 0 included.
 */
package com.prisatec.gpt.enums;

/**
 * 学员评价教学类型枚举
 */
public enum StuCommentType {

    CLASSROOM(1,"课堂教学"),
    PRACTICE(2,"实践教学"),
    STU_LECTURE(3,"试讲演练学员自评与互评"),
    SATISFACTION(4,"培训项目满意度");

    private int code ;
    private String desc ;

    public int getCode() {
        return code;
    }

    /**
     * The setters change the shared constant for every user, while valueOf(int) keeps matching the
     * literal codes.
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

    private StuCommentType(int code, String desc){
        this.code = code ;
        this.desc = desc ;
    }


    public static StuCommentType valueOf(int code){
        StuCommentType stuCommentType ;
        switch (code){
            case 1 :
                stuCommentType = CLASSROOM ;
                break ;
            case 2 :
                stuCommentType = PRACTICE ;
                break ;
            case 3 :
                stuCommentType = STU_LECTURE ;
                break ;
            case 4 :
                stuCommentType = SATISFACTION ;
                break ;
            // An unknown code therefore looks the same as a real code 1.
            default:
                stuCommentType = CLASSROOM ;
        }
        return stuCommentType ;
    }
}
