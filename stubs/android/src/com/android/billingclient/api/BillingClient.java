// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api.BillingClient).
// No billing service behind it: it connects, but the store sells nothing and the user owns nothing,
// unless a test fills BillingClient.TestStore.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface FeatureType {
        String IN_APP_ITEMS_ON_VR = "inAppItemsOnVr";
    }

    /**
     * Test hook, empty by default: the products the store offers and the purchases it holds for
     * the user. Only test code may fill it; nothing else writes it.
     */
    public static final class TestStore {
        public static final List<SkuDetails> SKUS = new ArrayList<>();
        public static final List<Purchase> PURCHASES = new ArrayList<>();

        private TestStore() {
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * The real Billing Library's build() throws unless pending purchases are enabled and a
         * listener is set. This stub only returns the builder and builds without either.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code);
    }

    private BillingResult state() {
        return result(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    /**
     * The connection here always succeeds and is never lost, so onBillingServiceDisconnected is
     * never called. The real client binds to the Play Store service and can fail or be
     * disconnected.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    /**
     * The feature name is ignored: once connected, every feature reports OK, whereas the real
     * client answers per feature.
     */
    public BillingResult isFeatureSupported(String feature) {
        return state();
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        BillingResult r = state();
        List<SkuDetails> found = new ArrayList<>();
        if (connected) {
            synchronized (TestStore.SKUS) {
                for (SkuDetails d : TestStore.SKUS) {
                    if (params.skus.contains(d.getSku()) && params.type.equals(d.type)) found.add(d);
                }
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(r, connected ? found : null));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) return new Purchase.PurchasesResult(state(), null);
        List<Purchase> owned = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (TestStore.PURCHASES) {
                owned.addAll(TestStore.PURCHASES);
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), owned);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        int code = connected ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.SERVICE_DISCONNECTED;
        synchronized (TestStore.PURCHASES) {
            for (Iterator<Purchase> it = TestStore.PURCHASES.iterator(); connected && it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                    it.remove();
                    code = BillingResponseCode.OK;
                    break;
                }
            }
        }
        BillingResult r = result(code);
        main.post(() -> consumeListener.onConsumeResponse(r, params.purchaseToken));
    }

    /** Buys only what a test put in TestStore.PURCHASES; otherwise the flow ends unsold. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored and no purchase screen opens, unlike the real client.
        if (!connected) return state();
        List<Purchase> bought = new ArrayList<>();
        synchronized (TestStore.PURCHASES) {
            for (Purchase p : TestStore.PURCHASES) {
                if (p.getSku().equals(params.skuDetails.getSku())) bought.add(p);
            }
        }
        BillingResult r = result(bought.isEmpty() ? BillingResponseCode.ITEM_UNAVAILABLE : BillingResponseCode.OK);
        if (listener != null) main.post(() -> listener.onPurchasesUpdated(r, bought.isEmpty() ? null : bought));
        return r;
    }
}
