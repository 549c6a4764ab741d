/*
 * Image helpers. compressImg hands one file to the Luban library, which writes a compressed copy
 * into a subfolder of the app's external files directory and reports back through the given
 * listener. imageToBase64 re-encodes a file as JPEG and returns it as URL-encoded Base64 text.
 */
package com.quavetec.invoiceappgp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片压缩工具类
 */
public class LubanUtils {

    /**
     * Subfolder name, resolved under the external files directory by isExistDir, that receives
     * Luban's output.
     */
    private final static String PIC_PATH = "ule_yzg_picture";

    // 需要压缩的单个源文件
    public static void compressImg(Context context, String path, OnCompressListener onCompressListener) {
        try {
            // A null listener, an empty path or a null context returns without ever calling the
            // listener, and an IOException while preparing the target folder is only printed.
            if (onCompressListener == null) return;
            if (TextUtils.isEmpty(path)) return;
            if (context == null) return;
            Luban.with(context)
                    .load(path)
                    .setTargetDir(isExistDir(context, PIC_PATH))
                    .setCompressListener(onCompressListener)
                    .launch();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 读取本地图片，压缩为JPEG后转成经URL编码的Base64字符串
     *
     * @param filePath 图片路径
     * @param scale    JPEG压缩质量
     * @return Base64字符串，失败时为空串
     */
    public static String imageToBase64(String filePath, int scale) {

        try {
            if (ValueUtils.isStrEmpty(filePath)) return "";
            //获取资源图片
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, scale, out);
            byte[] by = out.toByteArray();

            // Flag 0 is Base64.DEFAULT, which inserts line breaks; URLEncoder then rewrites '+',
            // '/', '=' and those newlines as percent escapes.
            String pic64 = Base64.encodeToString(by, 0);
            pic64 = URLEncoder.encode(pic64);
            out.close();

            return pic64;
        } catch (Exception e) {
            return "";
        }
    }


    public static String isExistDir(Context context, String saveDir) throws IOException {
        // 目标目录
        File downloadFile = new File(context.getExternalFilesDir(null), saveDir);
        // The absolute path is returned whether or not mkdirs created the folder on this call.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        String savePath = downloadFile.getAbsolutePath();
        return savePath;
    }


}
