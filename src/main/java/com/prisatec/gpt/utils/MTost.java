/*
 * Shows a short toast from a string or a string resource id, either on a given context or on the
 * application from Client.getApp().
 */
package com.prisatec.gpt.utils;

import android.content.Context;
import android.widget.Toast;

import com.prisatec.gpt.base.Client;

/**
 * 自定义Toast工具
 */
public class MTost {

    public static void show(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * These overloads need no Context, as they use the application object.
     */
    public static void show(String content) {
        Toast.makeText(Client.getApp(), content, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(Client.getApp(), resId, Toast.LENGTH_SHORT).show();
    }
}
