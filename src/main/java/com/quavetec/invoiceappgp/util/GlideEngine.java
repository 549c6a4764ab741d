/*
 * Supplies PictureSelector's image loading through Glide. createGlideEngine hands out one
 * instance, made on its first call and reused after that. Folder and grid thumbnails are
 * centre-cropped, and a plain load goes straight into the view. The preview load decodes to a
 * Bitmap so it can measure the picture and choose between the ordinary ImageView and the
 * subsampling long-image view. When a callback is given, its loading indicator is shown as the
 * preview starts and hidden when the load fails or delivers.
 */
package com.quavetec.invoiceappgp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector 图片加载, done with Glide.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    /**
     * The instance is created lazily on the first call, so every later caller gets the same
     * object.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Preview: an image more than three times as tall as wide goes to the zoomable long-image
     * view, any other to the plain one.
     */
    @Override
    public void loadImage(Context context, String url, final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // asBitmap is needed because setResource reads the decoded width and height before
        // deciding which view shows the picture.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (callback != null) callback.onShowLoading();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) callback.onHideLoading();
            }

            @Override
            protected void setResource(Bitmap resource) {
                if (callback != null) callback.onHideLoading();
                // Hiding the loading indicator comes first, so it still goes away when the result
                // is null and nothing is shown.
                if (resource == null) return;
                // Uses a strict comparison against three times the width: 100×301 is long, while
                // 100×300 stays in the plain view. Without a long-image view, isLong is always
                // false.
                boolean isLong = longImageView != null && resource.getHeight() > resource.getWidth() * 3;
                // Exactly one of the two views stays visible, so a reused preview never shows both
                // the old and the new picture.
                imageView.setVisibility(isLong ? View.GONE : View.VISIBLE);
                if (longImageView != null) {
                    longImageView.setVisibility(isLong ? View.VISIBLE : View.GONE);
                }
                if (isLong) {
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
