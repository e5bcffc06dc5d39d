package com.prisatec.gpt.custom;

/*
 * 控制线段的样式
 */
public class LineType {
    /*一般情况*/
    public static final int NORMAL = 0;
    /*分组的开始*/
    public static final int BEGIN = 1;
    /*分组的结尾*/
    public static final int END = 2;
    /*只有一个数据*/
    public static final int ONLYONE = 3;
}
