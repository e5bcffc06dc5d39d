/*
 * A broadcast receiver whose onReceive writes one fixed debug line under the tag "log" for each
 * broadcast delivered to it.
 */
package com.ralsabex.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final public class NotificationReceiver extends BroadcastReceiver
{
	private static final String LOGTAG = "log";

	public void NotificationReceiver()
	{

	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		intent.getAction();
		Log.d(LOGTAG, "action ");
	}
}
