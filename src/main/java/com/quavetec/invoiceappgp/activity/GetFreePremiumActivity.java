/*
 * Lets the user watch a rewarded video ad for one of four items and reports each completed video
 * to the watch-ad endpoint. The four buttons show per-item values returned by the server. setView
 * first requests these values with isGetGift "0". A tap stores the item number in type and loads
 * that item's ad unit. The listener shows the ad once it has loaded, and when the video completes
 * it calls getWatchAd with the stored type and "1". Results are kept in the static watchMap, and
 * the ad instance follows the activity's resume, pause and destroy.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.AppsFlyerUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

//观看广告获得premium
public class GetFreePremiumActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * The four tappable entries; each successful getWatchAd rewrites their text with the matching
     * server value.
     */
    private TextView item_1, item_2, item_3, item_4;
    private ImageView iv_back_;
    /**
     * Static, so it outlives this instance and other classes can read it. Each successful
     * getWatchAd response replaces it with a new map keyed "1" to "4".
     */
    public static Map<String, String> watchMap;

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Maps a label to a rewarded ad unit id; onClick picks one entry per item.
     */
    private Map<String, String> adsMap = new HashMap<>();

    /**
     * Item number of the last tapped entry, read when a video completes. Its default of "1"
     * matches the initial request in setView.
     */
    String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_free_premium);

        adsMap.put("Number_of_Credit_memo", "ca-app-pub-0000000000000000/0000000001");
        adsMap.put("Number_of_Estimate", "ca-app-pub-0000000000000000/0000000002");
        adsMap.put("Number_of_invoice", "ca-app-pub-0000000000000000/0000000003");
        adsMap.put("Number_of_Purchase_order", "ca-app-pub-0000000000000000/0000000004");

        // The SDK is initialized before the rewarded instance is obtained below.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//状态栏颜色
        {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorblue));
        }

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // Attaches the stored user's id to the rewarded ad instance.
        mRewardedVideoAd.setUserId(SPUtils.getUserMsg(mContext).getId());
        // Every callback ends the loader, because the loader started in loadRewardedVideoAd would
        // otherwise stay up whichever event arrives.
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener()
        {
            @Override
            public void onRewardedVideoAdLoaded()
            {
                LogUtil.d("===mRewardedVideoAd===========", "onRewardedVideoAdLoaded");
                CommonUtil.endLoading();
                // The ad is shown as soon as it loads; show is called only when the instance
                // reports that an ad is ready.
                if (mRewardedVideoAd.isLoaded())
                {
                    mRewardedVideoAd.show();
                }
            }

            @Override
            public void onRewardedVideoAdOpened()
            {
                LogUtil.d("===mRewardedVideoAd===========", "onRewardedVideoAdOpened");
                CommonUtil.endLoading();
            }

            @Override
            public void onRewardedVideoStarted()
            {
                LogUtil.d("===mRewardedVideoAd===========", "onRewardedVideoStarted");
                CommonUtil.endLoading();
            }

            @Override
            public void onRewardedVideoAdClosed()
            {
                LogUtil.d("===mRewardedVideoAd===========", "onRewardedVideoAdClosed");
                CommonUtil.endLoading();
            }

            // Only the loader is ended here; the server report happens in onRewardedVideoCompleted
            // instead.
            @Override
            public void onRewarded(RewardItem rewardItem)
            {
                LogUtil.d("===mRewardedVideoAd===========", "onRewarded");
                CommonUtil.endLoading();
            }

            @Override
            public void onRewardedVideoAdLeftApplication()
            {
                LogUtil.d("===mRewardedVideoAd===========", "onRewardedVideoAdLeftApplication");
                CommonUtil.endLoading();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i)
            {
                LogUtil.d("===mRewardedVideoAd===========", "onRewardedVideoAdFailedToLoad---" + i);
                CommonUtil.endLoading();
                // The error code is only logged; the user gets a generic toast.
                CommonUtil.showToast(mContext, R.string.Get_Free_Premium_12);
            }

            @Override
            public void onRewardedVideoCompleted()
            {
                LogUtil.d("===mRewardedVideoAd===========", "onRewardedVideoCompleted");
                CommonUtil.endLoading();
                // Reads the type field, so the item reported is the one last tapped. It passes "1"
                // for isGetGift, unlike the "0" of the initial query.
                getWatchAd(type, "1");
            }
        });
    }

    /**
     * Starts the loader, requests an ad for the given unit id and logs an AppsFlyer event. The
     * result arrives later through the listener, which ends the loader.
     */
    private void loadRewardedVideoAd(String adsStr)
    {
        CommonUtil.startLoading(mContext);
        LogUtil.d("===mRewardedVideoAd===========", adsStr);
        mRewardedVideoAd.loadAd(adsStr, new AdRequest.Builder().build());

        AppsFlyerUtil.rewardAdsAction(mContext);
    }


    @Override
    public void initTitle()
    {
        setLeftImg(R.drawable.tob_left_close);
        setMtitle(R.string.Get_Free_Premium_1);
    }

    @Override
    public void initView()
    {
        item_1 = findViewById(R.id.item_1);
        item_2 = findViewById(R.id.item_2);
        item_3 = findViewById(R.id.item_3);
        item_4 = findViewById(R.id.item_4);
        iv_back_ = findViewById(R.id.iv_back_);
    }

    @Override
    public void setView()
    {
        item_1.setOnClickListener(this);
        item_2.setOnClickListener(this);
        item_3.setOnClickListener(this);
        item_4.setOnClickListener(this);
        iv_back_.setOnClickListener(this);

        // This first fetch, with type "1" and isGetGift "0", fills the labels before any ad is
        // watched.
        getWatchAd("1", "0");
    }

    @Override
    public void onClick(View v)
    {
        // Each item case sets type before loading, so the completion callback reports the matching
        // item. The mapping is item_1 to Number_of_invoice, item_2 to Number_of_Estimate, item_3
        // to Number_of_Purchase_order and item_4 to Number_of_Credit_memo.
        switch (v.getId())
        {
            case R.id.iv_back_:
                finish();
                break;

            case R.id.item_1:
                type = "1";
                loadRewardedVideoAd(adsMap.get("Number_of_invoice"));
                break;

            case R.id.item_2:
                type = "2";
                loadRewardedVideoAd(adsMap.get("Number_of_Estimate"));
                break;

            case R.id.item_3:
                type = "3";
                loadRewardedVideoAd(adsMap.get("Number_of_Purchase_order"));
                break;

            case R.id.item_4:
                type = "4";
                loadRewardedVideoAd(adsMap.get("Number_of_Credit_memo"));
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume()
    {
        // The ad instance receives the activity's resume, pause and destroy events before the
        // superclass handles them.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }


    /**
     * The parameters are sent as path segments of a GET, for example type "2" and isGetGift "1"
     * give WATCH_AD followed by "2/1".
     */
    private void getWatchAd(String type, String isGetGift)
    {
        CommonUtil.startLoading(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("isGetGift", isGetGift);
        String url = HttpUrl.WATCH_AD + type + "/" + isGetGift;
        new OkHttpBase(url).sendGet(new OkHttpCallback<String>(mContext)
        {
            @Override
            public void onSuccess(BaseRspBean _BaseRspBean)
            {
                // endLoading is the first statement in the try, so the loader is dismissed before
                // anything can throw. Any exception is caught and ignored; for example, if data is
                // not valid JSON, the labels stay unchanged and watchMap is left as the empty map
                // created just before parsing.
                try
                {
                    CommonUtil.endLoading();
                    // Only code "0" is treated as success. data is a JSON string whose keys "1" to
                    // "4" hold the per-item values. optString returns "" for a missing key, so
                    // that item's label ends in "()".
                    if (ValueUtils.isNotEmpty(_BaseRspBean) && "0".equals(_BaseRspBean.getCode()))
                    {
                        watchMap = new HashMap<>();
                        String data = (String) _BaseRspBean.getData();
                        JSONObject _jsonObject = new JSONObject(data);
                        String item_1Str = _jsonObject.optString("1");
                        String item_2Str = _jsonObject.optString("2");
                        String item_3Str = _jsonObject.optString("3");
                        String item_4Str = _jsonObject.optString("4");
                        watchMap.put("1", item_1Str);
                        watchMap.put("2", item_2Str);
                        watchMap.put("3", item_3Str);
                        watchMap.put("4", item_4Str);
                        // Each label is the Get_Free_Premium_5 text followed by the value in
                        // parentheses, for example "(3)".
                        item_1.setText(mContext.getString(R.string.Get_Free_Premium_5) + "(" + item_1Str + ")");
                        item_2.setText(mContext.getString(R.string.Get_Free_Premium_5) + "(" + item_2Str + ")");
                        item_3.setText(mContext.getString(R.string.Get_Free_Premium_5) + "(" + item_3Str + ")");
                        item_4.setText(mContext.getString(R.string.Get_Free_Premium_5) + "(" + item_4Str + ")");
                    } else
                    {
                        CommonUtil.showToast(mContext, _BaseRspBean.getMsg());
                    }
                } catch (Exception ignored)
                {
                }
            }

            @Override
            public void onFailed(Call call, Exception e)
            {
                // A failed request only dismisses the loader, leaving the labels as they were.
                CommonUtil.endLoading();
            }
        });
    }

}
