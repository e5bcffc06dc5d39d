/*
 * Student attendance states with integer codes and labels, decoded from an int by valueOf.
 */
package com.prisatec.gpt.enums;

/**
 * 学员签到状态枚举
 */
public enum SignStatus {
    SIGNED(0, "签到"),
    LATE(1, "迟到"),
    ABSENCE(2, "未到"),
    OTHER(3, "其他");

    private int code;
    private String desc;

    public int getCode() {
        return code;
    }

    /**
     * The setters change the shared constant, while valueOf(int) keeps matching the literal codes
     * 0 to 3.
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

    private SignStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Codes 0 to 3 are matched. Every other code decodes as SIGNED.
     */
    public static SignStatus valueOf(int code) {
        SignStatus signStatus;
        switch (code) {
            case 0:
                signStatus = SIGNED;
                break;
            case 1:
                signStatus = LATE;
                break;
            case 2:
                signStatus = ABSENCE;
                break;
            case 3:
                signStatus = OTHER;
                break;
            // So a code such as 7 reads the same as code 0, signed in.
            default:
                signStatus = SIGNED;
        }
        return signStatus;
    }

}
