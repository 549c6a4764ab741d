package com.quavetec.invoiceappgp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class JumpUtil {

    /**
     * 跳转
     *
     * @param context 上下文
     * @param clazz   下一页
     */
    public static void jump(Context context, Class<?> clazz) {
        // A null context skips the navigation silently, with no error.
        if (null != context)
            context.startActivity(new Intent(context, clazz));
    }

    /**
     * 跳转
     *
     * @param context 上下文
     * @param clazz   下一页
     * @param bundle  传递的参数
     */
    public static void jump(Context context, Class<?> clazz, Bundle bundle) {
        if (null != context) {
            Intent intent = new Intent(context, clazz);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * These overloads take an Activity because the result comes back to that activity's
     * onActivityResult, tagged with the request code.
     */
    public static void jump(Activity act, Class<?> clazz, int request) {
        if (null != act)
            act.startActivityForResult(new Intent(act, clazz), request);
    }

    /**
     * 跳转
     *
     * @param act     上下文
     * @param clazz   下一页
     * @param bundle  传递的参数
     * @param request 请求码
     */
    public static void jump(Activity act, Class<?> clazz, Bundle bundle, int request) {
        if (null != act) {
            Intent intent = new Intent(act, clazz);
            intent.putExtras(bundle);
            // 跳转
            act.startActivityForResult(intent, request);
        }
    }
}
