/*
 * Holds the server base URLs and the release flag as mutable statics. init overwrites them from
 * resources, and in a test build it also repoints HttpUrl's absolute upload and delete URLs. Code
 * that reads these fields before init runs sees the compiled defaults.
 */
package com.quavetec.invoiceappgp.util;

import android.content.Context;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.http.HttpUrl;

/**
 * app配置
 *
 */
public final class Config {

	// ----------基础接口地址----------
    /**
     * 生产
     */
    public static String BASE_URL = "https://gateway.app.example";//正式
    /**
     * These copy BASE_URL's value once at class load. Reassigning BASE_URL later does not change
     * them, so init sets all three.
     */
    public static String BASE_WEB_URL = BASE_URL;//正式
    public static String BASE_IMAGE_URL = BASE_URL;//正式

	/**
	 * Timeout in milliseconds: 15,000.
	 */
	public final static int TIMEOUT = 15 * 1000;
	/**
	 * app是不是正式包
	 */
	public static boolean APP_IS_PRO = true;

	public static void init(Context context) {
		Config.APP_IS_PRO = context.getResources().getBoolean(R.bool.app_is_pro);
		LogUtil.isLogEnabled = context.getResources().getBoolean(R.bool.debug);
		if (!APP_IS_PRO) {  //测试
			Config.BASE_URL = context.getResources().getString(R.string.bate_base_url);
			Config.BASE_WEB_URL= context.getResources().getString(R.string.bate_base_web_url);
			Config.BASE_IMAGE_URL = context.getResources().getString(R.string.bate_base_image_url);
			// 图片上传/删除地址是绝对地址，测试包指向 BASE_IMAGE_URL
			HttpUrl.ALI_YUN_UPLOAD = BASE_IMAGE_URL + "/images/aLiYunUpload";
			HttpUrl.ALI_YUN_DELETE = BASE_IMAGE_URL + "/images/aLiYunDelete";

		} else { // 正式
			Config.BASE_URL =context.getResources().getString(R.string.base_url);
			Config.BASE_WEB_URL=context.getResources().getString(R.string.base_web_url);
			Config.BASE_IMAGE_URL =context.getResources().getString(R.string.base_image_url);
		}

	}

}
