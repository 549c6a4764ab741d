/*
 * Base callback that parses each response body into BaseRspBean with Gson on the OkHttp thread and
 * then posts handling to the activity's UI thread. On that thread, code "401" sends the user to
 * LaunchActivity and finishes the current activity. Code "101" shows the register prompt, code
 * "102" shows the limit dialog, and any other code reaches onSuccess. Network failures and parsing
 * exceptions reach onFailed on the UI thread, and nothing is delivered when the activity is null.
 */
package com.quavetec.invoiceappgp.http;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.activity.GetFreePremiumActivity;
import com.quavetec.invoiceappgp.activity.LaunchActivity;
import com.quavetec.invoiceappgp.activity.LifeTime1Activity;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.view.LimitReachedDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 回调基类
 * @param <T> 要转换的类
 */
public abstract class OkHttpCallback<T> implements Callback {
    Activity mContext;

    public OkHttpCallback(Activity context) {
        this.mContext = context;
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        // With a null activity there is no UI thread to post to, so the failure is dropped.
        if (mContext == null) return;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onFailed(call, e);
            }
        });
    }
    @Override
    public void onResponse(final Call call, final Response response) {

        try {
            String rspStr = response.body().string();
            LogUtil.e("======http====rsp：" , rspStr);
            // Reading and parsing run on the background thread. A malformed body throws here and
            // goes to onFailed. Gson returns null for an empty body, and the later getCode call
            // then throws inside the UI runnable, where it is only printed.
            final BaseRspBean rsp =new Gson().fromJson(rspStr,new TypeToken<BaseRspBean<T>>(){}.getType());
            if (mContext == null) return;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Codes are compared as strings, so "401" matches but a numeric 401 would
                        // not. This branch does not call endLoading, onSuccess or onFailed.
                        if ("401".equals(rsp.getCode())){
                            Bundle bundle = new Bundle();
                            bundle.putString("tag","1");
                            JumpUtil.jump(mContext, LaunchActivity.class,bundle);
                            mContext.finish();
                        }else  if ("101".equals(rsp.getCode())){
                            CommonUtil.showRegister(mContext);
                            CommonUtil.endLoading();
                        }else  if ("102".equals(rsp.getCode())){
                            showLifeTimeDoalog();
                            CommonUtil.endLoading();
                        }else {
                            onSuccess(rsp);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (mContext == null) return;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        onFailed(call, e);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }
    }
    public abstract void onSuccess(BaseRspBean<T> result);  //成功
    public abstract void onFailed(Call call, Exception e); //失败
    /**
     * Choice 1 opens LifeTime1Activity and choice 2 opens GetFreePremiumActivity. Any other value
     * does nothing.
     */
    private void showLifeTimeDoalog(){
        LimitReachedDialog limitReachedDialog = new LimitReachedDialog(mContext);
        limitReachedDialog.setOnChoosedListener(new LimitReachedDialog.OnChoosedListener() {
            @Override
            public void Choosed(int t) {
                if (t==1){
                    JumpUtil.jump(mContext, LifeTime1Activity.class);
                }else if (t==2){
                    JumpUtil.jump(mContext, GetFreePremiumActivity.class);
                }
            }
        });
        limitReachedDialog.show();
    }

}
