/*
 * Receives the outcome of an image download: the saved file path, or a failure.
 */
package com.quavetec.invoiceappgp.util;

public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(String imagePath);
    void onDownLoadFailed();
}
