/*
 * Push message kinds, keyed by their integer code; REMARK is the only kind defined here.
 */
package com.prisatec.gpt.enums;

/**
 * 推送消息类型枚举，与 PushNotice.type 比较
 */
public enum PushType {

    REMARK(1);  // 评教开启或停止

    private int code ;

    public int getCode() {
        return code;
    }

    private PushType(int code){
        this.code = code ;
    }

}
