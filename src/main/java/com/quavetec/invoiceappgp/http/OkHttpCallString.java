package com.quavetec.invoiceappgp.http;

import com.quavetec.invoiceappgp.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands the body to onSuccess trimmed and with every "\n" removed. Any exception while reading or
 * inside onSuccess is printed and passed to onFailed.
 */
public abstract class OkHttpCallString implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        onFailed(call, e);
    }
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // e.g. "{\n\"a\":1\n}\n" becomes "{\"a\":1}".
            String result = response.body().string().trim().replaceAll("\n", "");
            LogUtil.e("响应结果：" , result);
            onSuccess(result);
        }  catch (Exception e) {
            e.printStackTrace();
            onFailed(call, e);
        }
    }
    public abstract void onSuccess(String result);  //成功
    public abstract void onFailed(Call call, Exception e); //失败
}
