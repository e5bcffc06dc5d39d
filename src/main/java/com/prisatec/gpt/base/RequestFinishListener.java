/*
 * Callback that receives a request's result data and its status code.
 */
package com.prisatec.gpt.base;

import com.ralsabex.manage.DataMore;

public interface RequestFinishListener {
	public abstract void onRequestFinish( DataMore d, int code);
}
