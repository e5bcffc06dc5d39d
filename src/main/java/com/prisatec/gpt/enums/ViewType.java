/*
 * Row kinds for a grouped list, group, child, head and foot, coded 0 to 3; valueOf(int) returns
 * CHILD for any other code.
 */
package com.prisatec.gpt.enums;

/**
 * 节结构视图类型枚举
 */
public enum ViewType {
    GROUP(0,"父项"),
    CHILD(1,"子项"),
    HEAD(2,"头"),
    FOOT(3,"尾");

    private int code ;
    private String desc ;

    public int getCode() {
        return code;
    }

    /**
     * The setters change the shared constant, while valueOf(int) keeps matching the literal codes.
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

    private ViewType(int code, String desc){
        this.code = code ;
        this.desc = desc ;
    }


    public static ViewType valueOf(int code){
        ViewType viewType ;
        switch (code){
            case 0 :
                viewType = GROUP ;
                break ;
            case 1 :
                viewType = CHILD ;
                break ;
            case 2 :
                viewType = HEAD ;
                break ;
            case 3 :
                viewType = FOOT ;
                break ;
            default : viewType = CHILD ;
        }
        return viewType ;
    }
}
