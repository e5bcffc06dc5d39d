/*
 * Evaluation standard kinds, each with an integer code and a label. valueOf(int) maps 1 to 6
 * directly. There is no code 0, and every unmatched code, 0 included, decodes as CLASSROOM, whose
 * own code is 2.
 */
package com.prisatec.gpt.enums;

/**
 * 评价标准类型
 */
public enum RemarkStandardType {

    PRACTICE(1,"实践教学评价"),
    CLASSROOM(2,"课堂教学评价"),
    LECTURE(3,"学员试讲打分"),
    SELF_EVALUATION(4,"实践自评"),
    SATISFACTION(5,"培训项目满意度调查"),
    STU_LECTURE(6,"试讲演练学员自评与互评");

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

    private RemarkStandardType(int code, String desc){
        this.code = code ;
        this.desc = desc ;
    }


    public static RemarkStandardType valueOf(int code){
        RemarkStandardType remarkStandardType ;
        switch (code){
            case 1 :
                remarkStandardType = PRACTICE ;
                break ;
            case 2 :
                remarkStandardType = CLASSROOM ;
                break ;
            case 3 :
                remarkStandardType = LECTURE ;
                break ;
            case 4 :
                remarkStandardType = SELF_EVALUATION ;
                break ;
            case 5 :
                remarkStandardType = SATISFACTION ;
                break ;
            case 6 :
                remarkStandardType = STU_LECTURE ;
                break ;
            // After decoding, an unknown code looks the same as a real code 2.
            default :
                remarkStandardType = CLASSROOM ;
        }
        return remarkStandardType ;
    }

}
