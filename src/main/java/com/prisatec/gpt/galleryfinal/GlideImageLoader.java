/*
 * Lets GalleryFinal show local images through Glide: the path is read as a file, the default
 * drawable serves as both placeholder and error image, and the image is decoded at the requested
 * width and height.
 */
package com.prisatec.gpt.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * GalleryFinal的图片加载，交给Glide
 */
public class GlideImageLoader implements ImageLoader {

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
		Glide.with(activity)
				.load(new File(path))
				.placeholder(defaultDrawable)
				.error(defaultDrawable)
				.override(width, height)
				.into(imageView);
	}
}
