/*
 * Connects GalleryFinal's scroll listener to Glide: the two flags go to the base class, and pause
 * and resume stop or restart all of Glide's requests for the given context.
 */
package com.prisatec.gpt.galleryfinal;

import android.content.Context;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.bumptech.glide.Glide;

/**
 * 列表滑动时暂停Glide的图片请求，停下后恢复
 */
public class GlidePauseOnScrollListener extends PauseOnScrollListener {

	public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
		super(pauseOnScroll, pauseOnFling);
	}

	@Override
	public void resume(Context context) {
		Glide.with(context).resumeRequests();
	}

	@Override
	public void pause(Context context) {
		Glide.with(context).pauseRequests();
	}
}
