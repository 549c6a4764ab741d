/*
 * Sells a lifetime in-app product through Google Play Billing in two variants: a full-price item
 * and a discounted item offered after the user taps the share animation. setView opens the billing
 * connection, queryPrice then loads both products, and setButtomPrice shows the price and the
 * discount percentage. A buy tap launches the purchase for skuDetails0, the current choice. A
 * completed purchase is consumed, checkPaymentResult reports it to the server, and getUserMsg
 * reloads the user data and shows the success dialog. The isToDisAc flag carries the share tap
 * into onResume, which switches the panel and the choice to the discounted item.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ant.liao.GifView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.UserMsgBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.AppsFlyerUtil;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.LifeTimeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class LifeTime1Activity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_;
    private LottieAnimationView lottie_likeanim1;
    private TextView share_invoice_app;
    private String TAG = "购买信息";
    private GifView gf1;
    private LinearLayout ll_con1;
    private LinearLayout ll_con2;
    private LottieAnimationView lottie_likeanim2;
    private TextView tv_buy;
    private TextView tv_buy_;
    private FrameLayout fl_buttom_fr;
    /**
     * Product ids of the full-price and discounted variants; queryPrice asks the store for exactly
     * these two, and the purchase listener consumes only purchases of one of them.
     */
    public static String itemId1 = "ia_lifetime_originalprice", itemId2 = "ia_lifetime_discount_a1";
    private LinearLayout ll_left1_ton;
    /**
     * Set by a tap on the share animation and cleared in onResume, so the switch to the discount
     * panel happens once, on the first resume after that tap.
     */
    private boolean isToDisAc = false;
    private TextView blTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_time1);
    }


    @Override
    public void initTitle() {
        setMtitle(R.string.login_str1);
    }

    @Override
    public void initView() {
        iv_back_ = findViewById(R.id.iv_back_);
        // Receives the discount percentage that setButtomPrice computes once both products are
        // known.
        blTV = findViewById(R.id.bl);
        ll_con1 = findViewById(R.id.ll_con1);
        // The screen starts on the full-price panel; the discount panel stays hidden until
        // onResume sees the share flag.
        ll_con1.setVisibility(View.VISIBLE);
        ll_con2 = findViewById(R.id.ll_con2);
        ll_con2.setVisibility(View.GONE);
        ll_left1_ton = findViewById(R.id.ll_left1_ton);
        gf1 = findViewById(R.id.gif2);
        gf1.setGifImage(R.drawable.dynamic_falling);
        // The falling GIF is sized to the full screen in pixels and shows only its cover frame
        // until onResume starts the animation.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWdith = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        gf1.setShowDimension(screenWdith, screenHeight);
        gf1.setGifImageType(GifView.GifImageType.COVER);
        gf1.showCover();
    }

    public void initView1() {
        lottie_likeanim1 = findViewById(R.id.lottie_likeanim1);
        lottie_likeanim1.playAnimation();
        share_invoice_app = findViewById(R.id.share_invoice_app1);
    }

    /**
     * Binds the discount panel; it is called only from onResume after a share tap, so these fields
     * stay null until then.
     */
    public void initView2() {
        lottie_likeanim2 = findViewById(R.id.lottie_likeanim2);
        lottie_likeanim2.playAnimation();
        tv_buy = findViewById(R.id.tv_buy);
        tv_buy_ = findViewById(R.id.tv_buy_);
        fl_buttom_fr = findViewById(R.id.fl_buttom_fr);
    }

    public void setView1() {
        lottie_likeanim1.setOnClickListener(this);
        share_invoice_app.setOnClickListener(this);
    }

    /**
     * Prices are written only when skuDetails1 has loaded; if the product query is still running,
     * the buy area gets its listener but keeps the layout's texts.
     */
    public void setView2() {
        fl_buttom_fr.setOnClickListener(this);
        if (skuDetails1 != null) {
            tv_buy.setText(skuDetails1.getPrice() + "-" + getString(R.string.life_time_4));
            tv_buy_.setText(skuDetails2.getPrice());
        }
    }

    @Override
    public void setView() {
        iv_back_.setOnClickListener(this);
        // Panel 1 views must be bound before the billing connection starts, because the product
        // query callback writes the price into share_invoice_app.
        initView1();
        setView1();
        getGoodlePlayClient();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
        // Returning after a share tap makes the discounted product the purchase choice and swaps
        // the panels.
        if (isToDisAc){
            isToDisAc = false;
            // If the product query has not finished, skuDetails2 is still null, and a buy tap then
            // shows the failure dialog through the null check in onClick.
            skuDetails0 = skuDetails2;
            ll_con2.setVisibility(View.VISIBLE);
            ll_con1.setVisibility(View.GONE);
            ll_left1_ton.setBackgroundColor(getResources().getColor(R.color.colorBlack17));
            initView2();
            setView2();
        }
        // The GIF animates only while the activity is resumed; onPause returns it to its cover
        // frame.
        if (gf1 != null)
            gf1.showAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled here so that the null checks in onResume and onPause skip the
        // released view.
        if (gf1 != null) {
            gf1.showCover();
            gf1.clearAnimation();
            gf1 = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause");
        if (gf1 != null)
            gf1.showCover();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_:
                finish();
                break;
            case R.id.lottie_likeanim1:
                FileUtils.sendToShareGoogleApp(mContext,2);
                // The discount is unlocked on the next onResume, which reads this flag.
                isToDisAc = true;
                FirebaseAnalytics.getInstance(mContext).logEvent("Tap_StoreShare", new Bundle());
                AppsFlyerUtil.storeShareAction(mContext);
                break;
            case R.id.share_invoice_app1:
            case R.id.fl_buttom_fr:
                // Both buy buttons, the full-price text and the discount panel's button, purchase
                // whatever skuDetails0 holds. Without billing support, a loaded product or a
                // client, the failure dialog is shown instead.
                if (googleCanPay() && skuDetails0 != null && billingClient != null) {
                    toPay();
                } else {
                    showDialog(false);
                }
                break;
        }
    }

    /**
     * skuDetails1 and skuDetails2 hold the store details of itemId1 and itemId2.
     */
    private SkuDetails skuDetails1;
    private SkuDetails skuDetails2;
    /**
     * skuDetails0 points at one of the two and decides what toPay buys and what amount
     * checkPaymentResult reports.
     */
    private SkuDetails skuDetails0;//暂时选择的购买商品

    private BillingClient billingClient;

    /**
     * 获取GooglePlayBillingLibrary
     * 开启支付流程：
     * 1.查询商品信息，查询成功进入步骤2
     * 2.获取商品信息成功后可以开始支付了
     * 3.在onPurchasesUpdated回调中处理支付结果
     */
    public void getGoodlePlayClient() {
        billingClient = BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                // Only an OK result with a list is processed. Each purchase that is PURCHASED and
                // matches one of the two ids is consumed, and the server check starts only after
                // consumption succeeds. Other states, such as pending, are only logged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (Purchase purchase : list) {
                        LogUtil.d(TAG, "购买成功-" + purchase.getPurchaseState() + "-" + purchase.getSku());
                        LogUtil.d(TAG, "purchase:$purchase");
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && (purchase.getSku().equals(itemId1) || purchase.getSku().equals(itemId2))) {
                            // 非消耗品才能使用acknowledge；消耗品需使用consume
                            billingClient.consumeAsync(ConsumeParams.newBuilder().
                                            setPurchaseToken(purchase.getPurchaseToken()).build(),
                                    new ConsumeResponseListener() {
                                        @Override
                                        public void onConsumeResponse(BillingResult billingResult, String s) {
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                //进行后台服务验证
                                                checkPaymentResult(purchase);
                                            }
                                        }
                                    });
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // A cancelled purchase and every other error code lead to the same failure
                    // dialog.
                    LogUtil.e(TAG, "用户取消购买");
                    //如果支付失败
                    showDialog(false);
                } else {
                    LogUtil.e(TAG, "onPurchasesUpdated :${billingResult.responseCode}" + gson.toJson(billingResult));
                    //如果支付失败
                    showDialog(false);
                }
            }
        }).build();
        // The connection result arrives asynchronously and products are queried only on OK. A
        // disconnect is only logged and no reconnect is attempted.
        billingClient.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.d(TAG, "创建连接成功，开始查询商品");
                    queryPrice();// 列出谷歌商品的具体信息，如果没有这些商品信息可能无法正常完成交易
                } else {
                    LogUtil.e(TAG, "创建连接失败:" + gson.toJson(billingResult));
                }
            }

            public void onBillingServiceDisconnected() {
                LogUtil.e(TAG, "创建连接失败");
            }
        });
    }

    /**
     * 查询商品信息
     */
    private void queryPrice() {
        List<String> skuList = new ArrayList<>();
        skuList.add(itemId1);
        skuList.add(itemId2);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Both ids are requested as one-time INAPP products in a single query.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    LogUtil.e(TAG, "查询商品成功" + gson.toJson(list));
                    // Matching is by SKU id, so the order of the returned list does not matter.
                    // skuDetails0 is reassigned on every pass and ends up as skuDetails1, which is
                    // null if the store did not return itemId1.
                    for (SkuDetails skuDetails : list) {
                        String sku = skuDetails.getSku();
                        String price = skuDetails.getPrice();
                        if (itemId1.equals(sku)) {
                            skuDetails1 = skuDetails;
                        } else if (itemId2.equals(sku)) {
                            skuDetails2 = skuDetails;
                        }
                        //默认选择原价商品
                        skuDetails0 = skuDetails1;
                    }
                    // The prices are shown once the store offers both products.
                    if (skuDetails1 != null && skuDetails2 != null) setButtomPrice();
                } else {
                    LogUtil.e(TAG, "查询商品失败" + gson.toJson(billingResult));
                }
            }
        });
    }



    /**
     * Puts the full price with the life_time_4 suffix on the panel 1 button and the discount ratio
     * into blTV; it must only run when both products are known.
     */
    private void setButtomPrice() {
        String skuDetailPrice1 = skuDetails1.getPrice();
        String skuDetailPrice2 = skuDetails2.getPrice();
        String s0 = skuDetailPrice1 + "-" + getString(R.string.life_time_4);
        share_invoice_app.setText(s0);

        String skuDetailPrice1Str = CommonUtil.extractAmountMsg(skuDetailPrice1);
        String skuDetailPrice2Str = CommonUtil.extractAmountMsg(skuDetailPrice2);

        // The ratio is the discounted amount divided by the full amount, times 100, computed with
        // BigDecimal on the strings returned by CommonUtil.extractAmountMsg.
        String blStr = BigDecimalUtil.multiply(BigDecimalUtil.divide(skuDetailPrice2Str, skuDetailPrice1Str).toString(), "100").toString();

        String bl;
        // Everything after the decimal point is dropped, not rounded: "49.95" becomes "49%", and
        // "50" stays "50%".
        if (blStr.contains(".")) {
            String[] s = blStr.split("\\.");
            bl = s[0];
        } else {
            bl = blStr;
        }
        blTV.setText(bl + "%");
    }

    /**
     * 判断谷歌是否可用
     */
    private boolean googleCanPay() {
        // True only when isFeatureSupported reports OK for FeatureType.IN_APP_ITEMS_ON_VR;
        // billingClient must already exist when this is called.
        return billingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR).getResponseCode() ==
                BillingClient.BillingResponseCode.OK;
    }

    /**
     * 拉起支付
     */
    private void toPay() {
        // Opens the Play purchase screen for skuDetails0. The returned result is only logged, and
        // the outcome arrives later in onPurchasesUpdated.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails0)
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);
        LogUtil.v(TAG, "购买结果" + gson.toJson(billingResult));
    }

    /**
     * Reports a consumed purchase to the server with its SKU and purchase token. The loading
     * indicator started here is ended in both callbacks.
     */
    private void checkPaymentResult(Purchase purchase) {
        CommonUtil.startLoading(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("productId", purchase.getSku());
        map.put("payType", "1");
        map.put("payWay", "1");
        map.put("token", purchase.getPurchaseToken());
        // Amount and currency come from skuDetails0, the choice at the time of this call, not from
        // the purchase itself.
        map.put("amount", CommonUtil.extractAmountMsg(skuDetails0.getPrice()));
        map.put("currencyUnit", skuDetails0.getPriceCurrencyCode());

        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.CHECK_PAYMENT_RESULT);
        Gson gson = new Gson();
        okHttpBase.sendPost(gson.toJson(map), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> bean) {
                CommonUtil.endLoading();
                try {
                    // Success needs code "0" and data exactly "true". Any other response, a thrown
                    // exception or a failed request shows the failure dialog.
                    if (ValueUtils.isNotEmpty(bean) && "0".equals(bean.getCode())) {
                        if (ValueUtils.isNotEmpty(bean.getData())) {
                            if ("true".equals(bean.getData())) {
                                // The success dialog is not shown here; getUserMsg shows it after
                                // reloading the user data.
                                getUserMsg();
                                // A reference comparison picks the analytics events: the
                                // full-price pair when skuDetails0 is skuDetails1, otherwise the
                                // discounted pair.
                                if (skuDetails0 == skuDetails1) {
                                    AppsFlyerUtil.purchase1Action(mContext, CommonUtil.extractAmountMsg(skuDetails0.getPrice()), CommonUtil.extractAmountMsg(skuDetails0.getPriceCurrencyCode()));
                                    FirebaseAnalytics.getInstance(mContext).logEvent("Purchase_L1", new Bundle());
                                } else {
                                    AppsFlyerUtil.purchase2Action(mContext, CommonUtil.extractAmountMsg(skuDetails0.getPrice()), CommonUtil.extractAmountMsg(skuDetails0.getPriceCurrencyCode()));
                                    FirebaseAnalytics.getInstance(mContext).logEvent("Purchase_L2", new Bundle());
                                }
                            } else {
                                //验证失败
                                showDialog(false);
                            }
                        } else {
                            //验证失败
                            showDialog(false);
                        }
                    } else {
                        //验证失败
                        showDialog(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //验证失败
                    showDialog(false);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
                //验证失败
                showDialog(false);
            }
        });
    }

    /**
     * Picks one of two sets of title, message and button strings for LifeTimeDialog; any choice in
     * the dialog only dismisses it.
     */
    private void showDialog(boolean isSuccess) {
        int title, message, buttonText;
        if (isSuccess) {
            title = R.string.life_time_9;
            message = R.string.life_time_10;
            buttonText = R.string.life_time_11;
        } else {
            title = R.string.life_time_12;
            message = R.string.life_time_13;
            buttonText = R.string.life_time_14;
        }
        LifeTimeDialog lifeTimeDialog = new LifeTimeDialog(mContext, title, message, buttonText);
        lifeTimeDialog.setOnChoosedListener(new LifeTimeDialog.OnChoosedListener() {
            @Override
            public void Choosed(int item) {
                lifeTimeDialog.dismiss();
            }
        });
        lifeTimeDialog.show();
    }

    /**
     * 获取用户信息
     */
    private void getUserMsg() {
        // Stores the fetched user data through SPUtils.saveUserMsg, then reads the subscription
        // type back from SPUtils.userMsgBean.
        CommonUtil.startLoading(mContext);
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.GET_USER_INFO);
        okHttpBase.sendGet(new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> bean) {
                CommonUtil.endLoading();
                try {
                    if (ValueUtils.isNotEmpty(bean) && "0".equals(bean.getCode())) {
                        if (ValueUtils.isNotEmpty(bean.getData())) {
                            UserMsgBean userMsgBean = gson.fromJson(bean.getData(), UserMsgBean.class);
                            SPUtils.saveUserMsg(mContext, userMsgBean);
                            // The success dialog appears only for subscription type "4". Any other
                            // type, an error code or a failed request shows nothing beyond ending
                            // the loading indicator.
                            if ("4".equals(SPUtils.userMsgBean.getSubscriptionType())) {
                                showDialog(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }

}
