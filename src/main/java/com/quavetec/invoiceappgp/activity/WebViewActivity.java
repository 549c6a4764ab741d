/*
 * Shows either a web address or a bundled local page inside a WebView, and puts the page's own
 * title in the title bar once it finishes loading. initView looks up the WebView, and setView
 * needs that lookup done: it installs the client, applies the settings and then loads the address
 * taken from the launching intent. Pause, resume and back are passed on to the WebView. On destroy
 * the view is hidden at once and destroyed later on the UI thread.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WebViewActivity extends BaseActivity{

 WebView packagewebview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_webview);
    }

    @Override
    public void initTitle() {

    }


    @Override
    public void setView() {
        packagewebview.setWebViewClient(new WebViewClient() {
            //页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String _title = view.getTitle(); //得到WebView中网页的标题 tittle
                // The title bar is shown only for a page with a non-empty title; otherwise it is
                // left as it was.
                if (!TextUtils.isEmpty(_title)){
                    tv_title_t.setText(_title);
                    tv_title_t.setVisibility(View.VISIBLE);
                }
            }
            //页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }
            //跳转url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing this host goes to an ACTION_VIEW intent, and returning true
                // stops the WebView from loading it itself; all other URLs get the default
                // handling.
                if (url.contains("play.google.com")) { //手机打开google play
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        WebSettings settings = packagewebview.getSettings();
        //设置 WebView 是否显示缩放控件；
        settings.setDisplayZoomControls(true);
        //设置WebView 支持通过“file://”从文件方案中获取JavaScript中的内容。
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        //设置WebView 是否使用其内置的缩放机制。
        settings.setBuiltInZoomControls(true);
        //设置WebView 是否使用viewport
        settings.setUseWideViewPort(true);
        //设置WebView 是否将网页内容缩放到概述模式
        settings.setLoadWithOverviewMode(true);
        //是否支持JavaScript
        settings.setJavaScriptEnabled(true);
        //是否允许JavaScript打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否允许数据库存储
        settings.setDatabaseEnabled(true);
        //设置数据库路径
        final String baseModule = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        // The geolocation store sits in the app-private directory named database, which getDir
        // creates if it does not exist.
        settings.setGeolocationDatabasePath(baseModule);
        //设置是否使用本地存储
        settings.setDomStorageEnabled(true);
        //设置WebView是否可以访问文件
        settings.setAllowFileAccess(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //WebView 是否支持使用屏幕上的缩放控件和手势缩放。
        settings.setSupportZoom(true);
        // Media may start without a user gesture, a setting available only from API 17 on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//3.0
            //允许使用contentProvider 访问文件
            settings.setAllowContentAccess(true);
        }
        //是否开启H5 应用缓存
        settings.setAppCacheEnabled(true);
        //设置缓存模式
        settings.setCacheMode( WebSettings.LOAD_DEFAULT ) ;
        //加载url
        setWebViewUrl();
    }


    @Override
    public void initView() {
        packagewebview = findViewById(R.id.package_webview);
    }
    @Override
    protected void onDestroy() {
        if (packagewebview != null) {
            //会加载出来该控件，同时会伴随出现+-的按钮
            packagewebview.getSettings().setBuiltInZoomControls(true);
            //会隐藏+-的按钮
            packagewebview.setVisibility(View.GONE);
            //获取当前页面设置的缩放控件持续时间
            long delayMillis = ViewConfiguration.getZoomControlsTimeout();
            Log.i("time==", delayMillis + "");
            // Destruction waits out the zoom controls timeout. The Timer runs on a background
            // thread, so runOnUiThread moves the destroy call back to the UI thread, and it runs
            // after super.onDestroy has returned.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            packagewebview.destroy();
                        }
                    });
                }
            }, delayMillis);
        }

        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView's own processing pauses and resumes along with the activity.
        if (packagewebview != null) {
            packagewebview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (packagewebview != null) {
            packagewebview.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the screen only when there is no
        // earlier page.
        if (packagewebview.canGoBack()) {
            packagewebview.goBack();
        } else {
            super.onBackPressed();
        }
    }


    private void setWebViewUrl() {
        if(getIntent()!=null &&getIntent().getExtras()!=null){
            Bundle bundle = getIntent().getExtras();
            String url = bundle.getString("url");
            if (ValueUtils.isStrNotEmpty(url)){
                // Addresses starting with http, https included, load directly; anything else is
                // appended as the query string of the bundled pdf.html asset.
                if (url.startsWith("http")){
                    packagewebview.loadUrl(url);
                }else{
                    packagewebview.loadUrl("file:///android_asset/pdf.html"+"?"+ url);
                }
                return;
            }

        }
        // Reached when there are no extras or the url is missing or empty, so the screen closes
        // instead of staying blank.
        finish();

    }
}
