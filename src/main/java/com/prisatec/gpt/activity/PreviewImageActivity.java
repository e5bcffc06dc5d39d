/*
 * Opens an image preview. startPreviewImage puts the URL into the intent as imageUrl. initEvent
 * reads it back and has Glide load it into the PhotoView found in initContent.
 */
package com.prisatec.gpt.activity;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import cn.finalteam.toolsfinal.DeviceUtils;

import com.bumptech.glide.Glide;
import com.prisatec.gpt.R;
import com.prisatec.gpt.base.SubBaseActivity;

public class PreviewImageActivity extends SubBaseActivity {
    private PhotoView photo_view;
    private DisplayMetrics mDisplayMetrics;

    public static void startPreviewImage(Context context, String imageUrl){
        Intent intent = new Intent(context,PreviewImageActivity.class);
        intent.putExtra("imageUrl",imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_preview_image);
    }

    @Override
    protected void initContent() {
        photo_view = (PhotoView) findViewById(R.id.photo_view);
    }

    @Override
    protected void initEvent() {
        mDisplayMetrics = DeviceUtils.getScreenPix(this);
        String imageUrl = getIntent().getStringExtra("imageUrl");
        // Decodes at half the screen size, centre-cropped. On a 1080×1920 screen the override is
        // 540×960, and integer division drops any odd pixel. ic_picture shows while loading and on
        // failure.
        Glide.with(this)
                .load(imageUrl)
                .override(mDisplayMetrics.widthPixels/2, mDisplayMetrics.heightPixels/2)
                .centerCrop()
                .placeholder(R.drawable.ic_picture)
                .error(R.drawable.ic_picture)
                .into(photo_view);
        setTitle("预览图片");
    }
}
