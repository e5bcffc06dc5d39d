/*
 * Adapts DataHandle replies: call turns the raw result into a DataMore and hands it, with the
 * code, to show.
 */
package com.ralsabex.manage;

import com.loopj.request.DataHandle;

public abstract class Handle implements DataHandle
{

	public abstract void show(DataMore dataMore, int code);

	@Override
	public void call(Object result, int code)
	{
		DataMore dataMore = DataUtil.getData(result);
		show(dataMore, code);
	}
}
