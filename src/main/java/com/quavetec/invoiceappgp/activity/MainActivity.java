/*
 * Hosts the app's five-tab main screen and, on start, reconciles the user's Play Billing one-time
 * purchases with the backend. setView wires the tab bar, shows the home fragment and calls
 * getUserMsg(true). That call stores the fetched user profile and then runs queryPayHistory, which
 * connects a BillingClient, loads price details for the two product ids, then walks the owned
 * purchases and hands each matching one to checkPaymentResult. A server-confirmed payment triggers
 * getUserMsg(false), which refreshes the stored profile without starting another billing pass.
 * onClick recolors the tab bar and swaps fragments through switchContent, which tracks the visible
 * fragment in mFragment.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.UserMsgBean;
import com.quavetec.invoiceappgp.fragment.FragmentClientList;
import com.quavetec.invoiceappgp.fragment.FragmentEstimatesList;
import com.quavetec.invoiceappgp.fragment.FragmentHome;
import com.quavetec.invoiceappgp.fragment.FragmentInvoiceList;
import com.quavetec.invoiceappgp.fragment.FragmentMoreList;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Tab taps arrive here through View.OnClickListener, because setView registers this activity on
 * all five tab containers.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_fragment;
    private LinearLayout ll_con1;
    private LinearLayout ll_con2;
    private LinearLayout ll_con3;
    private LinearLayout ll_con4;
    private LinearLayout ll_con5;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private ImageView iv_4;
    private ImageView iv_5;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    /**
     * There is one instance per tab, created once in setView and reused. switchContent hides and
     * shows them instead of recreating them, so a tab keeps its fragment instance for as long as
     * the activity lives.
     */
    private FragmentHome fragmentHome;
    private FragmentInvoiceList fragment2;
    private FragmentEstimatesList fragment3;
    private FragmentClientList fragment4;
    private FragmentMoreList fragment5;
    private FragmentManager fragmentManager;
    /**
     * Holds the fragment currently shown. switchContent compares the requested tab against it and
     * updates it, so it has to start as fragmentHome, which setView assigns.
     */
    private Fragment mFragment;
    /**
     * Text color for unselected tabs, while buttomColor_ is the selected-tab color. Both are
     * resolved once in initView and reused by every onClick branch.
     */
    private int buttomColor;
    private int buttomColor_;

    /**
     * Time in milliseconds of the last back press that did not exit. It starts at 0, so the first
     * press is always only recorded.
     */
    private long exitTime = 0;

    // Firebase Analytics实例
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Log tag shared by every billing and verification message in this class.
     */
    private String TAG = "购买信息";

    TextView seceledTv;
    private LinearLayout ll_home_con;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 初始化Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    @Override
    public void initView() {
        ll_home_con = findViewById(R.id.ll_fragment);
        buttomColor = getResources().getColor(R.color.colorBlack1);
        buttomColor_ = getResources().getColor(R.color.colorblue);

        ll_fragment = findViewById(R.id.ll_fragment);
        ll_con1 = findViewById(R.id.ll_con1);
        ll_con2 = findViewById(R.id.ll_con2);
        ll_con3 = findViewById(R.id.ll_con3);
        ll_con4 = findViewById(R.id.ll_con4);
        ll_con5 = findViewById(R.id.ll_con5);
        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);
        iv_4 = findViewById(R.id.iv_4);
        iv_5 = findViewById(R.id.iv_5);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void setView() {
        // This relies on initView having already assigned the tab views. Any exception is only
        // printed, which leaves the later steps (fragment setup, user fetch) unrun.
        try {
            ll_con1.setOnClickListener(MainActivity.this);
            ll_con2.setOnClickListener(MainActivity.this);
            ll_con3.setOnClickListener(MainActivity.this);
            ll_con4.setOnClickListener(MainActivity.this);
            ll_con5.setOnClickListener(MainActivity.this);

            // All five fragments are built up front so each onClick branch can pass a ready
            // instance to switchContent.
            fragmentManager = getSupportFragmentManager();
            fragmentHome = new FragmentHome();
            fragment2 = new FragmentInvoiceList();

            fragment3 = new FragmentEstimatesList();

            fragment4 = new FragmentClientList();

            fragment5 = new FragmentMoreList();

            // Home is installed with replace rather than switchContent because nothing is shown
            // yet to hide. mFragment is then set so the first tab switch hides home.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.ll_fragment, fragmentHome);
            transaction.commit();
            mFragment = fragmentHome;

            // Passing true makes the profile fetch continue into the purchase check, while
            // checkPaymentResult later passes false.
            getUserMsg(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Each branch sets the tapped tab's highlighted drawable (the variant ending in an
            // underscore) and buttomColor_, resets the other four to their plain drawables and
            // buttomColor, then shows that tab's fragment. Tapping the tab already shown redraws
            // the bar, but switchContent leaves the fragments alone.
            switch (view.getId()) {
                case R.id.ll_con1:
                    iv_1.setBackgroundResource(R.drawable.home1_);
                    tv_1.setTextColor(buttomColor_);
                    iv_2.setBackgroundResource(R.drawable.home2);
                    tv_2.setTextColor(buttomColor);
                    iv_3.setBackgroundResource(R.drawable.home3);
                    tv_3.setTextColor(buttomColor);
                    iv_4.setBackgroundResource(R.drawable.home4);
                    tv_4.setTextColor(buttomColor);
                    iv_5.setBackgroundResource(R.drawable.home5);
                    tv_5.setTextColor(buttomColor);

                    switchContent(mFragment, fragmentHome);
                    break;
                case R.id.ll_con2:
                    iv_1.setBackgroundResource(R.drawable.home1);
                    tv_1.setTextColor(buttomColor);
                    iv_2.setBackgroundResource(R.drawable.home2_);
                    tv_2.setTextColor(buttomColor_);
                    iv_3.setBackgroundResource(R.drawable.home3);
                    tv_3.setTextColor(buttomColor);
                    iv_4.setBackgroundResource(R.drawable.home4);
                    tv_4.setTextColor(buttomColor);
                    iv_5.setBackgroundResource(R.drawable.home5);
                    tv_5.setTextColor(buttomColor);

                    switchContent(mFragment, fragment2);
                    break;
                case R.id.ll_con3:
                    iv_1.setBackgroundResource(R.drawable.home1);
                    tv_1.setTextColor(buttomColor);
                    iv_2.setBackgroundResource(R.drawable.home2);
                    tv_2.setTextColor(buttomColor);
                    iv_3.setBackgroundResource(R.drawable.home3_);
                    tv_3.setTextColor(buttomColor_);
                    iv_4.setBackgroundResource(R.drawable.home4);
                    tv_4.setTextColor(buttomColor);
                    iv_5.setBackgroundResource(R.drawable.home5);
                    tv_5.setTextColor(buttomColor);

                    switchContent(mFragment, fragment3);
                    break;
                case R.id.ll_con4:
                    iv_1.setBackgroundResource(R.drawable.home1);
                    tv_1.setTextColor(buttomColor);
                    iv_2.setBackgroundResource(R.drawable.home2);
                    tv_2.setTextColor(buttomColor);
                    iv_3.setBackgroundResource(R.drawable.home3);
                    tv_3.setTextColor(buttomColor);
                    iv_4.setBackgroundResource(R.drawable.home4_);
                    tv_4.setTextColor(buttomColor_);
                    iv_5.setBackgroundResource(R.drawable.home5);
                    tv_5.setTextColor(buttomColor);

                    switchContent(mFragment, fragment4);
                    break;
                case R.id.ll_con5:
                    iv_1.setBackgroundResource(R.drawable.home1);
                    tv_1.setTextColor(buttomColor);
                    iv_2.setBackgroundResource(R.drawable.home2);
                    tv_2.setTextColor(buttomColor);
                    iv_3.setBackgroundResource(R.drawable.home3);
                    tv_3.setTextColor(buttomColor);
                    iv_4.setBackgroundResource(R.drawable.home4);
                    tv_4.setTextColor(buttomColor);
                    iv_5.setBackgroundResource(R.drawable.home5_);
                    tv_5.setTextColor(buttomColor_);

                    switchContent(mFragment, fragment5);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fragment切换
     *
     * @param from 当前显示的Fragment
     * @param to   要显示的Fragment
     */
    public void switchContent(Fragment from, Fragment to) {
        // Requesting the fragment already shown does nothing. Every caller passes mFragment as
        // from, so the hidden fragment is always the one actually visible.
        if (mFragment != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // mFragment is updated before commit, and commit runs asynchronously, so a quick
            // second tap already compares against the newly requested fragment.
            mFragment = to;

            // On a fragment's first visit it is added to the container. Later visits only show the
            // hidden instance, so nothing is removed or recreated here.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.ll_fragment, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back needs a double press to exit. A press more than 2000 ms after the last recorded one
        // only records its time, while one within 2000 ms finishes the activity. For example, with
        // presses at 10,000 ms and 11,500 ms, the first records 10,000 and the second sees 1,500,
        // which is not above 2000, and finishes. Both paths return true, so the default back
        // handling never runs.
        if (KeyEvent.KEYCODE_BACK == keyCode
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (System.currentTimeMillis() - exitTime > 2000) {

                exitTime = System.currentTimeMillis();

            } else {

                finish();
            }
            return true;
        }
        // Other keys, and back events that are not ACTION_DOWN, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the user profile with a GET. Only a response with code "0" and non-empty data is
     * parsed, the data string being JSON for UserMsgBean, and saved through SPUtils.saveUserMsg.
     * Loading is ended on both success and failure.
     */
    private void getUserMsg(final Boolean isGetHistory) {

        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.GET_USER_INFO);
        okHttpBase.sendGet(new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> rep) {
                CommonUtil.endLoading();
                try {
                    if (ValueUtils.isNotEmpty(rep) && "0".equals(rep.getCode())) {
                        if (ValueUtils.isNotEmpty(rep.getData())) {
                            UserMsgBean userMsgBean = gson.fromJson(rep.getData(), UserMsgBean.class);
                            SPUtils.saveUserMsg(mContext, userMsgBean);
                            // The purchase check runs only after a successful save, so a failed
                            // fetch, a non-"0" code or empty data skips it entirely.
                            if (isGetHistory) {
                                queryPayHistory();
                            }
                        }
                    }

                } catch (Exception e) {
                    // Parsing or saving errors are only printed, and they also skip the purchase
                    // check.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }

    private SkuDetails skuDetails1; // LifeTime1Activity.itemId1
    private SkuDetails skuDetails2; // LifeTime1Activity.itemId2

    /**
     * A fresh BillingClient is built and connected on each call. The purchase check is nested
     * inside the connection and SKU-detail callbacks, so prices are loaded before any owned
     * purchase is verified.
     */
    private void queryPayHistory() {
        // 订阅类型为4时不再查询
        if ("4".equals(SPUtils.userMsgBean.getSubscriptionType())) {
            return;
        }

        //通过BillingClient.newBuilder()创建出builder实例后，就调用enablePendingPurchases，提供包含最新购买信息的PurchasesUpdatedListener来进行配置
        BillingClient billingClient = BillingClient.newBuilder(mContext).enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // This listener receives purchase updates delivered to this client while
                        // it is connected. A PURCHASED update for either product id is sent for
                        // verification with skuDetails2 supplying price and currency, and updates
                        // in other states are only logged.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                LogUtil.d(TAG, "购买成功-" + purchase.getPurchaseState() + "-" + purchase.getSku());
                                LogUtil.d(TAG, "purchase:$purchase");
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                        && (purchase.getSku().equals(LifeTime1Activity.itemId1)
                                        || purchase.getSku().equals(LifeTime1Activity.itemId2))) {
                                    checkPaymentResult(purchase, skuDetails2);
                                }
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            LogUtil.e(TAG, "用户取消购买");
                        } else {
                            LogUtil.e(TAG, "onPurchasesUpdated :${billingResult.responseCode}" + gson.toJson(billingResult));
                        }
                    }
                }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup continues. Any other result, or a later disconnect, is just
                // logged and not retried.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.d(TAG, "创建连接成功，开始查询商品");
                    // Both product ids are requested together as INAPP (one-time) products.
                    List<String> skuList = new ArrayList<>();
                    skuList.add(LifeTime1Activity.itemId1);
                    skuList.add(LifeTime1Activity.itemId2);


                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
                                    // A non-OK result or a null list stops here, so no owned
                                    // purchase is checked on this run.
                                    if (billingResult.getResponseCode() ==
                                            BillingClient.BillingResponseCode.OK && skuDetails != null) {
                                        LogUtil.e(TAG, "查询商品成功" + gson.toJson(skuDetails));
                                        // 保存查询到的商品信息
                                        for (SkuDetails details : skuDetails) {
                                            String sku = details.getSku();
                                            details.getPrice();

                                            if (LifeTime1Activity.itemId1.equals(sku)) {
                                                skuDetails1 = details;
                                            } else if (LifeTime1Activity.itemId2.equals(sku)) {
                                                skuDetails2 = details;

                                            }
                                        }

                                        // queryPurchases returns owned INAPP purchases
                                        // synchronously. It runs after the details loop, so both
                                        // price fields are assigned before checkPaymentResult
                                        // reads them.
                                        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                                        List<Purchase> purchases = purchasesResult.getPurchasesList();
                                        if (purchasesResult.getResponseCode() ==
                                                BillingClient.BillingResponseCode.OK && purchases != null) {
                                            LogUtil.d(TAG, "查询已购商品成功：" + gson.toJson(purchases));
                                            for (Purchase purchase : purchases) {
                                                // Only PURCHASED entries with one of the two product
                                                // ids are sent on, so pending purchases wait for a
                                                // later run.
                                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                                        && (purchase.getSku().equals(LifeTime1Activity.itemId1)
                                                        || purchase.getSku().equals(LifeTime1Activity.itemId2))) {
                                                    // An unacknowledged purchase is consumed first and
                                                    // verified only if consumption returns OK. In Play
                                                    // Billing, consuming also acknowledges the purchase
                                                    // and lets the product be bought again. Already
                                                    // acknowledged purchases go straight to
                                                    // verification.
                                                    if (!purchase.isAcknowledged()) {
                                                        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                                .build();
                                                        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                                            @Override
                                                            public void onConsumeResponse(BillingResult consumeResult, String purchaseToken) {
                                                                if (consumeResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                                    // Any matching product other than
                                                                    // itemId1 is priced with skuDetails2.
                                                                    if (purchase.getSku().equals(LifeTime1Activity.itemId1)) {
                                                                        checkPaymentResult(purchase, skuDetails1);
                                                                    } else {
                                                                        checkPaymentResult(purchase, skuDetails2);
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        if (purchase.getSku().equals(LifeTime1Activity.itemId1)) {
                                                            checkPaymentResult(purchase, skuDetails1);
                                                        } else {
                                                            checkPaymentResult(purchase, skuDetails2);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    } else {
                                        LogUtil.e(TAG, "查询商品失败" + gson.toJson(billingResult));
                                        return;
                                    }
                                }
                            });
                } else {
                    LogUtil.e(TAG, "创建连接失败:" + gson.toJson(billingResult));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtil.e(TAG, "创建连接失败");
            }
        });
    }

    /**
     * 通知后端服务器订阅结果,并刷新当前持有订阅信息
     */
    private void checkPaymentResult(Purchase purchase, SkuDetails details) {
        // Posts the purchase as JSON for server verification. The body carries the product id and
        // token, payType and payWay fixed at "1", the amount parsed from the localized price
        // string by CommonUtil.extractAmountMsg, and the price currency code. Amount and currency
        // come from details, not from the purchase. Loading starts here and is ended in both
        // callbacks.
        CommonUtil.startLoading(mContext);
        Map<String, Object> params = new HashMap<>();
        params.put("productId", purchase.getSku());
        params.put("payType", "1");
        params.put("payWay", "1");
        params.put("token", purchase.getPurchaseToken());
        params.put("amount", CommonUtil.extractAmountMsg(details.getPrice()));
        params.put("currencyUnit", details.getPriceCurrencyCode());
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.CHECK_PAYMENT_RESULT);
        okHttpBase.sendPost(new Gson().toJson(params), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> rep) {
                CommonUtil.endLoading();
                try {
                    LogUtil.d(TAG, "查询已购商品后服务器校验：" + gson.toJson(rep));
                    if (ValueUtils.isNotEmpty(rep) && "0".equals(rep.getCode())) {
                        if (ValueUtils.isNotEmpty(rep.getData())) {
                            // Only a data string of exactly "true" counts as verified. It then
                            // refreshes the stored profile with getUserMsg(false), saving the new
                            // status without starting another billing check.
                            if ("true".equals(rep.getData())) {
                                //校验成功以后更新当前持有状态
                                getUserMsg(false);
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
