/*
 * Builds OkHttp requests against a single URL and sends them asynchronously. The caller constructs
 * an instance with an address or path and may append a segment with addUrl. It may also supply
 * form fields with setBodyMap and headers with setHeaderMap, and then calls one send method. Each
 * send creates a new client with BASIC logging and 100-second timeouts and, except for uploads and
 * deletes, attaches headers that include the stored login token. It enqueues the call through
 * Firebase's OkHttp wrapper, so the Callback runs later on an OkHttp worker thread. The url and
 * both maps are instance state that addUrl and getHeaders modify, so reusing an instance carries
 * those changes into later requests.
 */
package com.quavetec.invoiceappgp.http;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import okhttp3.logging.HttpLoggingInterceptor;
import com.quavetec.invoiceappgp.util.Config;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.LubanUtils;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import top.zibin.luban.OnCompressListener;

public class OkHttpBase {

    public  String TAG = OkHttpBase.class.toString();
    protected  String url;
    protected  String urlGet;
    /**
     * Only the form POST (sendPost(Callback)) reads this map. The JSON posts, the GET and the
     * uploads ignore it.
     */
    private HashMap<String, String> bodyMap = new HashMap<>();
    /**
     * getHeaders writes the Authorization token into this map itself, so the token stays in it
     * after the request.
     */
    private HashMap<String, String> headerMap = new HashMap<>();;

    public OkHttpBase(String url){
        if (url.contains("http")){
            this.url = url;
        }else {
            this.url= Config.BASE_URL +url;
        }
        LogUtil.v("======http====--url--", this.url);

    }

    /**
     * Each call appends again with no separator added. Calling addUrl("7") twice on
     * ".../deleteClient/" gives ".../deleteClient/77".
     */
    public void addUrl(String url){
        this.url = this.url+url;
    }

    /**
     * Stores the caller's map reference rather than a copy, and returns this so a send can be
     * chained. A null or empty map produces an empty form body.
     */
    public OkHttpBase setBodyMap(HashMap<String,String> map){
        this.bodyMap = map;
        return  this;
    }

    /**
     * The given map is used directly, so the Authorization value that getHeaders adds also appears
     * in the caller's map.
     */
    public void setHeaderMap(HashMap<String, String> headerMap) {
        this.headerMap = headerMap;
    }
    /**
     * Copies every entry into headerMap, so a key that already exists is overwritten by the
     * incoming value. A null or empty map leaves headerMap unchanged.
     */
    private void addHeaderMap(HashMap<String,String> map){
        if (map==null||map.isEmpty()){
            return;
        }
        for (HashMap.Entry<String, String> entry : map.entrySet()) {
            headerMap.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     *  基础client
     */
    private OkHttpClient getOkHttpClient(){
        // A new client, with its own connection pool, is built for every request. BASIC logging
        // records request and response lines but not bodies.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        //设置 Log 级别
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .readTimeout(100, TimeUnit.SECONDS)//设置读取超时时间
                .connectTimeout(100, TimeUnit.SECONDS)//设置请求超时时间
                .writeTimeout(100, TimeUnit.SECONDS)//设置写入超时时间
                .build();
        return client;
    }

    /**
     * Encodes bodyMap as application/x-www-form-urlencoded. When the map is null or empty, it
     * still returns an empty form, so the POST always has a body.
     */
    private  RequestBody getRequestBody(){
        FormBody.Builder bodyParams = new FormBody.Builder();
        if (bodyMap!=null&& !bodyMap.isEmpty()) {
            for (HashMap.Entry<String, String> entry : bodyMap.entrySet()) {
                bodyParams.add(entry.getKey(), entry.getValue());
            }
            LogUtil.v("======http====--体--",new Gson().toJson(bodyMap));
        }
        RequestBody requestBody = bodyParams.build();
        return  requestBody;
    }

    /**
     * When the cached user has a non-empty token, that token overwrites any Authorization value
     * the caller supplied. OkHttp's Headers.Builder.add throws IllegalArgumentException for names
     * or values containing characters that are illegal in a header.
     */
    private Headers getHeaders(){
        Headers.Builder headerParams = new Headers.Builder();

        if (SPUtils.userMsgBean!=null && ValueUtils.isStrNotEmpty(SPUtils.userMsgBean.getToken())){
            if (headerMap==null)headerMap = new HashMap<>();
            try {
                headerMap.put("Authorization",SPUtils.userMsgBean.getToken());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (headerMap!=null&& !headerMap.isEmpty()) {
            for (HashMap.Entry<String, String> entry : headerMap.entrySet()) {
                headerParams.add(entry.getKey(), entry.getValue());
            }
            // 只记录头名称，不记录令牌值
            LogUtil.v("======http====--头--",new Gson().toJson(headerMap.keySet()));
        }
        Headers headers = headerParams.build();
        return  headers;
    }
    /**
     * An empty url throws at once on the caller's thread, before anything is enqueued, so the
     * Callback is never invoked.
     */
    private Request getRequestPost(){
        if (url.isEmpty()){
            throw  new RuntimeException("url不能为空！");
        }
        Request request = new Request.Builder()
                .url(url)
                .headers(getHeaders())
                 .post(getRequestBody())
                .build();
        return  request;
    }

    /**
     * An empty json string also throws synchronously on the caller's thread, not through
     * onFailure. sendPost(json, callback) logs only non-empty json and then reaches this check.
     */
    private Request getRequestPost(String json){
        if (url.isEmpty()){
            throw  new RuntimeException("url不能为空！");
        }
        if (json.isEmpty()){
            throw  new RuntimeException("json不能为空！");
        }
        RequestBody body =RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(url)
                .headers(getHeaders())
                .post(body)
                .build();
        return  request;
    }

    /**
     * Sends no body, so bodyMap is not used even when it is set.
     */
    private Request getRequestGet(){
        if (url.isEmpty()){
            throw  new RuntimeException("url不能为空！");
        }
        Request request = new Request
                .Builder()
                .url(url)
                .get()
                .headers(getHeaders())
                .build();
        return  request;
    }


    /**
     * Returns immediately. The result arrives on the callback from an OkHttp background thread.
     */
    public void sendPost(Callback callback){
        OkHttpClient client=getOkHttpClient();
        FirebasePerfOkHttpClient.enqueue(client.newCall(getRequestPost()), callback);
    };

    public void sendPost(String json,Callback callback){
        if (ValueUtils.isStrNotEmpty(json)) {
            LogUtil.d("======http====req", json);
        }
        OkHttpClient client=getOkHttpClient();
        FirebasePerfOkHttpClient.enqueue(client.newCall(getRequestPost(json)), callback);
    };

    public void sendGet(Callback callback){
        OkHttpClient client = getOkHttpClient();
        FirebasePerfOkHttpClient.enqueue(client.newCall(getRequestGet()), callback);
    };


    /**
     * Ignores this.url and posts to the given address as written, with no BASE_URL prefix and no
     * emptiness checks. It still adds the token headers.
     */
    public void sendPost(String url,String json,Callback callback){
        RequestBody body =RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(url)
                .headers(getHeaders())
                .post(body)
                .build();
        OkHttpClient client=getOkHttpClient();
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), callback);
    };


    /**
     * The multipart form always sends "imagesUrl" set to "invoice" and attaches no headers, so no
     * Authorization token is sent.
     */
    public  void uploadFile(Context mContext,File file , String fileName,String oldImgName, String suffixName, Callback callback){
        //通过指定类型创建文件对象
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)//通过表单上传
                .addFormDataPart("file", fileName, fileBody)
                .addFormDataPart("imagesUrl", "invoice")
                .addFormDataPart("oldImgName", oldImgName)
                .addFormDataPart("suffixName", suffixName)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();
        //创建okhttpclient的客户端
        OkHttpClient httpClient = getOkHttpClient();
        //创建任务队列去执行这个这个请求
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), callback);
    }
    /**
     * Like uploadFile, it posts a multipart form to this.url without calling getHeaders.
     */
    public  void delFile(Context mContext, String imgName,String imagesUrl, Callback callback){
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)//通过表单上传
                .addFormDataPart("imagesUrl", imagesUrl)
                .addFormDataPart("imgName", imgName)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();
        //创建okhttpclient的客户端
        OkHttpClient httpClient = getOkHttpClient();
        //创建任务队列去执行这个这个请求
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), callback);
    }

    /**
     * Nothing is uploaded until compression succeeds. On a compression error the callback's
     * onFailure is invoked with the compression error.
     */
    public void uploadImgFile(Context mContext,String file,String fileName,String oldImgName , Callback callback) {
        LogUtil.d("======http====req", "file="+file+"---fileName="+fileName+"---oldImgName="+oldImgName);
        // Compression finishes asynchronously. The File passed to onSuccess is the compressed
        // output, which hides the path parameter, and it is always uploaded with suffix "jpg".
        LubanUtils.compressImg(mContext,file, new OnCompressListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(File file) {
                LogUtil.d("======http====file", file.getAbsolutePath());
                uploadFile(mContext,file,fileName,oldImgName,"jpg",callback);
            }
            @Override
            public void onError(Throwable e) {
                // The Call exists only so that onFailure receives a non-null Call. newCall does
                // not execute it.
                callback.onFailure(getOkHttpClient().newCall(new Request.Builder().url(url).build()), new IOException(e));
            }
        });
    }

}
