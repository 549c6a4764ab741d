package com.quavetec.invoiceappgp.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 图片工具类
 */
public final class PhotoUtil {
    /**
     * Gallery picker for a single image, with the in-gallery camera turned off. isYxb turns on 1:1
     * cropping. The result arrives in onActivityResult with request code 188.
     */
    public static void OpenPicSelect(Activity activity){
        OpenPicSelect(activity,false);
    }
    public static void OpenCamreaSelect(Activity activity){
        OpenCamreaSelect(activity,false);
    }
    public static void OpenPicSelect(Activity activity,boolean isYxb){
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(1)
                .compress(true)
                .setLanguage(2)
                .isCamera(false)
                .showCropGrid(false)
                .withAspectRatio(1,1)
                .isEnableCrop(isYxb)
                .showCropGrid(false);

        model.forResult(188);
    }
    /**
     * Camera capture with compression. isYxb turns on 1:1 cropping. The result arrives in
     * onActivityResult with request code 909.
     */
    public static void OpenCamreaSelect(Activity activity,boolean isYxb){
        PictureSelectionModel model = PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .isEnableCrop(isYxb)
                .showCropGrid(false)
                .withAspectRatio(1,1)
                .synOrAsy(true)
                .setLanguage(2)
                ;

        model.forResult(909);
    }
}
