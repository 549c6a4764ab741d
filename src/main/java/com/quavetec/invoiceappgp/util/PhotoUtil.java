package com.quavetec.invoiceappgp.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.language.LanguageConfig;

/**
 * 图片工具类
 */
public final class PhotoUtil {
    /**
     * Gallery picker for a single image, with the in-gallery camera turned off. isEnableCrop turns
     * on 1:1 cropping. The result arrives in onActivityResult with request code
     * PictureConfig.CHOOSE_REQUEST.
     */
    public static void OpenPicSelect(Activity activity){
        OpenPicSelect(activity,false);
    }
    public static void OpenCamreaSelect(Activity activity){
        OpenCamreaSelect(activity,false);
    }
    public static void OpenPicSelect(Activity activity,boolean isEnableCrop){
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .compress(true)
                .setLanguage(LanguageConfig.ENGLISH)
                .isCamera(false)
                .showCropGrid(false)
                .withAspectRatio(1,1)
                .isEnableCrop(isEnableCrop)
                .showCropGrid(false);

        model.forResult(PictureConfig.CHOOSE_REQUEST);
    }
    /**
     * Camera capture with compression. isEnableCrop turns on 1:1 cropping. The result arrives in
     * onActivityResult with request code PictureConfig.REQUEST_CAMERA.
     */
    public static void OpenCamreaSelect(Activity activity,boolean isEnableCrop){
        PictureSelectionModel model = PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .isEnableCrop(isEnableCrop)
                .showCropGrid(false)
                .withAspectRatio(1,1)
                .synOrAsy(true)
                .setLanguage(LanguageConfig.ENGLISH)
                ;

        model.forResult(PictureConfig.REQUEST_CAMERA);
    }
}
