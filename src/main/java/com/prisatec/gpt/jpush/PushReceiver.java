/*
 * Receives JPush broadcasts and passes custom messages on inside the app. It copies the title,
 * message and extras into a new Intent under SubBaseActivity's action and keys, then sends it
 * through LocalBroadcastManager; other JPush actions are ignored.
 */
package com.prisatec.gpt.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.prisatec.gpt.base.SubBaseActivity;

/**
 * 接收JPush的自定义消息，转发给应用内的页面（SubBaseActivity、SubBaseFragment监听
 * MESSAGE_RECEIVED_ACTION）
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling equals on the constant means an intent with no action fails the check instead of
		// throwing.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Intent msgIntent = new Intent(SubBaseActivity.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(SubBaseActivity.KEY_TITLE, intent.getStringExtra(JPushInterface.EXTRA_TITLE));
			msgIntent.putExtra(SubBaseActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			msgIntent.putExtra(SubBaseActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			// A local broadcast reaches only receivers registered in this process.
			LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
		}
	}
}
