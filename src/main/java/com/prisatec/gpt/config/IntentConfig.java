/*
 * Shared integer codes for activity requests, activity results and permission requests.
 */
package com.prisatec.gpt.config;

public class IntentConfig {
    public final static int RESULT_CODE_ACTIVITY = 1002;// 本Activity在其他activity的返回code
    public final static int REQUEST_CODE_ACTIVITY = 1001;// 本Activity在其他activity的请求code
    public final static int REQUEST_PERMISSION_CODE = 4;// 权限请求
}
