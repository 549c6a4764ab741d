/*
 * Downloads an image with Glide on its own thread, saves it as a JPEG file through
 * FileUtils.saveBitmap, and reports the saved path or a failure to the callback. The callback is
 * called from the worker thread when run ends, whether or not an exception occurred.
 */
package com.quavetec.invoiceappgp.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.util.concurrent.ExecutionException;

public class DownLoadImageService extends Thread {

    private String url;
    private Context context;
    private ImageDownLoadCallBack callBack;
    private String fileName;


    public DownLoadImageService(Context context, String url, String fileName, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        /**在这里执行图片保存方法*/
        String imagePath = null;
        try {
            // submit starts the load, and get then blocks this thread until the bitmap arrives or
            // the load fails.
            FutureTarget<Bitmap> future = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .submit();
            try {
                Bitmap bitmap = future.get();
                LogUtil.d("DownLoadImageService---1", bitmap + "");
                if (bitmap != null) {
                    String imageName = fileName +".jpg";
                    imagePath = FileUtils.saveBitmap(context, bitmap, imageName);
                    LogUtil.d("DownLoadImageService---2", imagePath + "");
                }

            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Clears the Glide request in every case so Glide can release the request's
                // resources.
                Glide.with(context).clear(future);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // imagePath stays null unless the bitmap was saved, so any earlier failure reaches
            // onDownLoadFailed.
            if (imagePath != null) {
                callBack.onDownLoadSuccess(imagePath);
            } else {
                callBack.onDownLoadFailed();
            }
        }
    }
}
